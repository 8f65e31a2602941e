/*
 * Shows a bottom-anchored list of strings and reports the tapped row. newInstance stores the items
 * and a type in static fields rather than arguments, so every Down_dialog shares them and the
 * latest newInstance call decides what any open instance lists. onCreateView builds an adapter
 * over those statics and forwards each item click, as position and type, to doInternal1.
 */
package com.BelriVel.OpenSesame.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.EvanMao.Tool.UIDialogFragment;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;

public class Down_dialog extends UIDialogFragment	 {
    private ListView listView;
    Down_dialog fragment;
    /**
     * Static fields are not saved with the fragment; after a process restart they are null, and
     * getCount then reports an empty list.
     */
    static String[] select;
    static String dialog_type;

    public static Down_dialog newInstance(String[] msg, String type) {
        Down_dialog fragment = new Down_dialog();
        select = msg;
        dialog_type= type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.fragment = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.down_dialog, container, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null array and an empty array both give zero rows, so getView is never called
                // with an index into a missing array.
                if (select!=null&&select.length>0){
                    return select.length;
                }else {
                    return 0;
                }

            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself, not the string; row text has to be read from select
                // directly.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // fragment is assigned in onCreate, which runs before any row is built, so the
                // inflater comes from this dialog's activity.
                View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.down_dialog_list, parent, false);
                EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
                TextView tx = (TextView) view.findViewById(R.id.tx1);
                tx.setText(select[position]);
                // Text turns red while pressed and black on release; returning false leaves the
                // event unconsumed so the ListView still delivers the item click.
                view.setOnTouchListener((v, event) -> {
                    if (event.getAction()==MotionEvent.ACTION_DOWN){
                        tx.setTextColor(Color.RED);
                    }else if (event.getAction()==MotionEvent.ACTION_UP){
                        tx.setTextColor(Color.BLACK);
                    }
                    return false;
                });

                return view;
            }
        });
        // Bottom gravity plus the mystyle window animation make the list appear at the bottom edge
        // of the screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setWindowAnimations(R.style.mystyle);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // Sends the zero-based row index with the type, so tapping the first of three items
            // sends 0.
            doInternal1(position,dialog_type);
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}

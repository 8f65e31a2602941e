/*
 * Two-button confirmation dialog with a rounded white background. getInstance puts the message and
 * a type into arguments, onCreate restores them, and onCreateView shows the message and subscribes
 * the buttons. exit_button reports "0" with no type, and exit_button2 reports "1" with the type,
 * both through doInternal1.
 */
package com.BelriVel.OpenSesame.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIDialogFragment;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class EnterCancel_Dialog extends UIDialogFragment {
    /**
     * These keys are shared by getInstance and onCreate; renaming only one side leaves mParam1 and
     * mParam2 null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RelativeLayout exit_content;
    private TextView exit_tx1;
    private LinearLayout exit_buttonR;
    private Button exit_button;
    private Button exit_button2;
    private String mParam1;
    private String mParam2;

    EnterCancel_Dialog fragment;
    public static EnterCancel_Dialog getInstance(String msg, String type) {
        EnterCancel_Dialog fragment = new EnterCancel_Dialog();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, msg);
        args.putString(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.fragment = this;
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was created without getInstance; both params
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background becomes the rounded drawable before inflation, so the layout is
        // drawn on that shape.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.white_radius_bkg);
        View view = inflater.inflate(R.layout.exit_dialog, container, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        // initView has to precede setText and setListener, which use the views it finds.
        initView(view);
        exit_tx1.setText(mParam1);
        setListener();
        return view;
    }

    private void setListener() {
        // throttleFirst keeps the first click and ignores others for 500 ms, so two taps 200 ms
        // apart fire doInternal1 once.
        RxView.clicks(exit_button).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v ->{
            doInternal1("0",null);
        });
        RxView.clicks(exit_button2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v ->{
            // mParam2 is read when the click happens, long after onCreate has filled it.
            doInternal1("1",mParam2);
        });
    }

    private void initView(View view) {
        exit_content= (RelativeLayout) view.findViewById(R.id.exit_content);
        exit_tx1= (TextView) view.findViewById(R.id.exit_tx1);
        exit_buttonR= (LinearLayout) view.findViewById(R.id.exit_buttonR);
        exit_button= (Button) view.findViewById(R.id.exit_button);
        exit_button2= (Button) view.findViewById(R.id.exit_button2);
    }
}

/*
 * Shows one message's details as a header block (title, read count, text and image) that scrolls
 * on top of a list of evaluations. newInstance stores two optional strings in the argument bundle,
 * and onCreate reads them back and builds the list adapter. initView then looks up the views and
 * connects the RecyclerView to that adapter and to the header, so it depends on onCreate having
 * run first.
 */
package com.BelriVel.OpenSesame.TopMessage.fragment;

import android.os.Bundle;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.MessageInfoEvaluateAdapter;
import com.BelriVel.OpenSesame.R;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Use the {@link Fragment_MessageInfo#newInstance} factory method to
 * create an instance of this fragment.
 */

public class Fragment_MessageInfo extends UIFragmentControl {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Created in onCreate and attached to infoList in initView, so initView assumes onCreate has
     * already set it.
     */
    private MessageInfoEvaluateAdapter messageInfoEvaluateAdapter;

    /**
     * Stay null when the fragment has no arguments, or when a key was stored with a null value.
     */
    private String mParam1;
    private String mParam2;
    private RecyclerViewHeader recyclerHead;
    private LinearLayout messageInfoTitle;
    private TextView readcountTx;
    private TextView textView;
    private View titleLine;
    private TextView titleTx;
    private TextView contentTx1;
    private SimpleDraweeView contentImg;
    private TextView contentTx2;
    private Space headSpace;
    private RecyclerView infoList;

    /**
     * Android recreates fragments through this no-argument constructor, so any input must travel
     * in the arguments bundle and not through constructor parameters.
     */
    public Fragment_MessageInfo() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_MessageInfo.
     */
    public static Fragment_MessageInfo newInstance(String param1, String param2) {
        // Putting the values in the arguments bundle lets them survive the framework recreating
        // the fragment; either value may be null.
        Fragment_MessageInfo fragment = new Fragment_MessageInfo();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor, in which
        // case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        this.messageInfoEvaluateAdapter=new MessageInfoEvaluateAdapter(mActivity);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__message_info;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        instanceView(view);
        // The layout manager and adapter are set before attachTo, because the header library reads
        // the RecyclerView's layout manager when it attaches.
        infoList.setLayoutManager(new LinearLayoutManager(mActivity));
        infoList.setAdapter(messageInfoEvaluateAdapter);
        recyclerHead.attachTo(infoList);
    }

    /**
     * Binds every field to its view in the inflated layout; an id missing from the layout leaves
     * that field null, and infoList or recyclerHead being null would fail in initView.
     */
    private void instanceView(View view) {
        recyclerHead = (RecyclerViewHeader) view.findViewById(R.id.recycler_head);
        messageInfoTitle = (LinearLayout) view.findViewById(R.id.message_info_title);
        readcountTx = (TextView) view.findViewById(R.id.readcount_tx);
        textView = (TextView) view.findViewById(R.id.textView);
        titleLine = (View) view.findViewById(R.id.title_line);
        titleTx = (TextView) view.findViewById(R.id.title_tx);
        contentTx1 = (TextView) view.findViewById(R.id.content_tx1);
        contentImg = (SimpleDraweeView) view.findViewById(R.id.content_img);
        contentTx2 = (TextView) view.findViewById(R.id.content_tx2);
        headSpace = (Space) view.findViewById(R.id.head_space);
        infoList = (RecyclerView) view.findViewById(R.id.info_list);
    }
}

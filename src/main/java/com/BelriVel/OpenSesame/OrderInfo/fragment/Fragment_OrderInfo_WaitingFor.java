/*
 * Shows the waiting-state screen of an order. The base class inflates the layout named in
 * getLayoutId. initView then looks up the status header, the name and phone labels, a list and a
 * bottom bar, and wires the list to a vertical LinearLayoutManager and an AboutOrderWaitAdapter.
 * The adapter is built in onCreate and attached in initView, so onCreate has to run before the
 * view is set up. No data is loaded here.
 */
package com.BelriVel.OpenSesame.OrderInfo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.AboutOrderWaitAdapter;
import com.BelriVel.OpenSesame.R;

public class Fragment_OrderInfo_WaitingFor extends UIFragmentControl{


    private LinearLayout orderStatusContainer;
    private RelativeLayout posotion02;
    private TextView enterOrderName;
    private TextView enterOrderPhone;
    private RecyclerView orderWaitRecyclerview;
    private LinearLayout orderWaitBottom;
    private AboutOrderWaitAdapter aboutOrderWaitAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * Factory that stores both strings in the arguments Bundle under param1 and param2 for
     * onCreate to read back. Because the values live in the arguments, they come back when the
     * system recreates the fragment.
     */
    public static Fragment_OrderInfo_WaitingFor newInstance(String param1, String param2) {
        Fragment_OrderInfo_WaitingFor fragment = new Fragment_OrderInfo_WaitingFor();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, for example when the fragment is created through the implicit default
        // constructor instead of newInstance, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // There is one adapter per fragment instance, and initView attaches this same object to
        // the list.
        aboutOrderWaitAdapter = new AboutOrderWaitAdapter(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__order_info_waitingfor;
    }




    @Override
    protected void initView(View view, Bundle saveInstanceState) {

        orderStatusContainer = (LinearLayout) view.findViewById(R.id.order_status_container);
        posotion02 = (RelativeLayout) view.findViewById(R.id.posotion02);
        enterOrderName = (TextView) view.findViewById(R.id.enter_order_name);
        enterOrderPhone = (TextView) view.findViewById(R.id.enter_order_phone);
        orderWaitRecyclerview = (RecyclerView) view.findViewById(R.id.order_wait_recyclerview);
        orderWaitBottom = (LinearLayout) view.findViewById(R.id.order_wait_bottom);
        // A LinearLayoutManager built from only a context lays rows out vertically; a RecyclerView
        // shows no rows without a layout manager.
        orderWaitRecyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        orderWaitRecyclerview.setAdapter(aboutOrderWaitAdapter);
    }
}

/*
 * Shows the detail of one store order. newInstance stores an order identifier and a fallback
 * status text as arguments. initView finds the views and then sends one request with the stored
 * user ID and that identifier. On success the status line shows the returned payment text, or the
 * fallback when that text is empty, and the whole response goes to the list adapter.
 */
package com.BelriVel.OpenSesame.MyStore.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.MyStoreInfoAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.MyStoreOrderInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostMyStoreOrderInfo_conn;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 我的商城-订单详情
 */
public class Fragment_MyStore_OrderInfo extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Sent as the order identifier in the detail request.
     */
    private String mParam1;
    /**
     * Shown as the status text when the response's payment field is empty.
     */
    private String mParam2;

    public Fragment_MyStore_OrderInfo() {
    }

    private RecyclerView list;
    private MyStoreInfoAdapter myStoreInfoAdapter;
    private TextView orderStatusTx;

    public static Fragment_MyStore_OrderInfo newInstance(String param1, String param2) {
        Fragment_MyStore_OrderInfo fragment = new Fragment_MyStore_OrderInfo();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // init must run first, because the request callback writes into orderStatusTx and
        // myStoreInfoAdapter, which init creates.
        init(view);
        LoadData();

    }

    private void LoadData() {
        new PostMyStoreOrderInfo_conn(EvanApp.SJPreferences.readUID(), mParam1, new AsyCallBack<MyStoreOrderInfoBean>() {
            @Override
            public void onSuccess(String toast, int type, MyStoreOrderInfoBean myStoreOrderInfoBean) throws Exception {
                super.onSuccess(toast, type, myStoreOrderInfoBean);
                // A null bean leaves the screen as it was, with no status text and no adapter on
                // the list.
                if(myStoreOrderInfoBean!=null){
                    String payment = myStoreOrderInfoBean.getPayment();
                    // For example, a payment of "" or null falls back to mParam2, and any other
                    // payment text is shown as is.
                    if(TextUtils.isEmpty(payment)){
                        orderStatusTx.setText(mParam2);
                    }else {
                        orderStatusTx.setText(payment);
                    }
                    myStoreInfoAdapter.setData(myStoreOrderInfoBean);
                    // The adapter is attached only after it has data, so the list stays empty
                    // until a successful response arrives.
                    list.setAdapter(myStoreInfoAdapter);
                }
            }

            // On failure nothing beyond the base handling happens, and the screen stays empty.
            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(mActivity);
    }

    private void init(View view) {
        orderStatusTx = (TextView) view.findViewById(R.id.order_status_tx);
        myStoreInfoAdapter = new MyStoreInfoAdapter(mActivity);
        list = (RecyclerView) view.findViewById(R.id.list);
        // The layout is vertical, and LoadData attaches the adapter later.
        list.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mystore_orderinfo_view;
    }
}

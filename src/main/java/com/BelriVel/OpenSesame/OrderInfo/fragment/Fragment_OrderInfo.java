/*
 * Shows one order's details and the actions allowed for its status. onCreate reads the status
 * code, order id, price and query type from the arguments. initView binds the views, sets the
 * bottom-bar labels and visibility for that status, and then calls LoadData. When the order
 * request succeeds, LoadData fills the address header, hands store, order, courier and logistics
 * data to AllOrderInfoAdapter, wires status-specific clicks, and decides whether the red-packet
 * panel appears. Click handlers read the fields that LoadData fills (store_id, orderlist_id,
 * order_info), so actions that use them depend on that request having finished first.
 */
package com.BelriVel.OpenSesame.OrderInfo.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.AllOrderInfoAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.FourthPhase.PaoTuiDetailsActivity;
import com.BelriVel.OpenSesame.FourthPhase.utils.LocationUtil;
import com.BelriVel.OpenSesame.GsonBean.AllOrderInfoBean;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.OrderInfo.PingJiaActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostAllOrderInfo_conn;
import com.BelriVel.OpenSesame.conn.PostFiveStoreTime_conn;
import com.BelriVel.OpenSesame.conn.PostPaoTuiTimeConn;
import com.BelriVel.OpenSesame.conn.PostQiangHongBaoConn;
import com.BelriVel.OpenSesame.conn.PostQuXiao_conn;
import com.BelriVel.OpenSesame.util.MyToastUtils;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Fragment_OrderInfo extends UIFragmentControl {
    /**
     * Keys under which newInstance stores its two strings and from which onCreate reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private LinearLayout hongbaoTxView;
    private RecyclerViewHeader headSpace;
    private TextView nameTx, phoneTx, addressTx, orderBottomLeftTx, orderBottomLeftTx0,
            orderBottomRightTx, orderStatus, hongbaoTx;
    private RecyclerView list;
    private AllOrderInfoAdapter allOrderInfoAdapter;
    private List<AllOrderInfoBean.StoreInfoBean.GoodsInfoBean> goods_info;
    /**
     * The order status exactly as passed in the "orderZt" argument. initView parses it into
     * orderStatusCode, while the bottom-button listeners compare this raw string against "0", "1"
     * and "2".
     */
    private String orderzt;
    private int orderStatusCode;
    private RelativeLayout orderBottom0, orderBottomLeft;

    private String orderId;
    private AnimationDrawable animationDrawable;
    private ImageView hongbaoIv, hongbaoIv2;
    private Button hongbaoKbtn;
    private RelativeLayout hongbaoView3, ljsyBtn, tcksView, shiYongBtn, buShiYongBtn, zbxyBtn;
    /**
     * Filled by a successful LoadData and handed to the adapter. A successful red-packet grab
     * later writes a red type of "0" into this same object.
     */
    private AllOrderInfoBean.OrderInfoBean order_info;
    /**
     * price1 holds the amount returned by a successful grab. store_id comes from the loaded store
     * info and is what the pay button checks opening state against.
     */
    private String price1, store_id;
    /**
     * price comes from the arguments and is forwarded to the payment page. orderlist_id comes from
     * the loaded order and is sent to that page instead of orderId. orderQueryType is the "a"
     * argument passed to the order request.
     */
    private String price, orderlist_id, orderQueryType;
    private RelativeLayout chakanPlBtn;
    /**
     * Keeps the SMS target number while the permission request is pending, so
     * onRequestPermissionsResult can still open the composer.
     */
    private String phoneT1;

    public Fragment_OrderInfo() {
    }


    /**
     * Stores only the two param strings. The keys onCreate reads next (orderZt, orderId, price, a)
     * must already be in the arguments bundle before the fragment is created.
     */
    public static Fragment_OrderInfo newInstance(String param1, String param2) {
        Fragment_OrderInfo fragment = new Fragment_OrderInfo();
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
        // Unlike the lines above, these reads skip the null check, so the fragment needs an
        // arguments bundle. "orderZt" must also hold a decimal integer for initView.
        orderzt = getArguments().getString("orderZt");
        orderId = getArguments().getString("orderId");
        price = getArguments().getString("price");
        orderQueryType = getArguments().getString("a");
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        init(view);
        // Integer.parseInt throws NumberFormatException on a null or non-numeric status, so an
        // order with a missing status fails here before any data is loaded.
        orderStatusCode = Integer.parseInt(orderzt);
        // Each status gets its label by replacing the "xxx" placeholder in R.string.order_status.
        // Status 0 (awaiting payment) offers cancel and pay. Status 1 (awaiting receipt) offers
        // refund and confirm receipt. Status 2 (awaiting review) shows the extra left button for
        // return, plus exchange and review. Statuses 3 to 5 only set a label. Status 6 (completed)
        // shows the view-review button. Any other code is labelled unknown.
        switch (orderStatusCode) {
            case 0:
                chakanPlBtn.setVisibility(View.GONE);
                orderBottom0.setVisibility(View.GONE);
                orderStatus.setText(getResources().getString(R.string.order_status).replace("xxx", "待付款"));
                orderBottomLeftTx0.setVisibility(View.GONE);
                orderBottomLeftTx.setText("取消订单");
                orderBottomRightTx.setText("立即付款");
                break;
            case 1:
                chakanPlBtn.setVisibility(View.GONE);
                orderStatus.setText(getResources().getString(R.string.order_status).replace("xxx", "待收货"));
                orderBottomLeftTx0.setVisibility(View.GONE);
                orderBottom0.setVisibility(View.GONE);
                orderBottomLeftTx.setText("申请退款");
                // Only the refund button in status 1 gets this background colour. Other statuses
                // keep the layout's default.
                orderBottomLeft.setBackgroundColor(getResources().getColor(R.color.orderinfo_bottom_left));
                orderBottomRightTx.setText("确认收货");
                break;
            case 2:
                chakanPlBtn.setVisibility(View.GONE);
                orderStatus.setText(getResources().getString(R.string.order_status).replace("xxx", "待评价"));
                orderBottomLeftTx0.setVisibility(View.VISIBLE);
                orderBottom0.setVisibility(View.VISIBLE);
                orderBottomLeftTx0.setText("申请退货");
                orderBottomLeftTx.setText("申请换货");
                orderBottomRightTx.setText("评价");
                break;
            case 3:
                chakanPlBtn.setVisibility(View.GONE);
                orderBottomLeftTx0.setVisibility(View.GONE);
                orderBottom0.setVisibility(View.GONE);
                orderStatus.setText(getResources().getString(R.string.order_status).replace("xxx", "退货"));
                break;
            case 4:
                chakanPlBtn.setVisibility(View.GONE);
                orderBottomLeftTx0.setVisibility(View.GONE);
                orderBottom0.setVisibility(View.GONE);
                orderStatus.setText(getResources().getString(R.string.order_status).replace("xxx", "换货"));
                break;
            case 5:
                chakanPlBtn.setVisibility(View.GONE);
                orderBottomLeftTx0.setVisibility(View.GONE);
                orderBottom0.setVisibility(View.GONE);
                orderStatus.setText(getResources().getString(R.string.order_status).replace("xxx", "退款"));
                break;
            case 6:
                chakanPlBtn.setVisibility(View.VISIBLE);
                orderStatus.setText(getResources().getString(R.string.order_status).replace("xxx", "已完成"));
                break;
            default:
                orderBottomLeftTx0.setVisibility(View.GONE);
                orderBottom0.setVisibility(View.GONE);
                orderStatus.setText(getResources().getString(R.string.order_status).replace("xxx", "未知"));
                break;
        }
        // Passes the order id as the first argument and the query type as the second. LoadData
        // sends them to the request in reverse order.
        LoadData(orderId, orderQueryType);
    }

    /**
     * 根据订单状态绑定底部按钮的点击事件
     */
    private void click(int orderStatusCode, List<AllOrderInfoBean.StoreInfoBean.GoodsInfoBean> goods_info, String orderId) {
        // Reads the first goods item, so goods_info must hold at least one entry. An empty list
        // throws IndexOutOfBoundsException before any click binding happens.
        String goods_title = null, goods_count = null, goods_picurl = null, goods_spe = null, goods_price = null, goods_totalprice = null;
        goods_title = goods_info.get(0).getTitle();
        goods_count = goods_info.get(0).getCount();
        goods_picurl = goods_info.get(0).getPicurl();
        goods_spe = goods_info.get(0).getSpe();
        goods_price = goods_info.get(0).getPrice();
        goods_totalprice = goods_info.get(0).getTotalrice();
        // Only statuses 2 and 6 bind anything here, and the default case just shows an "unknown"
        // toast. Because RxView.clicks installs its own click listener, the bindings in status 2
        // replace the listeners init set on the same three views. Left then opens page 8 and the
        // extra left button opens page 6, instead of calling the doInternal methods.
        switch (orderStatusCode) {
            case 0://待付款--取消订单
                break;
            case 1://待收货--申请退款
                break;
            case 2://待评价
                // throttleFirst passes the first click and drops any further clicks in the next
                // 500 ms, so a double tap opens the review page only once.
                RxView.clicks(orderBottomRightTx).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                    startActivity(new Intent(mActivity, PingJiaActivity.class).putExtra("orderId", orderId)
                    );


                });
                RxView.clicks(orderBottomLeftTx).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                    startActivity(new Intent(mActivity, OrderInfoActivity.class).putExtra("page", 8).putExtra("orderId", orderId)

                    );

                });
                RxView.clicks(orderBottomLeftTx0).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                    startActivity(new Intent(mActivity, OrderInfoActivity.class).putExtra("page", 6).putExtra("orderId", orderId)

                    );

                });

                break;
            case 3://退货
                break;
            case 4://换货
                break;
            case 5:
                break;
            // The completed state only uses the view-review button, which opens the same review
            // activity as the status-2 review button.
            case 6://已完成
                RxView.clicks(chakanPlBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                    startActivity(new Intent(mActivity, PingJiaActivity.class).putExtra("orderId", orderId)
                    );

                });

                break;
            default:
                ToastUtils.show(mActivity, "未知");

                break;
        }
    }

    /**
     * Must run before initView's status switch, because it assigns every view that switch touches.
     * It also creates the adapter that LoadData fills later.
     */
    private void init(View view) {
        hongbaoView3 = (RelativeLayout) view.findViewById(R.id.hongbao_view3);
        hongbaoIv = (ImageView) view.findViewById(R.id.hongbao_iv);
        hongbaoKbtn = (Button) view.findViewById(R.id.hongbao_k_btn);
        hongbaoIv2 = (ImageView) view.findViewById(R.id.hongbao_iv2);
        hongbaoTxView = (LinearLayout) view.findViewById(R.id.hb_tx_view);
        hongbaoTx = (TextView) view.findViewById(R.id.hb_tx);
        ljsyBtn = (RelativeLayout) view.findViewById(R.id.ljsy_btn);
        zbxyBtn = (RelativeLayout) view.findViewById(R.id.zbxy_btn);
        tcksView = (RelativeLayout) view.findViewById(R.id.user_tcks_view1);
        shiYongBtn = (RelativeLayout) view.findViewById(R.id.shiyong_btn);
        buShiYongBtn = (RelativeLayout) view.findViewById(R.id.bushiyong_btn);
        chakanPlBtn = (RelativeLayout) view.findViewById(R.id.chakan_pl_btn);
        allOrderInfoAdapter = new AllOrderInfoAdapter(mActivity);
        orderBottomLeftTx = (TextView) view.findViewById(R.id.order_bottonleft_tx);
        orderBottomLeftTx0 = (TextView) view.findViewById(R.id.order_bottonleft0_tx);
        orderBottomRightTx = (TextView) view.findViewById(R.id.order_bottomright_tx);
        orderStatus = (TextView) view.findViewById(R.id.order_status);
        headSpace = (RecyclerViewHeader) view.findViewById(R.id.head_space);
        nameTx = (TextView) view.findViewById(R.id.name_tx);
        phoneTx = (TextView) view.findViewById(R.id.phone_tx);
        addressTx = (TextView) view.findViewById(R.id.address_tx);
        list = (RecyclerView) view.findViewById(R.id.list);
        orderBottom0 = (RelativeLayout) view.findViewById(R.id.order_bottom0);
        orderBottomLeft = (RelativeLayout) view.findViewById(R.id.order_bottonleft);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        // Ties the header view to the list so the header scrolls along with the items.
        headSpace.attachTo(list);
        // Dispatches on the status string. "0" posts a cancel request. "1" passes orderId first to
        // doInternal3. "2" passes it second to doInternal4. For any other status a click does
        // nothing.
        orderBottomLeftTx.setOnClickListener(view1 -> {
            switch (orderzt) {
                case "0":
                    // The cancel and confirm-receipt buttons share this connection and differ only
                    // in the action string: "cancel" here, "receive" on the right button.
                    new PostQuXiao_conn(EvanApp.SJPreferences.readUID(), orderId, "cancel", new AsyCallBack<PostQuXiao_conn.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostQuXiao_conn.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            // A success without a body is treated like a failure and shows the
                            // connection's generic TOAST text.
                            if (null != info) {
                                ToastUtils.show(mActivity, info.tips);
                                // After a successful cancel the server's tips are shown and the
                                // screen returns to the previous one.
                                mActivity.onBackPressed();
                            } else {
                                ToastUtils.show(mActivity, PostQuXiao_conn.TOAST);
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            ToastUtils.show(mActivity, PostQuXiao_conn.TOAST);

                        }
                    }).execute(mActivity);
                    break;
                case "1":
                    doInternal3(orderId, null);
                    break;
                case "2":
                    doInternal4(null, orderId);
                    break;
            }
        });
        orderBottomRightTx.setOnClickListener(
                view1 -> {
                    // For "0" the store's state is checked before payment. For "1" receipt is
                    // confirmed. For "2" the review page opens.
                    switch (orderzt) {
                        case "0":
                            // store_id is only set by a successful LoadData. A pay click before
                            // that sends a null store id.
                            new PostFiveStoreTime_conn(store_id, new AsyCallBack<PostFiveStoreTime_conn.Info>() {
                                @Override
                                public void onSuccess(String toast, int type, PostFiveStoreTime_conn.Info info) throws Exception {
                                    super.onSuccess(toast, type, info);
                                    if (null != info) {
                                        // Both flags must equal "1" before the payment page opens;
                                        // otherwise the tips for whichever flag failed are shown.
                                        // equals is called on each flag, so a missing value throws
                                        // NullPointerException.
                                        if (info.getManual_state().equals("1")) {
                                            if (info.getYingye_status().equals("1")) {
                                                // Opens page 4 with orderlist_id, not orderId. It
                                                // then saves the pay tag "1", the order id and the
                                                // store id in preferences.
                                                startActivity(new Intent(mActivity, OrderInfoActivity.class).putExtra("page", 4).putExtra("orderId", orderlist_id).putExtra("price", price));
                                                EvanApp.SJPreferences.savePayTag("1");
                                                EvanApp.SJPreferences.saveOrderId(orderId);
                                                EvanApp.SJPreferences.saveFiveStoreId(store_id);
                                            } else {
                                                new MyToastUtils(mActivity, info.getYingye_status_tips()).setToast();
                                            }
                                        } else {
                                            new MyToastUtils(mActivity, info.getManual_state_tips()).setToast();
                                        }
                                    }

                                }

                                @Override
                                public void onFail(String toast, int type) throws Exception {
                                    // A failed store-state request only reaches the base callback,
                                    // so the user sees nothing beyond what the base class shows.
                                    super.onFail(toast, type);
                                }
                            }).execute(mActivity);
                            break;

                        case "1":
                            new PostQuXiao_conn(EvanApp.SJPreferences.readUID(), orderId, "receive", new AsyCallBack<PostQuXiao_conn.Info>() {
                                @Override
                                public void onSuccess(String toast, int type, PostQuXiao_conn.Info info) throws Exception {
                                    super.onSuccess(toast, type, info);
                                    if (null != info) {
                                        ToastUtils.show(mActivity, info.tips);
                                        mActivity.onBackPressed();
                                    } else {
                                        ToastUtils.show(mActivity, PostQuXiao_conn.TOAST);
                                    }
                                }

                                @Override
                                public void onFail(String toast, int type) throws Exception {
                                    super.onFail(toast, type);
                                    ToastUtils.show(mActivity, PostQuXiao_conn.TOAST);

                                }
                            }).execute(mActivity);
                            break;
                        case "2":
                            startActivity(new Intent(mActivity, PingJiaActivity.class).putExtra("orderId", orderId));
                            break;
                    }
                }
        );
        // Passes the order id as the second argument to doInternal6. In status 2, click() replaces
        // this listener once the order has loaded.
        orderBottomLeftTx0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doInternal6(null, orderId);
            }
        });
        // Adapter callbacks: one opens the red-packet panel, one opens the call dialog, one opens
        // the SMS composer.
        allOrderInfoAdapter.setOnItemClickLitener(new AllOrderInfoAdapter.ItemClickListener() {
                                                      @Override
                                                      public void OnClick(String id) {

                                                          // The panel is only opened when it is hidden. The
                                                          // grab button is wired only when the item reports id
                                                          // "1"; a null id throws here.
                                                          if (!hongbaoView3.isShown()) {
                                                              hongbaoView3.setVisibility(View.VISIBLE);
                                                              if (id.equals("1"))
                                                                  setQianHongBao(orderId);
                                                          }
                                                      }

                                                      @Override
                                                      public void OnClickPhone(String s) {
                                                          callDialog(s);

                                                      }

                                                      @Override
                                                      public void OnClickMsn(String s) {
                                                          // The number is stored before the permission check,
                                                          // because the permission result arrives later in
                                                          // onRequestPermissionsResult.
                                                          phoneT1 = s;
                                                          // The permission requested is RECEIVE_SMS, with
                                                          // request code 1. Since this is the fragment's
                                                          // requestPermissions, the result is delivered to
                                                          // this fragment's onRequestPermissionsResult.
                                                          if (ContextCompat.checkSelfPermission(mActivity,
                                                                  Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                                                              //权限还没有授予，需要在这里写申请权限的代码
                                                              requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, 1);

                                                          } else {
                                                              //权限已经被授予，在这里直接写要执行的相应方法即可
                                                              Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                                                              // An ACTION_SENDTO intent with a smsto: URI and an
                                                              // empty body opens an SMS composer addressed to that
                                                              // number without sending anything.
                                                              sendIntent.setData(Uri.parse("smsto:" + s));
                                                              sendIntent.putExtra("sms_body", "");
                                                              startActivity(sendIntent);
                                                          }
                                                      }
                                                  }
        );
        // The use-now button and the use button both run the same errand check in setGoToPaoTui.
        // The remaining bindings only hide an overlay: the red-packet text hides the red-packet
        // panel, and both the don't-use button and a tap on the overlay itself hide the tcks
        // overlay.
        RxView.clicks(ljsyBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> setGoToPaoTui());
        RxView.clicks(hongbaoTxView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (hongbaoView3.isShown()) {
                hongbaoView3.setVisibility(View.GONE);
            }
        });
        RxView.clicks(shiYongBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> setGoToPaoTui());
        RxView.clicks(buShiYongBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (tcksView.isShown()) {
                tcksView.setVisibility(View.GONE);
            }
        });

        RxView.clicks(tcksView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (tcksView.isShown()) {
                tcksView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //已授权，发送短信
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    // Uses the number saved by OnClickMsn, because the adapter callback that
                    // supplied it has already returned.
                    sendIntent.setData(Uri.parse("smsto:" + phoneT1));
                    sendIntent.putExtra("sms_body", "");
                    startActivity(sendIntent);
                } else {
                    ToastUtils.show(mActivity, "你拒绝了该权限");
                }
                break;

            default:
                break;

        }


    }

    /**
     * Shows the number in a custom confirm dialog; confirming places a call to that number.
     */
    private void callDialog(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        AlertDialog dialog = builder.create();
        View contextView = LayoutInflater.from(mActivity).inflate(R.layout.store_call_phone, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        contextView.setBackgroundResource(R.drawable.store_call_bkg);
        TextView titleTx = (TextView) contextView.findViewById(R.id.title_tx);
        TextView quXiaoBtn = (TextView) contextView.findViewById(R.id.fabu_quxiao_btn);
        TextView queDingBtn = (TextView) contextView.findViewById(R.id.fabu_queding_btn);
        titleTx.setText(s);
        dialog.show();
        // The custom layout is set on the dialog's window after show(), so it replaces the content
        // the AlertDialog builds when it is first shown.
        dialog.getWindow().setContentView(contextView);

        RxView.clicks(quXiaoBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> dialog.dismiss());
        // Confirming closes the dialog first. The call starts only if CALL_PHONE is already
        // granted; otherwise nothing happens and no permission is requested.
        RxView.clicks(queDingBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            dialog.dismiss();
            Intent intent = new Intent("android.intent.action.CALL");
            Uri data = Uri.parse("tel:" + s);
            intent.setData(data);
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED)
                startActivity(intent);
        });


    }


    /**
     * Sends the user id and the city from preferences. When the response has a body, it prepares
     * location parameters and opens the errand details page; an empty body shows the generic
     * TOAST. On both success and failure the red-packet panel and the tcks overlay are hidden
     * afterwards.
     */
    private void setGoToPaoTui() {
        new PostPaoTuiTimeConn(EvanApp.SJPreferences.readUID(), EvanApp.SJPreferences.readZhenShiCity(), new AsyCallBack<PostPaoTuiTimeConn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostPaoTuiTimeConn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (null != info) {
                    LocationUtil mLocationUtil = new LocationUtil(mActivity);
                    mLocationUtil.initLocationParam();
                    startActivity(new Intent(mActivity, PaoTuiDetailsActivity.class));
                } else {
                    ToastUtils.show(mActivity, PostPaoTuiTimeConn.TOAST);
                }
                if (hongbaoView3.isShown()) {
                    hongbaoView3.setVisibility(View.GONE);
                }
                if (tcksView.isShown()) {
                    tcksView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                ToastUtils.show(mActivity, PostPaoTuiTimeConn.TOAST);

                if (hongbaoView3.isShown()) {
                    hongbaoView3.setVisibility(View.GONE);
                }
                if (tcksView.isShown()) {
                    tcksView.setVisibility(View.GONE);
                }

            }


        }).execute(mActivity);
    }

    /**
     * Subscribes the grab button to a throttled request for this order. LoadData and the adapter
     * callback can both call this method, and because each call installs a new click listener on
     * the same button, only the latest subscription reacts to clicks.
     */
    private void setQianHongBao(String orderId) {
        RxView.clicks(hongbaoKbtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            new PostQiangHongBaoConn(EvanApp.SJPreferences.readUID(), orderId, new AsyCallBack<PostQiangHongBaoConn.Info>() {
                @Override
                public void onStart(int type) throws Exception {
                    super.onStart(type);
                    // Hides the use-now and related buttons as soon as the request starts, so they
                    // cannot be pressed while the grab is in flight.
                    ljsyBtn.setVisibility(View.GONE);
                    zbxyBtn.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String toast, int type, PostQiangHongBaoConn.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    if (null != info) {
                        hongbaoIv.setVisibility(View.GONE);
                        hongbaoIv2.setVisibility(View.VISIBLE);
                        hongbaoIv2.setImageResource(R.drawable.animation_hongbao);
                        // The cast needs the animation_hongbao resource to be an animation list;
                        // any other drawable type throws ClassCastException here.
                        animationDrawable = (AnimationDrawable) hongbaoIv2.getDrawable();
                        animationDrawable.start();
                        // Marks the order locally as having no red packet left. The adapter holds
                        // this same order_info object from setData, so the refresh sees the new
                        // value.
                        order_info.setRed_type("0");
                        allOrderInfoAdapter.notifyDataSetChanged();
                        price1 = info.price;
                        // Turning clickability off keeps the button from sending another grab
                        // after an amount has been won.
                        hongbaoKbtn.setClickable(false);
                        hongbaoTxView.setVisibility(View.VISIBLE);
                        hongbaoTx.setText(price1);
                        ljsyBtn.setVisibility(View.GONE);
                        zbxyBtn.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    // A failed grab also disables the button and hides the images, action buttons
                    // and amount text, leaving only the toast.
                    hongbaoKbtn.setClickable(false);
                    hongbaoIv.setVisibility(View.GONE);
                    hongbaoIv2.setVisibility(View.GONE);
                    ljsyBtn.setVisibility(View.GONE);
                    zbxyBtn.setVisibility(View.GONE);
                    hongbaoTxView.setVisibility(View.GONE);
                    ToastUtils.show(mActivity, PostQiangHongBaoConn.TOAST);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                }
            }).execute(getContext());
        });
    }

    /**
     * Param1 is the order id and Param2 the query type; the request takes them as user id, type,
     * then id. On success, store_info and its goods list must be present, and click() needs at
     * least one goods item. On failure only the base callback runs, so the screen keeps just the
     * status text from initView.
     */
    private void LoadData(String Param1, String Param2) {

        new PostAllOrderInfo_conn(EvanApp.SJPreferences.readUID(), Param2, Param1, new AsyCallBack<AllOrderInfoBean>() {
            @Override
            public void onSuccess(String toast, int type, AllOrderInfoBean allOrderInfoBean) throws Exception {
                super.onSuccess(toast, type, allOrderInfoBean);
                if (allOrderInfoBean != null) {
                    AllOrderInfoBean.AddressInfoBean address_info = allOrderInfoBean.getAddress_info();
                    setAddressData(address_info);
                    order_info = allOrderInfoBean.getOrder_info();
                    AllOrderInfoBean.StoreInfoBean store_info = allOrderInfoBean.getStore_info();
                    goods_info = store_info.getGoods_info();
                    List<AllOrderInfoBean.PeiMemberBean> pei_member = allOrderInfoBean.getPei_member();
                    List<AllOrderInfoBean.WuliuBean> wuliu = allOrderInfoBean.getWuliu();
                    // Kept for the pay button, which sends this id to the payment page rather than
                    // orderId.
                    orderlist_id = order_info.getOrderlist_id();
                    allOrderInfoAdapter.setData(store_info, order_info, pei_member, wuliu);
                    list.setAdapter(allOrderInfoAdapter);
                    // Uses orderStatusCode from initView and the order id passed into this call.
                    click(orderStatusCode, goods_info, Param1);
                    String red_type = order_info.getRed_type();
                    store_id = store_info.getStore_id();
                    // The panel opens and the grab is wired only when the red type is "1" and the
                    // price type is "0". The red type is then set locally to "0", which the grab
                    // success also does. In every other case both overlays are hidden.
                    if (red_type.equals("1")) {
                        if (order_info.getPrice_type().equals("0")) {
                            hongbaoView3.setVisibility(View.VISIBLE);
                            order_info.setRed_type("0");
                            allOrderInfoAdapter.notifyDataSetChanged();
                            tcksView.setVisibility(View.GONE);
                            setQianHongBao(orderId);
                        } else {
                            hongbaoView3.setVisibility(View.GONE);
                            tcksView.setVisibility(View.GONE);
                        }

                    } else {
                        // A stored no-red-packet flag of "1" is moved to "2". Both branches hide
                        // the same two overlays, so the flag change is the only difference.
                        if (EvanApp.SJPreferences.readNoHongBao().equals("1")) {
                            EvanApp.SJPreferences.saveNoHongBao("2");
                            tcksView.setVisibility(View.GONE);
                            hongbaoView3.setVisibility(View.GONE);
                        } else {
                            hongbaoView3.setVisibility(View.GONE);
                            tcksView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);

            }

        }).execute(mActivity);
    }

    /**
     * Prefixes the address and receiver name with their Chinese labels and shows the phone number
     * as-is. A null address_info throws NullPointerException.
     */
    private void setAddressData(AllOrderInfoBean.AddressInfoBean address_info) {
        addressTx.setText("收货地址：" + address_info.getAddress());
        phoneTx.setText(address_info.getTel());
        nameTx.setText("收货人：" + address_info.getName());

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__order_info;
    }


}

/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and handles the
 * buttons on each order row. Two string arguments set the adapter's view type and a value sent
 * with every order request. Each load goes through LoadData. A response either replaces the list
 * (type 1) or appends to it, and it updates the shared paging strings NowPage, PageSize and
 * TotalPage. The scroll listener reads those strings and the footer state to decide whether to ask
 * for the next page. A row button either opens another screen or sends a cancel, receive or
 * store-status request, and a successful cancel or receive reloads page 1.
 */
package com.BelriVel.OpenSesame.PersonalSetting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.OrderAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.OrderBean;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.OrderInfo.PingJiaActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostFiveStoreTime_conn;
import com.BelriVel.OpenSesame.conn.PostOrder_conn;
import com.BelriVel.OpenSesame.conn.PostQuXiao_conn;
import com.BelriVel.OpenSesame.util.MyToastUtils;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class Fragment_AllOrder extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * mParam1 must hold a whole number as text because onCreate parses it into the adapter's view
     * type; mParam2 goes to the adapter and into every order request.
     */
    private String mParam1;
    private String mParam2;


    private OrderAdapter orderAdapter;

    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;

    /**
     * Paging values are kept as the server's strings and parsed where needed. NowPage and
     * TotalPage start with different values, so the end-of-list check in the scroll listener does
     * not fire before any response has arrived.
     */
    private String NowPage = "-1";

    /**
     * Holds the rows passed to the adapter; an append needs it already set by an earlier type-1
     * response.
     */
    private List<OrderBean.ShopCartBean> shop_cart;

    private String PageSize = "-1";

    private String TotalPage = "-2";

    private RecyclerView recyclerOrder;

    private RelativeLayout noOrderView;


    /**
     * Written by initData and passed straight on to LoadData.
     */
    private int page = -1;

    private SwipeRefreshLayout refresh;

    /**
     * Set by both init and onResume, registered on refresh, and also called directly through a
     * posted runnable.
     */
    private SwipeRefreshLayout.OnRefreshListener lis;

    /**
     * Puts both values in the arguments bundle, which Android keeps when it recreates the
     * fragment, so onCreate reads them from there. param1 must parse as an int.
     */
    public static Fragment_AllOrder newInstance(String param1, String param2) {

        Fragment_AllOrder fragment = new Fragment_AllOrder();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Throws NumberFormatException if mParam1 is null or not a whole number, for example when
        // no arguments were set.
        Integer viewtype = Integer.parseInt(mParam1);
        orderAdapter = new OrderAdapter(mActivity, viewtype,mParam2);

        // The RecyclerView is given this wrapper, while data updates still go to orderAdapter
        // through setOrderData.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(orderAdapter);

    }


    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        init(view);
        // init must run first because it assigns recyclerOrder.
        addScrollContorl(recyclerOrder);
    }

    /**
     * Posts a request for page p with the user id and mParam2. Status "1" copies the three paging
     * strings, resets the footer, updates shop_cart and shows the list. Any other status hides the
     * list and shows the empty view.
     */
    private void LoadData(int p, String mParam2) {
        new PostOrder_conn(EvanApp.SJPreferences.readUID(), mParam2, p + "", new AsyCallBack<OrderBean>() {

            @Override
            public void onSuccess(String toast, int type, OrderBean orderBean) throws Exception {
                super.onSuccess(toast, type, orderBean);
                if (orderBean != null) {
                    if (orderBean.getStatus().equals("1")) {
                        NowPage = orderBean.getNow_page();
                        PageSize = orderBean.getPage_row();
                        TotalPage = orderBean.getTotal_page();
                        // Putting the footer back to Normal lets the scroll listener ask for
                        // another page, and also clears TheEnd after a pull-to-refresh.
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerOrder, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);


                        // With type 1 the list becomes this response's rows; with any other type
                        // these rows are added after those already held.
                        if (type == 1) {
                            shop_cart = orderBean.getShop_cart();
                        } else {
                            shop_cart.addAll(orderBean.getShop_cart());
                        }
                        recyclerOrder.setVisibility(View.VISIBLE);
                        noOrderView.setVisibility(View.GONE);
                        // The adapter receives the whole accumulated list on every response, not
                        // just the new rows.
                        orderAdapter.setOrderData(shop_cart);
                    } else {
                        // This runs for any status other than "1", including a response for a
                        // later page, which hides rows already loaded.
                        recyclerOrder.setVisibility(View.GONE);
                        noOrderView.setVisibility(View.VISIBLE);
                        refresh.setRefreshing(false);
                    }
                }
                // Runs for a null response too, so the spinner stops after every success callback.
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure the spinner stops and a loading footer goes back to Normal. The list
                // and the page counters keep their last values.
                refresh.setRefreshing(false);
                if (RecyclerViewStateUtils.getFooterViewState(recyclerOrder) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerOrder, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                }
            }
        }).execute(mActivity, false, p);
    }


    /**
     * Binds the views, wires the adapter's click callbacks and starts the first page-1 load. The
     * load is posted to the SwipeRefreshLayout so setRefreshing(true) takes effect once the view
     * is attached.
     */
    private void init(View view) {
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);

        recyclerOrder = (RecyclerView) view.findViewById(R.id.recycler_order);
        recyclerOrder.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerOrder.setAdapter(headerAndFooterRecyclerViewAdapter);
        noOrderView = (RelativeLayout) view.findViewById(R.id.no_order_view);

        orderAdapter.setOnItemClickLitener(new OrderAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id,String a,String orderZt,String price) {
                // The detail screen gets page 3 plus the row's id, action, status and price.
                startActivity(new Intent(mActivity, OrderInfoActivity.class).putExtra("page", 3).putExtra("orderId", id).putExtra("action",a).putExtra("orderzt",orderZt).putExtra("price",price));

            }

            @Override
            public void OnQuXiaoClick(String id, String zt) {
                // zt picks the action: "0" sends a cancel request, while "1" and "2" open the
                // detail screen with pages 7 and 6; any other value does nothing.
                switch (zt) {
                    case "0"://  取消订单
                        new PostQuXiao_conn(EvanApp.SJPreferences.readUID(), id, "cancel", new AsyCallBack<PostQuXiao_conn.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostQuXiao_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info != null) {
                                    ToastUtils.show(mActivity, info.tips);
                                    // Reloads page 1 so the list shows the order's new state; this
                                    // replaces the list and the paging values.
                                    initData(1);
                                } else {
                                    // A success callback with no body shows the connection class's
                                    // fixed message.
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
                        startActivity(new Intent(mActivity, OrderInfoActivity.class).putExtra("page", 7).putExtra("orderId", id));
                        break;
                    case "2":
                        startActivity(new Intent(mActivity, OrderInfoActivity.class).putExtra("page", 6).putExtra("orderId", id));

                        break;
                }
            }

            @Override
            public void OnPayClick(String id, String a, String zt,String orderId,String fiveStoreId) {
                // zt "0" checks the store before paying, "1" sends a receive request for orderId,
                // and "2" opens the review screen; other values do nothing.
                switch (zt) {
                    case "0"://  付款
                        new PostFiveStoreTime_conn(fiveStoreId, new AsyCallBack<PostFiveStoreTime_conn.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostFiveStoreTime_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info != null) {
                                    // 付款前先判断店铺营业状态
                                    if (info.getManual_state().equals("1")) {
                                        if (info.getYingye_status().equals("1")) {
                                            // Payment opens with page 4, the row's id as orderId
                                            // and a as price. The separate orderId argument and
                                            // fiveStoreId are saved to preferences along with two
                                            // "1" flags.
                                            startActivity( new Intent(mActivity, OrderInfoActivity.class).putExtra("page", 4)
                                                    .putExtra("orderId", id).putExtra("price",a).putExtra("fiveStoreId",fiveStoreId));
                                            EvanApp.SJPreferences.savePayTag("1");
                                            EvanApp.SJPreferences.saveWithDrawCardInfo("1");
                                            EvanApp.SJPreferences.saveOrderId(orderId);
                                            EvanApp.SJPreferences.saveFiveStoreId(fiveStoreId);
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
                                // A failed store check shows no message and opens nothing.
                                super.onFail(toast, type);
                            }
                        }).execute(mActivity);
                        break;
                    case "1"://  收货
                        // Sends orderId, not id, as the order for the receive action.
                        new PostQuXiao_conn(EvanApp.SJPreferences.readUID(), orderId, "receive", new AsyCallBack<PostQuXiao_conn.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostQuXiao_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info != null) {
                                    ToastUtils.show(mActivity, info.tips);
                                    initData(1);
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
                    case "2"://  评价
                        startActivity(new Intent(mActivity, PingJiaActivity.class).putExtra("orderId", orderId));
                        break;
                }
            }

            @Override
            public void OnHuanHuo(String id,String a) {
                // Opens the detail screen with page 8 and only the order id; a is not used.
                startActivity(new Intent(mActivity, OrderInfoActivity.class).putExtra("page", 8).putExtra("orderId", id));

            }
        });
        // Every pull-to-refresh restarts from page 1 and replaces the list.
        lis = () -> initData(1);

        refresh.setOnRefreshListener(lis);
        refresh.post(() -> {
            refresh.setRefreshing(true);
            lis.onRefresh();
        });
    }

    private void initData(int i) {
        page = i;
        LoadData(page, mParam2);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain refresh, recycler_order and no_order_view, which init looks up
        // and casts.
        return R.layout.fragment_all_order_view;
    }

    // 订单列表的滑动加载
    private void addScrollContorl(RecyclerView mRecyclerView) {
        // Each time the list reaches its end, the footer state is checked first, and Loading or
        // TheEnd returns early. Otherwise, unequal NowPage and TotalPage mean more pages remain.
        // Example: NowPage "2" with TotalPage "5" sets Loading and requests page 3. NowPage "5"
        // with TotalPage "5" sets TheEnd, which blocks further requests until a successful
        // response sets Normal again.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
                // This stops a second page request while one is in flight. The footer goes back to
                // Normal when the response or the failure arrives.
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                }

                if (!TotalPage.equals(NowPage)) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    // The next page number comes from the server's current page, not from the page
                    // field.
                    initData(Integer.parseInt(NowPage) + 1);

                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }

            }
        });
    }

    /**
     * Repeats init's listener setup and posted load, so each resume shows the spinner and reloads
     * page 1. It relies on init having already assigned refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        lis = () -> initData(1);

        refresh.setOnRefreshListener(lis);
        refresh.post(() -> {
            refresh.setRefreshing(true);
            lis.onRefresh();
        });
    }
}

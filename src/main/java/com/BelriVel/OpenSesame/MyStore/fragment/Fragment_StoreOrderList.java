/*
 * Lists one category of store orders in a RecyclerView, with pull-to-refresh and loading more on
 * scroll; the first argument picks the category. Both initView and the refresh listener request
 * page 1, and reaching the end of the list requests NowPage + 1 until NowPage equals TotalPage.
 * Each response stores the paging values and resets the footer so the next scroll can fire. It
 * then replaces the list when the callback's type is 1, or appends to it otherwise. Tapping an
 * order opens MyStoreOrderInfoActivity.
 */
package com.BelriVel.OpenSesame.MyStore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.MyStoreOrderListAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.MyStoreOrderBean;
import com.BelriVel.OpenSesame.MyStore.MyStoreOrderInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostMyStoreOrder_conn;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商城-管理订单列表
 */
public class Fragment_StoreOrderList extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The filter string, sent with every page request and passed to the detail screen as "action".
     */
    private String mParam1;
    private String mParam2;

    public Fragment_StoreOrderList() {
    }

    /**
     * Paging values from the last response, kept as strings. The starting values "-1" and "-2"
     * differ, so the load-more check sees more pages before any response has arrived.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";
    private int page = -1;

    private MyStoreOrderListAdapter myStoreOrderListAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private RecyclerView recyclerMystoreList;
    private SwipeRefreshLayout refresh;
    /**
     * Orders gathered across pages: a type 1 response swaps in its own list, and later responses
     * grow that list with addAll.
     */
    private List<MyStoreOrderBean.OrderListBean> order_list = new ArrayList<>();


    public static Fragment_StoreOrderList newInstance(String param1, String param2) {
        Fragment_StoreOrderList fragment = new Fragment_StoreOrderList();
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
        InstanceViews(view);
        addScrollContorl();
        initData(1);
    }

    private void InstanceViews(View view) {
        myStoreOrderListAdapter = new MyStoreOrderListAdapter(mActivity);
        // The RecyclerView holds this wrapper, which supplies the footer that
        // RecyclerViewStateUtils switches between states; order data still goes to
        // myStoreOrderListAdapter.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(myStoreOrderListAdapter);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        recyclerMystoreList = (RecyclerView) view.findViewById(R.id.recycler_mystore_list);
        recyclerMystoreList.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerMystoreList.setAdapter(headerAndFooterRecyclerViewAdapter);


        // Sends the order id as "gid", this tab's filter as "action" and the order status as
        // "type".
        myStoreOrderListAdapter.setOnItemClickLitener(new MyStoreOrderListAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String status) {
                startActivity(new Intent(mActivity, MyStoreOrderInfoActivity.class)
                        .putExtra("gid", id).putExtra("action", mParam1).putExtra("type", status));
            }
        });

        // Pull-to-refresh always starts again from page 1.
        lis = () -> {
            initData(1);
        };

        refresh.setOnRefreshListener(lis);//刷新监听

        // Posted to the view's queue so the spinner is set after the current pass.
        // setRefreshing(true) does not fire the listener, so onRefresh is called directly to load
        // page 1.
        refresh.post(() -> {
            refresh.setRefreshing(true);
            lis.onRefresh();
        });
    }


    private SwipeRefreshLayout.OnRefreshListener lis;

    /**
     * 请求指定页的数据
     *
     * @param page 页码
     */
    private void initData(int page) {
        this.page = page;
        setData(page);
    }

    /**
     * execute receives page as its last argument. The refresh spinner is stopped in both the
     * success and the failure callbacks.
     */
    private void setData(int page) {
        new PostMyStoreOrder_conn(EvanApp.SJPreferences.readUID(), "" + page, mParam1, new AsyCallBack<MyStoreOrderBean>() {
            @Override
            public void onSuccess(String toast, int type, MyStoreOrderBean myStoreOrderBean) throws Exception {
                super.onSuccess(toast, type, myStoreOrderBean);
                if (myStoreOrderBean != null) {
                    TotalPage = myStoreOrderBean.getTotal_page();
                    // PageSize is the number of orders in this response, not a fixed size, and the
                    // footer calls here and in the scroll listener use it.
                    PageSize = String.valueOf(myStoreOrderBean.getOrder_list().size());
                    NowPage = myStoreOrderBean.getNow_page();
                    //在调用RecyclerViewStateUtils工具类之前，一定要保证你的RecyclerView已经设置了adapter
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerMystoreList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                    // Type 1 replaces the list with this response's orders; any other type appends
                    // them to those already shown.
                    if (type == 1) {
                        order_list = myStoreOrderBean.getOrder_list();
                    } else {
                        order_list.addAll(myStoreOrderBean.getOrder_list());
                    }
                    myStoreOrderListAdapter.setData(order_list);
                }
                // This runs whether or not the bean is null.
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Resetting a Loading footer to Normal lets the next scroll to the end retry,
                // since onLoadNextPage returns early while the footer is Loading.
                if (RecyclerViewStateUtils.getFooterViewState(recyclerMystoreList) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerMystoreList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                }
                refresh.setRefreshing(false);
            }
        }).execute(mActivity, false, page);
    }

    private void addScrollContorl() {
        recyclerMystoreList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                // The footer state stops duplicate loads: Loading means a request is in flight,
                // and TheEnd means no pages are left.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerMystoreList);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                }
                // This compares the server's page strings. For example, NowPage "2" and TotalPage
                // "3" set the footer to Loading and request page 3. Once that response sets
                // NowPage to "3", the next scroll marks TheEnd.
                if (!TotalPage.equals(NowPage)) {// 当前页不是最后一页，说明还有数据
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerMystoreList, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    initData(Integer.parseInt(NowPage) + 1);
                } else {
                    // With TheEnd set, later scrolls return at the check above until a successful
                    // refresh sets the footer back to Normal.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerMystoreList, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mystoreorder_layout;
    }
}

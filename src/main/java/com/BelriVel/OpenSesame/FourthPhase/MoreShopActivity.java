/*
 * Lists stores page by page in a RecyclerView, with pull-to-refresh and load-more on scroll.
 * initData sends the city, page number and the values readJingDu and readWeiDu return to
 * PostMorePushShopConn. Its callback stores the returned paging figures, then replaces or extends
 * store_list and hands it to the adapter. The scroll listener compares NowPage with TotalPage to
 * choose between loading the next page and showing the end footer. Tapping a store opens
 * FiveStoreActivity with its id.
 */
package com.BelriVel.OpenSesame.FourthPhase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.HomePage_PushStoreAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.MorePushShopBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostMorePushShopConn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MoreShopActivity extends EvanActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_more_shop;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    private LinearLayout backBtn;
    private SwipeRefreshLayout refreshLayout;
    private HomePage_PushStoreAdapter adapter;
    private RecyclerView recyclerView;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Pull-to-refresh and the first load both request page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }
        });
        initData(1);
        addScrollContorl();

    }

    /**
     * Holds every loaded store; the adapter gets this same list after each response.
     */
    private List<MorePushShopBean.StoreListBean> store_list;

    /**
     * page goes to the connection as a string and is also the last argument of execute.
     */
    private void initData(int page) {
        new PostMorePushShopConn(EvanApp.SJPreferences.readCityTx(), page + "", EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), new AsyCallBack<MorePushShopBean>() {
            @Override
            public void onSuccess(String toast, int type, MorePushShopBean morePushShopBean) throws Exception {
                super.onSuccess(toast, type, morePushShopBean);
                if (morePushShopBean != null) {
                    // Kept as strings; the scroll listener parses NowPage and PageSize back to
                    // int, e.g. NowPage "2" leads to a request for page 3.
                    NowPage = String.valueOf(morePushShopBean.getNow_page());//当前页
                    TotalPage = String.valueOf(morePushShopBean.getTotal_page());//总页数
                    PageSize = String.valueOf(morePushShopBean.getPage_row());//每页显示条数
                    // Resetting the footer to Normal lets a later scroll start another load.
                    RecyclerViewStateUtils.setFooterViewState(MoreShopActivity.this, recyclerView, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                    // type 1 replaces the list, and any other type appends to it, so a refresh
                    // drops earlier results while later pages accumulate.
                    if (type == 1) {
                        store_list = morePushShopBean.getStore_list();
                    } else {
                        store_list.addAll(morePushShopBean.getStore_list());
                    }
                    adapter.setData2(store_list);
                }
                // Runs whether or not a bean came back, so the refresh spinner stops.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // The list and NowPage stay as they were, so scrolling again retries the same next
                // page.
                RecyclerViewStateUtils.setFooterViewState(MoreShopActivity.this, recyclerView, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                refreshLayout.setRefreshing(false);
            }
        }).execute(this, false, page);
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.more_shop_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.more_recycler);
        backBtn = (LinearLayout) findViewById(R.id.bk_btn);
        adapter = new HomePage_PushStoreAdapter(MoreShopActivity.this);
        // The wrapper lets the endless-scroll helpers attach a loading footer below the store
        // rows.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        RxView.clicks(backBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
        adapter.setOnItemClickLitener(new HomePage_PushStoreAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id) {
                startActivity(new Intent(MoreShopActivity.this, FiveStoreActivity.class).putExtra("id", id).putExtra("did",""));
            }
        });
    }

    /**
     * The different start values keep the last-page check from matching before any response sets
     * them.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";

    private void addScrollContorl() {

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                // Loading means a request is in flight and TheEnd means the last page was reached;
                // both return early so scrolling fires no duplicate requests.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@ListPager", "the state is Loading, just wait..");
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@ListPager", "the state is end.");
                    return;
                }
                // With TotalPage "5", NowPage "3" requests page 4, while NowPage "5" switches the
                // footer to TheEnd and stops further loads.
                if (!TotalPage.equals(NowPage)) {
                    RecyclerViewStateUtils.setFooterViewState(MoreShopActivity.this, recyclerView, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    initData(Integer.parseInt(NowPage) + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MoreShopActivity.this, recyclerView, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }
            }
        });

    }


}

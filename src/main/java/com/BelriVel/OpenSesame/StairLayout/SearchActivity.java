/*
 * Looks up stores matching a keyword passed in the launching intent and shows them in a paged list
 * with swipe-to-refresh and load-on-scroll. initView builds the views, attaches the scroll
 * listener and asks for page 1. Each request goes through PostAllStoreSearch_conn and ends in one
 * callback that updates the shared paging strings (NowPage, TotalPage, PageSize), the footer state
 * and the shop_city list. A refresh always reloads page 1, while scrolling asks for NowPage + 1
 * until NowPage equals TotalPage.
 */
package com.BelriVel.OpenSesame.StairLayout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.StoreAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.AllChangeStoreSearchBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostAllStoreSearch_conn;
import com.BelriVel.OpenSesame.conn.PostSearchStore_conn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class SearchActivity extends EvanActivity implements UIFragmentControl.IDoSomething {

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;

    private String data;
    private RecyclerView searchList;
    private SwipeRefreshLayout refresh;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private StoreAdapter storeAdapter;
    /**
     * Paging strings copied from the server reply. TotalPage starts as "-2" and NowPage as "-1",
     * so the two differ before any reply and the first scroll still asks for a page; PageSize is
     * parsed to an int for every footer update.
     */
    private String NowPage = "-1", PageSize = "-1", TotalPage = "-2"; // 分页参数
    /**
     * Last page number handed to setData; it is overwritten on every request, including ones that
     * fail.
     */
    private int page = -1;
    /**
     * Rows shown in the list, kept between pages: a reply of type 1 replaces it and any other type
     * appends to it. It stays null until the first successful load, and the scroll listener uses
     * that to ask for page 1 instead of NowPage + 1.
     */
    private List<AllChangeStoreSearchBean.ShopCityBean> shop_city;

    /**
     * Hands the base activity this instance as its IDoSomething listener; the do1 to do6 handlers
     * below all have empty bodies.
     */
    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return this;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or missing "data" extra only shows a toast, so the views, the scroll listener
        // and any request are never set up.
        data = getIntent().getStringExtra("data");
        if (data != null && !TextUtils.isEmpty(data)) {
            initView();
        } else {
            ToastUtils.show(this, "暂无该商品！");
        }
    }

    @Override
    public void do1(UIFragmentControl view, Object pamW, Object pamL) {
    }

    @Override
    public void do2(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do3(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do4(UIFragmentControl view, Object[] params, Object pamL) {

    }

    @Override
    public void do5(UIFragmentControl view, int[] params) {

    }

    @Override
    public void do6(UIFragmentControl view, Object[] params, Object pamL) {

    }

    /**
     * init must run first, because it creates searchList and the adapter that addScrollContorl and
     * the load callback use.
     */
    private void initView() {
        init();
        addScrollContorl();
        initData(1);
    }

    private void init() {
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBtn = (RelativeLayout) findViewById(R.id.title_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
        titleMenuBtn = (RelativeLayout) findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        setSupportActionBar(idToolbar);
        titleMenu.setVisibility(View.GONE);

        storeAdapter = new StoreAdapter(this);
        // The store adapter is wrapped so that RecyclerViewStateUtils can attach and update a
        // loading footer under the rows.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(storeAdapter);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        searchList = (RecyclerView) findViewById(R.id.search_list);

        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(headerAndFooterRecyclerViewAdapter);

        // A tapped store opens FiveStoreActivity with its id and an empty "did".
        storeAdapter.setOnItemClickLitener(new StoreAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id) {
                startActivity(new Intent(SearchActivity.this, FiveStoreActivity.class).putExtra("id", id).putExtra("did", ""));
            }
        });

        // Pulling to refresh always starts again from page 1, so the callback replaces the list
        // for type 1 instead of appending.
        refreshListener = () -> initData(1);
        refresh.setOnRefreshListener(refreshListener);
        // Posted so the spinner is turned on after the layout is attached; it then runs the same
        // page-1 load as a pull would.
        refresh.post(() -> {
            refresh.setRefreshing(true);
            refreshListener.onRefresh();
        });
    }

    /**
     * Records the requested page before sending it, so page keeps the latest request even if the
     * reply never comes.
     */
    private void initData(int i) {
        page = i;
        setData(page);
    }

    /**
     * Sends the keyword, the page as text (page 3 becomes "3") and three values from
     * EvanApp.SJPreferences; page is also the last argument to execute.
     */
    private void setData(int page) {
        new PostAllStoreSearch_conn(data, page + "", EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(),
                EvanApp.SJPreferences.readCityTx(),
                new AsyCallBack<AllChangeStoreSearchBean>() {


                    @Override
                    public void onSuccess(String toast, int type, AllChangeStoreSearchBean allChangeStoreSearchBean)
                            throws Exception {
                        super.onSuccess(toast, type, allChangeStoreSearchBean);


                        if (allChangeStoreSearchBean != null) {

                            // Status "2" shows the tip and stops, leaving the paging fields and
                            // the list unchanged; a later page's footer goes back to Normal.
                            if (allChangeStoreSearchBean.getStatus()
                                    .equals("2")) {
                                ToastUtils.show(SearchActivity.this, allChangeStoreSearchBean.getTips());
                                refresh.setRefreshing(false);
                                if (type != 1) {
                                    RecyclerViewStateUtils.setFooterViewState(SearchActivity.this,
                                            searchList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                                }
                                return;
                            }
                            // A status other than "2" is a result page: its paging values replace
                            // the stored ones and the footer goes back to Normal so the next
                            // scroll can load.
                            refresh.setRefreshing(false);
                            ToastUtils.show(SearchActivity.this, allChangeStoreSearchBean.getTips());
                            NowPage = allChangeStoreSearchBean.getNow_page();
                            TotalPage = allChangeStoreSearchBean.getTotal_page();
                            PageSize = allChangeStoreSearchBean.getPage_row();
                            RecyclerViewStateUtils.setFooterViewState(SearchActivity.this,
                                    searchList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);

                            // Example: after a type 1 reply with 10 stores, a later reply with 10
                            // more leaves shop_city with 20, and the adapter gets the whole list
                            // each time.
                            if (type == 1) {
                                shop_city = allChangeStoreSearchBean.getShop_city();

                            } else {
                                shop_city.addAll(allChangeStoreSearchBean.getShop_city());

                            }
                            storeAdapter.setAllChengStoreData(shop_city);

                        }
                        // Also reached when the reply bean is null, so the spinner never stays on
                        // after a reply.
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // The message shown is the TOAST constant of PostSearchStore_conn, not the
                        // toast argument passed to this method.
                        ToastUtils.show(SearchActivity.this, PostSearchStore_conn.TOAST);

                        refresh.setRefreshing(false);
                        // For types other than 1 the footer is set from Loading back to Normal, so
                        // a later scroll can try again.
                        if (type != 1) {
                            RecyclerViewStateUtils.setFooterViewState(SearchActivity.this,
                                    searchList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                        }

                    }
                })
                .execute(this, false, page);
    }

    private void addScrollContorl() {

        searchList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {


            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // The footer state acts as a gate: Loading means a request is still pending and
                // TheEnd means every page has been read, so both return without a request.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(searchList);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                }

                // Example: with NowPage "2" and TotalPage "5" the footer shows Loading and page 3
                // is requested; once NowPage is "5" the footer becomes TheEnd and later scrolls
                // stop at the check above.
                if (!TotalPage.equals(NowPage)) {
                    RecyclerViewStateUtils.setFooterViewState(SearchActivity.this, searchList, Integer.parseInt(PageSize),
                            LoadingFooter.State.Loading, null);
                    initData(shop_city == null ? 1 : Integer.parseInt(NowPage) + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(SearchActivity.this, searchList, Integer.parseInt(PageSize),
                            LoadingFooter.State.TheEnd, null);

                }
            }
        });

    }
}

/*
 * Searches either stores or goods by the typed keyword and shows the paged results in one
 * RecyclerView with pull-to-refresh and load-more on scroll. A popup under the top-left label
 * picks the mode, and pressing go hides the keyboard, installs a one-column list with the store
 * adapter or a two-column grid with the goods adapter, wires item clicks to the matching detail
 * screen, and starts a page-1 refresh. Stores load through initData and LoadData, goods through
 * initDatas and LoadData2; their success callbacks write NowPage, TotalPage and PageSize, which
 * the active scroll listener reads to request NowPage + 1 or mark the footer as the end.
 */
package com.BelriVel.OpenSesame.StairLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.HomePageGoodsAdapter;
import com.BelriVel.OpenSesame.Adapter.StoreAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.GsonBean.HomePageSearchBean;
import com.BelriVel.OpenSesame.GsonBean.HomePageSearchGoodsBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostSearchGoods_conn;
import com.BelriVel.OpenSesame.conn.PostSearchStore_conn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Search2Activity extends EvanActivity {
    private RecyclerView searchList;
    private LinearLayout topLeft;
    private TextView topLeftSearch;
    private ImageView go;
    private SwipeRefreshLayout refresh;
    private EditText searchTx;
    /**
     * Mode code sent with every search request: reset to "-1" on each go press, then set to "0"
     * for stores or "1" for goods before any request starts.
     */
    private String searchID;
    /**
     * Filled from the same view id as searchTx, so both fields refer to the search box in this
     * layout.
     */
    private EditText search_tx;
    private HomePageGoodsAdapter homePageGoodsAdapter;
    private StoreAdapter storeAdapter;

    //当前页
    private String NowPage = "-1";
    //每页总个数
    private String PageSize = "-1";
    //总页数
    private String TotalPage = "-2";
    /**
     * Header/footer wrapper around the goods adapter, attached in goods mode; the loading footer
     * lives on this wrapper.
     */
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter1;
    /**
     * Kept in a field so the posted runnable can call the same refresh action that the swipe
     * gesture triggers.
     */
    private SwipeRefreshLayout.OnRefreshListener lis;
    /**
     * Header/footer wrapper around the store adapter, attached in store mode.
     */
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter0;
    /**
     * Last goods page requested, written by initDatas.
     */
    private int pages = -1;
    private PopupWindow productWindow;
    /**
     * Last store page requested, written by initData.
     */
    private int page = -1;
    private LinearLayout searchPosition;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    /**
     * Goods rows shown so far: replaced on a first-page result and extended on later pages, then
     * handed to the adapter again.
     */
    List<HomePageSearchGoodsBean.ProductsListBean> goodsList;
    /**
     * Store rows shown so far, kept the same way as goodsList.
     */
    List<HomePageSearchBean.ProductsListBean> products_list;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search2;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both adapters and their wrappers are built once, so a new search only swaps which
        // wrapper is attached instead of creating new ones.
        storeAdapter = new StoreAdapter(this);
        homePageGoodsAdapter = new HomePageGoodsAdapter(this);
        headerAndFooterRecyclerViewAdapter0 = new HeaderAndFooterRecyclerViewAdapter(storeAdapter);
        headerAndFooterRecyclerViewAdapter1 = new HeaderAndFooterRecyclerViewAdapter(homePageGoodsAdapter);
        // Must run before the click bindings below, because topLeft and go stay null until the
        // views are looked up.
        initView();
        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // opens one popup or starts one search.
        RxView.clicks(topLeft).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid ->
                showPop(topLeft));
        RxView.clicks(go).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // Clears the goods rows on every go press, whichever mode then runs.
            homePageGoodsAdapter.setData(null);
            searchID = "-1";
            // The label text comes from the popup options; when it equals this literal, the store
            // branch runs, any other text runs the goods branch.
            if (topLeftSearch.getText().toString().equals("店铺")) {
                searchID = "0";
                // A new layout manager is set on each search because the two modes need different
                // layouts, a list here and a grid below.
                searchList.setLayoutManager(new LinearLayoutManager(this));
                searchList.setAdapter(headerAndFooterRecyclerViewAdapter0);
                storeAdapter.setOnItemClickLitener(new StoreAdapter.ItemClickListener() {
                    @Override
                    public void OnClick(String id) {
                        Search2Activity.this.startActivity(new Intent(Search2Activity.this, FiveStoreActivity.class)
                                .putExtra("id", id).putExtra("did", ""));
                    }
                });
                lis = () -> initData(1);
                refresh.setOnRefreshListener(lis);
                // post runs the block after the current UI message; the listener is called by hand
                // because setRefreshing(true) only shows the spinner and does not invoke
                // onRefresh.
                refresh.post(() -> {
                    refresh.setRefreshing(true);
                    lis.onRefresh();
                });
                // Installs the store load-more listener, replacing any goods listener left from an
                // earlier search.
                addScrollContorl();
            } else {
                searchID = "1";
                // Two-column grid for goods results.
                searchList.setLayoutManager(new GridLayoutManager(this, 2));
                searchList.setAdapter(headerAndFooterRecyclerViewAdapter1);
                homePageGoodsAdapter.setOnItemClickLitener(new HomePageGoodsAdapter.ItemClickListener() {
                    @Override
                    public void OnClick(String id, String img) {
                        Search2Activity.this.startActivity(new Intent(Search2Activity.this, GoodsInfoActivity.class)
                                .putExtra("goodsid", id).putExtra("pic", img));
                    }
                });
                lis = () -> initDatas(1);
                refresh.setOnRefreshListener(lis);
                refresh.post(() -> {
                    refresh.setRefreshing(true);
                    lis.onRefresh();
                });
                // Installs the goods load-more listener in place of any store listener.
                addScrollContorls();
            }
        });
    }

    /**
     * Records the requested goods page, then starts the request; the scroll listener and the
     * refresh action both enter here.
     */
    private void initDatas(int page) {
        pages = page;
        LoadData2(page);
    }

    private void LoadData2(int page) {
        // Sends the keyword, mode code, page number as text, and the city and coordinates read
        // from preferences; results arrive in the callback below.
        new PostSearchGoods_conn(searchTx.getText().toString(), searchID, "" + page, EvanApp.SJPreferences.readCityTx(), EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), new AsyCallBack<HomePageSearchGoodsBean>() {
            @Override
            public void onSuccess(String toast, int type, HomePageSearchGoodsBean homePageSearchBean) throws Exception {
                super.onSuccess(toast, type, homePageSearchBean);
                if (homePageSearchBean != null) {
                    // Paging values are kept as the strings the response holds; PageSize is parsed
                    // to int for the footer, so a non-numeric value throws here.
                    NowPage = (homePageSearchBean.getNow_page());
                    TotalPage = (homePageSearchBean.getTotal_page());
                    PageSize = (homePageSearchBean.getPage_row());
                    // Returns the footer to Normal so the next scroll to the bottom can trigger
                    // another load.
                    RecyclerViewStateUtils.setFooterViewState(Search2Activity.this, searchList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                    // A type of 1 takes the first-page path and replaces the list; any other type
                    // appends, e.g. 10 rows, then 10 more, shows 20.
                    if (type == 1)
                        goodsList = homePageSearchBean.getProducts_list();
                    else
                        goodsList.addAll(homePageSearchBean.getProducts_list());
                    homePageGoodsAdapter.setData(goodsList);
                }
                // The message comes from the connection class's static TOAST, not the toast
                // argument, and is shown on success and on failure alike.
                ToastUtils.show(Search2Activity.this, PostSearchGoods_conn.TOAST);
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                refresh.setRefreshing(false);
                // The footer is reset only if a load-more was in progress, so the same page can be
                // requested again on the next scroll.
                if (RecyclerViewStateUtils.getFooterViewState(searchList) == LoadingFooter.State.Loading)
                    RecyclerViewStateUtils.setFooterViewState(Search2Activity.this, searchList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                ToastUtils.show(Search2Activity.this, PostSearchGoods_conn.TOAST);
            }
        }).execute(this, false, page);
    }

    /**
     * Same flow as LoadData2, but for the store request, products_list and the store adapter.
     */
    private void LoadData(int page) {
        new PostSearchStore_conn(searchTx.getText().toString(), searchID, "" + page, EvanApp.SJPreferences.readCityTx(), EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), new AsyCallBack<HomePageSearchBean>() {
            @Override
            public void onSuccess(String toast, int type, HomePageSearchBean homePageSearchBean) throws Exception {
                super.onSuccess(toast, type, homePageSearchBean);
                if (homePageSearchBean != null) {
                    NowPage = (homePageSearchBean.getNow_page());
                    TotalPage = (homePageSearchBean.getTotal_page());
                    PageSize = (homePageSearchBean.getPage_row());
                    RecyclerViewStateUtils.setFooterViewState(Search2Activity.this, searchList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                    // A type of 1 starts a new store list; other types append to the rows already
                    // shown.
                    if (type == 1)
                        products_list = homePageSearchBean.getProducts_list();
                    else
                        products_list.addAll(homePageSearchBean.getProducts_list());
                    storeAdapter.setHomePageSearch(products_list);
                }
                ToastUtils.show(Search2Activity.this, PostSearchStore_conn.TOAST);
                // Stops the spinner whether or not the response carried data.
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                refresh.setRefreshing(false);
                // Resets a Loading footer so a failed next page does not block later scroll loads.
                if (RecyclerViewStateUtils.getFooterViewState(searchList) == LoadingFooter.State.Loading)
                    RecyclerViewStateUtils.setFooterViewState(Search2Activity.this, searchList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                ToastUtils.show(Search2Activity.this, PostSearchStore_conn.TOAST);
            }
        }).execute(this, false, page);
    }

    /**
     * Builds a new focusable popup on each call and keeps it in productWindow so the option
     * handlers can dismiss it.
     */
    private void showPop(LinearLayout anchor) {
        View productView = LayoutInflater.from(this).inflate(R.layout.homepage_select_pop, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) productView);
        productWindow = new PopupWindow(productView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        productWindow.setTouchable(true);
        // Returning false lets touches go on to the popup's own option views.
        productWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A non-null background is set so a tap outside the focusable popup closes it.
        productWindow.setBackgroundDrawable(new BitmapDrawable());
        productWindow.showAsDropDown(anchor);
        // Option clicks are wired after showing, on the view just inflated.
        popClick(productView);
    }

    /**
     * Each option copies its text into the top-left label, which the go handler compares to pick
     * the mode, and sets the matching hint on the search box.
     */
    private void popClick(View product) {
        TextView tx1 = (TextView) product.findViewById(R.id.tx1);
        TextView tx2 = (TextView) product.findViewById(R.id.tx2);
        tx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topLeftSearch.setText(tx1.getText());
                search_tx.setHint(getResources().getString(R.string.search_tx));
                productWindow.dismiss();
            }
        });
        tx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topLeftSearch.setText(tx2.getText());
                search_tx.setHint(getResources().getString(R.string.search_tx1));
                productWindow.dismiss();
            }
        });
    }

    /**
     * Clears earlier listeners first so only the store pager reacts to scrolling after a mode
     * switch.
     */
    private void addScrollContorl() {
        searchList.clearOnScrollListeners();
        searchList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(searchList);
                // Ignores scroll events while a page is still loading, so one request is in flight
                // at a time.
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }
                // Once the footer reads TheEnd it stays so until a success callback resets it to
                // Normal.
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                } else if (!TotalPage.equals(NowPage)) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(Search2Activity.this, searchList, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    // Example: NowPage "2" and TotalPage "5" request page 3; when NowPage reaches
                    // "5" the strings match and the footer shows the end instead.
                    initData(Integer.parseInt(NowPage) + 1);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(Search2Activity.this, searchList, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    /**
     * Same paging logic as addScrollContorl, but it loads goods pages through initDatas.
     */
    private void addScrollContorls() {
        searchList.clearOnScrollListeners();
        searchList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(searchList);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                } else if (!TotalPage.equals(NowPage)) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(Search2Activity.this, searchList, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    // Requests the goods page after NowPage, as set by the last goods response.
                    initDatas(Integer.parseInt(NowPage) + 1);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(Search2Activity.this, searchList, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    /**
     * Records the requested store page, then starts the request.
     */
    private void initData(int page) {
        this.page = page;
        LoadData(page);
    }

    private void initView() {
        searchPosition = (LinearLayout) findViewById(R.id.search_position);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);
        topLeft = (LinearLayout) findViewById(R.id.top_left);
        topLeftSearch = (TextView) findViewById(R.id.top_left_search);
        go = (ImageView) findViewById(R.id.go);
        searchList = (RecyclerView) findViewById(R.id.search_list);
        searchTx = (EditText) findViewById(R.id.search_tx);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        search_tx = (EditText) findViewById(R.id.search_tx);
        // Returning false from onCreateActionMode stops the text selection action mode, so no copy
        // or paste menu appears on the search box.
        search_tx.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        // Keeps the keyboard from switching to the full-screen extracted editor, as it can in
        // landscape.
        search_tx.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }
}

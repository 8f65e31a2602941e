/*
 * Shows a pull-to-refresh, endlessly scrolling list of stores near the coordinates saved in
 * EvanApp.SJPreferences. initView finds the views, wraps StoreAdapter so a loading footer can be
 * shown, attaches the scroll listener and requests page 1. Each PostStore_conn response writes
 * NowPage, TotalPage and PageSize as strings, and the scroll listener reads them to pick the next
 * page or to mark the end. The toolbar menu button opens a search popup that passes the typed text
 * to SearchActivity.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.StatusBarCompat;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.StoreAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.StoreBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.StairLayout.SearchActivity;
import com.BelriVel.OpenSesame.conn.PostStore_conn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Fragment_Store extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;                 //外界传进来的参数1
    private String mParam2;                 //外界传进来的参数2
    /**
     * 当前页
     */
    private String NowPage = "-1";
    /**
     * 每页显示行数
     */
    private String PageSize = "-1";
    /**
     * 总页数
     */
    private String TotalPage = "-2";
    /**
     * 城市ID
     */
    private String cityId = "-1";
    /**
     * 页码
     */
    private int page = -1;
    /**
     * popupWindow
     */
    private PopupWindow popupWindow;
    /**
     * 搜索View
     */
    private View searchView;
    /**
     * 搜索框
     */
    private EditText searchDataTx;

    private RecyclerView storeList;
    private SwipeRefreshLayout refresh;
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private StoreAdapter storeAdapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * 包装后适配器
     */
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * 商家列表
     */
    private List<StoreBean.ShopCityBean> storeBeanList = new ArrayList<>();

    public Fragment_Store() {
    }

    /**
     * @param param1 参数1
     * @param param2 参数2
     */
    public static Fragment_Store newInstance(String param1, String param2) {
        Fragment_Store fragment = new Fragment_Store();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created here, before initView runs, so InstanceViews can wrap it in the header/footer
        // adapter.
        storeAdapter = new StoreAdapter(mActivity);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        InstanceViews(view);                    //实例化View
        addScrollContorl();                     //添加滑动监听
        // Coordinates are read from preferences at call time, and this page-1 request runs after
        // LoadingData has set up the refresh.
        initData(EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readJingDu(), 1);//加载第一页商家
    }

    /**
     * 实例化view
     */
    private void InstanceViews(View view) {
        idToolbar = (Toolbar) view.findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) view.findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) view.findViewById(R.id.title_back);
        titleBtn = (RelativeLayout) view.findViewById(R.id.title_btn);
        titleTx = (TextView) view.findViewById(R.id.title_tx);
        titleTxImg = (ImageView) view.findViewById(R.id.title_tx_img);
        titleMenuBtn = (RelativeLayout) view.findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) view.findViewById(R.id.title_menu);
        titleMenuTx = (TextView) view.findViewById(R.id.title_menu_tx);
        storeList = (RecyclerView) view.findViewById(R.id.store_list);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);

        storeList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The wrapper gives RecyclerViewStateUtils a footer to switch between Normal, Loading and
        // TheEnd. The RecyclerView gets the wrapper, not the bare adapter.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(storeAdapter);
        storeList.setAdapter(headerAndFooterRecyclerViewAdapter);

        titleTx.setText(getResources().getString(R.string.all_store));
        titleBkBtn.setVisibility(View.GONE);

        /**
         * 搜索界面
         */
        click(view);

        /**
         * 详情页面跳转
         */
        storeAdapter.setOnItemClickLitener(new StoreAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id) {
                // The tapped item's id goes to the detail screen, with "did" always empty from
                // here.
                startActivity(new Intent(mActivity, FiveStoreActivity.class)
                        .putExtra("id", id).putExtra("did", ""));
            }
        });
        /**
         * 加载页面
         */
        LoadingData(EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readJingDu());
    }

    /**
     * 加载页面
     */
    public void LoadingData(final String w, final String j) {
        // The lambda captures w and j once, so a later pull-to-refresh reuses these coordinates
        // instead of re-reading preferences.
        refreshListener = () -> {
            setData(w, j, 1);
        };
        refresh.setOnRefreshListener(refreshListener);
        // Posting waits until the layout is ready. onRefresh is called by hand because
        // setRefreshing(true) only shows the spinner and does not fire the listener.
        refresh.post(() -> {
            refresh.setRefreshing(true);
            refreshListener.onRefresh();
        });
    }

    /**
     * 搜索界面
     */
    private void click(View view) {
        // throttleFirst keeps the first tap in each 500 ms window and drops the rest, so a quick
        // double tap opens one popup.
        RxView.clicks(titleMenuBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> showSearchView(view));
    }

    /**
     * 滑动监听
     */
    private void addScrollContorl() {
        storeList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Loading means a request is already in flight and TheEnd means the last page has
                // been shown; in both cases nothing is sent.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(storeList);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                }
                // String comparison, e.g. now_page "5" and total_page "5" switch the footer to
                // TheEnd without a request.
                if (TotalPage.equals(NowPage)) {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), storeList, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                    return;
                }
                // The footer is set to Loading before the request, so further scroll callbacks
                // return early until onSuccess or onFail resets it. With NowPage "2" the next
                // request asks for page 3.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), storeList, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                initData(EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readJingDu(), Integer.parseInt(NowPage) + 1);
            }
        });
    }
    /**
     * 加载页面
     */
    private void initData(String w, String j,int i) {
        page = i;
        setData(w,j,page);
    }
    /**
     * 城市附近商家
     */
    private void setData(String w, String j,int page) {
        PostStore_conn postStore_conn =
                new PostStore_conn("" + page, cityId, w, j, EvanApp.SJPreferences.readCityTx(), new AsyCallBack<StoreBean>() {
                    @Override
                    public void onSuccess(String toast, int type, StoreBean storeBean) throws Exception {
                        super.onSuccess(toast, type, storeBean);
                        if (storeBean != null) {
                            NowPage = storeBean.getNow_page();
                            TotalPage = storeBean.getTotal_page();
                            PageSize = storeBean.getPage_row();
                            // Resetting to Normal reopens paging. PageSize must be a numeric
                            // string here or parseInt throws.
                            RecyclerViewStateUtils.setFooterViewState(getActivity(), storeList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                            // When type is 1 the list is replaced; any other value appends the new
                            // shops. execute below receives page as its last argument.
                            if (type == 1) {
                                storeBeanList = storeBean.getShop_city();
                            } else {
                                storeBeanList.addAll(storeBean.getShop_city());
                            }
                            storeAdapter.setData(storeBeanList);
                        }
                        // The spinner stops even when storeBean is null.
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // Only a Loading footer goes back to Normal, so a TheEnd footer stays as
                        // it is.
                        if (RecyclerViewStateUtils.getFooterViewState(storeList) == LoadingFooter.State.Loading) {
                            RecyclerViewStateUtils.setFooterViewState(getActivity(), storeList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                        }
                        refresh.setRefreshing(false);
                        // The toast text comes from the static PostStore_conn.TOAST, not from the
                        // toast parameter.
                        ToastUtils.show(mActivity, PostStore_conn.TOAST);
                    }
                });
        postStore_conn.execute(mActivity, false, page);
    }
    /**
     * 显示自定义弹窗
     */
    private void showSearchView(View view) {
        // A new popup is inflated on every open, replacing searchView, popupWindow and
        // searchDataTx.
        searchView = LayoutInflater.from(mActivity).inflate(R.layout.searchview_popup, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) searchView);
        // Full width, content height. Passing true makes it focusable, so the EditText can take
        // keyboard input.
        popupWindow = new PopupWindow(searchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        /**
         * 搜索
         */
        searchData(searchView);
        popupWindow.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_right_bkg));
        // The y offset is the status bar height, so the popup sits just under the status bar at
        // the top of the anchor's window.
        popupWindow.showAtLocation(view, Gravity.TOP, 0, StatusBarCompat.getStatusBarHeight(mActivity));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 搜索
     */
    private void searchData(View searchView) {
        // Looks up ids inside the popup's own view, not the fragment layout.
        LinearLayout searchBack = (LinearLayout) searchView.findViewById(R.id.search_back_btn);
        searchDataTx = (EditText) searchView.findViewById(R.id.search_data_tx);
        RelativeLayout searchDataIv = (RelativeLayout) searchView.findViewById(R.id.search_data_iv);

        /**
         * 返回
         */
        RxView.clicks(searchBack).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> popupWindow.dismiss());
        /**
         * 搜索
         */
        RxView.clicks(searchDataIv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // The popup closes before the check, so an empty query both closes it and shows the
            // toast. Non-empty text is sent as the "data" extra.
            popupWindow.dismiss();
            if (TextUtils.isEmpty(searchDataTx.getText().toString())) {
                ToastUtils.show(mActivity,"请输入搜索内容！");
            } else {
                startActivity(new Intent(mActivity, SearchActivity.class)
                        .putExtra("data", searchDataTx.getText().toString()));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout resource whose ids InstanceViews looks up.
        return R.layout.fragment_fragment__store;
    }
}

/*
 * Shows a paged list of stores for one id, filtered by one of four tabs and an optional category,
 * with pull-to-refresh and load-on-scroll. newInstance stores a title and an id. initView binds
 * the views, wires the tabs and starts page 1 through the refresh listener. Every fetch goes
 * through loadData, whose success callback replaces, extends or clears the shown products, records
 * the server's paging strings and re-installs the endless scroll listener. The refresh gesture and
 * that listener both call initData, while tab and category changes call loadData directly with
 * page 1, so every request reads the shared type and class_id.
 */
package com.BelriVel.OpenSesame.GoodList.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.DividerItemDecoration;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.HomepageClassAdapter;
import com.BelriVel.OpenSesame.Adapter.StoreAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.HompageClassListBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostHomePageClass_conn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Fragment_List extends UIFragmentControl {
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private TextView titleTx;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private TextView tab4;
    private LinearLayout ll;
    private SwipeRefreshLayout refresh;
    private RecyclerView goodList;
    private SwipeRefreshLayout.OnRefreshListener lis;

    /**
     * Paging state as the server sends it, kept as strings and parsed with Integer.parseInt where
     * used; the defaults differ, so NowPage never equals TotalPage before a page has arrived.
     */
    private String NowPage = "-1", PageSize = "-1", TotalPage = "-2";
    private StoreAdapter storeAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    //参数
    private String type = "0";//默认为0，取值0到3，对应四个标签
    /**
     * Category filter chosen in the popup, sent with every request alongside type.
     */
    private String class_id = "0";//默认为0
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * mParam1 becomes the toolbar title and mParam2 the id passed first in every request; both
     * stay null if no arguments were set.
     */
    private String mParam1, mParam2;

    /**
     * Rebuilt on each menu click by showPop and dismissed by the category click handler.
     */
    private PopupWindow productWindow;
    private RecyclerView classRecyclerView;
    private HomepageClassAdapter homepageClassAdapter;


    /**
     * Bundles the title and id as fragment arguments so onCreate can read them back.
     */
    public static Fragment_List newInstance(String param1, String param2) {
        Fragment_List fragment = new Fragment_List();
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
    protected int getLayoutId() {
        return R.layout.fragment_fragment__list;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // Views must be bound before click subscribes to the tab views, which would otherwise
        // still be null.
        instaceViews(view);
        click();
    }

    private void click() {
        // throttleFirst keeps only the first click in any 500 ms window, so quick taps send one
        // request. Each tab resets the others to black, highlights itself and reloads page 1 with
        // the current category; notifyDataSetChanged runs at once, before the response, so the old
        // rows stay until setData replaces them.
        RxView.clicks(tab1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            type = "0";
            initColor();
            tab1.setTextColor(getResources().getColor(R.color.appColor));
            loadData(mParam2,1,type,class_id);
            storeAdapter.notifyDataSetChanged();
        });
        RxView.clicks(tab2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            type = "1";
            initColor();
            tab2.setTextColor(getResources().getColor(R.color.appColor));
            loadData(mParam2,1,type,class_id);
            storeAdapter.notifyDataSetChanged();
        });
        RxView.clicks(tab3).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            type = "2";
            initColor();
            tab3.setTextColor(getResources().getColor(R.color.appColor));
            loadData(mParam2,1,type,class_id);
            storeAdapter.notifyDataSetChanged();
        });
        RxView.clicks(tab4).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            type = "3";
            initColor();
            tab4.setTextColor(getResources().getColor(R.color.appColor));
            loadData(mParam2,1,type,class_id);
            storeAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Called before a tab is highlighted, so only the tapped tab keeps the app color.
     */
    private void initColor() {
        tab1.setTextColor(getResources().getColor(R.color.black));
        tab2.setTextColor(getResources().getColor(R.color.black));
        tab3.setTextColor(getResources().getColor(R.color.black));
        tab4.setTextColor(getResources().getColor(R.color.black));
    }


    /**
     * Builds one request from the id, page, tab value and category, plus the values of readJingDu,
     * readWeiDu and readCityTx, read fresh on each call; the tab value is passed in two argument
     * positions and the page is also handed to execute.
     */
    private void loadData(String id, int page, String pos,String classid) {
        new PostHomePageClass_conn(id,""+page,pos,classid, EvanApp.SJPreferences.readJingDu(),EvanApp.SJPreferences.readWeiDu(),
                EvanApp.SJPreferences.readCityTx(), pos, new AsyCallBack<HompageClassListBean>() {
            @Override
            public void onSuccess(String toast, int type, HompageClassListBean hompageClassListBean) throws Exception {
                super.onSuccess(toast, type, hompageClassListBean);
                // Status "2" hides the list and shows the server tips. Otherwise Prostatus
                // decides: "0" clears the adapter and returns early, while "1" stores the paging
                // strings and resets the footer to Normal so the next scroll can load again.
                if (hompageClassListBean != null) {
                    if (hompageClassListBean.getStatus().equals("2")) {
                        storeAdapter.notifyDataSetChanged();
                        goodList.setVisibility(View.GONE);//隐藏商品列表
                        ToastUtils.show(mActivity, hompageClassListBean.getTips());
                    } else {
                        if(hompageClassListBean.getProstatus().equals("0")){
                            storeAdapter.setData1(null);
                            ToastUtils.show(getActivity(), PostHomePageClass_conn.TOAST);
                            return;
                        }else{
                            if(hompageClassListBean.getProstatus().equals("1")){
                                goodList.setVisibility(View.VISIBLE);
                                NowPage = hompageClassListBean.getNow_page();
                                TotalPage = hompageClassListBean.getTotal_page();
                                PageSize = hompageClassListBean.getPage_row();
                                RecyclerViewStateUtils.setFooterViewState(getActivity(), goodList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                            }
                        }
                        // This type is the callback's int argument and shadows the tab field. When
                        // it is 1, the category list and product list are replaced; any other
                        // value appends the new products to the existing productsList.
                        if (type == 1) {
                            if(hompageClassListBean.getClassstatus().equals("1")){
                                // kind_list is set only here, so the category popup shows nothing
                                // until a response with Classstatus "1" arrives.
                                kind_list = hompageClassListBean.getKind_list();
                            }
                            //1商品获取成功
                            if(hompageClassListBean.getProstatus().equals("1")){
                                 productsList = hompageClassListBean.getProducts_list();
                            }
                        } else {
                            //1商品获取成功
                            if(hompageClassListBean.getProstatus().equals("1")){
                                productsList.addAll(hompageClassListBean.getProducts_list());
                            }
                        }
                        // Also runs when Prostatus is neither "0" nor "1", in which case the
                        // current list is simply set again.
                        setData(productsList);//商品数据
                    }
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                refresh.setRefreshing(false);
                // A failed next-page load would leave the footer in Loading; putting it back to
                // Normal lets the scroll listener try again.
                if (RecyclerViewStateUtils.getFooterViewState(goodList) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), goodList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                refresh.setRefreshing(false);
            }
        }).execute(mActivity, false, page);
    }

    //商品
    private List<HompageClassListBean.ProductsListBean> productsList;
    /**
     * Each call also puts in place the scroll listener that loads the next page.
     */
    private void setData(List<HompageClassListBean.ProductsListBean> products_list) {
        //设置数据
        storeAdapter.setData1(products_list);
        addScrollContorl();//刷新控制
    }


    private void instaceViews(View view) {
        idToolbar = (Toolbar) view.findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) view.findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) view.findViewById(R.id.title_back);
        titleTx = (TextView) view.findViewById(R.id.title_tx);
        titleMenuBtn = (RelativeLayout) view.findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) view.findViewById(R.id.title_menu);
        titleMenuTx = (TextView) view.findViewById(R.id.title_menu_tx);
        tab1 = (TextView) view.findViewById(R.id.tab1);
        tab2 = (TextView) view.findViewById(R.id.tab2);
        tab3 = (TextView) view.findViewById(R.id.tab3);
        tab4 = (TextView) view.findViewById(R.id.tab4);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        goodList = (RecyclerView) view.findViewById(R.id.good_list);//商品列表
        storeAdapter = new StoreAdapter(mActivity);//商铺
        // The wrapper supplies the footer that RecyclerViewStateUtils switches between Normal,
        // Loading and TheEnd.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(storeAdapter);//商品刷新
        goodList.setLayoutManager(new LinearLayoutManager(mActivity));
        goodList.setAdapter(headerAndFooterRecyclerViewAdapter);

        titleTx.setText(mParam1);
        storeAdapter.setOnItemClickLitener(new StoreAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id) {
                // Opens the store screen with the clicked id and an empty did extra.
                startActivity(new Intent(mActivity, FiveStoreActivity.class).putExtra("id", id).putExtra("did", ""));
            }
        });

        //刷新
        lis = () -> initData(1);
        refresh.setOnRefreshListener(lis);
        // setRefreshing(true) does not call the OnRefreshListener by itself, so the listener is
        // invoked by hand; posting waits until the view is attached so the spinner can show.
        refresh.post(() -> {
            refresh.setRefreshing(true);
            lis.onRefresh();
        });
        // Same 500 ms throttle as the tabs, so rapid taps do not stack popups.
        RxView.clicks(titleMenuBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            showPop(titleMenuBtn);
        });
    }

    private List<HompageClassListBean.KindListBean> kind_list;

    private void showPop(RelativeLayout titleMenuBtn) {
        // The popup opens only when a response has already filled kind_list.
        if (kind_list != null && kind_list.size() > 0) {
            View productView = LayoutInflater.from(mActivity).inflate(R.layout.pop_class_view, null);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) productView);
            setPopData(productView, kind_list);

            //处理popWindow 显示内容
            productWindow = new PopupWindow(productView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            productWindow.setTouchable(true);
            productWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves every touch to the popup's normal handling.
                    return false;
                }
            });
            // A non-null background lets a PopupWindow close on outside touches on older Android
            // releases.
            productWindow.setBackgroundDrawable(new BitmapDrawable());
            productWindow.setAnimationStyle(R.style.Animation_CustomPopup);
            productWindow.showAsDropDown(titleMenuBtn);
        }
    }

    private void setPopData(View productView, List<HompageClassListBean.KindListBean> kind_list) {
        // A fresh adapter is made for each newly inflated popup, so the divider decoration is
        // added only once per list.
        homepageClassAdapter = new HomepageClassAdapter(mActivity);
        classRecyclerView = (RecyclerView) productView.findViewById(R.id.class_recyclerView);
        classRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        classRecyclerView.setAdapter(homepageClassAdapter);
        classRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1, R.drawable.class_bkg));

        homepageClassAdapter.setData(kind_list);
        homepageClassAdapter.setOnItemClickLitener(new HomepageClassAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String tx) {
                titleMenuTx.setText(tx);
                // Dismisses the window that showPop created for this adapter before the reload
                // starts.
                productWindow.dismiss();
                class_id = id;
                // Picking a category keeps the current tab and restarts at page 1.
                loadData(mParam2,1,type,id);
                storeAdapter.notifyDataSetChanged();
            }
        });
    }

    private EndlessRecyclerOnScrollListener scrollListener;

    /**
     * 上拉加载更多
     */
    private void addScrollContorl() {
        // Removing the previous listener first keeps a single one attached, since setData calls
        // this after each load that reaches it.
        if (scrollListener != null) {
            goodList.removeOnScrollListener(scrollListener);
        }
        goodList.addOnScrollListener(scrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Loading means a request is already in flight and TheEnd means the last page was
                // reached; either way the scroll is ignored.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(goodList);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                } else {
                    // Pages are compared as strings. With NowPage "2" and TotalPage "5", the
                    // footer shows Loading and page 3 is requested; with both "5" it switches to
                    // TheEnd. If no Prostatus "1" response has come, the defaults "-1" and "-2"
                    // differ and page 0 would be requested.
                    if (!TotalPage.equals(NowPage)) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), goodList, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                        initData(Integer.parseInt(NowPage) + 1);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), goodList, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                    }
                }
            }
        });
    }

    private int page = -1;
    /**
     * Shared entry for pull-to-refresh (page 1) and load-more (NowPage + 1); it always sends the
     * current tab and category.
     */
    private void initData(int i) {
        // The page is stored before the request is sent.
        page = i;
        loadData(mParam2,page,type,class_id);
    }
}

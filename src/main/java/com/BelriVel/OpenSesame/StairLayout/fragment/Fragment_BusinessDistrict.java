/*
 * Drives the business-district feed screen: a header banner that auto-rotates, a paged list of
 * posts loaded from the server, and an inline comment box with an emoji panel. initData fetches
 * one page, replaces or extends the banner and the dynamic list, and records the paging state that
 * the endless-scroll listener uses to ask for the next page. A Timer on a background thread posts
 * a message every five seconds, and the main-thread Handler then advances the banner. Taps on list
 * items open the reply box, the delete dialog or the store screen. A global layout listener tracks
 * whether the soft keyboard is showing, and onSizeChanged uses that flag to scroll the item being
 * commented on above the input area.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.StatusBarCompat;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.BusinessDistrictAdapter;
import com.BelriVel.OpenSesame.Adapter.HomePageBannerPagerAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.BusinessDistrictBean;
import com.BelriVel.OpenSesame.GsonBean.BusinessSearchData;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostBusinessDistrict_conn;
import com.BelriVel.OpenSesame.conn.PostDeletPl_conn;
import com.BelriVel.OpenSesame.conn.PostDtPL_conn;
import com.BelriVel.OpenSesame.faceView.EmojiLayout;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.sanQi.BusinessDistrictSearchActivity;
import com.BelriVel.OpenSesame.views.MRecyclerView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the list's size-change listener so that it can re-anchor the commented item
 * whenever the keyboard or emoji panel resizes the list.
 */
public class Fragment_BusinessDistrict extends UIFragmentControl implements MRecyclerView.OnSizeChangedListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private LinearLayoutManager linearLayoutManager;
    private TextView titleTx;
    private MRecyclerView recyclerViewList;
    private BusinessDistrictAdapter businessDistrictAdapter;
    private HomePageBannerPagerAdapter homePageBannerPagerAdapter;
    private ViewPager headVp;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private RelativeLayout titlePo;
    //头部轮播数据
    private List<BusinessDistrictBean.BannerBean> banner;
    /**
     * Starts as an empty list so that an append before the first full load still has a list to add
     * to. A page-1 load swaps in the server's list object instead of copying into this one.
     */
    private List<BusinessDistrictBean.DynamicBean> dynamic = new ArrayList<>();
    //内容头部View
    private View view1;
    //轮播小圆点指示器
    private IndicatorView vpIv;
    //屏幕高度
    private int height;
    //偏移量
    private int totalDy = 0;
    /**
     * NowPage and TotalPage start at different sentinel values (-1 and -2). The end-of-list test,
     * which compares them for equality, therefore cannot pass before the first response sets real
     * values.
     */
    private int NowPage = -1;
    private int PageSize = -1;
    private int TotalPage = -2;
    private RelativeLayout parentLayout;
    private ImageView searchTo;
    private SwipeRefreshLayout refresh;
    private Timer timer;

    public static final int MSG_WHAT = 1;
    /**
     * Index of the banner page that the next timer tick will show. It goes up after each tick and
     * wraps to 0 when it reaches count.
     */
    private int bannerposition = 0;
    /**
     * Number of banner pages, read from the adapter in setBanner. The handler uses it as the wrap
     * bound.
     */
    private int count;

    /**
     * Set just before the store screen is opened. The next onResume clears it and skips one
     * reload, so coming back from the store keeps the list and its scroll position.
     */
    private boolean is;
    /**
     * The TimerTask runs on the Timer's own thread, so it only sends a message. The handler does
     * the ViewPager work on the thread that owns it. The first tick fires at once and then one
     * follows every 5000 ms.
     */
    private void timerStart() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = MSG_WHAT;
                handler.sendEmptyMessage(msg.what);

            }
        }, 0, 1000 * 5);
    }
    /**
     * Each MSG_WHAT message shows page bannerposition and then moves the index on, wrapping at
     * count. With count = 3 the pages shown are 0, 1, 2, 0, 1, and so on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT: {
                    headVp.setCurrentItem(bannerposition);
                    bannerposition ++;
                    if (bannerposition == count)
                    {
                        bannerposition = 0;
                    }
                    break;
                }
            }
        }
    };

    /**
     * Packs both string parameters into the arguments Bundle so that onCreate can read them back
     * after the system recreates the fragment.
     */
    public static Fragment_BusinessDistrict newInstance(String param1, String param2) {
        Fragment_BusinessDistrict fragment = new Fragment_BusinessDistrict();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the screen width once. It is kept in widthPixels for the emoji-panel height fallback
     * in onSizeChanged and is also saved to preferences.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        int  heightPixels =dm.heightPixels;
        EvanApp.SJPreferences.savePhonePx(widthPixels);
    }

    /**
     * Builds the list as a header wrapper around BusinessDistrictAdapter, with the banner layout
     * inflated as its only header. The real adapter's positions are therefore shifted by the
     * header count in the wrapper.
     */
    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        titleTx = view.findViewById(R.id.titlts_tx);

        layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);

        homePageBannerPagerAdapter = new HomePageBannerPagerAdapter(getChildFragmentManager());
        businessDistrictAdapter = new BusinessDistrictAdapter(getHoldingActivity());
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(businessDistrictAdapter);
        recyclerViewList = view.findViewById(R.id.recycler_list);
        recyclerViewList.setOnSizeChangedListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewList.setLayoutManager(linearLayoutManager);
        view1 = LayoutInflater.from(getActivity()).inflate(R.layout.business_headview, null);
        headVp = view1.findViewById(R.id.head_vp);
        //viewpage 下边的圆点
        vpIv = (IndicatorView) view1.findViewById(R.id.vp_iv);
        headVp.setAdapter(homePageBannerPagerAdapter);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view1);
        // The header is added before the wrapper is set on the RecyclerView, so it is in place on
        // the first layout.
        headerAndFooterRecyclerViewAdapter.addHeaderView(view1);
        emojiLayout = (EmojiLayout) view.findViewById(R.id.emojiLayout);
        ll_emoji_edit = (LinearLayout) view.findViewById(R.id.ll_emoji_edit);
        layout_emojikeyboard = (FrameLayout) view.findViewById(R.id.layout_emojikeyboard);
        commentBtn = (RelativeLayout) view.findViewById(R.id.comment_btn);
        commentEdit = (EditText) view.findViewById(R.id.edit_emoji_text);
        recyclerViewList.setAdapter(headerAndFooterRecyclerViewAdapter);

        // When the comment field loses focus, the soft keyboard is hidden using layoutMain's
        // window token.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) (getActivity())
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(layoutMain.getWindowToken(), 0);
                }
            }
        });
        titlePo = (RelativeLayout) view.findViewById(R.id.title_position);
        parentLayout = (RelativeLayout) view.findViewById(R.id.parent_view);
        searchTo = (ImageView) view.findViewById(R.id.search_to);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh_buss);
        click();
        hintBackTopBtn();
        addScrollContorl();
        // Pull-to-refresh reloads page 1. The spinner is stopped right after the request is
        // started, and again by the callbacks.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
                refresh.setRefreshing(false);
            }
        });


        // Keeps the ShowKeyboard flag up to date on every layout pass of the main container.
        // onSizeChanged depends on this flag.
        layoutMain.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Posts the request for the given page with the user's id and city. The page number is also
     * passed to execute. The callback treats type 1 as a fresh load and any other type as an
     * append.
     */
    public void initData(int page) {
        new PostBusinessDistrict_conn("-1", EvanApp.SJPreferences.readUID(), page + "", EvanApp.SJPreferences.readCityTx(), new AsyCallBack<BusinessDistrictBean>() {
            @Override
            public void onSuccess(String toast, int type, BusinessDistrictBean businessDistrictBean) throws Exception {
                super.onSuccess(toast, type, businessDistrictBean);
                if (businessDistrictBean != null) {
                    if (businessDistrictBean.getStatus() == 1) {
                        //=====分页信息==============
                        NowPage = businessDistrictBean.getNow_page();
                        TotalPage = businessDistrictBean.getTotal_page();
                        PageSize = businessDistrictBean.getPage_row();
                        // A successful response resets the loading footer to Normal, which clears
                        // the Loading state set by onLoadNextPage.
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerViewList, PageSize, LoadingFooter.State.Normal, null);

                        vpIv.setVisibility(View.VISIBLE);
                        headVp.setVisibility(View.VISIBLE);

                        // type 1 is treated as a first-page load: banner and list are replaced.
                        // Any other value appends to dynamic.
                        if (type == 1) {
                            // On a fresh load with banner entries, the rotation restarts from page
                            // 0. With none, the pager is detached, shows a placeholder background
                            // and the indicator is hidden.
                            banner = businessDistrictBean.getBanner();
                            if (banner != null && banner.size() > 0) {
                                bannerposition = 0;
                                setBanner();
                            } else {
                                headVp.setAdapter(null);
                                headVp.setBackgroundResource(R.mipmap.zw3);
                                vpIv.setVisibility(View.GONE);
                            }
                            dynamic = businessDistrictBean.getDynamic();
                            // The timer is created only if none is running, so repeated refreshes
                            // never stack several five-second tickers.
                            if (timer ==null)
                            {
                                timerStart();
                            }
                            handler.sendEmptyMessageDelayed(1005,1000);
                        } else {
                            // Later pages are appended to the current list, so the list grows by
                            // one page of posts per successful scroll load.
                            dynamic.addAll(businessDistrictBean.getDynamic());
                        }
                        businessDistrictAdapter.setData(dynamic);
                    }
                    refresh.setRefreshing(false);
                } else {
                    // A null response body hides the banner and clears both adapters.
                    vpIv.setVisibility(View.GONE);
                    homePageBannerPagerAdapter.setData2(null);
                    businessDistrictAdapter.setData(null);
                    headVp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                refresh.setRefreshing(false);
                // A failed later page only resets the footer, so the user can scroll again to
                // retry, and the loaded items stay. A failed page-1 load clears the banner and the
                // list.
                if (type != 1) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerViewList, PageSize, LoadingFooter.State.Normal, null);
                    return;
                }
                vpIv.setVisibility(View.GONE);
                headVp.setVisibility(View.GONE);
                homePageBannerPagerAdapter.setData2(null);
                businessDistrictAdapter.setData(null);
            }
        }).execute(getActivity(), false, page);
    }

    //设置头部轮播
    private void setBanner() {
        // The adapter is set again first because the empty-banner path may have set it to null.
        // count is read only after setData2, so the handler wraps at the new page count.
        headVp.setAdapter(homePageBannerPagerAdapter);
        homePageBannerPagerAdapter.setData2(banner);
        vpIv.setViewPager(headVp);
        count = homePageBannerPagerAdapter.getCount();

        vpIv.setVisibility(View.VISIBLE);
    }

    //双击标题回到顶部
    private void hintBackTopBtn() {
        // Tracks the list's total vertical scroll in totalDy. A tap on the title then works as a
        // double-tap detector.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕高度
        height = wm.getDefaultDisplay().getHeight();
        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Summing dy gives the offset from the top of the list. It is 0 whenever the list
                // is back at its starting position.
                totalDy = totalDy + dy;//这时的dy正好为当前列表滑动的距离
            }
        });
        titleTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The condition reduces to totalDy == 0, so taps are ignored while the list has
                // not moved from the top.
                if (height + totalDy == height) return;
                if (firstClickTime > 0) {
                    long secondClickTime = SystemClock.uptimeMillis();
                    // Two taps under 1000 ms apart scroll to the top and reload page 1. Taps at
                    // 10000 and 10600 trigger it. Taps at 10000 and 11500 do not, and the second
                    // tap becomes the new first tap.
                    if (secondClickTime - firstClickTime < 1000) {//当两次点击时间间隔小于1秒时，执行双击回到顶部要执行的方法
                        recyclerViewList.smoothScrollToPosition(0);//让列表滚动到顶部
                        firstClickTime = 0;
                        initData(1);
                    } else {
                        firstClickTime = SystemClock.uptimeMillis();
                    }
                } else {
                    //* 第一次点击
                    firstClickTime = SystemClock.uptimeMillis();
                }

            }
        });
    }

    /**
     * A stored value of 2 is reset to 1 without loading. Otherwise the list reloads page 1, unless
     * the return is from the store screen, which is marked by `is`.
     */
    @Override
    public void onResume() {
        super.onResume();
        Integer integer = EvanApp.SJPreferences.readFirst();
        if (integer== 2){
            EvanApp.SJPreferences.saveFirst(1);
        }else {
            if (is)
            {
                is = false;
            }else {
                initData(1);
            }

            EvanApp.SJPreferences.saveFirst(1);
        }
    }

    /**
     * Cancels the timer and drops queued banner messages so that no tick reaches headVp after the
     * view is gone. Setting timer to null lets the next page-1 load start a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(MSG_WHAT);
    }

    private int widthPixels;

    private long firstClickTime = 0;
    private boolean move;


    /**
     * Wires the item callbacks, the listeners that dismiss the keyboard, the rule that enables
     * swipe-refresh and the throttled search button.
     */
    private void click() {

        businessDistrictAdapter.setOnItemClickLitener(new BusinessDistrictAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String tx) {

            }

            @Override
            public void OnClickToStore(String id, String did) {
                is = true;
                // Carries the store id and the post id to FiveStoreActivity.
                startActivity(new Intent(getActivity(), FiveStoreActivity.class).putExtra("id", id).putExtra("did",did));
            }

            @Override
            public void OnZanImg(String id) {

            }

            @Override
            public void OnCollStore(String id) {

            }

            @Override
            public void OnPlDeleImg(String did, int itemPos, String buid, String pid, final View view, String name, final List<BusinessDistrictBean.DynamicBean.PlBean> data, final int weizhi) {
                // When the tapped comment belongs to the current user (buid matches the stored
                // uid), a delete dialog opens. Otherwise a reply box opens, addressed to that
                // comment's author.
                if (EvanApp.SJPreferences.readUID().equals(buid)) {
                    delteData(pid, "pl",itemPos,data,weizhi);
                } else {

                    // The item's adapter position comes from the view's tag, and the height of its
                    // parent row is kept. onSizeChanged uses both to scroll that row above the
                    // input once the keyboard resizes the list.
                    position = (int) view.getTag();
                    viewHeight = ((View) view.getParent()).getHeight();
                    commentBtn.setVisibility(View.VISIBLE);
                    emojiLayout.dimiss();
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                    showKeyboard(commentEdit);
                    doInternal5(new int[]{1});

                    commentEdit.setHint("回复:" + name);

                    // The send listener is replaced on each tap, so the latest did, buid, pid and
                    // weizhi values are the ones sent. A stored uid of "-1" is treated as logged
                    // out.
                    emojiLayout.setOnResultListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (EvanApp.SJPreferences.readUID().equals("-1")) {
                                ToastUtils.show(mActivity, "请登录");
                            } else {
                                // Unlike the new-comment path, the reply text is not trimmed here.
                                // Only a fully empty string is rejected.
                                String trim = v.getTag().toString();
                                if (!TextUtils.isEmpty(trim)) {
                                    setPLdT(trim, did, buid, pid, itemPos, data, weizhi);
                                } else {
                                    ToastUtils.show(mActivity, "评论不能为空");
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void OnPlDeleImg2(String id, int itemPos, String buid, String pid, View view, String name, List<BusinessSearchData.DynamicBean.PlBean> data, int weizhi) {

            }

            @Override
            public void OnDtDeleTx(String dtid, int post) {
                delteData(dtid, "dt",post,null,0);
            }

            @Override
            public void OnDtPl(final String did, int itemPos, String buid, String pid, final View view, final List<BusinessDistrictBean.DynamicBean.PlBean> data) {
                // A new top-level comment on a post is sent with buid and pid as "0". setPLdT
                // treats that as a non-reply and inserts the comment at the head of the list.
                position = (int) view.getTag();
                viewHeight = ((View) view.getParent()).getHeight();
                commentBtn.setVisibility(View.VISIBLE);
                emojiLayout.dimiss();
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                showKeyboard(commentEdit);
                doInternal5(new int[]{1});

                commentEdit.setHint("");

                emojiLayout.setOnResultListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (EvanApp.SJPreferences.readUID().equals("-1")) {
                            ToastUtils.show(mActivity, "请登录");
                        } else {

                            String trim = v.getTag().toString().trim();
                            if (!TextUtils.isEmpty(trim)) {
                                setPLdT(trim, did, "0", "0", position, data, 0);
                            } else {
                                ToastUtils.show(mActivity, "评论不能为空");
                            }
                        }
                    }
                });
            }

            @Override
            public void OnDtPl2(String id, int itemPos, String buid, String pid, View view, List<BusinessSearchData.DynamicBean.PlBean> data) {

            }

            @Override
            public void OndimissImgEmoji() {
                missKeyboard(recyclerViewList, getHoldingActivity());
                emojiLayout.dimiss();
            }
        });

        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // newState 1 is RecyclerView's dragging state, so the comment box closes as soon
                // as the user starts dragging the list.
                if (newState == 1 && commentBtn.getVisibility() == View.VISIBLE) {
                    missKeyboard(recyclerViewList, getHoldingActivity());
                    commentBtn.setVisibility(View.GONE);
                    doInternal5(new int[]{1, 1});
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) move = false;
            }
        });

        recyclerViewList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                // Any touch on the list while the comment box is visible hides the keyboard and
                // the box.
                if (commentBtn.getVisibility() == View.VISIBLE) {
                    missKeyboard(rv, mActivity);
                    commentBtn.setVisibility(View.GONE);
                    doInternal5(new int[]{1, 1});
                }
                // Returning false never steals the gesture, so the list still scrolls and items
                // still get their taps.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Swipe-refresh stays enabled only while the first attached child's top edge is
                // not above the list's top. An empty list counts as top 0, so refresh is allowed.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                refresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // throttleFirst keeps only the first click in each 500 ms window, so a quick double tap
        // opens a single search screen.
        RxView.clicks(searchTo).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    startActivity(new Intent(getActivity(), BusinessDistrictSearchActivity.class));
                });

    }

    /**
     * Posts a comment or a reply, then updates the comment list in memory so the new entry shows
     * without a reload. A buid of "0" marks a top-level comment.
     */
    private void setPLdT(String con, String did, String buid, String pid, final int itemPos, final List<BusinessDistrictBean.DynamicBean.PlBean> data, final int weizhi) {
        new PostDtPL_conn(con, EvanApp.SJPreferences.readUID(), did, buid, pid, new AsyCallBack<PostDtPL_conn.Info>() {
            @Override
            public void onStart(int type) throws Exception {
                super.onStart(type);

            }

            @Override
            public void onSuccess(String toast, int type, PostDtPL_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // A null info is handled as a server-side refusal and shows the connection's
                // default toast.
                if (info != null) {
                    if (commentBtn.getVisibility() == View.VISIBLE) {
                        missKeyboard(recyclerViewList, mActivity);
                        commentBtn.setVisibility(View.GONE);
                        doInternal5(new int[]{1, 1});
                    }
                    ToastUtils.show(mActivity, info.message);
                    // The local entry is built from the user's stored name, avatar and uid, and
                    // the new comment id comes from the server response. Its time label is a fixed
                    // "just now" style string.
                    BusinessDistrictBean.DynamicBean.PlBean plBean = new BusinessDistrictBean.DynamicBean.PlBean();
                    plBean.setContent(con);
                    plBean.setPlname(EvanApp.SJPreferences.readUserName());
                    plBean.setPlimage(EvanApp.SJPreferences.readUserHead());
                    plBean.setTime("1秒前");
                    plBean.setPluid(EvanApp.SJPreferences.readUID());
                    plBean.setPl_id(info.id);
                    // A top-level comment fills its reply-target fields with "0" or empty values
                    // and goes to index 0, so it shows first.
                    if (buid.equals("0")) {
                        plBean.setHf_pluid("0");
                        plBean.setHf_plid("0");
                        plBean.setHf_image("");
                        plBean.setHf_plname("0");
                        data.add(0, plBean);
                    } else {
                        //回复
                        plBean.setHf_plname(data.get(weizhi).getPlname());
                        // The reply-target name and uid are read from data at weizhi before the
                        // insert. Inserting first would shift the original comment to weizhi + 1,
                        // and the new entry would then copy its own empty fields.
                        plBean.setHf_pluid(data.get(weizhi).getPluid());
                        data.add(weizhi, plBean);
                    }
                } else {
                    ToastUtils.show(mActivity, PostDtPL_conn.TOAST);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                if (commentBtn.getVisibility() == View.VISIBLE) {
                    missKeyboard(recyclerViewList, mActivity);
                    commentBtn.setVisibility(View.GONE);
                    doInternal5(new int[]{1, 1});
                    ToastUtils.show(mActivity, PostDtPL_conn.TOAST);
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);

                // Runs after either success or failure. A top-level comment refreshes only its
                // post row, while a reply refreshes the whole adapter.
                if (buid.equals("0")) {
                    businessDistrictAdapter.notifyItemChanged(itemPos);
                } else {
                    businessDistrictAdapter.notifyDataSetChanged();
                }

            }
        }).execute(getHoldingActivity());
    }

    /**
     * Shows a confirmation dialog. On confirm it asks the server to delete either a comment ("pl")
     * or a post ("dt"), then removes the matching entry from memory.
     */
    private void delteData(String ids, final String act, final int po,final List<BusinessDistrictBean.DynamicBean.PlBean> data,final int weizhi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        View contextView = LayoutInflater.from(getActivity()).inflate(R.layout.fabu_message_delete, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        TextView tx = (TextView) contextView.findViewById(R.id.title_tx);
        if (act.equals("pl")) {
            tx.setText("确定删除本条评论吗？");
        } else {
            tx.setText("确定删除本条动态吗？");
        }

        LinearLayout quXiaoBtn = (LinearLayout) contextView.findViewById(R.id.fabu_quxiao_btn);
        LinearLayout queDingBtn = (LinearLayout) contextView.findViewById(R.id.fabu_queding_btn);
        // The dialog is shown before setContentView, because AlertDialog builds its own content
        // when shown and would otherwise replace the custom layout.
        dialog.show();
        dialog.getWindow().setContentView(contextView);
        RxView.clicks(quXiaoBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    dialog.dismiss();
                });
        RxView.clicks(queDingBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    new PostDeletPl_conn(act, ids, EvanApp.SJPreferences.readUID(), new AsyCallBack<PostDeletPl_conn.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostDeletPl_conn.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            if (info != null)
                            {
                                ToastUtils.show(getActivity(),info.message);
                                // For "pl" the comment at weizhi is removed from the list passed
                                // in. For "dt" the post at po is removed from the fragment's
                                // dynamic list.
                                if (act.equals("pl")) {
                                   data.remove(weizhi);
                                } else {
                                   dynamic.remove(po);
                                }
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            // Runs on success and on failure alike, so the dialog always closes
                            // and the adapter is redrawn either way.
                            super.onEnd(toast, type);
                            businessDistrictAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }).execute(getActivity());
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_businessdistrict;
    }

    /* 显示键盘*/
    private void showKeyboard(View v) {
        final InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * Static and given the activity explicitly, so it depends on no fragment state. Any view in
     * the window can supply the token.
     */
    private static void missKeyboard(final View view, EvanActivity mActivity) {

        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘

    }

    private void addScrollContorl() {
        // When the list nears its end: a load already in progress makes it wait, a footer already
        // at TheEnd stops, and otherwise it requests NowPage + 1 unless the last page has arrived.
        recyclerViewList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerViewList);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Pager", "the state is Loading, just wait..");
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Pager", "the state is end.");
                } else {
                    // With NowPage 2 and TotalPage 3, page 3 is requested and the footer shows
                    // Loading. After that response NowPage equals TotalPage, so the next call
                    // marks TheEnd.
                    if (TotalPage != NowPage) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerViewList, PageSize, LoadingFooter.State.Loading, null);
                        initData(NowPage + 1);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerViewList, PageSize, LoadingFooter.State.TheEnd, null);
                    }
                }
            }
        });
    }

    //列表尺寸变化时，把正在评论的条目滚动到输入框上方
    @Override
    public void onSizeChanged() {
        // Places the commented row so that its bottom sits just above the input bar, and also
        // above the keyboard or emoji panel when ShowKeyboard is set.
        Log.e("**onsizechanged****", "**********onsizechanged**********");
        Log.e("======position======", "" + position);
        Log.e("======Bottom======", "" + recyclerViewList.getBottom());
        Log.e("======viewHeight======", "" + viewHeight);
        int emojiLayout_height = ll_emoji_edit.getHeight();
        Log.d("===emoji_edit_height==", "" + emojiLayout_height);
        if (ShowKeyboard) {
            int layout_emojikeyboard_height = layout_emojikeyboard.getHeight();
            //表情面板尚未布局时，按屏幕宽度估算高度
            if (layout_emojikeyboard_height == 0) {
                // When the emoji panel has not been laid out yet (height 0), a fixed height is
                // chosen for three common screen widths. Other widths keep 0.
                switch (widthPixels) {
                    case 720:
                        layout_emojikeyboard_height = 426;
                        break;
                    case 1080:
                        layout_emojikeyboard_height = 640;
                        break;
                    case 1440:
                        layout_emojikeyboard_height = 853;
                        break;
                    default:
                        break;
                }
            }
            Log.e("==emojilayout_height==", "" + layout_emojikeyboard_height);
            Log.e("==emojilayout_height==", "is:" + (recyclerViewList.getBottom() - viewHeight - layout_emojikeyboard_height - emojiLayout_height));
            // Offset = list bottom − row height − panel height − input bar height. With bottom
            // 1800, row 300, panel 640 and bar 120, the row's top goes 740 px from the list top.
            // The header count is added to convert the item index into a wrapper position.
            linearLayoutManager.scrollToPositionWithOffset(position + headerAndFooterRecyclerViewAdapter.getHeaderViewsCount(),
                    recyclerViewList.getBottom() - viewHeight - layout_emojikeyboard_height - emojiLayout_height);
        } else {
            // Without the keyboard only the input bar is subtracted. With bottom 1800, row 300 and
            // bar 120, the row's top goes 1380 px down.
            linearLayoutManager.scrollToPositionWithOffset(position + headerAndFooterRecyclerViewAdapter.getHeaderViewsCount(),
                    recyclerViewList.getBottom() - viewHeight - emojiLayout_height);
        }
    }

//--------------------------------底部表情库----------------------------------------------

    private RelativeLayout commentBtn;
    private EmojiLayout emojiLayout;
    private LinearLayout layoutMain;
    private LinearLayout ll_emoji_edit;
    private FrameLayout layout_emojikeyboard;
    private EditText commentEdit;
    private int viewHeight;
    /**
     * Item index of the post currently being commented on, taken from the tapped view's tag and
     * read by onSizeChanged.
     */
    private int position;


    /**
     * Estimates the keyboard height as the root view height minus the visible window frame, then
     * subtracts the status bar. With a root of 1920, a frame of 1000 and a status bar of 60, the
     * result is 860, above 150, so the keyboard counts as shown.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    layoutMain.getWindowVisibleDisplayFrame(r);
                    int MINKEYBOARDHEIGHT = 150;
                    int statusBarHeight = StatusBarCompat.getStatusBarHeight(getActivity());
                    int screenHeight = layoutMain.getRootView().getHeight();
                    //键盘高度
                    int keyboardHeight = screenHeight - (r.bottom - r.top);
                    // The flag flips only when the estimate crosses the 150 px threshold in the
                    // opposite direction. While shown it clears below 150, and while hidden it
                    // sets above 150, so a value of exactly 150 leaves it unchanged.
                    if (ShowKeyboard) {
                        //被识别成键盘弹起，此时键盘收起
                        if (keyboardHeight - statusBarHeight < MINKEYBOARDHEIGHT) {
                            ShowKeyboard = false;
                        }
                    } else {
                        if (keyboardHeight - statusBarHeight > MINKEYBOARDHEIGHT) {
                            ShowKeyboard = true;
                        }
                    }
                }
            };

    /*******
     * 键盘是否显示
     ********/
    private boolean ShowKeyboard = false;
}

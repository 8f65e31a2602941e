/*
 * Shows a paged product list for a timed sale, with an auto-rotating banner, a countdown and
 * pull-to-refresh. onResume triggers a refresh that loads page 1. The response callback fills the
 * banner, the status label, the countdown and the list. Scrolling to the end requests NowPage + 1
 * until NowPage equals TotalPage. A java.util.Timer posts to the main-thread handler every 5
 * seconds to advance the banner, and onDestroyView stops it.
 */
package com.BelriVel.OpenSesame.GoodList.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.Time2BuyAdapter;
import com.BelriVel.OpenSesame.Adapter.Time2BuyBannerPagerAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.GsonBean.Time2BuyListBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.Time2BuyList_conn;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Fragment_Time2BuyList extends UIFragmentControl {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Paging state is kept as the server's strings; the -1/-2 defaults differ, so the end-of-list
     * check in addScrollContorl treats "no data yet" as not finished.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";

    private String endTime;
    private MyCount mc;
    private List<Time2BuyListBean.BannerBean> banner;
    private List<Time2BuyListBean.ShopListBean> shop_list;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private Time2BuyAdapter time2BuyAdapter;
    private SwipeRefreshLayout refresh;
    private RecyclerViewHeader time2buyHead;
    private RecyclerView time2buyList;
    private ViewPager time2buyAdimg;
    private IndicatorView time2buyBannerIndicator;
    private Space acBkg;
    private TextView time2buyCutdown, gengDuo, tx1;
    private ArrayList<String> time2buy_banner;
    private SwipeRefreshLayout.OnRefreshListener lis;
    private Time2BuyBannerPagerAdapter time2BuyBannerPagerAdapter;
    private Timer timer;
    /**
     * Runs on the thread that created the fragment, so the timer's background ticks reach the
     * ViewPager only through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT:
                    // Shows the current position before advancing it; with count 3 the pages go 0,
                    // 1, 2, 0, and so on.
                    time2buyAdimg.setCurrentItem(position);
                    position++;
                    if (position == count) {
                        position = 0;
                    }
                    break;
            }
        }
    };
    /**
     * Index of the next banner page to show; it wraps back to 0 when it reaches count.
     */
    private int position = INT;
    /**
     * Read from the banner adapter once in banner(); setData later does not update it.
     */
    private int count;
    private String listings;
    public static final int MSG_WHAT = 1;
    public static final int INT = 0;
    private int page = -1;
    /**
     * Fires immediately (delay INT) and then every 5000 ms; each tick only posts MSG_WHAT so the
     * page change happens on the handler's thread.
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
        }, INT, 5000);
    }

    public Fragment_Time2BuyList() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_Time2BuyList.
     */
    public static Fragment_Time2BuyList newInstance(String param1, String param2) {
        Fragment_Time2BuyList fragment = new Fragment_Time2BuyList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the factory arguments; mParam1 becomes the listings value sent with every list
     * request.
     */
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
        init(view);
        addScrollContorl();
    }

    /**
     * Every resume reloads page 1, so returning to the fragment resets the list and the countdown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ShowFirstData();
    }

    /**
     * Cancels the timer and drops queued MSG_WHAT messages so no tick touches the ViewPager after
     * its view is gone; nulling timer lets the next first-page load start a new one.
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

    /**
     * Skipped unless the fragment is visible. The refresh runs inside post so the spinner is shown
     * after the layout is ready, and the same listener serves later pull-to-refresh gestures.
     */
    private void ShowFirstData() {
        if (isVisible()) {
            lis = () -> initData(1);
            refresh.setOnRefreshListener(lis);
            refresh.post(() -> {
                refresh.setRefreshing(true);
                lis.onRefresh();
            });
        }
    }

    /**
     * Views are looked up before banner() and before the RecyclerView setup, which both use them.
     */
    private void init(View view) {
        time2BuyAdapter = new Time2BuyAdapter();
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(time2BuyAdapter);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        time2buyList = (RecyclerView) view.findViewById(R.id.time2buy_list);
        time2buyHead = (RecyclerViewHeader) view.findViewById(R.id.time2buy_head);
        time2buyAdimg = (ViewPager) view.findViewById(R.id.time2buy_adimg);
        time2buyBannerIndicator = (IndicatorView) view.findViewById(R.id.time2buy_banner_indicator);
        acBkg = (Space) view.findViewById(R.id.ac_bkg);
        time2buyCutdown = (TextView) view.findViewById(R.id.time2buy_cutdown);
        gengDuo = (TextView) view.findViewById(R.id.gengduo);
        tx1 = (TextView) view.findViewById(R.id.tx1);
        banner();
        time2buyList.setLayoutManager(new LinearLayoutManager(mActivity));
        time2buyList.setAdapter(headerAndFooterRecyclerViewAdapter);
        // Attached after the layout manager and adapter are set, because the header library works
        // from the RecyclerView's layout manager.
        time2buyHead.attachTo(time2buyList);
        click();
    }

    /**
     * Both the row tap and the row button open GoodsInfoActivity with the same goodsid and pic
     * extras.
     */
    private void click() {
        time2BuyAdapter.setOnItemClickLitener(new Time2BuyAdapter.ItemClickListener() {
            @Override
            public void OnClick(String shop_id, String pic) {
                startActivity(new Intent(mActivity, GoodsInfoActivity.class)
                        .putExtra("goodsid", shop_id)
                        .putExtra("pic", pic));
            }

            @Override
            public void OnBut(String shop_id, String pic) {
                startActivity(new Intent(mActivity, GoodsInfoActivity.class)
                        .putExtra("goodsid", shop_id)
                        .putExtra("pic", pic));
            }
        });
    }

    /**
     * Records the requested page and sends it with mParam1; page 1 is the refresh case and higher
     * values come from the scroll listener.
     */
    private void initData(int page) {
        this.page = page;
        listings = mParam1;
        LoadData(listings, page);
    }

    /**
     * Uses the child fragment manager because the banner pages are fragments nested in this one.
     */
    private void banner() {
        time2BuyBannerPagerAdapter = new Time2BuyBannerPagerAdapter(getChildFragmentManager());
        time2buyAdimg.setAdapter(time2BuyBannerPagerAdapter);
        count = time2BuyBannerPagerAdapter.getCount();

    }

    /**
     * The city sent with the request comes from EvanApp.SJPreferences.readCityTx(). The page is
     * passed to the request as a string and again to execute.
     */
    private void LoadData(String listings, int page) {
        new Time2BuyList_conn(listings, page + "", EvanApp.SJPreferences.readCityTx() , new AsyCallBack<Time2BuyListBean>() {
            @Override
            public void onSuccess(String toast, int type, Time2BuyListBean time2BuyListBean) throws Exception {
                super.onSuccess(toast, type, time2BuyListBean);
                if (time2BuyListBean != null) {
                    // Any status other than "1" skips all list updates and only reveals gengDuo;
                    // the spinner is still stopped below.
                    if (time2BuyListBean.getStatus().equals("1")) {
                        NowPage = time2BuyListBean.getNow_page();
                        PageSize = time2BuyListBean.getPage_row();
                        TotalPage = time2BuyListBean.getTotal_page();
                        // Putting the footer back to Normal lets the scroll listener request
                        // another page.
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), time2buyList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                        // Type 1 rebuilds everything; other types append to shop_list, which must
                        // already exist from a type 1 response.
                        if (type == 1) {
                            banner = time2BuyListBean.getBanner();
                            time2BuyBannerPagerAdapter.setData(banner);
                            time2buyBannerIndicator.setViewPager(time2buyAdimg);
                            String zt = time2BuyListBean.getType();
                            // Type "0" labels the countdown as time until the sale starts, "1" as
                            // time until the current session ends, and "2" as the session having
                            // ended.
                            if (zt.equals("0")) {
                                tx1.setText("距离开抢时间:");
                            } else if (zt.equals("1")) {
                                tx1.setText("距离本场结束时间:");
                            } else if (zt.equals("2")) {
                                tx1.setText("本场已结束:");
                            }
                            String time = time2BuyListBean.getTime();
                            endTime = time2BuyListBean.getEnd_time();
                            time2buyCutdown.setText(time);
                            shop_list = time2BuyListBean.getShop_list();
                            // Only one banner timer runs, even when page 1 is reloaded many times.
                            if (timer == null) {
                                timerStart();
                            }
                            handler.sendEmptyMessageDelayed(1005, 1000);
                            // The server's time is a whole number of seconds; "90" gives a 90000
                            // ms countdown ticking every second.
                            int seconds = Integer.parseInt(time);
                            // Cancels the old countdown first so two timers never write to
                            // time2buyCutdown.
                            if (mc != null) {
                                mc.cancel();
                            }
                            mc = new MyCount(seconds * 1000, 1000);
                            mc.start();
                        } else {
                            shop_list.addAll(time2BuyListBean.getShop_list());
                        }
                        // The sale type is passed with the rows so the adapter can render them for
                        // that state.
                        time2BuyAdapter.setData(shop_list, time2BuyListBean.getType());
                    } else {
                        gengDuo.setVisibility(View.VISIBLE);
                    }
                }
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                RecyclerViewStateUtils.setFooterViewState(getActivity(), time2buyList, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                refresh.setRefreshing(false);
            }

        }).execute(mActivity, false, page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__time2_buy_list;
    }

    /**
     * The guards stop duplicate requests while one is in flight and stop any request once TheEnd
     * is shown.
     */
    private void addScrollContorl() {
        time2buyList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // 设置正在加载更多
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(time2buyList);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@PageLoader", "the state is Loading, just wait..");
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@PageLoader", "the state is end.");
                    return;
                }
                // Compares page strings: with NowPage "2" and TotalPage "5" it asks for page 3;
                // when they match the footer switches to TheEnd.
                if (!(TotalPage.equals(NowPage))) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), time2buyList, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    initData(Integer.parseInt(NowPage) + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), time2buyList, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    /* 定义一个倒计时的内部类 */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            time2buyCutdown.setText("Finish");
        }

        /**
         * Integer division drops the partial second, so 4999 ms shows as 4;
         * EvanApp.getInstance().getData formats that count for display.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            String value = String.valueOf(millisUntilFinished / 1000);
            int t = Integer.parseInt(value);
            time2buyCutdown.setText(EvanApp.getInstance().getData(t));
        }
    }
}

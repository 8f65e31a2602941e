/*
 * Shows a convenience-services screen as a RecyclerView whose header holds a banner ViewPager, its
 * indicator and two text fields, followed by the items of ConvenienceAdapter. onCreate builds
 * every view first (initView, which calls initHeadView), so the single GetBianMinYingYongConn
 * callback can fill header texts, list and banner. A successful load records the banner page count
 * and starts a Timer whose background task only posts MSG_WHAT to handler. handler then moves the
 * pager on the main thread, cycling bannerposition from 0 to count-1. onDestroy cancels the timer
 * and drops queued messages.
 */
package com.BelriVel.OpenSesame.FourthPhase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.BelriVel.OpenSesame.Adapter.HomePageBannerPagerAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.FourthPhase.adapter.ConvenienceAdapter;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.GetBianMinYingYongConn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ConvenienceActivity extends EvanActivity {
    private LinearLayout backBtn;
    private RecyclerView convenienceList;
    private ConvenienceAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private HomePageBannerPagerAdapter homePageBannerPagerAdapter ;


    private TextView zhuYi1;
    private TextView zhiYi2;
    private ViewPager convenienceVp;
    private IndicatorView vpIv;


    /**
     * Number of banner pages, read from the pager adapter after each successful load;
     * bannerposition wraps back to 0 when it reaches this value.
     */
    private int count;
    public static final int MSG_WHAT = 1;
    private Timer timer;





    // Advances the banner every 5 seconds
    private void timerStart(){
        timer=new Timer();
        // Delay 0 and period 5000 ms, so the first tick fires at once. The task runs on the Timer
        // thread and must not touch views, so it only posts a message.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg=Message.obtain();
                msg.what=MSG_WHAT;
                handler.sendEmptyMessage(msg.what);
            }
        }, 0, 5000);

    }

    private int bannerposition=0;
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * update the ViewPager.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT:
                    // Shows the current position, then advances. With count=3 the ticks show pages
                    // 0, 1, 2, 0, 1, …
                    convenienceVp.setCurrentItem(bannerposition);
                    bannerposition++;
                    if(bannerposition==count){
                        bannerposition=0;
                    }
                    break;
            }
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_convenience;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return  null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // timer stays null if no load ever succeeded.
        if (timer != null) {
            timer.cancel();
        }
        // A null token removes every pending message and callback, so no queued tick reaches the
        // pager after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initData() {
        // Issued once from onCreate; a failure only runs the base onFail handling, leaving the
        // header empty and the timer unstarted.
        new GetBianMinYingYongConn(new AsyCallBack<GetBianMinYingYongConn.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetBianMinYingYongConn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if(info!=null){
                    zhuYi1.setText(info.getWenzi().getLc_title());
                    zhiYi2.setText(info.getWenzi().getContent());
                    adapter.setList(info.getClassX());
                    homePageBannerPagerAdapter.setData3(info.getBanner());
                    vpIv.setViewPager(convenienceVp);
                    // Restarts the cycle at the first page, and count is read only after setData3
                    // has given the adapter its new banner list.
                    bannerposition=0;
                    count= homePageBannerPagerAdapter.getCount();
                    // Keeps a later success from scheduling a second timer alongside the first.
                    if (timer == null) {
                        timerStart();
                    }
                    handler.sendEmptyMessageDelayed(1005,1000);
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(this);
    }

    private void initView() {
        backBtn= (LinearLayout) findViewById(R.id.convenience_bk_btn);
        convenienceList= (RecyclerView) findViewById(R.id.convenience_list);


        // throttleFirst passes the first click and drops any others within 500 ms, so rapid taps
        // reach finish() once.
        RxView.clicks(backBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });


        adapter=new ConvenienceAdapter(this);
        headerAndFooterRecyclerViewAdapter=new HeaderAndFooterRecyclerViewAdapter(adapter);
        View headView= LayoutInflater.from(this).inflate(R.layout.convenience_head_view,null);

        // The header is scaled by the app's screen helper before its child views are looked up.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) headView);

        initHeadView(headView);

        // The header takes the first position, ahead of all adapter items.
        headerAndFooterRecyclerViewAdapter.addHeaderView(headView);

        LinearLayoutManager manager=new LinearLayoutManager(this);
        convenienceList.setLayoutManager(manager);
        convenienceList.setAdapter(headerAndFooterRecyclerViewAdapter);


    }


    private void initHeadView(View headView) {
        convenienceVp= (ViewPager) headView.findViewById(R.id.convenience_vp);
        zhuYi1= (TextView) headView.findViewById(R.id.convenience_zhuyishixian);
        zhiYi2= (TextView) headView.findViewById(R.id.convenience_zhuyishixian2);
        vpIv= (IndicatorView) headView.findViewById(R.id.convenience_vp_iv);
        // The banner adapter is given the activity's support FragmentManager and attached before
        // any data arrives; initData fills it later.
        homePageBannerPagerAdapter=new HomePageBannerPagerAdapter(getSupportFragmentManager());
        convenienceVp.setAdapter(homePageBannerPagerAdapter);
    }

}

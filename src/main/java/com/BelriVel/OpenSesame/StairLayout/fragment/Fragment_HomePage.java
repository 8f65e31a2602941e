/*
 * Builds and refreshes the app's home screen. On each resume, on pull-to-refresh and after a city
 * is picked, it sends a city check and a home-page request, both built from the shown city label
 * and stored coordinates. The response then fills banners, category tabs, group-buy tiles, a
 * flash-sale card, three ads, recommended stores, a news marquee, a guess-you-like pager and two
 * order badges, and each section is filled when its list is non-empty and cleared or hidden
 * otherwise. A Timer advances the banner every five seconds on the UI thread unless a finger is on
 * it, while the page-change and touch listeners keep the shared position counter and touch flag in
 * step. The scroll callback fades the toolbar background in over the banner's measured height, so
 * initView must run instanceView first, since every later step dereferences the views it looks up.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.MarqueeView;
import com.EvanMao.Tool.MyScrollView;
import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Activitys.GuessYouLikeActivity;
import com.BelriVel.OpenSesame.Activitys.HomePageMessage;
import com.BelriVel.OpenSesame.Activitys.SelectCityActivity;
import com.BelriVel.OpenSesame.Adapter.HomePageBannerPagerAdapter;
import com.BelriVel.OpenSesame.Adapter.HomePage_PushStoreAdapter;
import com.BelriVel.OpenSesame.Adapter.MyFrageStatePagerAdapter;
import com.BelriVel.OpenSesame.Adapter.MyGuessFrageStatePagerAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.FourthPhase.ExpressActivity;
import com.BelriVel.OpenSesame.FourthPhase.MoreShopActivity;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.GoodList.Time2BuyActivity;
import com.BelriVel.OpenSesame.GsonBean.HomepageBean;
import com.BelriVel.OpenSesame.PersonalSetting.PersonalSettingActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.StairLayout.Search2Activity;
import com.BelriVel.OpenSesame.TopMessage.MessageListActivity;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.conn.PostHomeCity_conn;
import com.BelriVel.OpenSesame.conn.PostHomepageInfo_conn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.five.MineEarningsActivity;
import com.BelriVel.OpenSesame.interfaces.MyScrollViewListener;
import com.BelriVel.OpenSesame.util.NotificationsUtils;
import com.BelriVel.OpenSesame.util.UpdateVersionUtil;
import com.BelriVel.OpenSesame.views.MySwipeRefreshLayout;
import com.BelriVel.OpenSesame.views.MyViewpagerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Implements MyScrollViewListener so the scroll view registered in initView reports each offset to
 * onScrollChanged, which drives the toolbar alpha; the base class calls initView with the inflated
 * view before any of the view fields here can be used.
 */
public class Fragment_HomePage extends UIFragmentControl implements MyScrollViewListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private SimpleDraweeView erqiAd1;
    private SimpleDraweeView erqiAd2;
    private HomePageBannerPagerAdapter homePageBannerAdapter;
    private HomePage_PushStoreAdapter homePage_pushStoreAdapter;
    private SimpleDraweeView homepageAd;
    private LinearLayout homepageTopmessage;
    private TextView tx08;
    private ArrayList<HashMap<String, String>> guessData;
    private View sixLine01;
    private View sixLine02;
    private View sixLine03;
    private IndicatorView guessIndicator;
    private TextView guessMore;
    private ViewPager guessVp;
    private ImageView guessSifang1;
    private ImageView guessSifang2;
    private TextView guessTx;
    private View hotLeft;
    private View hotRight;
    private TextView guessHot;
    private TextView guessNew;
    private TextView guessNear;
    private TextView pushStoreTitle;
    private ImageView pushSifang1;
    private ImageView pushSifang2;
    private MyGuessFrageStatePagerAdapter myGuessFrageStatePagerAdapter;
    private MyFrageStatePagerAdapter myFrageStatePagerAdapter;
    private ViewPager homepageBanner;
    private IndicatorView homepageBanner1Indicator;
    /**
     * Banner height in pixels, written once after the first layout pass by initListeners; it stays
     * 0 until then, and onScrollChanged divides by it.
     */
    private int homepageBannerHeight;
    /**
     * Single background timer for the banner auto-advance task; created with the fragment,
     * scheduled in initView and cancelled in onDestroy. A TimerTask can be scheduled only once, so
     * mTimerTask may be scheduled only once per instance.
     */
    private Timer mTimer = new Timer();
    /**
     * Current banner page as the auto-advance task sees it; written by the task and by
     * onPageSelected, both running on the UI thread.
     */
    private int mBannerPosition = 0;
    /**
     * Modulus for the auto-advance counter; starts at 5 and is replaced by the banner list size
     * each time homePageBanner runs.
     */
    private int FAKE_BANNER_SIZE = 5;
    /**
     * Page count reported by the banner adapter after homePageBanner fills it; the task jumps to
     * its last index when the counter reaches FAKE_BANNER_SIZE - 1.
     */
    private int DEFAULT_BANNER_SIZE = 5;
    /**
     * True from a touch-down or move on the banner until the next up or cancel; the auto-advance
     * task skips its tick while it is set.
     */
    private boolean mIsUserTouched = false;
    private MyViewpagerView homepageCircleVp;
    private LinearLayout time2buy;
    private SimpleDraweeView time2buyGoodimg;
    private TextView time2buyTitle;
    private TextView time2buyContent;
    private TextView textYj;
    private TextView textCxj;
    private TextView textCxjTv;
    private SimpleDraweeView groupBuyImg5;
    private SimpleDraweeView groupBuyImg4;
    private SimpleDraweeView groupBuyImg3;
    private SimpleDraweeView groupBuyImg2;
    private SimpleDraweeView groupBuyImg1;
    private TextView time2buyDiscount;
    private TextView cityTx;
    private MarqueeView marview;
    private IndicatorView homepageCircleIndicator;
    private RecyclerView pushStoreList;
    private RelativeLayout ckgdBtn;
    private ImageView goldBtn;
    private MySwipeRefreshLayout refresh;
    private int count;
    int downX;
    int downY;
    int dragthreshold = 30;
    /**
     * run() executes on the Timer's own thread, so it only posts to the UI thread via
     * runOnUiThread; every field read and pager call happens inside the posted Runnable.
     */
    private TimerTask mTimerTask = new TimerTask() {
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A skipped tick is not made up later: the counter stays where it is until the
                    // finger lifts and a later tick runs.
                    if (mIsUserTouched) {
                        return;
                    }
                    // The counter advances and the pager moves on the UI thread, where the touch
                    // listener writes too. It wraps at FAKE_BANNER_SIZE. For example, with 3
                    // banners the sequence is 1, 2 (this is FAKE-1, so there is a jump with no
                    // animation), then 0, 1, and so on.
                    mBannerPosition = (mBannerPosition + 1) % FAKE_BANNER_SIZE;
                    // The last counter value moves to page DEFAULT_BANNER_SIZE - 1 with smooth
                    // scrolling off; on the next tick the counter wraps to 0 and setCurrentItem(0)
                    // scrolls back with the default animation.
                    if (mBannerPosition == FAKE_BANNER_SIZE - 1) {
                        homepageBanner.setCurrentItem(DEFAULT_BANNER_SIZE - 1,
                                false);
                    } else {
                        homepageBanner.setCurrentItem(mBannerPosition);
                    }
                }
            });
        }
    };
    private RelativeLayout searchCon;
    /**
     * Guards the version check and notification prompt in onCreate; cleared the first time they
     * run, so they run at most once for this instance.
     */
    private boolean isUpdata = true;
    private RelativeLayout fiveOrderScView;
    private RelativeLayout fiveOrderPtView;
    private TextView fiveOrderScTx;
    private TextView fiveOrderPtTx;
    private MyScrollView myScrollView;
    private RelativeLayout fiveTongZhiView;
    private TextView fiveMyTx;
    private TextView homeStoreNumber;
    private RelativeLayout homepageToolbar;
    private RelativeLayout guessPosition;
    private ImageView homepageMessageStatus;
    /**
     * Last successful response; kept so later code can reach the whole bean after the section
     * lists below have been replaced.
     */
    private HomepageBean homepageBean1;
    /**
     * Section lists are replaced wholesale by each successful response; the getters may hand back
     * null, so every section check in onSuccess tests for null before size.
     */
    private List<HomepageBean.BannerListBean> homepageBannerList = new ArrayList<HomepageBean.BannerListBean>();
    private List<HomepageBean.HomepageTabBean> homepageTabList = new ArrayList<HomepageBean.HomepageTabBean>();
    private List<HomepageBean.GroupBuyBean> homepageGroupList = new ArrayList<HomepageBean.GroupBuyBean>();
    private List<HomepageBean.FlashSaleBean> homepageFlashSaleList = new ArrayList<HomepageBean.FlashSaleBean>();
    private List<HomepageBean.AdvertisementBean> homepageAdList = new ArrayList<HomepageBean.AdvertisementBean>();
    private List<HomepageBean.RecommondStoreBean> homepageRecommondList = new ArrayList<HomepageBean.RecommondStoreBean>();
    private List<HomepageBean.TodaynewsBean> homepageTodayNewList = new ArrayList<HomepageBean.TodaynewsBean>();
    /**
     * Last guess-you-like payload; the near, hot and new tab clicks re-read it through loadData
     * without sending a new request.
     */
    private HomepageBean.GuessYoulikeBean guess_youlike;
    private ArrayList<HashMap<String, String>> homepage_circle;
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private LinearLayout addressPoistion;
    private LinearLayout topSearch;
    private RelativeLayout topMessage;
    /**
     * Marquee rows of up to two titles each, keyed 1 and 2; replaced by a new list on every
     * topMessage call, even when that call has no titles.
     */
    private ArrayList<HashMap<Integer, String>> notices;
    private String message_status;
    /**
     * Sent as the "type" extra to MessageListActivity; set to "0" just before that launch.
     */
    private String isMsmOrCity = "-1";
    private ArrayList<HashMap<Integer, String>> notices2 = new ArrayList<>();
    /**
     * Kept so homePageBanner can remove the previous page listener before adding a new one, so
     * repeated loads leave one listener on the pager rather than a growing stack.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;

    public Fragment_HomePage() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_HomePage.
     */
    public static Fragment_HomePage newInstance(String param1, String param2) {
        // Stores both strings in the arguments bundle, which the framework keeps across fragment
        // recreation; onCreate reads them back into mParam1 and mParam2.
        Fragment_HomePage fragment = new Fragment_HomePage();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before the view exists, so it only reads arguments, asks for location access, runs the
     * one-time version and notification checks and creates the adapters that every later load
     * reuses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-argument constructor instead
        // of newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Requests coarse location with request code 3 only when not yet granted; the request goes
        // through the host activity, so the result is delivered to the activity's permission
        // callback rather than this fragment's.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    3);
        }
        if (isUpdata) {
            isUpdata = false;
            new UpdateVersionUtil().versionUpdata(mActivity, false);

            //通知栏设置  true 开启  false 关闭
            boolean notificationEnabled = NotificationsUtils.isNotificationEnabled(mActivity);
            // The prompt appears only while notifications are off and the stored flag still reads
            // "-1"; showNormalDialog writes "2" before showing, so later instances skip it even if
            // notifications stay off.
            if (!notificationEnabled) {
                if (EvanApp.SJPreferences.readTongZhiView().equals("-1")) {
                    showNormalDialog();
                }
            }
        }


        // The pager adapters take the child fragment manager so their page fragments belong to
        // this fragment; all four adapters are built once here and refilled by each load.
        homePageBannerAdapter = new HomePageBannerPagerAdapter(getChildFragmentManager());
        myFrageStatePagerAdapter = new MyFrageStatePagerAdapter(getChildFragmentManager());
        homePage_pushStoreAdapter = new HomePage_PushStoreAdapter(mActivity);
        myGuessFrageStatePagerAdapter = new MyGuessFrageStatePagerAdapter(getChildFragmentManager());
    }

    /**
     * Marks the prompt as shown before the dialog is built, so closing it by either button or by
     * back still counts. The positive button opens this app's system settings page; the negative
     * button only dismisses the dialog.
     */
    private void showNormalDialog() {
        EvanApp.SJPreferences.saveTongZhiView("2");
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mActivity);
        normalDialog.setIcon(R.mipmap.app_logo);
        normalDialog.setTitle("请您开启通知与状态栏");
        normalDialog.setMessage("需要您开启通知与状态栏并且设置声音");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent();
                        // The settings screen is started with the new-task flag so it opens in its
                        // own task rather than on top of this app's stack.
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 9 and above use the public app-details action with a package: URI
                        // naming this app; the else branch targets the legacy settings component
                        // and passes the package name as an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package",
                                    mActivity.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings",
                                    "com.android.setting.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                                    mActivity.getPackageName());
                        }
                        startActivity(localIntent);
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    private void initListeners() {
        // The pager reports height 0 until it has been laid out, so the height is read in the
        // first global-layout callback, which unregisters itself so later layouts neither repeat
        // nor overwrite the value.
        ViewTreeObserver vto = homepageBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                homepageBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                homepageBannerHeight = homepageBanner.getHeight();
            }
        });
    }

    /**
     * Order matters: views are looked up, the height listener and scroll listener attached, the
     * timer started and click handlers wired before the refresh listener is set.
     */
    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // Must come first: initListeners, the scroll listener, click() and the refresh listener
        // all dereference view fields that instanceView assigns.
        instanceView(view);
        initListeners();
        myScrollView.setScrollViewListener(this);
        // First banner tick fires 5 seconds after view creation, then every 5 seconds until
        // onDestroy cancels the timer.
        mTimer.schedule(mTimerTask, 5000, 5000);
        click();
        // Pull-to-refresh calls setData directly, skipping the marquee restart that LoadingData
        // adds; the spinner is stopped in both the success and fail callbacks of the home-page
        // request.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新

                setData(EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readJingDu());
            }
        });
    }


    /**
     * Every resume reloads the whole home page, so returning from any screen opened here, such as
     * a message or settings page, shows fresh data and an updated message icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With a null list topMessage only swaps notices for a new empty list; the marquee keeps
        // showing its current rows.
        topMessage(null);
        LoadingData(EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readJingDu());
        marview.start();
        // The earnings button is hidden while the stored UID reads "-1" and shown for any other
        // value, rechecked on every resume.
        if (EvanApp.SJPreferences.readUID().equals("-1")) {
            goldBtn.setVisibility(View.GONE);
        } else {
            goldBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public reload entry used by onResume and the city-picker result; it resets the notice list,
     * restarts the marquee and passes w and j through to setData unchanged.
     */
    public void LoadingData(String w, String j) {
        topMessage(null);
        marview.start();
        setData(w, j);
    }

    private int i;
    /**
     * Request code for the city picker; onActivityResult acts only on this code and only when the
     * result code is 200.
     */
    private final int REGCODE = 100;

    /**
     * Sends two independent requests, both built from cityTx's text at call time: a city check
     * that may replace the label with a fixed default and saves the label, and the home-page
     * request whose response drives every section. w and j reach PostHomepageInfo_conn in the
     * order j, w.
     */
    private void setData(String w, String j) {
        new PostHomeCity_conn(cityTx.getText().toString(), new AsyCallBack<PostHomeCity_conn.Info>() {
            // Status 0 replaces the shown city with a fixed default name before saving it; any
            // other status saves the label as it stands. A null info saves nothing.
            @Override
            public void onSuccess(String toast, int type, PostHomeCity_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info != null) {
                    if (info.status == 0) {
                        cityTx.setText("曲沃县");
                        EvanApp.SJPreferences.saveCityTx(cityTx.getText().toString());
                    } else {
                        EvanApp.SJPreferences.saveCityTx(cityTx.getText().toString());
                    }
                }
            }

            // A failed city check leaves the label and the saved city unchanged.
            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(mActivity);
        // The city text is trimmed here but not in the city check above; the UID comes from
        // preferences at call time, and false is passed as the second argument to execute.
        new PostHomepageInfo_conn("-1",
                EvanApp.SJPreferences.readUID(),
                j, w, cityTx.getText().toString().trim(),
                new AsyCallBack<HomepageBean>() {
                    // Both order badges are hidden when the request starts and are only shown
                    // again by the success path when their counts are non-zero, so a failed load
                    // leaves them hidden.
                    @Override
                    public void onStart(int type) throws Exception {
                        super.onStart(type);
                        fiveOrderPtView.setVisibility(View.GONE);
                        fiveOrderScView.setVisibility(View.GONE);

                    }

                    // Replaces every section from the response in a fixed order: banner, tabs,
                    // group buy, flash sale, ads, stores, news, message icon, guess-you-like, then
                    // notices and badges inside the try.
                    @Override
                    public void onSuccess(String toast, int type, HomepageBean homepageBean) throws Exception {
                        super.onSuccess(toast, type, homepageBean);
                        // The spinner stops before the null check, so an empty body still ends the
                        // pull-to-refresh animation without touching any section.
                        refresh.setRefreshing(false);
                        if (homepageBean != null) {
                            homepageBean1 = homepageBean;

                            String dnum = homepageBean1.getDnum();
                            homeStoreNumber.setText(dnum + "家");

                            //获取返回数据
                            homepageBannerList = homepageBean1.getBanner_list();
                            homepageTabList = homepageBean1.getHomepage_tab();
                            homepageGroupList = homepageBean1.getGroup_buy();
                            homepageFlashSaleList = homepageBean1.getFlash_sale();
                            homepageAdList = homepageBean1.getAdvertisement();
                            homepageRecommondList = homepageBean1.getRecommond_store();
                            homepageTodayNewList = homepageBean1.getTodaynews();
                            message_status = homepageBean1.getMessage_status().getMessage_status();
                            guess_youlike = homepageBean1.getGuess_youlike();

                            // Clears the banner adapter before either branch; the non-empty branch
                            // refills it inside homePageBanner, the empty branch also detaches it
                            // from the pager and hides the indicator.
                            homePageBannerAdapter.setData(null);
                            //轮播图
                            if (homepageBannerList != null && homepageBannerList.size() > 0) {
                                homePageBanner();
                                homepageBanner1Indicator.setVisibility(View.VISIBLE);

                            } else {
                                homePageBannerAdapter.setData(null);
                                homePageBannerAdapter.notifyDataSetChanged();
                                homepageBanner.setAdapter(null);
                                homepageBanner1Indicator.setViewPager(null);
                                homepageBanner1Indicator.setVisibility(View.GONE);
                            }

                            // Non-empty tabs rebuild the circle pager; otherwise the pager loses
                            // its adapter, the adapter is emptied and the indicator is unbound and
                            // hidden.
                            if (homepageTabList != null && homepageTabList.size() > 0) {
                                homePageCircle();
                            } else {
                                homepageCircleVp.setAdapter(null);

                                myFrageStatePagerAdapter.setData(null);

                                homepageCircleIndicator.setViewPager(null);
                                homepageCircleIndicator.setVisibility(View.GONE);
                            }

                            // With no group-buy items all five tiles are cleared; tile click
                            // handlers set by an earlier load stay attached and read the current
                            // list when tapped.
                            if (homepageGroupList != null && homepageGroupList.size() > 0) {
                                homePageGroup(homepageGroupList);
                            } else {
                                groupBuyImg1.setImageURI((Uri) null);
                                groupBuyImg2.setImageURI((Uri) null);
                                groupBuyImg3.setImageURI((Uri) null);
                                groupBuyImg4.setImageURI((Uri) null);
                                groupBuyImg5.setImageURI((Uri) null);
                            }
                            // Only the first flash-sale entry is shown; the three divider lines
                            // and the card's text views are shown or hidden together with the card
                            // itself.
                            if (homepageFlashSaleList != null && homepageFlashSaleList.size() > 0) {
                                sixLine01.setVisibility(View.VISIBLE);
                                sixLine02.setVisibility(View.VISIBLE);
                                sixLine03.setVisibility(View.VISIBLE);
                                time2buyTitle.setVisibility(View.VISIBLE);
                                time2buyContent.setVisibility(View.VISIBLE);
                                textCxjTv.setVisibility(View.VISIBLE);
                                time2buyDiscount.setVisibility(View.VISIBLE);
                                textYj.setVisibility(View.VISIBLE);
                                // setFlags replaces all paint flags, so this leaves only
                                // strike-through until homepageFlashSale sets strike-through plus
                                // anti-aliasing.
                                textYj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                time2buy.setVisibility(View.VISIBLE);
                                homepageFlashSale(homepageFlashSaleList);
                            } else {
                                sixLine01.setVisibility(View.GONE);
                                sixLine02.setVisibility(View.GONE);
                                sixLine03.setVisibility(View.GONE);
                                time2buy.setVisibility(View.GONE);
                                time2buyGoodimg.setImageURI((Uri) null);
                                time2buyTitle.setVisibility(View.GONE);
                                time2buyContent.setVisibility(View.GONE);
                                textYj.setVisibility(View.GONE);
                                textYj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                textCxjTv.setVisibility(View.GONE);
                                time2buyDiscount.setVisibility(View.GONE);
                            }

                            // Without ads all three ad images are cleared; their click handlers
                            // from an earlier load stay attached.
                            if (homepageAdList != null && homepageAdList.size() > 0) {
                                homepageAdView(homepageAdList);
                            } else {
                                homepageAd.setImageURI((Uri) null);
                                erqiAd1.setImageURI((Uri) null);
                                erqiAd2.setImageURI((Uri) null);
                            }
                            // Without recommended stores the list is detached from its adapter and
                            // the adapter emptied.
                            if (homepageRecommondList != null && homepageRecommondList.size() > 0) {
                                pushStore(homepageRecommondList);
                            } else {
                                pushStoreList.setAdapter(null);
                                homePage_pushStoreAdapter.setData(null);
                            }
                            // The marquee is shown and refilled only when there is news; otherwise
                            // it is hidden but keeps its old rows for the next time it is shown.
                            if (homepageTodayNewList != null && homepageTodayNewList.size() > 0) {
                                marview.setVisibility(View.VISIBLE);
                                topMessage(homepageTodayNewList);
                            } else {
                                marview.setVisibility(View.GONE);
                            }

                            MessageStatus(message_status);
                            //猜你喜欢

                            if (guess_youlike != null) {
                                loadData(guess_youlike, 0);
                            }
                            //分类点击切换颜色
                            initColor();
                            guessNear.setTextColor(getResources().getColor(R.color.appColor));

                            // A missing tongzhi list hides the notice bar, and a missing
                            // store_num or pao_order_num hides only its own badge.
                            try {
                                List<HomepageBean.TongzhiBean> tongzhi = homepageBean.getTongzhi();

                                if (tongzhi != null && tongzhi.size() > 0) {
                                    fiveTongZhiView.setVisibility(View.VISIBLE);

                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < tongzhi.size(); i++) {
                                        // Masks part of each notice: starting three characters
                                        // after the first "1", up to four characters become
                                        // "****". Example: "a1bcdefgh" has i1 = 1, so 4..8 is
                                        // replaced, giving "a1bc****h". With no "1", i1 is -1 and
                                        // the range 2..6 is replaced, so "abcdefgh" becomes
                                        // "ab****gh".
                                        int i1 = tongzhi.get(i).getTongzhi().indexOf("1");
                                        StringBuilder stringBuilder = new StringBuilder(tongzhi.get(i).getTongzhi());
                                        // The replace needs its start within the text;
                                        // StringBuilder.replace trims an end past the text's
                                        // length, so a short tail yields fewer masked characters
                                        // plus the four stars.
                                        if (i1 + 3 <= stringBuilder.length()) {
                                            stringBuilder.replace(i1 + 3, i1 + 7, "****");
                                        }

                                        // Seven spaces separate consecutive notices in the one
                                        // scrolling text view.
                                        sb.append(stringBuilder.toString() + "       ");
                                    }
                                    String s1 = sb.toString();

                                    fiveMyTx.setText(s1);
                                } else {
                                    fiveTongZhiView.setVisibility(View.GONE);
                                }

                                String store_num = homepageBean.getStore_num();
                                // A missing count and "0" both hide the badge; any other string is
                                // shown before the in-progress suffix.
                                if (store_num == null || store_num.equals("0")) {
                                    fiveOrderScView.setVisibility(View.GONE);
                                } else {
                                    fiveOrderScView.setVisibility(View.VISIBLE);
                                    fiveOrderScTx.setText(store_num + "单进行中");
                                }
                                String pao_order_num = homepageBean.getPao_order_num();
                                if (pao_order_num == null || pao_order_num.equals("0")) {
                                    fiveOrderPtView.setVisibility(View.GONE);
                                } else {
                                    fiveOrderPtView.setVisibility(View.VISIBLE);
                                    fiveOrderPtTx.setText(pao_order_num + "单进行中");
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }

                    // Stops the spinner and shows the fixed PostHomepageInfo_conn.TOAST text
                    // rather than the toast argument; every section keeps the previous load's
                    // content.
                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        refresh.setRefreshing(false);
                        ToastUtils.show(mActivity, PostHomepageInfo_conn.TOAST);
                    }
                }).execute(mActivity, false);

    }

    /**
     * Parses the status as an int, so a non-numeric string throws NumberFormatException before
     * anything is saved. The raw string is saved, then 1 shows the new-message icon and any other
     * number the plain one.
     */
    private void MessageStatus(String message_status1) {
        int status = Integer.parseInt(message_status1);
        EvanApp.SJPreferences.saveMessageStatus(message_status1);
        if (status == 1) {
            //有新消息
            homepageMessageStatus.setImageResource(R.mipmap.message_status1);
        } else {
            //无新消息
            homepageMessageStatus.setImageResource(R.mipmap.message_status0);
        }
    }

    public ArrayList<HashMap<String, String>> getData() {
        return arrayList;
    }

    int timeTopAd;
    private String wz;
    int tuijianAd;
    int caiAd;

    /**
     * Binds the three ad slots: erqiAd1 to position code "0", homepageAd to "1" and erqiAd2 to
     * "2". The click handlers read the index fields at click time but use the list captured here,
     * so each load that reaches this method sets both afresh. Callers only pass a non-empty list.
     */
    private void homepageAdView(final List<HomepageBean.AdvertisementBean> homepageAdList) {
        // For each position code "0", "1" or "2", the last matching entry wins. A code missing
        // from this response leaves its index field at 0.
        timeTopAd = 0;
        tuijianAd = 0;
        caiAd = 0;
        for (int i = 0; i < homepageAdList.size(); i++) {
            wz = homepageAdList.get(i).getWz();
            if (wz.equals("0")) {
                timeTopAd = i;
            } else if (wz.equals("1")) {
                tuijianAd = i;
            } else if (wz.equals("2")) {
                caiAd = i;
            }
        }
        // Example: codes ["1", "2"] give timeTopAd 0, tuijianAd 0 and caiAd 1, so erqiAd1 and
        // homepageAd both show entry 0 and erqiAd2 shows entry 1.
        erqiAd1.setImageURI(Uri.parse(homepageAdList.get(timeTopAd).getPicurl()));
        erqiAd2.setImageURI(Uri.parse(homepageAdList.get(caiAd).getPicurl()));
        homepageAd.setImageURI(Uri.parse(homepageAdList.get(tuijianAd).getPicurl()));

        // throttleFirst passes the first click and drops further clicks for 500 ms, so a quick
        // double tap opens one screen.
        RxView.clicks(erqiAd1)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {  // 具体的点击事件监听
                    @Override
                    public void call(Void v) {
                        // Type "0" opens goods detail by gid with the picture URL, "2" opens the
                        // web page at url with an empty title, and any other type opens the store
                        // page with gid as id; both gid branches do nothing when gid is empty.
                        if (homepageAdList.get(timeTopAd).getType().equals("0")) {
                            if (!TextUtils.isEmpty(homepageAdList.get(timeTopAd).getGid())) {
                                startActivity(new Intent(mActivity, GoodsInfoActivity.class)
                                        .putExtra("goodsid", homepageAdList.get(timeTopAd).getGid())
                                        .putExtra("pic", homepageAdList.get(timeTopAd).getPicurl()));
                            }
                        } else if (homepageAdList.get(timeTopAd).getType().equals("2")) {
                            startActivity(new Intent(mActivity, Web2Activity.class)
                                    .putExtra("title", "")
                                    .putExtra("url", homepageAdList.get(timeTopAd).getUrl()));
                        } else {
                            if (!TextUtils.isEmpty(homepageAdList.get(timeTopAd).getGid())) {
                                startActivity(new Intent(mActivity, FiveStoreActivity.class)
                                        .putExtra("id", homepageAdList.get(timeTopAd).getGid())
                                        .putExtra("did", ""));
                            }
                        }
                    }
                });

        RxView.clicks(erqiAd2)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {  // 具体的点击事件监听
                    @Override
                    public void call(Void v) {
                        // Same dispatch as the erqiAd1 handler, applied to the entry at caiAd.
                        if (homepageAdList.get(caiAd).getType().equals("0")) {
                            if (!TextUtils.isEmpty(homepageAdList.get(caiAd).getGid())) {
                                startActivity(new Intent(mActivity, GoodsInfoActivity.class)
                                        .putExtra("goodsid", homepageAdList.get(caiAd).getGid())
                                        .putExtra("pic", homepageAdList.get(caiAd).getPicurl()));
                            }
                        } else if (homepageAdList.get(caiAd).getType().equals("2")) {
                            startActivity(new Intent(mActivity, Web2Activity.class)
                                    .putExtra("title", "")
                                    .putExtra("url", homepageAdList.get(caiAd).getUrl()));
                        } else {
                            if (!TextUtils.isEmpty(homepageAdList.get(caiAd).getGid())) {
                                startActivity(new Intent(mActivity, FiveStoreActivity.class)
                                        .putExtra("id", homepageAdList.get(caiAd).getGid())
                                        .putExtra("did", ""));
                            }
                        }
                    }
                });

        RxView.clicks(homepageAd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {  // 具体的点击事件监听
                    @Override
                    public void call(Void v) {
                        // Same dispatch again for the entry at tuijianAd, except that the web page
                        // gets a fixed title string instead of an empty one.
                        if (homepageAdList.get(tuijianAd).getType().equals("0")) {
                            if (!TextUtils.isEmpty(homepageAdList.get(tuijianAd).getGid())) {
                                startActivity(new Intent(mActivity, GoodsInfoActivity.class)
                                        .putExtra("goodsid", homepageAdList.get(tuijianAd).getGid())
                                        .putExtra("pic", homepageAdList.get(tuijianAd).getPicurl()));
                            }
                        } else if (homepageAdList.get(tuijianAd).getType().equals("2")) {
                            Intent intent = new Intent(mActivity, Web2Activity.class);
                            intent.putExtra("title", "广告详情")
                                    .putExtra("url", homepageAdList.get(tuijianAd).getUrl());
                            startActivity(intent);
                        } else {
                            if (!TextUtils.isEmpty(homepageAdList.get(tuijianAd).getGid())) {
                                startActivity(new Intent(mActivity, FiveStoreActivity.class)
                                        .putExtra("id", homepageAdList.get(tuijianAd).getGid())
                                        .putExtra("did", ""));
                            }
                        }

                    }
                });
    }

    /**
     * Shows only entry 0; the caller ensures the list is non-empty. The original price gets a
     * prefix and strike-through, the discount a suffix, and the sale price is set as the raw
     * string.
     */
    private void homepageFlashSale(List<HomepageBean.FlashSaleBean> homepageFlashSaleList) {
        time2buyGoodimg.setImageURI(Uri.parse(homepageFlashSaleList.get(0).getPicurl()));
        time2buyTitle.setText(homepageFlashSaleList.get(0).getTitle());
        time2buyContent.setText(homepageFlashSaleList.get(0).getContent());
        textYj.setText("原价:¥" + homepageFlashSaleList.get(0).getOrginal_price());
        textYj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textCxjTv.setText(homepageFlashSaleList.get(0).getSale_price());
        time2buyDiscount.setText(homepageFlashSaleList.get(0).getDiscount() + "折");
    }

    /**
     * Tiles are filled in order for one to three items, but for four or five items tile 3 shows
     * entry 3 and tile 4 shows entry 2; unused tiles, and every tile for more than five items, are
     * cleared. groupBuyClick mirrors this mapping.
     */
    private void homePageGroup(List<HomepageBean.GroupBuyBean> homepageGroupList) {

        int size = homepageGroupList.size();
        switch (size) {
            case 1:
                groupBuyImg1.setImageURI(Uri.parse(homepageGroupList.get(0).getTu()));
                groupBuyImg2.setImageURI((Uri) null);
                groupBuyImg3.setImageURI((Uri) null);
                groupBuyImg4.setImageURI((Uri) null);
                groupBuyImg5.setImageURI((Uri) null);
                break;
            case 2:
                groupBuyImg1.setImageURI(Uri.parse(homepageGroupList.get(0).getTu()));
                groupBuyImg2.setImageURI(Uri.parse(homepageGroupList.get(1).getTu()));
                groupBuyImg3.setImageURI((Uri) null);
                groupBuyImg4.setImageURI((Uri) null);
                groupBuyImg5.setImageURI((Uri) null);
                break;
            case 3:
                groupBuyImg1.setImageURI(Uri.parse(homepageGroupList.get(0).getTu()));
                groupBuyImg2.setImageURI(Uri.parse(homepageGroupList.get(1).getTu()));
                groupBuyImg3.setImageURI(Uri.parse(homepageGroupList.get(2).getTu()));
                groupBuyImg4.setImageURI((Uri) null);
                groupBuyImg5.setImageURI((Uri) null);
                break;
            case 4:
                groupBuyImg1.setImageURI(Uri.parse(homepageGroupList.get(0).getTu()));
                groupBuyImg2.setImageURI(Uri.parse(homepageGroupList.get(1).getTu()));
                // Entries 2 and 3 swap tiles here and in case 5; groupBuyClick applies the same
                // swap whenever the list has more than three items.
                groupBuyImg3.setImageURI(Uri.parse(homepageGroupList.get(3).getTu()));
                groupBuyImg4.setImageURI(Uri.parse(homepageGroupList.get(2).getTu()));
                groupBuyImg5.setImageURI((Uri) null);
                break;
            case 5:
                groupBuyImg1.setImageURI(Uri.parse(homepageGroupList.get(0).getTu()));
                groupBuyImg2.setImageURI(Uri.parse(homepageGroupList.get(1).getTu()));
                groupBuyImg3.setImageURI(Uri.parse(homepageGroupList.get(3).getTu()));
                groupBuyImg4.setImageURI(Uri.parse(homepageGroupList.get(2).getTu()));
                groupBuyImg5.setImageURI(Uri.parse(homepageGroupList.get(4).getTu()));
                break;
            default:
                groupBuyImg1.setImageURI((Uri) null);
                groupBuyImg2.setImageURI((Uri) null);
                groupBuyImg3.setImageURI((Uri) null);
                groupBuyImg4.setImageURI((Uri) null);
                groupBuyImg5.setImageURI((Uri) null);
                break;
        }
        // Handlers are set again after each fill so they exist once any group-buy list has been
        // shown; they look up the list when tapped.
        groupBuyClick();

    }

    /**
     * A new LinearLayoutManager is set on every load. The item listener receives the store id from
     * the adapter and opens the store page with an empty did.
     */
    private void pushStore(List<HomepageBean.RecommondStoreBean> homepageRecommondList) {

        pushStoreList.setLayoutManager(new LinearLayoutManager(mActivity));
        pushStoreList.setAdapter(homePage_pushStoreAdapter);
        homePage_pushStoreAdapter.setData(homepageRecommondList);
        //item的点击事件
        homePage_pushStoreAdapter.setOnItemClickLitener(id ->
                startActivity(new Intent(mActivity, FiveStoreActivity.class)
                        .putExtra("id", id)
                        .putExtra("did", "")));
    }

    /**
     * Packs titles two per marquee row, with page = ceil(n / 2). For 5 titles, page = 2 + 1 = 3,
     * giving rows (t0, t1), (t2, t3) and (t4, ""). A null or empty list leaves notices empty and
     * does not touch the marquee.
     */
    private void topMessage(List<HomepageBean.TodaynewsBean> homepageTodayNewList) {

        notices = new ArrayList<HashMap<Integer, String>>();
        if (homepageTodayNewList != null && homepageTodayNewList.size() > 0) {
            int page = homepageTodayNewList.size() / 2 + ((homepageTodayNewList.size() % 2 == 0) ? 0 : 1);
            for (int i = 0; i < page; i++) {
                if (homepageTodayNewList.size() > (i * 2)) {
                    HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
                    hashMap.put(1, homepageTodayNewList.get(i * 2).getTitle());
                    if (homepageTodayNewList.size() > (i * 2 + 1)) {
                        hashMap.put(2, homepageTodayNewList.get((i * 2) + 1).getTitle());
                    } else {
                        hashMap.put(2, "");
                    }
                    notices.add(hashMap);
                }
            }
            int a = 1;
            if (a == 1) {
                notices2 = notices;
                marview.startWithList(notices);
                a++;
            } else {
                marview.startWithList(notices2);
            }
        }

    }

    /**
     * Converts each tab bean into a string map under the keys img, tx, tab_status, id, classid and
     * ftype, which the page adapter reads; the same list also goes to
     * EvanApp.fm.setHomepage_circle before the adapter gets it.
     */
    private void homePageCircle() {
        homepage_circle = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < homepageTabList.size(); i++) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("img", homepageTabList.get(i).getPicurl());
            hash.put("tx", homepageTabList.get(i).getTitle());
            hash.put("tab_status", homepageTabList.get(i).getTab_status());
            hash.put("id", homepageTabList.get(i).getId());
            hash.put("classid", homepageTabList.get(i).getClass_id());
            hash.put("ftype", homepageTabList.get(i).getType());
            homepage_circle.add(hash);
        }
        EvanApp.fm.setHomepage_circle(homepage_circle);
        // The adapter is attached before its data is set, and the indicator is bound last, after
        // the data is in place.
        homepageCircleVp.setAdapter(myFrageStatePagerAdapter);
        myFrageStatePagerAdapter.setData(homepage_circle);
        homepageCircleIndicator.setViewPager(homepageCircleVp);
    }

    /**
     * pi picks the list: 0 near, 1 hot, 2 getNewX; any other value leaves near null and hides the
     * section. Each entry becomes a map with id, title and pic. A non-empty list goes to
     * EvanApp.fb and the guess adapter; an empty or missing one clears both and hides the pager
     * and indicator.
     */
    private void loadData(HomepageBean.GuessYoulikeBean guess_youlike, int pi) {
        guessData = new ArrayList<HashMap<String, String>>();
        List<HomepageBean.GuessYoulikeBean.NearBean> near = null;
        switch (pi) {
            case 0:
                near = guess_youlike.getNear();
                break;
            case 1:
                near = guess_youlike.getHot();
                break;
            case 2:
                near = guess_youlike.getNewX();
                break;
        }

        if (near != null && near.size() > 0) {
            for (int i = 0; i < near.size(); i++) {
                HashMap<String, String> mapM = new HashMap<String, String>();
                mapM.put("id", near.get(i).getId());
                mapM.put("title", near.get(i).getTitle());
                mapM.put("pic", near.get(i).getPicture());
                guessData.add(mapM);
            }
            guessVp.setVisibility(View.VISIBLE);

            EvanApp.fb.setData(guessData);
            guessVp.setAdapter(myGuessFrageStatePagerAdapter);
            myGuessFrageStatePagerAdapter.setData(guessData);
            guessIndicator.setViewPager(guessVp);
            guessIndicator.setVisibility(View.VISIBLE);
        } else {
            EvanApp.fb.setData(null);
            guessVp.setVisibility(View.GONE);
            guessVp.setAdapter(null);
            myGuessFrageStatePagerAdapter.setData(null);
            guessIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * FAKE_BANNER_SIZE takes the list size and DEFAULT_BANNER_SIZE the adapter's count after
     * setData, so the auto-advance task wraps within the current banners. If a reload shrinks the
     * list, the next tick's modulo brings mBannerPosition back in range, e.g. position 6 with 3
     * banners becomes (6 + 1) % 3 = 1.
     */
    private void homePageBanner() {
        if (homepageBannerList.size() > 0 && homepageBannerList != null) {
            FAKE_BANNER_SIZE = homepageBannerList.size();
            homepageBanner.setAdapter(homePageBannerAdapter);
            homePageBannerAdapter.setData(homepageBannerList);
            homepageBanner1Indicator.setViewPager(homepageBanner);
            count = homePageBannerAdapter.getCount();
            DEFAULT_BANNER_SIZE = count;

            homepageBanner.removeOnPageChangeListener(bannerPageListener);
            homepageBanner.addOnPageChangeListener(bannerPageListener = new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    // Keeps the counter on the page the user swiped to, so auto-advance resumes
                    // from there instead of returning to its own position.
                    mBannerPosition = position;
                }

                public void onPageScrollStateChanged(int state) {
                }
            });

            // Returning false leaves each event to the pager, so swiping still works; the listener
            // only sets and clears the pause flag read by the auto-advance task.
            homepageBanner.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            mIsUserTouched = true;
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mIsUserTouched = false;
                            break;

                    }
                    return false;
                }
            });

        }

    }

    /**
     * Wires the header, section and button clicks; called once from initView. Most handlers use
     * throttleFirst to drop repeat taps within 500 ms, while the three guess tab labels use plain
     * listeners.
     */
    private void click() {


        //城市选择
        RxView.clicks(addressPoistion)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {  // 具体的点击事件监听
                    @Override
                    public void call(Void v) {
                        // Passes the shown city to the picker; the result comes back through
                        // onActivityResult under REGCODE.
                        startActivityForResult(new Intent(mActivity, SelectCityActivity.class)
                                .putExtra("tx", cityTx.getText().toString()), REGCODE);
                    }
                });

        //topMessage
        RxView.clicks(topMessage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {  // 具体的点击事件监听
                    @Override
                    public void call(Void v) {
                        startActivity(new Intent(mActivity, HomePageMessage.class)
                                .putExtra("type", 1));
                        // The icon is reset to no-new-messages as soon as the list opens; the next
                        // load sets it again from message_status.
                        homepageMessageStatus.setImageResource(R.mipmap.message_status0);
                    }
                });

        RxView.clicks(homepageTopmessage).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        isMsmOrCity = "0";
                        startActivity(new Intent(getActivity(), MessageListActivity.class)
                                .putExtra("type",
                                        isMsmOrCity));
                    }
                });

        RxView.clicks(time2buy).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        startActivity(new Intent(mActivity, Time2BuyActivity.class));
                    }
                });

        //猜你喜欢
        RxView.clicks(guessMore).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        startActivity(new Intent(mActivity, GuessYouLikeActivity.class));
                    }
                });

        //猜你喜欢定位
        RxView.clicks(guessPosition).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        startActivity(new Intent(mActivity, GuessYouLikeActivity.class));
                    }
                });
        //猜你喜欢分类
        guessNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switching tabs re-reads guess_youlike from the last load without a request;
                // initColor resets all three labels before the chosen one is highlighted.
                initColor();
                loadData(guess_youlike, 0);
                guessNear.setTextColor(getResources().getColor(R.color.appColor));
            }
        });
        guessHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initColor();
                loadData(guess_youlike, 1);
                guessHot.setTextColor(getResources().getColor(R.color.appColor));
            }
        });
        guessNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initColor();
                loadData(guess_youlike, 2);
                guessNew.setTextColor(getResources().getColor(R.color.appColor));
            }
        });

        //查看更多
        RxView.clicks(ckgdBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        startActivity(new Intent(mActivity, MoreShopActivity.class));
                    }
                });
        //money
        RxView.clicks(goldBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // The earnings page opens only when CheckLogin returns true for this
                        // activity; otherwise nothing is started here.
                        if (EvanApp.getInstance().CheckLogin(mActivity)) {
                            startActivity(new Intent(mActivity, MineEarningsActivity.class));
                        }
                    }
                });
    }

    /**
     * Resets all three guess tab labels to the normal text colour; each caller then highlights the
     * one it selected.
     */
    private void initColor() {
        guessNear.setTextColor(getResources().getColor(R.color.homepage_text_color));
        guessHot.setTextColor(getResources().getColor(R.color.homepage_text_color));
        guessNew.setTextColor(getResources().getColor(R.color.homepage_text_color));
    }

    /**
     * Looks up every view from the inflated layout and must run before anything touches the view
     * fields. It also sets the initial city label from preferences, the underline on guessMore,
     * and the click handlers for search and the two order badges.
     */
    private void instanceView(View view) {
        myScrollView = (MyScrollView) view.findViewById(R.id.myscroll_view);
        goldBtn = (ImageView) view.findViewById(R.id.gold_btn);
        //查看更多
        ckgdBtn = (RelativeLayout) view.findViewById(R.id.homepage_ckgd_btn);
        //------------------FiveHomePage-------------
        time2buyDiscount = (TextView) view.findViewById(R.id.time2buy_discount);
        homepageToolbar = (RelativeLayout) view.findViewById(R.id.five_homepage);
        addressPoistion = (LinearLayout) view.findViewById(R.id.address_poistion);
        topSearch = (LinearLayout) view.findViewById(R.id.top_search);
        topMessage = (RelativeLayout) view.findViewById(R.id.top_Message);
        homepageBanner = (ViewPager) view.findViewById(R.id.homepage_banner);
        homepageBanner1Indicator = (IndicatorView) view.findViewById(R.id.homepage_banner1_indicator);
        homepageCircleVp = (MyViewpagerView) view.findViewById(R.id.homepage_circle_vp);
        homepageCircleIndicator = (IndicatorView) view.findViewById(R.id.homepage_circle_indicator);
        homepageTopmessage = (LinearLayout) view.findViewById(R.id.homepage_topmessage);
        marview = (MarqueeView) view.findViewById(R.id.marview);
        time2buy = (LinearLayout) view.findViewById(R.id.time2buy);
        time2buyGoodimg = (SimpleDraweeView) view.findViewById(R.id.time2buy_goodimg);
        time2buyTitle = (TextView) view.findViewById(R.id.time2buy_title);
        time2buyContent = (TextView) view.findViewById(R.id.time2buy_content);
        textYj = (TextView) view.findViewById(R.id.text_yj);
        textCxj = (TextView) view.findViewById(R.id.text_cxj);
        textCxjTv = (TextView) view.findViewById(R.id.text_cxj_tv);
        groupBuyImg1 = (SimpleDraweeView) view.findViewById(R.id.group_buy_img1);
        groupBuyImg2 = (SimpleDraweeView) view.findViewById(R.id.group_buy_img2);
        groupBuyImg3 = (SimpleDraweeView) view.findViewById(R.id.group_buy_img3);
        groupBuyImg4 = (SimpleDraweeView) view.findViewById(R.id.group_buy_img4);
        groupBuyImg5 = (SimpleDraweeView) view.findViewById(R.id.group_buy_img5);
        pushStoreTitle = (TextView) view.findViewById(R.id.push_store_title);
        pushSifang1 = (ImageView) view.findViewById(R.id.push_sifang_1);
        pushSifang2 = (ImageView) view.findViewById(R.id.push_sifang_2);
        pushStoreList = (RecyclerView) view.findViewById(R.id.push_store_list);
        guessTx = (TextView) view.findViewById(R.id.guess_tx);
        guessSifang1 = (ImageView) view.findViewById(R.id.guess_sifang_1);
        guessSifang2 = (ImageView) view.findViewById(R.id.guess_sifang_2);
        guessNear = (TextView) view.findViewById(R.id.guess_near);
        hotLeft = view.findViewById(R.id.hot_left);
        guessHot = (TextView) view.findViewById(R.id.guess_hot);
        hotRight = view.findViewById(R.id.hot_right);
        guessNew = (TextView) view.findViewById(R.id.guess_new);
        guessMore = (TextView) view.findViewById(R.id.guess_more);
        // setFlags replaces all paint flags, so anti-aliasing is switched back on in the next
        // line.
        guessMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        guessMore.getPaint().setAntiAlias(true);
        guessVp = (ViewPager) view.findViewById(R.id.guess_vp);
        guessIndicator = (IndicatorView) view.findViewById(R.id.guess_indicator);
        homepageAd = (SimpleDraweeView) view.findViewById(R.id.homepage_ad);
        guessPosition = (RelativeLayout) view.findViewById(R.id.guess_position);
        refresh = (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
        cityTx = (TextView) view.findViewById(R.id.city_tx);
        searchCon = (RelativeLayout) view.findViewById(R.id.search_con);
        fiveTongZhiView = (RelativeLayout) view.findViewById(R.id.five_tongzhi_view);
        fiveMyTx = (TextView) view.findViewById(R.id.myTextView);
        fiveOrderPtView = (RelativeLayout) view.findViewById(R.id.five_order_pt_view);
        fiveOrderScView = (RelativeLayout) view.findViewById(R.id.five_order_sc_view);
        fiveOrderPtTx = (TextView) view.findViewById(R.id.five_order_pt_tx);
        fiveOrderScTx = (TextView) view.findViewById(R.id.five_order_sc_tx);
        tx08 = (TextView) view.findViewById(R.id.tx08);
        homepageMessageStatus = (ImageView) view.findViewById(R.id.homepage_message_status);
        homeStoreNumber = (TextView) view.findViewById(R.id.home_store_number);
        erqiAd1 = (SimpleDraweeView) view.findViewById(R.id.erqi_ad1);
        erqiAd2 = (SimpleDraweeView) view.findViewById(R.id.erqi_ad2);
        sixLine01 = view.findViewById(R.id.six_line_view1);
        sixLine02 = view.findViewById(R.id.six_line_view2);
        sixLine03 = view.findViewById(R.id.six_line_view3);

        // The label starts from the stored value; setData later sends this text to both requests,
        // and the city check may overwrite it.
        cityTx.setText(EvanApp.SJPreferences.readDw());
        RxView.clicks(searchCon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {  // 具体的点击事件监听
                    @Override
                    public void call(Void v) {
                        startActivity(new Intent(mActivity, Search2Activity.class));
                    }
                });

        // The toolbar background starts fully transparent; onScrollChanged raises its alpha as the
        // page scrolls down over the banner.
        homepageToolbar.getBackground().mutate().setAlpha(0);


        //-----------------FIVEMINE--------------------------
        RxView.clicks(fiveOrderScView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {  // 具体的点击事件监听
                    @Override
                    public void call(Void v) {
                        // This badge is visible only when the last load reported a non-zero
                        // store_num.
                        startActivity(new Intent(getActivity(), PersonalSettingActivity.class)
                                .putExtra("setting", 2)
                                .putExtra("position", "0"));
                    }
                });

        RxView.clicks(fiveOrderPtView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {  // 具体的点击事件监听
                    @Override
                    public void call(Void v) {
                        // This badge is visible only when the last load reported a non-zero
                        // pao_order_num.
                        startActivity(new Intent(mActivity, ExpressActivity.class));
                    }
                });
    }

    /**
     * The click handlers read homepageGroupList at click time, so they always follow the latest
     * load. Each slot opens the item that homePageGroup shows in it; an empty slot opens nothing.
     */
    private void groupBuyClick() {
        if (homepageGroupList != null && homepageGroupList.size() > 0) {
            groupBuyImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGroupBuy(0);
                }
            });
            groupBuyImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGroupBuy(1);
                }
            });
            groupBuyImg4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For four or five items tile 4 shows entry 2; with fewer items the index is
                    // 3, which openGroupBuy rejects as out of range, so the empty tile does
                    // nothing.
                    openGroupBuy(homepageGroupList.size() > 3 ? 2 : 3);
                }
            });
            groupBuyImg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tile 3 shows entry 3 for four or five items and entry 2 otherwise; with one
                    // or two items entry 2 is out of range and the tap does nothing.
                    openGroupBuy(homepageGroupList.size() > 3 ? 3 : 2);
                }
            });
            groupBuyImg5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGroupBuy(4);
                }
            });
        }
    }

    /**
     * Checks both the index and the five-item cap, matching homePageGroup, which clears every tile
     * for more than five items. Example: with 3 items index 3 fails the first test and nothing
     * opens; with 6 items every index fails the second.
     */
    private void openGroupBuy(int index) {
        if (index < homepageGroupList.size() && homepageGroupList.size() <= 5) {
            startActivity(new Intent(mActivity, GoodsInfoActivity.class)
                    .putExtra("goodsid", homepageGroupList.get(index).getGoods_id())
                    .putExtra("pic", homepageGroupList.get(index).getTu()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__home_page;
    }

    /**
     * Acts only on the city picker returning 200; the returned city replaces the label before the
     * reload, so both requests use the new city. Other request codes and results pass through
     * untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REGCODE:
                if (resultCode == 200) {
                    String id = data.getStringExtra("id");
                    String city = data.getStringExtra("city");
                    cityTx.setText(city);
                    LoadingData(EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readJingDu());
                }
                break;
        }
    }

    /**
     * Cancelling stops further banner ticks from posting to the activity once the fragment is
     * gone; a tick already running is not interrupted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    /**
     * Alpha grows linearly with scroll over the banner's height and is capped at 255. Example:
     * height 400 and y 200 give scale 0.5 and alpha 127 after truncation; y 600 gives 382, capped
     * to 255. Before the height is measured it is 0: y 0 gives NaN, which casts to 0, and any
     * positive y gives infinity, capped to 255.
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        float scale = y / (float) (homepageBannerHeight);
        float newAlpha = (scale * 255);
        if (newAlpha > 255) {
            newAlpha = 255;
        }
        homepageToolbar.getBackground().mutate().setAlpha((int) newAlpha);
        //此处，注意实现了 Drawable 的状态复制，所以你可以定义一个 Drawable，在多处使用但是单独控制
    }
}

/*
 * A shop screen with three parts: a banner pager that auto-advances every five seconds, a left
 * list of categories and a right three-column grid of goods. onCreate runs initView, then click,
 * then initData. initData's response fills the categories and banners and loads page 1 of the
 * first category. Picking a category reloads page 1 of that category. Scrolling to the end of the
 * grid asks for the next page until NowPage equals TotalPage, and loadingMore blocks a second
 * request while one is running. A Timer drives the banner, is skipped while the user touches it,
 * and is cancelled in onDestroy.
 */
package com.BelriVel.OpenSesame.six2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.HomePageBannerPagerAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.Login.LoginActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostSelfShopGoodConn;
import com.BelriVel.OpenSesame.conn.PostSelfSupportConn1;
import com.BelriVel.OpenSesame.six2.adapter.GridSpacingItemDecoration;
import com.BelriVel.OpenSesame.six2.adapter.SelfSupportShopLeftAdapter;
import com.BelriVel.OpenSesame.six2.adapter.SelfSupportShopRightAdapter;
import com.BelriVel.OpenSesame.six2.bean.FenLeiBean;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SelfSupportShop2Activity extends EvanActivity {
    private RecyclerView list1, list2;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private SelfSupportShopLeftAdapter leftAdapter;
    private SelfSupportShopRightAdapter rightAdapter;
    /**
     * Category rows, rebuilt on each initData success; Ty "2" is set on the chosen row and "1" on
     * every other row.
     */
    private List<FenLeiBean> data;
    /**
     * Goods shown in the grid: replaced by a type-1 response, appended to by any other.
     */
    private List<PostSelfShopGoodConn.Bean.ListBean> list;
    /**
     * Id of the category whose goods are requested: the first category after initData, then
     * whichever row is clicked.
     */
    private String fenleiId;
    private RelativeLayout jieSuanBtn;
    private RelativeLayout back;
    /**
     * Paging values are kept as strings from the server. The defaults "-1" and "-2" differ, so the
     * end check in the scroll listener is false before the first response.
     */
    private String NowPage = "-1";
    private boolean loadingMore = false;
    /**
     * Parsed with Integer.parseInt on every footer update, so a non-numeric server value throws
     * NumberFormatException.
     */
    private String PageSize = "-1";
    private int count;
    private String TotalPage = "-2";
    private ViewPager sixViewPager;
    private HomePageBannerPagerAdapter homePageBannerAdapter;
    private IndicatorView sixIndicatorView;
    /**
     * Created with the activity, scheduled in onCreate and cancelled in onDestroy.
     */
    private Timer mTimer = new Timer();
    /**
     * Index of the current banner page, advanced by the timer task and set by onPageSelected when
     * the user swipes.
     */
    private int mBannerPosition = 0;
    /**
     * Fixed wrap-around modulus for the timer; DEFAULT_BANNER_SIZE below starts at 5 but is
     * replaced by the adapter count once banners load.
     */
    private int FAKE_BANNER_SIZE = 5;
    //原始的位置
    private int DEFAULT_BANNER_SIZE = 5;
    /**
     * Set on touch down or move and cleared on up or cancel; while true the timer ticks do
     * nothing.
     */
    private boolean mIsUserTouched = false;
    /**
     * Runs on the Timer thread, so the touch check and the page change are posted to the UI thread
     * through runOnUiThread.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The timer keeps running while the user touches the banner, so auto-advance
                    // resumes on the first tick after release.
                    if (mIsUserTouched) {
                        return;
                    }
                    // With mBannerPosition 3 and the default sizes, the next tick gives 4 and
                    // jumps without animation to item 4; the tick after gives (4+1)%5 = 0 and
                    // scrolls back to the first page.
                    mBannerPosition = (mBannerPosition + 1) % (FAKE_BANNER_SIZE);
                    //滚到原始位置,不加动画的滚动
                    if (mBannerPosition == FAKE_BANNER_SIZE - 1) {
                        sixViewPager.setCurrentItem(DEFAULT_BANNER_SIZE - 1, false);
                    } else {
                        sixViewPager.setCurrentItem(mBannerPosition);
                    }
                }
            });
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_self_support_shop2;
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
        // initView must run first: click subscribes to back and jieSuanBtn, and initData's
        // callback uses the adapters and pager that initView creates.
        initView();
        click();
        initData();


        //实施定时器,开始Timer需要延时
        mTimer.schedule(mTimerTask, 5000, 5000);


        // A category click stores its id, sets Ty "2" on that row and "1" on the others, and
        // redraws the list. It then loads page 1 of that category. Clicking row 2 of four, for
        // example, leaves Ty values 1, 1, 2, 1.
        leftAdapter.setOnItemClickLitener(new SelfSupportShopLeftAdapter.ItemClickListener() {
            @Override
            public void OnClick(int pos, String id) {
                fenleiId = id;
                for (int i = 0; i < data.size(); i++) {
                    if (i == pos) {
                        data.get(pos).setTy("2");
                    } else {
                        data.get(i).setTy("1");
                    }

                }
                leftAdapter.notifyDataSetChanged();
                setData2(1);
            }
        });

        // Attaches the next-page loader to the goods grid.
        addScrollContorl();

        //列表点击事件
        rightAdapter.setOnItemClickLitener(new SelfSupportShopRightAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String img) {
                // Opens the goods detail screen, passing the clicked item's id as "goodsid" and
                // its image as "pic".
                startActivity(new Intent(SelfSupportShop2Activity.this, GoodsInfoActivity.class).putExtra("goodsid", id).putExtra("pic", img));
            }
        });
    }

    /**
     * Posts the stored UID and city text. The response supplies both the category list and the
     * banner list, and the two are handled independently.
     */
    private void initData() {
        new PostSelfSupportConn1(EvanApp.SJPreferences.readUID(), EvanApp.SJPreferences.readCityTx(), new AsyCallBack<PostSelfSupportConn1.Bean>() {
            @Override
            public void onSuccess(String toast, int type, PostSelfSupportConn1.Bean bean) throws Exception {
                super.onSuccess(toast, type, bean);
                if (null != bean) {
                    List<PostSelfSupportConn1.Bean.ClassBean> classX = bean.getClassX();
                    // data is replaced even when no categories come back, but the left adapter
                    // only receives it when there is at least one.
                    data = new ArrayList<>();
                    if (null != classX && classX.size() > 0) {
                        // The first category's goods are requested at once, before the left list
                        // is filled, so the grid and the highlighted first row refer to the same
                        // category.
                        fenleiId = classX.get(0).getId();
                        setData2(1);
                        for (int i = 0; i < classX.size(); i++) {
                            FenLeiBean bean1 = new FenLeiBean();
                            bean1.setTx(classX.get(i).getTitle());
                            bean1.setId(classX.get(i).getId());
                            if (i == 0) {
                                bean1.setTy("2");
                            } else {
                                bean1.setTy("1");
                            }
                            data.add(bean1);
                        }
                        leftAdapter.setData(data);
                    }

                    List<PostSelfSupportConn1.Bean.BannerBean> banner = bean.getBanner();
                    if (null != banner && banner.size() > 0) {
                        homePageBannerAdapter.setHc6(banner);
                        sixIndicatorView.setViewPager(sixViewPager);
                        // DEFAULT_BANNER_SIZE takes the adapter count so the timer's silent jump
                        // lands on the last real page; with three banners it targets item 2.
                        count = homePageBannerAdapter.getCount();
                        DEFAULT_BANNER_SIZE = count;
                        // Only onPageSelected is used: it keeps mBannerPosition in step with
                        // manual swipes, so the timer continues from the page the user left.
                        sixViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                mBannerPosition = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // Returning false leaves the event unconsumed, so the ViewPager still
                        // performs the swipe while the flag pauses the timer.
                        sixViewPager.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int action = event.getAction();
                                switch (action) {
                                    case MotionEvent.ACTION_MOVE:
                                    case MotionEvent.ACTION_DOWN:
                                        //用户手动触摸界面,停掉定时滚动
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
                    } else {
                        // With no banners, the page and touch listeners are not installed, but the
                        // timer still runs.
                        homePageBannerAdapter.setHc6(null);
                    }

                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(this);
    }

    /**
     * Last page number requested, set by setData2 before each request.
     */
    private int page = -1;

    private void setData2(int newPage) {
        page = newPage;
        setData3(page);
    }

    /**
     * Requests one page of goods for the current fenleiId; page is also passed as the last
     * argument of execute.
     */
    private void setData3(int page) {
        new PostSelfShopGoodConn(fenleiId, page + "", new AsyCallBack<PostSelfShopGoodConn.Bean>() {
            @Override
            public void onSuccess(String toast, int type, PostSelfShopGoodConn.Bean bean) throws Exception {
                super.onSuccess(toast, type, bean);
                if (null != bean) {
                    // The server's own page values overwrite the local ones and are what the
                    // scroll listener compares to decide whether another page exists.
                    NowPage = bean.getNow_page();
                    TotalPage = bean.getTotal_page();
                    PageSize = bean.getPage_row();
                    RecyclerViewStateUtils.setFooterViewState(SelfSupportShop2Activity.this, list2, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                    // A type of 1 replaces the grid contents; any other type appends, which relies
                    // on list already holding an earlier page.
                    if (type == 1) {
                        list = bean.getList();
                    } else {
                        list.addAll(bean.getList());
                    }
                    // The adapter receives the whole accumulated list each time, not just the new
                    // page.
                    rightAdapter.setData(list);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed first page clears the right-hand list; a failed later page keeps it.
                if (type == 1) {
                    rightAdapter.setData(null);
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Clearing loadingMore here lets the scroll listener request another page.
                loadingMore = false;
            }
        }).execute(this, false, page);
    }

    private void click() {
        // throttleFirst passes the first tap and drops further taps within 500 ms, so a double tap
        // cannot run finish or start an activity twice.
        RxView.clicks(back).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((avoid) -> {
            finish();
        });
        RxView.clicks(jieSuanBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((avoid) -> {
            // A UID of "-1" sends the user to LoginActivity with "login" set to 0; any other UID
            // opens the cart screen.
            if (EvanApp.SJPreferences.readUID().equals("-1"))
                startActivity(new Intent(SelfSupportShop2Activity.this, LoginActivity.class).putExtra("login", 0));
            else
                startActivity(new Intent(SelfSupportShop2Activity.this, ShopCarActivity.class));
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        jieSuanBtn = ((RelativeLayout) findViewById(R.id.six_js_btn));
        sixIndicatorView = (IndicatorView) findViewById(R.id.six_indicator);
        sixViewPager = (ViewPager) findViewById(R.id.six_viewpager);
        back = (RelativeLayout) findViewById(R.id.self_support_back_btn);
        list1 = (RecyclerView) findViewById(R.id.self_support_shop_list1);
        list2 = (RecyclerView) findViewById(R.id.self_support_shop_list2);
        linearLayoutManager = new LinearLayoutManager(this);
        // Three spans to match the column count given to GridSpacingItemDecoration below.
        gridLayoutManager = new GridLayoutManager(this, 3);
        homePageBannerAdapter = new HomePageBannerPagerAdapter(getSupportFragmentManager());
        list1.setLayoutManager(linearLayoutManager);
        list2.setLayoutManager(gridLayoutManager);
        leftAdapter = new SelfSupportShopLeftAdapter(this);
        list1.setAdapter(leftAdapter);
        rightAdapter = new SelfSupportShopRightAdapter(this);
        list2.setAdapter(rightAdapter);
        list2.addItemDecoration(new GridSpacingItemDecoration(3, EvanApp.scaleScreenHelper.getWidthHeight(10), true));
        sixViewPager.setAdapter(homePageBannerAdapter);
    }


    private void addScrollContorl() {
        list2.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                // The list's adapter carries no loading footer, so these states stay Normal;
                // loadingMore keeps a second scroll from asking for a page already on its way.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(list2);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@PageLoader", "the state is Loading, just wait..");
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@PageLoader", "the state is end.");
                    return;
                }

                // loading more
                if (TotalPage.equals(NowPage)) {
                    RecyclerViewStateUtils.setFooterViewState(SelfSupportShop2Activity.this, list2, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                } else if (!loadingMore) {
                    loadingMore = true;
                    RecyclerViewStateUtils.setFooterViewState(SelfSupportShop2Activity.this, list2, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                    setData2(Integer.parseInt(NowPage) + 1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // Cancelling the Timer stops further ticks, so the task no longer posts page changes
            // for a destroyed activity.
            mTimer.cancel();
        }
    }
}

/*
 * Shows one store's details: a header with its logo, name, address, phone, distance, a picture
 * pager and a collapsible description, above a two-column grid of its goods that loads more pages
 * as the user scrolls. onCreate reads the store "id" from the launching Intent, builds the
 * adapters and calls initView, which binds the views, sets up the grid and sends the first request
 * through initData and LoadData. The response callback fills the header and, for listings with
 * goods, stores the paging values, installs the footer, the paging scroll listener and the map
 * button handler, and appends later pages. The callbacks share the store list, the goods list, the
 * paging strings, qqNum and the loadingMore flag.
 */
package com.BelriVel.OpenSesame.GoodList;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Activitys.MapActivity;
import com.BelriVel.OpenSesame.Adapter.CompanyBannerAdapter;
import com.BelriVel.OpenSesame.Adapter.Friendadpater;
import com.BelriVel.OpenSesame.Adapter.StoreInfoBottomAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostStoreInfo_Conn;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StoreActivity extends EvanActivity {
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private RecyclerView storeInfoVp;
    private RecyclerViewHeader listHeader;
    private SimpleDraweeView companyIcon;
    private TextView companyName;
    private IndicatorView companyBannerIndicator;
    private ViewPager companyIconVp;
    private TextView companyAddress;
    private TextView companyPhone;
    private RelativeLayout mapBtn;
    private ImageView position;
    private TextView companyKm;
    private SimpleDraweeView storeInfoAd;
    private TextView descriptionView;
    private RelativeLayout descriptionLayout;
    private Friendadpater friendadpater;
    private SwipeRefreshLayout refresh;
    private List<StoreInfoBean.StoreBkgpicBean> banner;
    private List<StoreInfoBean.StoreGoodlistBean> goods;
    private List<StoreInfoBean.StoreBean> store;
    private List<StoreInfoBean.StoreGoodlistBean> store_goodlist;
    private List<StoreInfoBean.StoreBkgpicBean> store_bkgpic;
    private CompanyBannerAdapter companyBannerAdapter;
    private StoreInfoBottomAdapter storeInfoBottomAdapter;
    /**
     * Number of text lines the description shows while collapsed; setData and the collapse branch
     * multiply it by the line height, so 4 lines at 40 px give a 160 px box.
     */
    private int maxDescripLine = 4;
    private SwipeRefreshLayout.OnRefreshListener lis;
    private String id;
    private String storeName;
    private String storeAddress;
    private String storeKm;

    @Override protected int getContentViewId() {
        return R.layout.activity_store;
    }

    @Override protected int getFragmentContentId() {
        return 0;
    }

    @Override protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    /**
     * The three adapters are created before initView because initView's span lookup, setAdapter
     * and the first request already use them; the QQ listener is set afterwards because qqIv is
     * only found inside initView.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        friendadpater = new Friendadpater(this);
        companyBannerAdapter = new CompanyBannerAdapter(getSupportFragmentManager());
        storeInfoBottomAdapter = new StoreInfoBottomAdapter(this);
        initView();
        // qqNum is set only by a successful response, so a tap before that lands in the empty
        // branch and shows the toast; with QQ installed, a number of four characters or fewer
        // opens nothing.
        qqIv.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(qqNum)) {
                if (isAvilible(this, "com.tencent.mobileqq")) {
                    if (qqNum != null && qqNum.length() > 4) {
                        // The number is appended as the uin parameter of the mqqwpa chat URI, and
                        // ACTION_VIEW lets the installed QQ app handle it.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } else {
                    ToastUtils.show(this, "未安装手机QQ");
                }
            } else {
                ToastUtils.show(this, "改店家未添加QQ号!");
            }
        });
    }

    /**
     * 检查手机上是否安装了指定的软件
     */
    private boolean isAvilible(Context context, String packageName) {
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从packageInfos中将包名逐一取出，放入packageNames中
        if (packageInfos != null) {
            // A linear scan copies every package name, so the check costs one pass over all
            // installed packages; a null list leaves packageNames empty and the method returns
            // false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Posts the page number as a string, the store id, the three values read from the app
     * preferences and an empty last argument; execute gets the same page, and the callbacks below
     * decide from the response how to fill the screen.
     */
    private void LoadData(String id, int page) {
        new PostStoreInfo_Conn(page + "", id, EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), "",
                new AsyCallBack<StoreInfoBean>() {
                    @Override public void onSuccess(String toast, int type, StoreInfoBean storeInfoBean) throws Exception {
                        super.onSuccess(toast, type, storeInfoBean);
                        // A null bean fills nothing, but the spinner is still stopped by the call
                        // after this block.
                        if (storeInfoBean != null) {
                            // Status "0" fills only the store header, banner and QQ number: no
                            // goods, paging values, footer, scroll paging or map handler are set
                            // up on this path.
                            if (storeInfoBean.getGoods_status().equals("0")) {
                                store = storeInfoBean.getStore();
                                store_bkgpic = storeInfoBean.getStore_bkgpic();
                                // Only the first store entry is read here, so the response must
                                // hold at least one store.
                                setData(store.get(0).getStore_content());
                                setStore(store);
                                companyIconVp.setAdapter(companyBannerAdapter);
                                companyBannerAdapter.setData(store_bkgpic);
                                companyBannerIndicator.setViewPager(companyIconVp);
                                qqNum = storeInfoBean.getStore().get(0).getStore_qq();
                                refresh.setRefreshing(false);
                            } else {
                                NowPage = storeInfoBean.getNow_page();
                                TotalPage = storeInfoBean.getTotal_page();
                                PageSize = storeInfoBean.getPage_row();
                                // PageSize comes back as a string and is parsed to an int here, so
                                // a value that is not a plain number throws before anything below
                                // runs.
                                RecyclerViewStateUtils.setFooterViewState(StoreActivity.this, storeInfoVp, Integer.parseInt(PageSize), LoadingFooter.State.Normal, null);
                                // A type of 1 takes the first-load branch, which replaces all
                                // lists and installs the handlers once; any other type appends the
                                // new page to the goods already shown.
                                if (type == 1) {
                                    store_goodlist = storeInfoBean.getStore_goodlist();
                                    store = storeInfoBean.getStore();
                                    store_bkgpic = storeInfoBean.getStore_bkgpic();
                                    setData(store.get(0).getStore_content());
                                    setStore(store);
                                    qqNum = storeInfoBean.getStore().get(0).getStore_qq();
                                    companyIconVp.setAdapter(companyBannerAdapter);
                                    companyBannerAdapter.setData(store_bkgpic);
                                    companyBannerIndicator.setViewPager(companyIconVp);
                                    // The footer and the endless-scroll listener are added only
                                    // when the first page holds more than one good; setFooterView
                                    // must run before addScrollContorl because the listener looks
                                    // up its text view in that footer.
                                    if (store_goodlist.size() > 1) {
                                        setFooterView(storeInfoVp);
                                        addScrollContorl();
                                    }
                                    click();
                                } else {
                                    // Later pages are appended to the same list, and the whole
                                    // list is passed to the adapter again on the next line.
                                    store_goodlist.addAll(storeInfoBean.getStore_goodlist());
                                }
                                storeInfoBottomAdapter.setData(store_goodlist);
                            }
                            refresh.setRefreshing(false);
                        }
                        refresh.setRefreshing(false);
                    }

                    @Override public void onFail(String debug, int type) throws Exception {
                        super.onFail(debug, type);
                        refresh.setRefreshing(false);
                    }

                    @Override public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // Clearing the flag here, after success or failure, lets the next scroll
                        // past the end ask for another page.
                        loadingMore = false;
                    }
                }).execute(this, false, page);
    }

    private void click() {
        // throttleFirst lets only the first tap in any 500 ms window through, so a double tap
        // opens the map once; the handler uses the store list and the name, address and distance
        // saved by setStore.
        RxView.clicks(mapBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (store != null) {
                startActivity(new Intent(this, MapActivity.class).putExtra("j", store.get(0).getJingdu())
                        .putExtra("w", store.get(0).getWeidu())
                        .putExtra("name", storeName)
                        .putExtra("address", storeAddress)
                        .putExtra("km", storeKm));
            }
        });
    }

    /**
     * Each call adds another listener, so it is meant to run once, from the first-page branch of
     * LoadData.
     */
    private void addScrollContorl() {
        TextView tx = (TextView) footer.findViewById(R.id.foot_tx);
        storeInfoVp.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                // The list's adapter carries no loading footer, so these states stay Normal;
                // loadingMore keeps a second scroll from asking for a page already on its way.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(storeInfoVp);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");

                    return;
                }
                // Pages are compared as the strings the server sent: with NowPage "1" and
                // TotalPage "3" the next request is for page 2; once NowPage reaches "3" the
                // footer text says the bottom was reached and nothing more is requested.
                if (!TotalPage.equals(NowPage)) {
                    if (!loadingMore) {
                        loadingMore = true;
                        initData(Integer.parseInt(NowPage) + 1);
                    }
                    tx.setText("上拉加载更多");
                } else {
                    tx.setText("已经到了最底部");
                }
            }
        });
    }

    /**
     * Last page number passed to initData; it is only written here and handed on to LoadData.
     */
    private int page = -1;
    private boolean loadingMore = false;
    private FloatingActionButton fab;
    private View footer;

    private void initData(int i) {
        page = i;
        LoadData(id, page);
    }

    /**
     * Paging values as strings from the last response; they start as "-1" and "-2" and are
     * replaced by server values before the scroll listener that reads them is installed.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";
    private ImageView qqIv;
    private String qqNum;

    private void initView() {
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
        storeInfoVp = (RecyclerView) findViewById(R.id.store_info_rv);
        listHeader = (RecyclerViewHeader) findViewById(R.id.list_header);
        companyIcon = (SimpleDraweeView) findViewById(R.id.company_icon);
        companyName = (TextView) findViewById(R.id.company_name);
        qqIv = (ImageView) findViewById(R.id.qq_iv);
        companyBannerIndicator = (IndicatorView) findViewById(R.id.company_banner_indicator);
        companyIconVp = (ViewPager) findViewById(R.id.company_icon_vp);
        companyAddress = (TextView) findViewById(R.id.company_address);
        companyPhone = (TextView) findViewById(R.id.company_phone);
        mapBtn = (RelativeLayout) findViewById(R.id.map_btn);
        position = (ImageView) findViewById(R.id.position);
        companyKm = (TextView) findViewById(R.id.company_km);
        RecyclerView view = (RecyclerView) findViewById(R.id.fabu_list);
        storeInfoAd = (SimpleDraweeView) findViewById(R.id.store_info_ad);
        descriptionView = (TextView) findViewById(R.id.description_view);
        descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        titleTx.setText("商铺详情");
        titleMenu.setVisibility(View.GONE);

        //RecyclerView支持添加多种布局，这里我们用对应的ViewType标识
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                int viewType = storeInfoBottomAdapter.getItemViewType(position);
                // view type 1 spans the full row
                return (viewType == 1) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        storeInfoVp.setLayoutManager(gridLayoutManager);
        // The header is attached after the layout manager is set and before the adapter, so the
        // header is laid out above the goods grid.
        listHeader.attachTo(storeInfoVp);
        storeInfoVp.setAdapter(storeInfoBottomAdapter);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                storeInfoVp.smoothScrollToPosition(0);
            }
        });
        storeInfoBottomAdapter.setOnItemClickLitener(new StoreInfoBottomAdapter.ItemClickListener() {
            @Override public void OnClick(String goodid, String pic) {
                startActivity(new Intent(StoreActivity.this, GoodsInfoActivity.class).putExtra("goodsid", goodid).putExtra("pic", pic));
            }
        });
        // A pull to refresh only hides the spinner here; no new request is sent.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                refresh.setRefreshing(false);
            }
        });
        initData(1);
        hintBackTopBtn();
    }

    /**
     * totalDy sums every vertical scroll, so "height + totalDy > height" holds exactly when
     * totalDy is positive: after scrolling down 300 px the button shows, and scrolling back up 300
     * px returns it to 0 and hides it again.
     */
    private void hintBackTopBtn() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        final int height = wm.getDefaultDisplay().getHeight();
        storeInfoVp.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int totalDy = 0;

            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                if (height + totalDy > height) {
                    fab.setVisibility(View.VISIBLE);
                } else {

                    fab.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * An empty or null description shows the placeholder text and installs no expand handler.
     */
    private void setData(String content) {
        if (!TextUtils.isEmpty(content)) {
            descriptionView.setText(content);

            // The height is fixed to maxDescripLine lines at once, so a longer text starts
            // collapsed and the click handler animates between this height and the full one.
            descriptionView.setHeight(descriptionView.getLineHeight() * maxDescripLine);
            descriptionView.post(new Runnable() {

                @Override public void run() {
                }
            });

            descriptionLayout.setOnClickListener(new View.OnClickListener() {

                // Each installed listener keeps its own flag, starting false, so the first tap
                // expands the text.
                boolean isExpand; // 是否是展开状态

                @Override public void onClick(View v) {
                    isExpand = !isExpand;
                    descriptionView.clearAnimation();
                    final int startValue = descriptionView.getHeight();
                    final int endValue;
                    final RotateAnimation animation;
                    final int durationMillis = 350; // 动画持续时间
                    if (isExpand) {
                        // The full height is the line height times getLineCount(); with 40 px
                        // lines and 10 lines the target is 400 px.
                        endValue = descriptionView.getLineHeight() * descriptionView.getLineCount();

                        animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                                0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                    } else {
                        endValue = descriptionView.getLineHeight() * maxDescripLine;

                        animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                                0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                    }
                    // The animation moves the height from startValue to endValue in steps:
                    // collapsed at 160 px with a 400 px target gives a delta of 240, so halfway
                    // through (interpolatedTime 0.5) the height is 280 px.
                    final int delta = endValue - startValue;

                    Animation animation1 = new Animation() {
                        @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
                            descriptionView.setHeight((int) (startValue + delta * interpolatedTime));
                        }
                    };
                    animation1.setDuration(durationMillis);

                    descriptionView.startAnimation(animation1);
                }
            });
        } else {
            descriptionView.setText("暂未该店铺信息");
        }
    }

    /**
     * Expects at least one store and uses only the first; the distance is shown as "<" plus the
     * server value plus "Km", so "1.2" reads "<1.2Km", and the name, address and distance are kept
     * for the map screen.
     */
    private void setStore(List<StoreInfoBean.StoreBean> store) {
        companyIcon.setImageURI(Uri.parse(store.get(0).getStore_picurl()));
        companyPhone.setText("电话:" + store.get(0).getStore_tel());
        companyAddress.setText("地址:" + store.get(0).getStore_address());
        companyName.setText(store.get(0).getStore_name());
        companyKm.setText("<" + store.get(0).getStore_location() + "Km");
        storeInfoAd.setImageURI(Uri.parse(store.get(0).getStore_adurl()));

        storeName = store.get(0).getStore_name();
        storeAddress = store.get(0).getStore_address();
        storeKm = store.get(0).getStore_location();
    }

    /**
     * The footer is inflated against the list without attaching it, so the adapter adds it as its
     * own item; addScrollContorl later reads its foot_tx text view.
     */
    public void setFooterView(RecyclerView view) {
        footer = LayoutInflater.from(this).inflate(R.layout.footview, view, false);
        storeInfoBottomAdapter.setFooterView(footer);
    }
}

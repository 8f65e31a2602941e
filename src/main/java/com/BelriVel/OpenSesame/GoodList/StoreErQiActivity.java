/*
 * Shows one shop's detail page: header info, banner pictures, a description that expands and
 * collapses, a two-column grid of goods, and a second list filled from the same reply. Every load
 * goes through initData, which records the page and calls LoadData. The asynchronous reply either
 * fills only the header views (goods_status "0") or also pages the goods list using the server's
 * NowPage and TotalPage strings. onResume decides from a preference flag whether to reload page 1,
 * and registers the scroll-to-bottom listener that asks for the next page or, on the last page,
 * shows the "more" footer through the handler. The phone, map, comment and QQ handlers read the
 * store fields cached by the latest reply.
 */
package com.BelriVel.OpenSesame.GoodList;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.BelriVel.OpenSesame.Activitys.MapActivity;
import com.BelriVel.OpenSesame.Adapter.CompanyBannerAdapter;
import com.BelriVel.OpenSesame.Adapter.ErQiMyStoreAdapter;
import com.BelriVel.OpenSesame.Adapter.Friendadpater;
import com.BelriVel.OpenSesame.Adapter.StoreInfoBottomAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostStoreInfo_Conn;
import com.BelriVel.OpenSesame.util.BottomScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 商铺详情界面
 */
public class StoreErQiActivity extends EvanActivity {
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;


    /**
     * Shop id from the intent extra "id"; it is sent with every request and passed to the list
     * adapter and to the comment screen.
     */
    private String id;
    private RecyclerView storeInfoVp;
    private SimpleDraweeView companyIcon;
    private TextView companyName;
    private ImageView qqIv;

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

    private CompanyBannerAdapter companyBannerAdapter;
    private ErQiMyStoreAdapter erQiMyStoreAdapter;

    /**
     * Header entries from the latest reply; only index 0 is ever read, so every reply is expected
     * to carry at least one entry.
     */
    private List<StoreInfoBean.StoreBean> store;
    private List<StoreInfoBean.StoreBkgpicBean> store_bkgpic;
    /**
     * Replaced by a first-page reply and appended to by later pages; the adapter is always handed
     * this whole accumulated list.
     */
    private List<StoreInfoBean.StoreGoodlistBean> store_goodlist;//商品列表

    /**
     * Last page number requested; -1 until the first initData call.
     */
    private int page = -1;
    /**
     * Set before a next-page request and cleared in both onSuccess and onFail, so the scroll
     * listener has at most one page request in flight.
     */
    private boolean loadingMore;
    private RecyclerView rvFriendList;
    private Friendadpater friendadpater;
    private List<StoreInfoBean.StoreDtBean> store_dt;

    private BottomScrollView sc;
    private LinearLayout llMore;
    /**
     * Paging values kept as the server's strings. The defaults "-1" and "-2" differ, so the scroll
     * listener takes the next-page branch, where NowPage "-1" still blocks any request until a
     * paged reply arrives.
     */
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";
    private FloatingActionButton fab;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout storeCommentBtn;
    private TextView storeCommentNumTx;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_er_qi2;
    }

    /**
     * This screen uses no fragment container and no fragment callback.
     */
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    /**
     * The adapters are created before initView because initView attaches erQiMyStoreAdapter to the
     * goods grid; the listeners below need the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        id = getIntent().getStringExtra("id");
        did = getIntent().getStringExtra("did");
        companyBannerAdapter = new CompanyBannerAdapter(getSupportFragmentManager());
        erQiMyStoreAdapter = new ErQiMyStoreAdapter(this);
        friendadpater = new Friendadpater(this);
        initView();
        // qqNum is set only by a successful reply. A chat is opened through the mqqwpa URI only
        // when the QQ package is installed and the number has more than four characters: "12345"
        // opens a chat, while "1234" does nothing and shows no toast.
        qqIv.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(qqNum)) {
                if (isAvilible(this, "com.tencent.mobileqq")) {
                    if (qqNum != null && qqNum.length() > 4) {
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
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sc.smoothScrollTo(0, 0);
            }
        });
        // A tapped goods item opens GoodsInfoActivity with that item's id and picture.
        erQiMyStoreAdapter.setOnItemClickLitener(new StoreInfoBottomAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String pic) {
                startActivity(new Intent(StoreErQiActivity.this, GoodsInfoActivity.class).putExtra("goodsid", id).putExtra("pic", pic));
            }
        });
        // The spinner is hidden at once rather than when the reply arrives; reloading page 1
        // replaces the goods list instead of appending to it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                initData(1);
            }
        });
    }

    /**
     * Intent extra "did", sent as the dtid argument of every request.
     */
    private String did;

    /**
     * A stored flag of 2 skips the reload once, because it is then overwritten with 1; any other
     * value reloads page 1 on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Integer integer = EvanApp.SJPreferences.readFirst();
        if (integer == 2) {
            EvanApp.SJPreferences.saveFirst(1);
        } else {
            initData(1);
            EvanApp.SJPreferences.saveFirst(1);
        }
        sc.registerOnScrollViewScrollToBottom(new BottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                // NowPage and TotalPage are server strings compared as text. No page is asked for
                // before the first paged reply or while one is loading.
                if (!TotalPage.equals(NowPage)) {
                    // Example: NowPage "1" and TotalPage "3" request page 2, and loadingMore
                    // blocks further requests until that reply or failure comes back.
                    if (!NowPage.equals("-1") && !loadingMore) {
                        loadingMore = true;
                        initData(Integer.parseInt(NowPage) + 1);
                    }
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = 1;
                            StoreErQiActivity.this.handler.sendMessage(message);

                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Remembers the requested page and starts the request. onSuccess treats a reply of type 1 as a
     * first page, and execute is given this page number.
     */
    private void initData(int newPage) {
        page = newPage;
        LoadData(id, page, did);

    }

    private String qqNum;

    /**
     * Sends the page as text, the shop id, the stored readJingDu, readWeiDu and readCityTx values,
     * and dtid; the reply is handled on the callback below.
     */
    private void LoadData(String id, int page, String dtid) {
        new PostStoreInfo_Conn("" + page, id, EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), dtid, new AsyCallBack<StoreInfoBean>() {
            @Override
            public void onSuccess(String toast, int type, StoreInfoBean storeInfoBean) throws Exception {
                super.onSuccess(toast, type, storeInfoBean);
                loadingMore = false;
                if (null != storeInfoBean) {
                    // Status "0" fills only the header, banner and list. The goods grid and the
                    // paging strings stay unchanged, so if no paged reply has come yet, NowPage
                    // stays "-1" and scrolling never asks for more.
                    if (storeInfoBean.getGoods_status().equals("0")) {
                        store = storeInfoBean.getStore();
                        store_bkgpic = storeInfoBean.getStore_bkgpic();
                        setData(store.get(0).getStore_content());
                        setStore(store);
                        companyIconVp.setAdapter(companyBannerAdapter);
                        companyBannerAdapter.setData(store_bkgpic);
                        companyBannerIndicator.setViewPager(companyIconVp);
                        qqNum = storeInfoBean.getStore().get(0).getStore_qq();
                        store_dt = storeInfoBean.getStore_dt();
                        friendadpater.setStoreId(id);
                        setFriend(store_dt);

                    } else {
                        // The paging strings are updated before branching so the next bottom
                        // scroll compares against this reply.
                        NowPage = storeInfoBean.getNow_page();
                        TotalPage = storeInfoBean.getTotal_page();
                        PageSize = storeInfoBean.getPage_row();
                        friendadpater.setStoreId(id);
                        // A first page resets every cached list and binds the map button through
                        // click(); any other page only appends goods, which relies on an earlier
                        // first-page reply having created store_goodlist.
                        if (type == 1) {
                            store = storeInfoBean.getStore();
                            store_bkgpic = storeInfoBean.getStore_bkgpic();
                            store_goodlist = storeInfoBean.getStore_goodlist();
                            store_dt = storeInfoBean.getStore_dt();
                            setStore(store);
                            setData(store.get(0).getStore_content());
                            setFriend(store_dt);
                            qqNum = storeInfoBean.getStore().get(0).getStore_qq();
                            companyIconVp.setAdapter(companyBannerAdapter);
                            companyBannerAdapter.setData(store_bkgpic);
                            companyBannerIndicator.setViewPager(companyIconVp);
                            click();
                        } else {
                            store_goodlist.addAll(storeInfoBean.getStore_goodlist());
                        }
                        // The adapter receives the whole accumulated list, not just the new page.
                        erQiMyStoreAdapter.setData2(store_goodlist);
                    }
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Clearing the flag lets the next bottom scroll retry the same page, because
                // NowPage was not advanced.
                loadingMore = false;
            }
        }).execute(this, false, page);
    }


    /**
     * Hands the list to Friendadpater and attaches it to rvFriendList; both steps run again on
     * every reply that carries the list.
     */
    private void setFriend(List<StoreInfoBean.StoreDtBean> store_dt) {
        friendadpater.setData2(store_dt);
        rvFriendList.setAdapter(friendadpater);
    }

    private String storeName;
    private String storeAddress;
    private String storeKm;

    /**
     * throttleFirst ignores repeat taps within 500 ms. The map screen gets index 0's getJingdu and
     * getWeidu under "j" and "w", plus the name, address and distance cached by setStore.
     */
    private void click() {
        //地图
        RxView.clicks(mapBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (store != null) {
                startActivity(new Intent(this, MapActivity.class).putExtra("j", store.get(0).getJingdu()).putExtra("w", store.get(0).getWeidu()).putExtra("name", storeName).putExtra("address", storeAddress).putExtra("km", storeKm));

            }
        });

    }

    /**
     * Fills the header from index 0 and caches the name, address and distance for the map screen;
     * e.g. a location of "2.5" is shown as "<2.5Km".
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
        storeCommentNumTx.setText("查看评论(" + store.get(0).getPl_num() + ")");

        companyPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        companyPhone.getPaint().setAntiAlias(true);//抗锯齿

        // The confirm dialog opens only when the phone number is non-empty; the lambda reads the
        // store list captured when it was subscribed.
        RxView.clicks(companyPhone).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (!TextUtils.isEmpty(store.get(0).getStore_tel())) {
                callDialog(store.get(0).getStore_tel());
            }

        });
        // Opens the comment screen for this shop id, again ignoring repeat taps within 500 ms.
        RxView.clicks(storeCommentBtn).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(aVoid -> startActivity(new Intent(this, StoreCommentAcitvity.class).putExtra("id", id)));

    }

    /**
     * Builds a custom call-confirmation dialog showing the number; confirming places the call
     * directly through ACTION_CALL.
     */
    private void callDialog(String store_tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        //获取要装载的布局文件的视图
        View contextView = LayoutInflater.from(this).inflate(R.layout.store_call_phone, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        contextView.setBackgroundResource(R.drawable.store_call_bkg);

        TextView titleTx = (TextView) contextView.findViewById(R.id.title_tx);//电话号码
        TextView quXiaoBtn = (TextView) contextView.findViewById(R.id.fabu_quxiao_btn); //取消按钮
        TextView queDingBtn = (TextView) contextView.findViewById(R.id.fabu_queding_btn);//确定按钮
        titleTx.setText(store_tel);
        dialog.show();
        // setContentView is called after show(), after the dialog has installed its own layout, so
        // the inflated view replaces it.
        dialog.getWindow().setContentView(contextView);
        //取消按钮
        RxView.clicks(quXiaoBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> dialog.dismiss());

        // The dialog is dismissed before the permission check, so without CALL_PHONE a tap just
        // closes it and no permission is requested.
        RxView.clicks(queDingBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + store_tel);
            intent.setData(data);
            //没有拨号权限时不拨打
            if (ActivityCompat.checkSelfPermission(StoreErQiActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        });

    }


    /**
     * Runs from onCreate after super.onCreate. It looks up every view, makes the toolbar the
     * action bar, sets the title, hides the menu icon, and gives the goods grid two columns and
     * the list a vertical layout.
     */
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

        storeInfoAd = (SimpleDraweeView) findViewById(R.id.store_info_ad);

        descriptionView = (TextView) findViewById(R.id.description_view);
        descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);

        titleTx.setText("商铺详情");
        titleMenu.setVisibility(View.GONE);

        storeInfoVp.setLayoutManager(new GridLayoutManager(this, 2));
        storeInfoVp.setAdapter(erQiMyStoreAdapter);

        rvFriendList = (RecyclerView) findViewById(R.id.store_friend_list);
        rvFriendList.setLayoutManager(new LinearLayoutManager(this));
        sc = (BottomScrollView) findViewById(R.id.store_scrollview);
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        storeCommentBtn = (RelativeLayout) findViewById(R.id.store_comment_bottom1);
        storeCommentNumTx = (TextView) findViewById(R.id.store_comment_tx_num1);
    }

    /**
     * Message 1 makes the "more" footer visible; every other code is ignored.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    llMore.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * 是否安装了指定包名的应用
     */
    private boolean isAvilible(Context context, String pageName) {
        PackageManager packageManager = context.getPackageManager();
        //获取手机上的包
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
        //用来存储包的名字
        List<String> packageNames = new ArrayList<>();
        //判断包是否不为空
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String packName = packageInfo.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(pageName);

    }


    /**
     * Height of the collapsed description, counted in text lines.
     */
    private int maxDescripLine = 4;


    /**
     * Non-empty text gets a fixed collapsed height of lineHeight × 4, e.g. 40 px lines give 160
     * px; empty text shows a placeholder and gets no expand listener.
     */
    private void setData(String content) {

        if (!TextUtils.isEmpty(content)) {
            descriptionView.setText(content);
            descriptionView.setHeight(descriptionView.getLineHeight() * maxDescripLine);

            descriptionView.post(new Runnable() {
                @Override
                public void run() {

                }
            });
            descriptionLayout.setOnClickListener(new View.OnClickListener() {
                // Each listener instance keeps its own state, starting false, so the first tap
                // expands.
                boolean isExpand;

                @Override
                public void onClick(View v) {

                    isExpand = !isExpand;
                    // Stopping the previous animation and starting from the current height lets a
                    // tap during an animation reverse from wherever the height is.
                    descriptionView.clearAnimation();
                    final int startValue = descriptionView.getHeight();
                    final int endValue;
                    int durationMillis = 350;
                    if (isExpand) {
                        // Full height is lineHeight × lineCount, e.g. 10 lines of 40 px give 400
                        // px.
                        endValue = descriptionView.getLineHeight() * descriptionView.getLineCount();

                        RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(durationMillis);
                        rotate.setFillAfter(true);
                    } else {
                        endValue = descriptionView.getLineHeight() * maxDescripLine;
                        RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                        rotate.setDuration(durationMillis);
                        rotate.setFillAfter(true);
                    }
                    // Example: collapsed 160 px to expanded 400 px gives delta 240, so halfway
                    // through (interpolatedTime 0.5) the height is 280 px.
                    final int delta = endValue - startValue;
                    // A custom Animation changes the view's height on each frame over 350 ms
                    // instead of moving or scaling it.
                    Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            descriptionView.setHeight((int) (startValue + delta * interpolatedTime));

                        }
                    };
                    animation.setDuration(durationMillis);
                    descriptionView.startAnimation(animation);


                }
            });


        } else {
            // Placeholder shown when the shop's description is empty.
            descriptionView.setText("暂未该店铺信息");

        }


    }
}

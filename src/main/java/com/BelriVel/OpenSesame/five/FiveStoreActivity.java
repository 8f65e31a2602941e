/*
 * Shows one store, picked by the "id" and "did" intent extras, with a banner, header details, an
 * expandable description and three tabs (goods, dynamics, comments) that share one RecyclerView.
 * Each tab has its own loader (initData1, initData2, initData3), which posts the page number, the
 * location preferences and the tab code ty; a callback type of 1 replaces that tab's list, and any
 * other type appends to it. onResume picks the loader, and the bottom event of the outer
 * BottomScrollView asks for the next page through the shared NowPage, TotalPage and loadingMore
 * fields. Quantities picked in the goods list are kept in data and handed back to the goods
 * adapter after every goods load. The fiveStorePage preference lets the opening-hours tip logic
 * run until one response moves it away from "0".
 */
package com.BelriVel.OpenSesame.five;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Activitys.MapActivity;
import com.BelriVel.OpenSesame.Adapter.CompanyBannerAdapter;
import com.BelriVel.OpenSesame.Adapter.FiveBottomPhoneAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.GsonBean.NumberBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo2_conn;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo3_conn;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo_conn;
import com.BelriVel.OpenSesame.conn.PostStoreCommentConn;
import com.BelriVel.OpenSesame.faceView.EmojiLayout;
import com.BelriVel.OpenSesame.five.adapter.FiveFriendAdapter;
import com.BelriVel.OpenSesame.five.adapter.FiveGoodsAdapter;
import com.BelriVel.OpenSesame.five.adapter.FiveStoreCommendAdapter;
import com.BelriVel.OpenSesame.util.BottomScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnClickListener so that one onClick handles the back button, the checkout button, the
 * three tabs, the tip overlay and both dismiss targets of the phone sheet, all registered in
 * initView.
 */
public class FiveStoreActivity extends EvanActivity implements View.OnClickListener {
    private ImageView qqIv;
    private LinearLayout fiveBottomPhoneView;
    private View fiveBottomPhoneViewNo;
    private RecyclerView fiveBottomPhoneList;
    private LinearLayout back;
    private ViewPager bannerVp;
    private CompanyBannerAdapter companyBannerAdapter;
    private IndicatorView indicatorView;
    private List<String> datas;
    private SimpleDraweeView storeIcon;
    private TextView storeName;
    private TextView storeAddress;
    private TextView storePhone;
    private TextView descriptionView;
    private SimpleDraweeView storeAd;
    private RelativeLayout storeMenu1;
    private RelativeLayout storeMenu2;
    private RelativeLayout storeMenu3;
    private TextView storeMenuTx1;
    private LinearLayout storeMenuLine1;
    private RelativeLayout mapBtn;
    private TextView storeMenuTx2;
    private LinearLayout storeMenuLine2;
    private TextView storeMenuTx3;
    private LinearLayout storeMenuLine3;
    private ProgressBar progressBar;

    private RecyclerView storeList;
    private FiveGoodsAdapter adapter;
    private FiveStoreCommendAdapter fiveStoreCommendAdapter;
    private FiveFriendAdapter fiveFriendAdapter;
    private FiveBottomPhoneAdapter fiveBottomPhoneAdapter;
    private TextView companyKm;
    private EmojiLayout emojiLayout;
    private BottomScrollView storeScrollview;
    /**
     * Collapsed height of the description, counted in lines: setData sets the view to
     * getLineHeight() * 4, and the collapse animation returns it to that height.
     */
    private int maxDescripLine = 4;
    private RelativeLayout descriptionLayout;
    private TextView fiveStoreTips1;
    private TextView fiveStoreTips2;
    private RelativeLayout fiveStoreTipsView;
    private RelativeLayout fiveFaceView;
    private RelativeLayout fiveFacePlView;
    private ImageView fiveQuJieSuan;
    private LinearLayout llMore;

    /**
     * The tab code is sent to the server by every loader and picks which loader the bottom scroll
     * drives. NowPage "-1" and TotalPage "-2" start unequal, so a bottom scroll before the first
     * response is not taken as the last page; the goods tab waits for its first goods list.
     */
    private String ty = "1";
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";
    /**
     * Set just before a next-page request and cleared in the onEnd of initData1 and initData3, so
     * repeated bottom events during one request start only one request.
     */
    private boolean loadingMore = false;
    /**
     * Header data from the goods loader. Only element 0 is read, by setStore and setData.
     */
    private List<PostFiveStoreInfo_conn.Info.StoreBean> store;
    private String fiveStorePhone;
    private RelativeLayout fiveBottomPhoneQueXiaoBtn;


    /**
     * Quantities chosen in the goods list, one NumberBean per goods id. OnClickGoods fills it, and
     * it is passed to the goods adapter after each goods load, so chosen quantities survive paging
     * and reloads.
     */
    private List<NumberBean> data = new ArrayList<>();
    /**
     * Dynamics entries. Replaced on a type-1 response and appended to otherwise; nothing in the
     * shown code pages it further.
     */
    private List<PostFiveStoreInfo2_conn.Info.StoreDtBean> store_dt;
    /**
     * Accumulated goods pages. It stays null until a goods response with goods_status other than
     * "0" arrives, and while it is null the goods load-more in onResume stays closed.
     */
    private List<PostFiveStoreInfo_conn.Info.StoreGoodlistBean> store_goodlist;
    /**
     * Accumulated comment pages. It stays null until a response with store_pl other than "0"
     * arrives, which also gates the comments load-more.
     */
    private List<PostFiveStoreInfo3_conn.Info.StorePllistBean> store_pllist;
    /**
     * Two-column grid used when wm_type is not "1" and on a tab-1 click. The linear manager serves
     * wm_type "1", dynamics and comments.
     */
    private GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    /**
     * Filled by setStore from the first store entry, then read by the QQ icon click in onCreate.
     */
    private String qqNum;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_five_store;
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
        // onResume loads the dynamics list when this status reads "2" or that tab is selected.
        // Writing "1" here makes a fresh opening start with the goods list.
        EvanApp.SJPreferences.saveFiveStoreStatus("1");
        // initView has to run before the QQ listener below, because qqIv is only assigned there.
        initView();
        // Resetting this to "0" re-opens the tip blocks in all three loaders for the new opening.
        // The first response that handles a known state writes "1", which shuts them.
        EvanApp.SJPreferences.savefiveStorePage("0");

        // The chat is opened only when three things hold: qqNum is non-empty, the QQ package is
        // found by isAvilible, and the number is longer than 4 characters. A 4-character value
        // such as "1234" does nothing and shows no toast.
        qqIv.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(qqNum)) {
                if (isAvilible(this, "com.tencent.mobileqq")) {
                    if (qqNum != null && qqNum.length() > 4) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;//uin是发送过去的qq号码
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

    @Override
    protected void onResume() {
        super.onResume();
        // ty is checked first, so the tab the user is on wins. After picking comments and
        // returning from another screen, page 1 of the comments is reloaded. The stored status
        // only counts when ty is not "3".
        if (ty.equals("3")) {
            initData3(1);
        } else if (ty.equals("2") || EvanApp.SJPreferences.readFiveStoreStatus().equals("2")) {
            initData2(1);
        } else {
            initData1(1);
        }
        // Registered on every resume. The callback reads ty, NowPage and TotalPage only when the
        // bottom is reached, so it follows tab switches without being registered again.
        storeScrollview.registerOnScrollViewScrollToBottom(new BottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                // Plain string comparison of the server's page values. With NowPage "2" and
                // TotalPage "5" the goods tab asks for page 3, and with both at "5" the "no more"
                // row is shown. initData2 does not set these fields, so on the dynamics tab the
                // check uses whatever the last goods or comments load left there.
                if (!TotalPage.equals(NowPage)) {
                    // Only tabs 1 and 3 page further, and each needs its first list before it can.
                    // The dynamics tab never loads more here.
                    if (ty.equals("1") && store_goodlist != null && !loadingMore) {
                        loadingMore = true;
                        initData1(Integer.parseInt(NowPage) + 1);
                    } else if (ty.equals("3") && store_pllist != null && !loadingMore) {
                        loadingMore = true;
                        initData3(Integer.parseInt(NowPage) + 1);
                    }
                } else {
                    //已是最后一页，显示“没有更多”
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            }
        });

        // adapter exists only after initView, which onCreate runs before the first onResume.
        adapter.setOnItemClickLitener(new FiveGoodsAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String pic) {
                startActivity(new Intent(FiveStoreActivity.this, GoodsInfoActivity.class).putExtra("goodsid", id).putExtra("pic", pic));
            }

            @Override
            public void OnClickGoods(String id, String number, String price, String act) {
                // Upsert by goods id. Every entry with the same id gets the new number, and a bean
                // is added only when none matched. For example, if data holds id "7" with "1" and
                // id "7" comes in with "2", that entry becomes "2" and the size stays the same. An
                // empty list goes straight to the add branch; price and act are not stored.
                boolean next = true;
                if (data != null && data.size() > 0) {
                    for (int a = 0; a < data.size(); a++) {
                        if (data.get(a).getId().equals(id)) {
                            data.get(a).setNumber(number);
                            next = false;
                        }
                    }
                    //列表中没有该商品时才新增
                    if (next) {
                        NumberBean numberBean = new NumberBean();
                        numberBean.setId(id);
                        numberBean.setNumber(number);
                        data.add(numberBean);
                    }
                } else {
                    NumberBean numberBean = new NumberBean();
                    numberBean.setId(id);
                    numberBean.setNumber(number);
                    data.add(numberBean);
                }

            }
        });
    }

    /**
     * Goods loader. It sends the page, the store "id" and "did" extras, the values from
     * readJingDu, readWeiDu and readCityTx, and the current ty. Page 1 also rebuilds the banner
     * and header, so each tab-1 click and each resume on the goods tab refreshes the whole top of
     * the screen.
     */
    private void initData1(int page) {
        new PostFiveStoreInfo_conn(page + "", getIntent().getStringExtra("id"), EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), getIntent().getStringExtra("did"), ty, new AsyCallBack<PostFiveStoreInfo_conn.Info>() {

            @Override
            public void onStart(int type) throws Exception {
                super.onStart(type);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String toast, int types, PostFiveStoreInfo_conn.Info info) throws Exception {
                super.onSuccess(toast, types, info);
                if (info != null) {
                    progressBar.setVisibility(View.GONE);
                    // A response whose status is not "1" leaves the screen unchanged, apart from
                    // hiding the progress bar.
                    if (info.getStatus().equals("1")) {
                        try {
                            String wm_type = info.getWm_type();
                            // wm_type "1" gives a single-column list with the checkout button
                            // shown; any other value gives the two-column grid with it hidden.
                            // This overrides the grid that the tab-1 click set before the request,
                            // and the adapter gets the same type so it can lay out its rows to
                            // match.
                            if (wm_type.equals("1")) {
                                fiveQuJieSuan.setVisibility(View.VISIBLE);
                                storeMenuTx1.setText("商品");
                                storeList.setLayoutManager(linearLayoutManager);
                                storeList.setAdapter(adapter);
                            }else {
                                fiveQuJieSuan.setVisibility(View.GONE);
                                storeMenuTx1.setText("商品");
                                storeList.setLayoutManager(gridLayoutManager);
                                storeList.setAdapter(adapter);
                            }
                            adapter.setType(wm_type);

                            // Runs only while the preference is "0", and every branch that handles
                            // a known state writes "1". If manual_state or yingye_status holds any
                            // other value, nothing is written and the next response tries again. A
                            // null field throws into the catch below, which skips the rest of this
                            // block but not the list update after it.
                            if (EvanApp.SJPreferences.readfiveStorePage().equals("0")) {
                                String manual_state = info.getManual_state();
                                if (manual_state.equals("1")) {
                                    String yingye_status = info.getYingye_status();
                                    if (yingye_status.equals("1")) {
                                        fiveStoreTipsView.setVisibility(View.GONE);
                                        EvanApp.SJPreferences.savefiveStorePage("1");
                                    } else if (yingye_status.equals("2")) {
                                        fiveStoreTipsView.setVisibility(View.VISIBLE);
                                        fiveStoreTips1.setText(info.getManual_state_tips());
                                        fiveStoreTips2.setText(info.getYingye_time());
                                        EvanApp.SJPreferences.savefiveStorePage("1");
                                    }
                                } else if (manual_state.equals("2")) {
                                    fiveStoreTips1.setText(info.getManual_state_tips());
                                    fiveStoreTips2.setText(info.getManual_time());
                                    fiveStoreTipsView.setVisibility(View.VISIBLE);
                                    EvanApp.SJPreferences.savefiveStorePage("1");
                                }
                            }
                        } catch (NullPointerException e) {

                        }
                        // goods_status "0" refreshes only the banner and header. The page counters
                        // and the goods list are left as they were, so store_goodlist can stay
                        // null and paging stays off.
                        if (info.getGoods_status().equals("0")) {
                            bannerVp.setAdapter(companyBannerAdapter);
                            companyBannerAdapter.setHc2(info.getStore_bkgpic());
                            indicatorView.setViewPager(bannerVp);
                            store = info.getStore();
                            setData(store.get(0).getStore_content());
                            setStore(store);
                        } else {
                            // The counters are shared with the comments tab and are overwritten by
                            // whichever tab loaded last.
                            NowPage = info.getNow_page();
                            TotalPage = info.getTotal_page();
                            PageSize = info.getPage_row();
                            // Type 1 rebuilds the header and replaces the list. Any other type
                            // appends, which needs store_goodlist from an earlier page.
                            if (types == 1) {
                                bannerVp.setAdapter(companyBannerAdapter);
                                companyBannerAdapter.setHc2(info.getStore_bkgpic());
                                indicatorView.setViewPager(bannerVp);
                                store = info.getStore();
                                setData(store.get(0).getStore_content());
                                setStore(store);
                                store_goodlist = info.getStore_goodlist();
                            } else {
                                store_goodlist.addAll(info.getStore_goodlist());
                            }
                            // The cart quantities are re-applied after each page, so goods loaded
                            // later also show the numbers already chosen for them.
                            adapter.setData(store_goodlist);
                            adapter.setNumberBeen(data);

                        }
                    }
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                progressBar.setVisibility(View.GONE);
                // Shows the loader's static TOAST text, not the toast argument.
                ToastUtils.show(FiveStoreActivity.this, PostFiveStoreInfo_conn.TOAST);

            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                progressBar.setVisibility(View.GONE);
                // Clearing the flag here, whatever the outcome, lets the next bottom event request
                // again after a failed page.
                loadingMore = false;
            }
        }).execute(this, false, page);
    }

    /**
     * Only what == 1 is handled, and it only shows the "no more" row.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    llMore.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * 判断指定包名的应用是否已安装
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            // A null package list leaves packageNames empty, so the method then returns false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Reads element 0 of the list only, so the caller has to pass a non-empty list; get(0) throws
     * on an empty one. It runs on every page-1 goods response, subscribing fresh click handlers
     * each time.
     */
    private void setStore(List<PostFiveStoreInfo_conn.Info.StoreBean> store) {
        storeIcon.setImageURI(Uri.parse(store.get(0).getStore_picurl()));
        storeName.setText(store.get(0).getStore_name());
        storeAddress.setText("地址:" + store.get(0).getStore_address());
        storePhone.setText("电话:" + store.get(0).getStore_tel());
        fiveStorePhone = store.get(0).getStore_tel();
        storePhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        storePhone.getPaint().setAntiAlias(true);
        storeAd.setImageURI(Uri.parse(store.get(0).getStore_adurl()));
        // The distance is shown as an upper bound: a location of "1.2" displays as "<1.2Km".
        companyKm.setText("<" + store.get(0).getStore_location() + "Km");
        qqNum = store.get(0).getStore_qq();

        // Clicks are throttled to one per 500 ms. A comma-separated number field such as "a,b"
        // becomes two rows in the bottom phone sheet, and an empty field leaves the sheet closed.
        RxView.clicks(storePhone).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (!TextUtils.isEmpty(store.get(0).getStore_tel())){
                datas = new ArrayList<>();
                if (store.get(0).getStore_tel().contains(",")) {
                    String[] result = store.get(0).getStore_tel().split(",");
                    for (int a = 0; a < result.length; a++) {
                        datas.add(result[a]);
                    }
                } else {
                    datas.add(store.get(0).getStore_tel());
                }
                fiveBottomPhoneAdapter.setData(datas);
                if (!fiveBottomPhoneView.isShown()) {
                    fiveBottomPhoneView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Name, address and distance are captured now, while the coordinates are read from the
        // list when the click happens.
        String storeName = store.get(0).getStore_name();
        String storeAddress = store.get(0).getStore_address();
        String storeKm = store.get(0).getStore_location();
        RxView.clicks(mapBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (store != null) {
                startActivity(new Intent(this, MapActivity.class)
                        .putExtra("j", store.get(0).getJingdu())
                        .putExtra("w", store.get(0).getWeidu())
                        .putExtra("name", storeName)
                        .putExtra("address", storeAddress)
                        .putExtra("km", storeKm)
                );
            }
        });

        fiveBottomPhoneAdapter.setOnItemClickLitener(new FiveBottomPhoneAdapter.ItemClickListener() {
            @Override
            public void OnClick(String phone) {
                // Only entries of exactly 11 characters go on to the call dialog. Any other length
                // closes the sheet and shows a format error.
                if (phone.length() == 11) {
                    fiveBottomPhoneView.setVisibility(View.GONE);
                    callDialog(phone);
                } else {
                    fiveBottomPhoneView.setVisibility(View.GONE);
                    ToastUtils.show(FiveStoreActivity.this, "该联系方式格式错误");
                }
            }
        });

    }

    /**
     * Confirmation dialog for one number. Cancel only closes it; confirm closes it and dials.
     */
    private void callDialog(String store_tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();

        View contextView = LayoutInflater.from(this).inflate(R.layout.store_call_phone, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        contextView.setBackgroundResource(R.drawable.store_call_bkg);
        TextView titleTx = (TextView) contextView.findViewById(R.id.title_tx);
        TextView quXiaoBtn = (TextView) contextView.findViewById(R.id.fabu_quxiao_btn);
        TextView queDingBtn = (TextView) contextView.findViewById(R.id.fabu_queding_btn);

        titleTx.setText(store_tel);

        dialog.show();
        // The custom layout is set after show(), so it is not replaced by the content AlertDialog
        // installs when it is first shown.
        dialog.getWindow().setContentView(contextView);

        RxView.clicks(quXiaoBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> dialog.dismiss());

        RxView.clicks(queDingBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            dialog.dismiss();
            //用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + store_tel);
            intent.setData(data);
            // Without the CALL_PHONE grant the dialog just closes and no call is started; the
            // permission is not requested here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        });


    }

    /**
     * Shows the description collapsed to maxDescripLine lines and makes descriptionLayout toggle
     * it. Each call replaces the click listener, so isExpand starts at false again after a reload.
     * Empty content only sets placeholder text and adds no toggle.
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
                boolean isExpand;

                @Override
                public void onClick(View v) {
                    // clearAnimation stops a running height animation, so startValue is the height
                    // of the last applied frame and a quick second tap reverses from where the
                    // first stopped.
                    isExpand = !isExpand;
                    descriptionView.clearAnimation();
                    final int startValue = descriptionView.getHeight();
                    final int i;
                    int durationMillis = 350;
                    if (isExpand) {
                        // Expanded height is lineHeight * lineCount. For example, with a line
                        // height of 40, 10 lines and a collapsed height of 160, i is 240 and the
                        // view grows to 400 over 350 ms.
                        i = descriptionView.getLineHeight() * descriptionView.getLineCount() - startValue;
                        RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);

                    } else {
                        // Collapses back to lineHeight * maxDescripLine; in the same example i is
                        // -240, taking the view from 400 to 160.
                        i = descriptionView.getLineHeight() * maxDescripLine - startValue;
                        RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                    }
                    // The height is set each frame as startValue plus the interpolated share of i,
                    // so the layout around the text moves with it.
                    Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            descriptionView.setHeight((int) (startValue + i * interpolatedTime));
                        }
                    };
                    animation.setDuration(durationMillis);
                    descriptionView.startAnimation(animation);
                }
            });
        } else {
            descriptionView.setText("暂未该店铺信息");
        }


    }

    /**
     * Binds the views, marks the goods tab as selected, routes clicks to onClick, creates the
     * adapters and wires comment sending. The adapters are created here but put on storeList only
     * by the loaders and the tab clicks.
     */
    private void initView() {

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fiveBottomPhoneViewNo = (View) findViewById(R.id.five_store_bottom_phone_view_no);
        fiveBottomPhoneQueXiaoBtn = (RelativeLayout) findViewById(R.id.five_store_bottom_phone_quexiao);
        fiveBottomPhoneView = (LinearLayout) findViewById(R.id.five_store_bottom_phone_view);
        fiveBottomPhoneList = (RecyclerView) findViewById(R.id.five_store_bottom_phone_list);
        qqIv = (ImageView) findViewById(R.id.qq_iv);

        back = (LinearLayout) findViewById(R.id.five_store_bk_btn);
        bannerVp = (ViewPager) findViewById(R.id.five_store_viewpager);
        indicatorView = (IndicatorView) findViewById(R.id.five_store_banner_indicator);
        storeIcon = (SimpleDraweeView) findViewById(R.id.five_store_icon);
        storeName = (TextView) findViewById(R.id.five_store_name);
        storeAddress = (TextView) findViewById(R.id.five_store_address);
        storePhone = (TextView) findViewById(R.id.five_store_phone);
        descriptionView = (TextView) findViewById(R.id.five_store_view);
        storeAd = (SimpleDraweeView) findViewById(R.id.five_store_info_ad);
        storeMenu1 = (RelativeLayout) findViewById(R.id.five_store_menu1);
        storeMenu2 = (RelativeLayout) findViewById(R.id.five_store_menu2);
        storeMenu3 = (RelativeLayout) findViewById(R.id.five_store_menu3);
        storeMenuTx1 = (TextView) findViewById(R.id.five_store_menu1_tx);
        storeMenuTx2 = (TextView) findViewById(R.id.five_store_menu2_tx);
        storeMenuTx3 = (TextView) findViewById(R.id.five_store_menu3_tx);
        storeMenuLine1 = (LinearLayout) findViewById(R.id.five_store_menu1_line);
        storeMenuLine2 = (LinearLayout) findViewById(R.id.five_store_menu2_line);
        storeMenuLine3 = (LinearLayout) findViewById(R.id.five_store_menu3_line);
        storeList = (RecyclerView) findViewById(R.id.five_store_list);
        fiveStoreTips1 = (TextView) findViewById(R.id.five_store_tips_tx1);
        fiveStoreTips2 = (TextView) findViewById(R.id.five_store_tips_tx2);
        fiveStoreTipsView = (RelativeLayout) findViewById(R.id.five_store_tips_view);
        fiveFaceView = (RelativeLayout) findViewById(R.id.five_face_view);
        fiveFacePlView = (RelativeLayout) findViewById(R.id.five_pl_view);
        mapBtn = (RelativeLayout) findViewById(R.id.map_btn);
        companyKm = (TextView) findViewById(R.id.company_km);
        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        storeScrollview = (BottomScrollView) findViewById(R.id.five_store_scrollview);
        descriptionLayout = (RelativeLayout) findViewById(R.id.five_store_layout);
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        fiveQuJieSuan = (ImageView) findViewById(R.id.five_qu_jiesuan_btn);
        storeMenuTx1.setSelected(true);
        storeMenuLine1.setSelected(true);
        storeScrollview.smoothScrollTo(0, 0);
        back.setOnClickListener(this);
        fiveQuJieSuan.setOnClickListener(this);
        storeMenu1.setOnClickListener(this);
        storeMenu2.setOnClickListener(this);
        storeMenu3.setOnClickListener(this);
        fiveBottomPhoneViewNo.setOnClickListener(this);
        fiveBottomPhoneQueXiaoBtn.setOnClickListener(this);
        fiveStoreTipsView.setOnClickListener(this);
        adapter = new FiveGoodsAdapter(this);
        fiveStoreCommendAdapter = new FiveStoreCommendAdapter(this);
        fiveFriendAdapter = new FiveFriendAdapter(this);
        fiveBottomPhoneAdapter = new FiveBottomPhoneAdapter(this);
        companyBannerAdapter = new CompanyBannerAdapter(getSupportFragmentManager());
        fiveBottomPhoneList.setLayoutManager(new LinearLayoutManager(this));
        storeList.setHasFixedSize(true);
        // With nested scrolling off, the outer BottomScrollView does the scrolling, and its bottom
        // event drives the paging in onResume.
        storeList.setNestedScrollingEnabled(false);
        fiveBottomPhoneList.setAdapter(fiveBottomPhoneAdapter);
        emojiLayout.setOnResultListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A UID of "-1" is treated as logged out, and no request is sent.
                if (EvanApp.SJPreferences.readUID().equals("-1")) {
                    ToastUtils.show(FiveStoreActivity.this, "请登录");
                } else {
                    // The comment text arrives as the tag of the clicked view; an empty tag shows
                    // the "enter a comment" toast instead.
                    String s = v.getTag().toString();
                    if (!TextUtils.isEmpty(s)) {
                        new PostStoreCommentConn(getIntent().getStringExtra("id"), EvanApp.SJPreferences.readUID(), s, new AsyCallBack<PostStoreCommentConn.Info>() {

                            @Override
                            public void onStart(int type) throws Exception {
                                super.onStart(type);
                                // Clicks are blocked while the request runs and allowed again in
                                // onEnd, which guards against sending the same comment twice.
                                emojiLayout.setClickable(false);
                            }

                            @Override
                            public void onSuccess(String toast, int type, PostStoreCommentConn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info != null) {
                                    emojiLayout.setClickable(false);
                                    ToastUtils.show(FiveStoreActivity.this, PostStoreCommentConn.TOAST);
                                    emojiLayout.dimiss();
                                    hideKeyBoard(v);
                                    // After a successful post, page 1 of the comments is reloaded,
                                    // replacing the list so the new comment appears.
                                    initData3(1);
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                ToastUtils.show(FiveStoreActivity.this, PostStoreCommentConn.TOAST);
                                emojiLayout.dimiss();
                                hideKeyBoard(v);
                                emojiLayout.setClickable(false);
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                emojiLayout.setClickable(true);
                            }
                        }).execute(FiveStoreActivity.this);
                    } else {
                        ToastUtils.show(FiveStoreActivity.this, "请输入评论内容！");
                    }
                }
            }
        });
    }

    /**
     * Uses the window token of the given view, so any view attached to this window will do.
     */
    private void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        // Each tab sets ty before its loader runs, because ty is sent with the request and read by
        // onResume and the bottom-scroll check. setSet clears all three highlights before one is
        // selected again.
        switch (view.getId()) {
            case R.id.five_store_bk_btn:
                finish();
                break;
            case R.id.five_store_menu1:
                ty = "1";
                setSet();
                storeMenuTx1.setSelected(true);
                storeMenuLine1.setSelected(true);
                // Provisional layout; initData1 switches to the linear list when the response has
                // wm_type "1".
                storeList.setLayoutManager(gridLayoutManager);
                storeList.setAdapter(adapter);
                initData1(1);
                fiveFaceView.setVisibility(View.GONE);
                fiveFacePlView.setVisibility(View.GONE);
                fiveQuJieSuan.setVisibility(View.VISIBLE);
                break;
            case R.id.five_store_menu2:
                ty = "2";
                setSet();
                storeMenuTx2.setSelected(true);
                storeMenuLine2.setSelected(true);
                storeList.setLayoutManager(linearLayoutManager);
                storeList.setAdapter(fiveFriendAdapter);
                initData2(1);
                fiveFaceView.setVisibility(View.GONE);
                fiveFacePlView.setVisibility(View.GONE);
                fiveQuJieSuan.setVisibility(View.VISIBLE);
                break;
            case R.id.five_store_menu3:
                ty = "3";
                setSet();
                storeMenuTx3.setSelected(true);
                storeMenuLine3.setSelected(true);
                storeList.setLayoutManager(linearLayoutManager);
                storeList.setAdapter(fiveStoreCommendAdapter);
                initData3(1);
                // Only the comments tab shows the face and comment-input views. The other two tabs
                // hide them.
                fiveFaceView.setVisibility(View.VISIBLE);
                fiveFacePlView.setVisibility(View.VISIBLE);
                fiveQuJieSuan.setVisibility(View.VISIBLE);
                break;
            case R.id.five_store_tips_view:
                if (fiveStoreTipsView.isShown()) {
                    fiveStoreTipsView.setVisibility(View.GONE);
                }
                break;
            case R.id.five_store_bottom_phone_view_no:
            case R.id.five_store_bottom_phone_quexiao:
                if (fiveBottomPhoneView.isShown()) {
                    fiveBottomPhoneView.setVisibility(View.GONE);
                }
                break;
            case R.id.five_qu_jiesuan_btn:
                if (EvanApp.SJPreferences.readUID().equals("-1")) {
                    ToastUtils.show(FiveStoreActivity.this, "请先登录");
                } else {
                    // The "2" written here is read elsewhere before MainActivity opens. Logged-out
                    // users only get a toast.
                    EvanApp.SJPreferences.saveShopCarFive("2");
                    startActivity(new Intent(this, MainActivity.class));
                }
                break;
        }
    }

    /**
     * Comments loader. It posts the same parameters as initData1 and uses the same tip block, with
     * yingye_time shown for manual_state "2".
     */
    private void initData3(int page) {
        new PostFiveStoreInfo3_conn(page + "", getIntent().getStringExtra("id"), EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), getIntent().getStringExtra("did"), ty, new AsyCallBack<PostFiveStoreInfo3_conn.Info>() {

            @Override
            public void onSuccess(String toast, int type, PostFiveStoreInfo3_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info != null) {
                    Log.d("1535", info.toString());
                    try {
                        if (EvanApp.SJPreferences.readfiveStorePage().equals("0")) {
                            String manual_state = info.getManual_state();
                            if (manual_state.equals("1")) {
                                String yingye_status = info.getYingye_status();
                                if (yingye_status.equals("1")) {
                                    fiveStoreTipsView.setVisibility(View.GONE);
                                    EvanApp.SJPreferences.savefiveStorePage("1");
                                } else if (yingye_status.equals("2")) {
                                    fiveStoreTipsView.setVisibility(View.VISIBLE);
                                    fiveStoreTips1.setText(info.getManual_state_tips());
                                    fiveStoreTips2.setText(info.getYingye_time());
                                    EvanApp.SJPreferences.savefiveStorePage("1");
                                }
                            } else if (manual_state.equals("2")) {
                                fiveStoreTips1.setText(info.getManual_state_tips());
                                fiveStoreTips2.setText(info.getYingye_time());
                                fiveStoreTipsView.setVisibility(View.VISIBLE);
                                EvanApp.SJPreferences.savefiveStorePage("1");
                            }
                        }
                    } catch (NullPointerException e) {

                    }
                    // store_pl "0" leaves the counters and the list untouched, so the adapter
                    // keeps what it last showed.
                    if (!info.getStore_pl().equals("0")) {
                        NowPage = info.getNow_page();
                        TotalPage = info.getTotal_page();
                        PageSize = info.getPage_row();
                        // Type 1 replaces the list; other types append, which needs an earlier
                        // page.
                        if (type == 1) {
                            store_pllist = info.getStore_pllist();
                        } else {
                            store_pllist.addAll(info.getStore_pllist());
                        }
                        fiveStoreCommendAdapter.setData(store_pllist);
                    }

                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);

            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Lets the next bottom event on the comments tab request again.
                loadingMore = false;
            }
        }).execute(this, false, page);
    }

    /**
     * Dynamics loader. It shares the tip block but sets no page counters and has no onEnd, so it
     * never touches loadingMore.
     */
    private void initData2(int page) {
        new PostFiveStoreInfo2_conn(page + "", getIntent().getStringExtra("id"), EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), getIntent().getStringExtra("did"), ty, new AsyCallBack<PostFiveStoreInfo2_conn.Info>() {

            @Override
            public void onSuccess(String toast, int type, PostFiveStoreInfo2_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info != null) {
                    try {
                        if (EvanApp.SJPreferences.readfiveStorePage().equals("0")) {
                            String manual_state = info.getManual_state();
                            if (manual_state.equals("1")) {
                                String yingye_status = info.getYingye_status();
                                if (yingye_status.equals("1")) {
                                    fiveStoreTipsView.setVisibility(View.GONE);
                                    EvanApp.SJPreferences.savefiveStorePage("1");
                                } else if (yingye_status.equals("2")) {
                                    fiveStoreTipsView.setVisibility(View.VISIBLE);
                                    fiveStoreTips1.setText(info.getManual_state_tips());
                                    fiveStoreTips2.setText(info.getYingye_time());
                                    EvanApp.SJPreferences.savefiveStorePage("1");
                                }
                            } else if (manual_state.equals("2")) {
                                fiveStoreTips1.setText(info.getManual_state_tips());
                                fiveStoreTips2.setText(info.getYingye_time());
                                fiveStoreTipsView.setVisibility(View.VISIBLE);
                                EvanApp.SJPreferences.savefiveStorePage("1");
                            }
                        }
                    } catch (NullPointerException e) {

                    }
                    // Type 1 replaces the list; any other type appends.
                    if (type == 1) {
                        store_dt = info.getStore_dt();
                    } else {
                        store_dt.addAll(info.getStore_dt());
                    }
                    // The store id is set before the data, so the adapter has the id when it binds
                    // the rows.
                    fiveFriendAdapter.setStoreId(getIntent().getStringExtra("id"));
                    fiveFriendAdapter.setData(store_dt);
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);

            }
        }).execute(this, false, page);
    }

    /**
     * Clears the selection on all three tabs, so the caller can select exactly one afterwards.
     */
    private void setSet() {
        storeMenuTx1.setSelected(false);
        storeMenuLine1.setSelected(false);
        storeMenuTx2.setSelected(false);
        storeMenuLine2.setSelected(false);
        storeMenuTx3.setSelected(false);
        storeMenuLine3.setSelected(false);
    }

    // 重写dispatchTouchEvent
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the emoji panel closes it and hides the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!emojiLayout.inRangeOfView(ev)) {
                emojiLayout.dimiss();
                hideKeyBoard(emojiLayout);
            }
        }
        // The event is still dispatched as usual, so the tap that closed the panel also reaches
        // its target.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any value other than "0" keeps the tip blocks from running. onCreate writes "0" again at
        // the next opening.
        EvanApp.SJPreferences.savefiveStorePage("2");
    }
}

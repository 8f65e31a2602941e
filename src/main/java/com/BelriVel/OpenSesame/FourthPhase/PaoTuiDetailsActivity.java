/*
 * Drives an errand-order form: fetches pricing and contact settings, lets the user pick options
 * and map points, keeps a running price, and submits the order. initData fills the banner, the
 * contact number, the red-packet balance and three tier tables (weight, time, distance), each kept
 * as parallel string lists. Option pickers and map results change the selected tier ids and the
 * "(N元)" price labels, then setJiGe re-parses those labels into a total. The submit button checks
 * the fields in a fixed order before posting; the response either redeems a zero-cost order via
 * setMianDan or opens the payment screen. A Timer posts to handler every five seconds to rotate
 * the banner.
 */
package com.BelriVel.OpenSesame.FourthPhase;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.EvanMao.Tool.IndicatorView;
import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.HomePageBannerPagerAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.conn.PostMianDanConn;
import com.BelriVel.OpenSesame.conn.PostPaoTuiXiaDanConn;
import com.BelriVel.OpenSesame.conn.PostPaoTuiXinXiWanShanConn;
import com.BelriVel.OpenSesame.util.MyToastUtils;
import com.BelriVel.OpenSesame.views.MarqueeTextView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 第四期项目
 * 跑腿
 */
public class PaoTuiDetailsActivity extends EvanActivity {

    private LinearLayout backBtn;
    private RelativeLayout menuBtn;
    private RelativeLayout fabuBtn1;
    private RelativeLayout fabuBtn2;
    private RelativeLayout fabuBtn3;
    private ViewPager paoTuiVp;
    private IndicatorView paoTuiiv;
    private MarqueeTextView paoMaDingTx;
    private RelativeLayout weightBtn;
    private TextView weightDwTx;
    private TextView kefuPhone;
    private RelativeLayout kefuPhoneView;
    private TextView timeDwTx;
    private RelativeLayout timeBtn;
    private TextView startBtn;
    private TextView stopBtn;
    private TextView distanceDwTx;
    private TextView lookMapBtn;
    private TextView redTx;
    private ImageView redIv;
    private ImageView xyBtn;
    private TextView xyTx;
    private TextView chaKanMingXi;
    private RelativeLayout paoTuiXiaDanBtn;
    private EditText paotuiEt01;
    private EditText paotuiEt02;
    private EditText paotuiEt03;
    private EditText startUserName;
    private EditText startUserPhone;
    private EditText paotuiEt04;
    private EditText stopUserName;
    private EditText stopUserPhone;
    private ImageView mingxijiantou;
    private LinearLayout mingXiView;
    private RelativeLayout mingXiNoBtn;
    private TextView weightPriceTx;
    private TextView timePriceTx;
    private TextView distancePriceTx;

    //明细显示
    private TextView tx1, tx2, tx3, tx4, tx5;
    /**
     * Price parts from the settings response: v1 base, v2 weight, v3 time, v4 distance, and v5
     * their sum; setJiGe later overwrites v5 with the undiscounted total for the detail panel.
     */
    private double v1, v2, v3, v4, v5;
    private TextView totlePrice;

    /**
     * Weight tiers as returned by the server; the picker reads the flattened copies in data1,
     * data11 and data111 instead.
     */
    private List<PostPaoTuiXinXiWanShanConn.Info.WeightBean> weight;

    //banner
    private HomePageBannerPagerAdapter homePageBannerPagerAdapter;
    private Timer timer;
    /**
     * Index of the next banner page to show; it wraps to 0 when it reaches count.
     */
    private int bannerposition = 0;
    /**
     * Number of banner pages, read from the adapter once the banner list has been loaded.
     */
    private int count;

    public static final int MSG_WHAT = 1;

    private String kefu;//客服号码
    private TextView callPhoneBtn;//拨打电话
    private String link;

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;//授权码
    //banner处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows page bannerposition and then advances it, wrapping at count; with count 3 the
            // pages cycle 0,1,2,0. The setCurrentItem call comes before the increment, so the
            // first tick shows page 0.
            switch (msg.what) {
                case MSG_WHAT:
                    paoTuiVp.setCurrentItem(bannerposition);//设置条目位置

                    bannerposition++;

                    if (bannerposition == count) {
                        bannerposition = 0;
                    }
                    break;
            }
        }
    };

    /**
     * 定时器
     */
    private void timerStart() {
        // Each call makes a new Timer; the caller only starts one when timer is null, and
        // onDestroy cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread, so it posts to handler
                // instead of touching the ViewPager directly; only the what code is sent, and the
                // obtained Message itself is not delivered.
                Message msg = Message.obtain();
                msg.what = MSG_WHAT;
                handler.sendEmptyMessage(msg.what);
            }

        }, 0, 5000);//每五秒发送一条消息
    }

    /**
     * A value of 0.0 means the point is unset; the map button and the distance recalculation both
     * require all four values to be non-zero.
     */
    private double qLatitude = 0.0, qlongitude = 0.0;//起始点纬度  起始点经度
    private double zLatitude = 0.0, zlongitude = 0.0;//终点纬度   终点经度
    /**
     * The three service buttons set this to "3", "2" and "1" respectively; it is sent to the order
     * request as is.
     */
    private String fuTyp = "3";//服务类型

    private String redType = "1";//1不使用 0使用

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pao_tui_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because the response callback in initData writes to the views
        // and the banner adapter that initView creates.
        initView();
        initData();
    }

    /**
     * The three weight lists are parallel: index i of each holds the label, id and price of the
     * same tier, and the picker position indexes all three.
     */
    private List<String> data1 = new ArrayList<>();//物品重量内容
    private List<String> data11 = new ArrayList<>();
    private List<String> data111 = new ArrayList<>();//物品重量费用

    private List<String> data2 = new ArrayList<>();//配送时间内容
    private List<String> data22 = new ArrayList<>();
    private List<String> data222 = new ArrayList<>();//配送时间费用

    /**
     * Five parallel distance lists: start km, end km, label, price and id for each tier;
     * setCalculate scans data01 and data02 to find the tier for a route.
     */
    private List<String> data01 = new ArrayList<>();//配送距离开始
    private List<String> data02 = new ArrayList<>();//配送距离结束
    private List<String> data03 = new ArrayList<>();//配送距离内容
    private List<String> data04 = new ArrayList<>();//配送距离费用
    private List<String> data05 = new ArrayList<>();//配送距离id

    /**
     * True only when the server sent distance tiers; the start and end buttons refuse to open the
     * map picker while it is false.
     */
    private boolean is = true;

    /**
     * 接口函数
     */
    private void initData() {
        // Requests the errand settings for the saved user id and city; the callback fills the page
        // and resets the tier lists, so repeated calls replace rather than append data.
        new PostPaoTuiXinXiWanShanConn(EvanApp.SJPreferences.readUID(), EvanApp.SJPreferences.readZhenShiCity(), new AsyCallBack<PostPaoTuiXinXiWanShanConn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostPaoTuiXinXiWanShanConn.Info info) throws Exception {
                super.onSuccess(toast, type, info);

                if (info != null) {
                    link = info.getLink();

                    paoMaDingTx.setText(info.getYingye_time() + info.getYingye_jianjie());

                    kefuPhone.setText("客服电话:" + info.getKefu());

                    kefu = info.getKefu();

                    redTx.setText("红包余额:" + info.getRed_price() + "元");
                    // Kept as the raw string; every later price calculation parses it, and "0" is
                    // treated as having no red packet.
                    red_price = info.getRed_price();

                    tx1.setText("+" + info.getBasic_price() + "元");

                    // The saved sender and receiver names and phones are copied in only when
                    // non-empty, so blank server values leave the fields untouched.
                    if (!TextUtils.isEmpty(info.getEnd_name())) {
                        stopUserName.setText(info.getEnd_name());
                    }

                    if (!TextUtils.isEmpty(info.getEnd_tel())) {
                        stopUserPhone.setText(info.getEnd_tel());
                    }

                    if (!TextUtils.isEmpty(info.getStart_name())) {
                        startUserName.setText(info.getStart_name());
                    }

                    if (!TextUtils.isEmpty(info.getStart_tel())) {
                        startUserPhone.setText(info.getStart_tel());
                    }

                    if (info.getBanner() != null && info.getBanner().size() > 0) {

                        // The indicator is bound after the adapter gets its data so it can count
                        // the pages; a single page hides the indicator.
                        homePageBannerPagerAdapter.setData4(info.getBanner());

                        paoTuiiv.setViewPager(paoTuiVp);//设置数据
                        bannerposition = 0;

                        count = homePageBannerPagerAdapter.getCount();

                        if (count == 1) {
                            paoTuiiv.setVisibility(View.GONE);
                        }


                        // The timer is created only once, so a second response resets the position
                        // without starting a second rotation.
                        if (timer == null) {
                            timerStart();
                        }
                        handler.sendEmptyMessageDelayed(1005, 1000);
                    }

                    // The first weight tier becomes the default selection: its label, price and id
                    // are shown before the user opens the picker.
                    if (info.getWeight() != null && info.getWeight().size() > 0) {
                        data1.clear();
                        data11.clear();
                        data111.clear();

                        weightPriceTx.setText("(" + info.getWeight().get(0).getWeight_price() + "元)");

                        weightDwTx.setText(info.getWeight().get(0).getWeigh_content());

                        weightId = info.getWeight().get(0).getWeight_id();

                        tx2.setText("+" + info.getWeight().get(0).getWeight_price() + "元");

                        weight = info.getWeight();
                        for (int a = 0; a < weight.size(); a++) {

                            data1.add(weight.get(a).getWeigh_content());
                            data11.add(weight.get(a).getWeight_id());
                            data111.add(weight.get(a).getWeight_price());

                        }
                    }

                    // Same pattern as the weight block: the first time tier is the default, and
                    // the lists back the time picker.
                    if (info.getTimes() != null && info.getTimes().size() > 0) {
                        data2.clear();
                        data22.clear();
                        data222.clear();

                        timeDwTx.setText(info.getTimes().get(0).getTime_content());

                        timePriceTx.setText("(" + info.getTimes().get(0).getTime_price() + "元)");

                        timeId = info.getTimes().get(0).getTime_id();

                        tx4.setText("+" + info.getTimes().get(0).getTime_price() + "元");

                        List<PostPaoTuiXinXiWanShanConn.Info.TimesBean> times = info.getTimes();
                        for (int a = 0; a < times.size(); a++) {

                            data2.add(times.get(a).getTime_content());
                            data22.add(times.get(a).getTime_id());
                            data222.add(times.get(a).getTime_price());
                        }
                    }

                    // The distance label starts at "0公里" with the first tier's price and id;
                    // setCalculate replaces them once both points are known.
                    if (info.getDistance() != null && info.getDistance().size() > 0) {
                        is = true;
                        data01.clear();
                        data02.clear();
                        data03.clear();
                        data04.clear();
                        data05.clear();

                        distanceDwTx.setText("0公里");

                        distancePriceTx.setText("(" +
                                info.getDistance().get(0).getDistance_price() + "元" +
                                ")");

                        distanceId = info.getDistance().get(0).getDistance_id();

                        tx3.setText("+" + info.getDistance().get(0).getDistance_price() + "元");

                        List<PostPaoTuiXinXiWanShanConn.Info.DistanceBean> distance = info.getDistance();
                        for (int a = 0; a < distance.size(); a++) {

                            data01.add(distance.get(a).getDistance_start());
                            data02.add(distance.get(a).getDistance_end());
                            data03.add(distance.get(a).getDistance_content());
                            data04.add(distance.get(a).getDistance_price());
                            data05.add(distance.get(a).getDistance_id());
                        }

                    } else {
                        is = false;
                    }
                    // Double.parseDouble throws on a null or non-numeric basic price; each tier
                    // price defaults to 0 when its list is missing or empty.
                    v1 = Double.parseDouble(info.getBasic_price());
                    v2 = info.getWeight() != null && info.getWeight().size() > 0 ? Double.parseDouble(info.getWeight().get(0).getWeight_price()) : 0;
                    v3 = info.getTimes() != null && info.getTimes().size() > 0 ? Double.parseDouble(info.getTimes().get(0).getTime_price()) : 0;
                    v4 = info.getDistance() != null && info.getDistance().size() > 0 ? Double.parseDouble(info.getDistance().get(0).getDistance_price()) : 0;

                    // For example, base 10, weight 2, time 3 and distance 5 give v5 = 20, shown as
                    // "20.00元".
                    v5 = v1 + v2 + v3 + v4;

                    totlePrice.setText(new DecimalFormat("0.00").format(v5) + "元");

                    // When a balance exists, the first total shown already subtracts it: with v5 =
                    // 20 and a balance of "5", the total reads "15.00元" and the red line reads
                    // "-5元".
                    if (!red_price.equals("0")) {
                        double v = Double.parseDouble(red_price);

                        // A balance that covers the whole cost floors the total at zero, and the
                        // red line then shows v5 itself, unformatted, for example "-20.0元".
                        if (v >= v5) {//红包价格比消费的钱多 最低消费价格为零
                            totlePrice.setText("0.00元");
                            tx5.setText("-" + v5 + "元");//红包总金额
                        } else {
                            totlePrice.setText(new DecimalFormat("0.00").format(v5 - v) + "元");
                            tx5.setText("-" + red_price + "元");
                        }
                    } else {
                        tx5.setText("-0.00元");
                    }

                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);

            }
        }).execute(this);
    }

    private void initView() {
        mingxijiantou = (ImageView) findViewById(R.id.mingxijiantou_iv);
        callPhoneBtn = (TextView) findViewById(R.id.call_phone_btn);
        xyBtn = (ImageView) findViewById(R.id.xy_btn);
        backBtn = (LinearLayout) findViewById(R.id.paotui_bk_btn);
        menuBtn = (RelativeLayout) findViewById(R.id.paotui_kefu_btn);
        fabuBtn1 = (RelativeLayout) findViewById(R.id.fuwu_btn1);
        fabuBtn2 = (RelativeLayout) findViewById(R.id.fuwu_btn2);
        fabuBtn3 = (RelativeLayout) findViewById(R.id.fuwu_btn3);
        paoTuiVp = (ViewPager) findViewById(R.id.paotui_vp);
        paoTuiiv = (IndicatorView) findViewById(R.id.paotui_vp_iv);
        paoMaDingTx = (MarqueeTextView) findViewById(R.id.paomading_tx);
        weightBtn = (RelativeLayout) findViewById(R.id.weight_btn);
        kefuPhone = (TextView) findViewById(R.id.kefu_phone);
        kefuPhoneView = (RelativeLayout) findViewById(R.id.kefu_phone_view);
        weightDwTx = (TextView) findViewById(R.id.weight_dw_tx);
        weightPriceTx = (TextView) findViewById(R.id.weight_price_tx);
        timeDwTx = (TextView) findViewById(R.id.time_dw_tx);
        timePriceTx = (TextView) findViewById(R.id.time_price_tx);
        timeBtn = (RelativeLayout) findViewById(R.id.time_btn);
        startBtn = (TextView) findViewById(R.id.start_btn);
        stopBtn = (TextView) findViewById(R.id.stop_btn);
        distanceDwTx = (TextView) findViewById(R.id.distance_dw_tx);
        distancePriceTx = (TextView) findViewById(R.id.distance_price_tx);
        lookMapBtn = (TextView) findViewById(R.id.look_map_btn);
        redTx = (TextView) findViewById(R.id.redbao_tx1);
        redIv = (ImageView) findViewById(R.id.redbao_iv1);
        redIv.setSelected(false);
        xyTx = (TextView) findViewById(R.id.paotui_xy_tx);
        chaKanMingXi = (TextView) findViewById(R.id.chakanmingxi_tx);
        paoTuiXiaDanBtn = (RelativeLayout) findViewById(R.id.paotui_xiadan_btn);
        paotuiEt01 = (EditText) findViewById(R.id.paotui_et01);
        paotuiEt02 = (EditText) findViewById(R.id.paotui_et02);
        paotuiEt03 = (EditText) findViewById(R.id.paotui_et03);
        startUserName = (EditText) findViewById(R.id.qingdian_name_et);
        startUserPhone = (EditText) findViewById(R.id.qingdian_phone_et);
        paotuiEt04 = (EditText) findViewById(R.id.paotui_et04);
        stopUserName = (EditText) findViewById(R.id.zhongdian_name_et);
        stopUserPhone = (EditText) findViewById(R.id.zhongdian_phone_et);
        mingXiView = (LinearLayout) findViewById(R.id.mingxi_view);
        mingXiNoBtn = (RelativeLayout) findViewById(R.id.mingxi_no_btn);
        tx1 = (TextView) findViewById(R.id.jibenfeiyong_tx);
        tx2 = (TextView) findViewById(R.id.zhongjiangjiage_tx);
        tx3 = (TextView) findViewById(R.id.julifeiyong_tx);
        tx4 = (TextView) findViewById(R.id.jiajifeiyong_tx);
        tx5 = (TextView) findViewById(R.id.hongbaojie_tx);
        totlePrice = (TextView) findViewById(R.id.hejijine_tx2);


        // Start and end both begin at the saved current location, so the first map pick already
        // has the other point non-zero and triggers a distance calculation.
        qLatitude = Double.parseDouble(EvanApp.SJPreferences.readWeiDu());
        qlongitude = Double.parseDouble(EvanApp.SJPreferences.readJingDu());
        zLatitude = Double.parseDouble(EvanApp.SJPreferences.readWeiDu());
        zlongitude = Double.parseDouble(EvanApp.SJPreferences.readJingDu());

        // Both buttons show the same saved place name; the submit check compares their text
        // against the "请选择配送..." prompts.
        startBtn.setText(EvanApp.SJPreferences.readQiDian());
        stopBtn.setText(EvanApp.SJPreferences.readQiDian());

        // The agreement box starts checked; submitting requires it to stay checked.
        xyBtn.setSelected(true);

        // The first service button starts selected, which matches the default fuTyp of "3".
        fabuBtn1.setSelected(true);

        homePageBannerPagerAdapter = new HomePageBannerPagerAdapter(getSupportFragmentManager());
        paoTuiVp.setAdapter(homePageBannerPagerAdapter);

        // throttleFirst passes the first tap and drops further taps for 500 ms, so double taps do
        // not open two pickers or send two orders.
        RxView.clicks(backBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        RxView.clicks(menuBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // The menu button only opens the contact panel; tapping the panel itself closes
                // it.
                if (!kefuPhoneView.isShown()) {
                    kefuPhoneView.setVisibility(View.VISIBLE);
                }
            }
        });

        RxView.clicks(fabuBtn1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Clears all three service buttons before selecting one, keeping exactly one
                // selected.
                setDefaultBtnBkg();
                fabuBtn1.setSelected(true);

                fuTyp = "3";
            }
        });

        RxView.clicks(fabuBtn2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setDefaultBtnBkg();
                fabuBtn2.setSelected(true);

                fuTyp = "2";
            }
        });

        RxView.clicks(fabuBtn3).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setDefaultBtnBkg();
                fabuBtn3.setSelected(true);

                fuTyp = "1";
            }
        });

        RxView.clicks(kefuPhoneView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (kefuPhoneView.isShown()) {
                    kefuPhoneView.setVisibility(View.GONE);
                }
            }
        });

        RxView.clicks(xyBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Toggles the agreement checkbox; its selected state is what the submit check
                // reads.
                if (xyBtn.isSelected()) {
                    xyBtn.setSelected(false);
                } else {
                    xyBtn.setSelected(true);
                }
            }
        });

        RxView.clicks(weightBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // The picker is built from data1, which stays empty until initData has returned
                // weight tiers.
                OptionPicker picker = new OptionPicker(PaoTuiDetailsActivity.this, data1);
                picker.setOffset(2);
                picker.setHeight((int) EvanApp.scaleScreenHelper.getSize(634));
                // The picker always opens on the first option, not on the current choice.
                picker.setSelectedIndex(0);
                picker.setTitleText("物品重量(公斤)");
                picker.setTitleTextColor(getResources().getColor(R.color.black));
                picker.setSubmitTextColor(getResources().getColor(R.color.appColor));
                picker.setCancelTextColor(getResources().getColor(R.color.homepage_text_color));
                picker.setTextSize((int) EvanApp.scaleScreenHelper.getSize(16));
                picker.setTextColor(getResources().getColor(R.color.black));//文字颜色
                picker.setDividerColor(getResources().getColor(R.color.quanbudingdan_color));
                picker.setTopLineColor(getResources().getColor(R.color.quanbudingdan_color));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String option) {

                        // The picked position indexes the three parallel weight lists, updating
                        // the label, the price label, the id and the detail line together.
                        weightPriceTx.setText("(" + data111.get(position) + "元)");

                        weightDwTx.setText(data1.get(position));

                        weightId = data11.get(position);

                        tx2.setText("+" + data111.get(position) + "元");

                        boolean selected = redIv.isSelected();

                        // The total is recomputed from the displayed price labels rather than from
                        // v2/v3/v4, so the labels must always keep the "(N元)" format.
                        double s1 = setJiGe(weightPriceTx.getText().toString(), timePriceTx.getText().toString(), distancePriceTx.getText().toString(), v1, selected);

                        totlePrice.setText(new DecimalFormat("0.00").format(s1) + "元");
                    }
                });
                picker.show();
            }
        });

        RxView.clicks(timeBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                OptionPicker picker = new OptionPicker(PaoTuiDetailsActivity.this, data2);
                picker.setOffset(2);
                picker.setHeight((int) EvanApp.scaleScreenHelper.getSize(634));
                picker.setSelectedIndex(0);
                picker.setTitleText("配送时间(小时)");
                picker.setTitleTextColor(getResources().getColor(R.color.black));
                picker.setSubmitTextColor(getResources().getColor(R.color.appColor));
                picker.setCancelTextColor(getResources().getColor(R.color.homepage_text_color));
                picker.setTextSize((int) EvanApp.scaleScreenHelper.getSize(16));
                picker.setTextColor(getResources().getColor(R.color.black));//文字颜色
                picker.setDividerColor(getResources().getColor(R.color.quanbudingdan_color));
                picker.setTopLineColor(getResources().getColor(R.color.quanbudingdan_color));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String option) {

                        timeDwTx.setText(data2.get(position));

                        timePriceTx.setText("(" + data222.get(position) + "元)");

                        timeId = data22.get(position);

                        tx4.setText("+" + data222.get(position) + "元");

                        boolean selected = redIv.isSelected();

                        // Same recalculation as the weight picker, with the red-packet flag taken
                        // from the current checkbox state.
                        double s1 = setJiGe(weightPriceTx.getText().toString(), timePriceTx.getText().toString(), distancePriceTx.getText().toString(), v1, selected);

                        totlePrice.setText(new DecimalFormat("0.00").format(s1) + "元");
                    }
                });
                picker.show();

            }
        });

        RxView.clicks(startBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // requestCode 0 marks the start point; onActivityResult uses it to decide which
                // point the result sets.
                if (is) {
                    requestCode = 0;
                    Intent intent = new Intent(PaoTuiDetailsActivity.this, PaotuiMapActivity.class);
                    startActivityForResult(intent, requestCode);
                } else {
                    new MyToastUtils(PaoTuiDetailsActivity.this, "后台没有距离数据").setToast();
                }
            }
        });

        RxView.clicks(stopBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                if (is) {
                    // requestCode 2 marks the end point.
                    requestCode = 2;
                    Intent intent = new Intent(PaoTuiDetailsActivity.this, PaotuiMapActivity.class);
                    startActivityForResult(intent, requestCode);
                } else {
                    new MyToastUtils(PaoTuiDetailsActivity.this, "后台没有距离数据").setToast();
                }
            }
        });

        RxView.clicks(lookMapBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // The map screen opens only when both points have non-zero coordinates.
                if (qLatitude != 0.0 && qlongitude != 0.0 && zLatitude != 0.0 && zlongitude != 0.0) {
                    startActivity(new Intent(PaoTuiDetailsActivity.this, LookMapActivity.class)
                            .putExtra("qlat", qLatitude)
                            .putExtra("qlong", qlongitude)
                            .putExtra("zlat", zLatitude)
                            .putExtra("zlong", zlongitude));
                } else {
                    new MyToastUtils(PaoTuiDetailsActivity.this, "请检查起点和终点").setToast();
                }

            }
        });

        RxView.clicks(redIv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // red_price is set only by initData. Before that response arrives it holds "0".
                if (red_price.equals("0")) {
                    new MyToastUtils(PaoTuiDetailsActivity.this, "暂无红包可使用").setToast();
                } else {
                    // setJiGe subtracts the balance when its flag is false and leaves it out when
                    // true; redType is sent with the order as "1" or "0".
                    if (redIv.isSelected()) {

                        double s = setJiGe(weightPriceTx.getText().toString(), timePriceTx.getText().toString(), distancePriceTx.getText().toString(), v1, false);

                        redIv.setSelected(false);
                        redType = "1";
                        totlePrice.setText(new DecimalFormat("0.00").format(s) + "元");
                    } else {
                        double s = setJiGe(weightPriceTx.getText().toString(), timePriceTx.getText().toString(), distancePriceTx.getText().toString(), v1, true);

                        redIv.setSelected(true);
                        redType = "0";
                        totlePrice.setText(new DecimalFormat("0.00").format(s) + "元");
                    }
                }
            }
        });

        RxView.clicks(xyTx).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // link comes from initData and stays null until that response arrives.
                startActivity(new Intent(PaoTuiDetailsActivity.this, Web2Activity.class)
                        .putExtra("url", link)
                        .putExtra("title", "跑腿服务协议"));
            }
        });

        RxView.clicks(chaKanMingXi).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Opening the detail panel refills the red line; closing it only hides the panel.
                // In both cases the arrow icon toggles.
                if (!mingXiView.isShown()) {
                    //明细显示判断 如果选中了红包 价格要改变
                    if (!redIv.isSelected()) {//没有选中是否有红包
                        // Uses v5, the latest undiscounted total, so the figures follow the most
                        // recent picker or map change: with v5 = 26 and a balance of "4", the
                        // total shows "22.00元".
                        if (!red_price.equals("0")) {
                            double v = Double.parseDouble(red_price);

                            if (v >= v5) {//红包价格比消费的钱多 最低消费价格为零
                                totlePrice.setText("0.00元");
                                tx5.setText("-" + v5 + "元");//红包总金额
                            } else {
                                totlePrice.setText(new DecimalFormat("0.00").format(v5 - v) + "元");
                                tx5.setText("-" + red_price + "元");
                            }
                        } else {
                            tx5.setText("-0.00元");
                        }
                    } else {//有选中 在总价格中已经减掉了
                        tx5.setText("-0.00元");
                    }

                    mingXiView.setVisibility(View.VISIBLE);
                } else {
                    mingXiView.setVisibility(View.GONE);
                }

                if (mingxijiantou.isSelected()) {
                    mingxijiantou.setSelected(false);
                } else {
                    mingxijiantou.setSelected(true);
                }
            }
        });

        RxView.clicks(paoTuiXiaDanBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //做个判断 下单item类型  下单商品名称  下单商品备注  下单起点  发货人姓名  电话  起点详细地址
                if (TextUtils.isEmpty(paotuiEt01.getText().toString().trim())) {
                    new MyToastUtils(PaoTuiDetailsActivity.this, "请输入商品名称及数量").setToast();
                } else if (paotuiEt01.getText().toString().trim().length() >= 100) {
                    new MyToastUtils(PaoTuiDetailsActivity.this, "物品信息应少于100字").setToast();
                } else {
                    beizhu = paotuiEt02.getText().toString().trim();

                    if (!TextUtils.isEmpty(beizhu)) {
                        if (paotuiEt02.getText().toString().trim().length() >= 100) {
                            new MyToastUtils(PaoTuiDetailsActivity.this, "备注应少于100字").setToast();
                            return;
                        }
                    }

                    // The start button still showing its prompt text means no start point has been
                    // chosen.
                    if (startBtn.getText().equals("请选择配送起点")) {
                        new MyToastUtils(PaoTuiDetailsActivity.this, "请选择配送起点").setToast();
                    } else {

                        //详细地址
                        qiDianAdd = paotuiEt03.getText().toString();
                        if (!TextUtils.isEmpty(qiDianAdd)) {
                            if (qiDianAdd.length() >= 100) {
                                new MyToastUtils(PaoTuiDetailsActivity.this, "起点详细地址应少于100字").setToast();
                                return;
                            }
                        }

                        qiDianName = startUserName.getText().toString().trim();
                        if (!TextUtils.isEmpty(qiDianName)) {
                            // Names are checked only when entered; an empty sender name is allowed
                            // and sent as "".
                            if (!EvanApp.getInstance().checkUserName(qiDianName)) {
                                new MyToastUtils(PaoTuiDetailsActivity.this, "请输入正确发货人姓名").setToast();
                                return;
                            }
                        }


                        // Phone numbers are taken as typed, with no format check.
                        qiDianTel = startUserPhone.getText().toString().trim();


                        //做个判断 如果选择的是配送地点发货人姓名和配送地址  终点  收货人姓名  电话  终点详细地址
                        if (stopBtn.getText().toString().equals("请选择配送终点")) {
                            new MyToastUtils(PaoTuiDetailsActivity.this, "请选择配送终点").setToast();
                        } else {
                            //详细地址

                            zhongDianAdd = paotuiEt04.getText().toString().trim();

                            if (!TextUtils.isEmpty(zhongDianAdd)) {
                                if (zhongDianAdd.length() >= 100) {
                                    new MyToastUtils(PaoTuiDetailsActivity.this, "终点详细地址应少于100字").setToast();
                                    return;
                                }
                            }


                            zhongDianName = stopUserName.getText().toString().trim();

                            if (!TextUtils.isEmpty(zhongDianName)) {
                                if (!EvanApp.getInstance().checkUserName(zhongDianName)) {
                                    new MyToastUtils(PaoTuiDetailsActivity.this, "请输入正确收货人姓名").setToast();
                                    return;
                                }
                            }

                            zhongDianTel = stopUserPhone.getText().toString().trim();

                            //是否勾选协议
                            if (!xyBtn.isSelected()) {
                                new MyToastUtils(PaoTuiDetailsActivity.this, "请阅读并同意跑腿服务协议").setToast();
                            } else if (!peisongfanwei) {
                                new MyToastUtils(PaoTuiDetailsActivity.this, "超出配送范围").setToast();
                            } else {

                                // Coordinates are sent longitude first, as strings; ids come from
                                // the last picker or distance match, or from the defaults set in
                                // initData.
                                new PostPaoTuiXiaDanConn(EvanApp.SJPreferences.readUID(),
                                        fuTyp,
                                        EvanApp.SJPreferences.readZhenShiCity(),
                                        qiDianName,
                                        qiDianTel,
                                        startBtn.getText().toString().trim(),
                                        qiDianAdd,
                                        zhongDianName,
                                        zhongDianTel,
                                        stopBtn.getText().toString().trim(),
                                        zhongDianAdd,
                                        paotuiEt01.getText().toString().trim(),
                                        weightId,
                                        distanceId,
                                        redType,
                                        timeId,
                                        beizhu,
                                        String.valueOf(qlongitude),
                                        String.valueOf(qLatitude),
                                        String.valueOf(zlongitude),
                                        String.valueOf(zLatitude),
                                        new AsyCallBack<PostPaoTuiXiaDanConn.Info>() {
                                            @Override
                                            public void onSuccess(String toast, int type, PostPaoTuiXiaDanConn.Info info) throws Exception {
                                                super.onSuccess(toast, type, info);

                                                if (info != null) {

                                                    // An is_order_zero of "1" means nothing is left to
                                                    // pay, so the order is redeemed through setMianDan;
                                                    // any other value opens the payment screen with the
                                                    // order number and price.
                                                    if (info.getIs_order_zero().equals("1")) {
                                                        setMianDan(info.getOrder_sn());
                                                    } else {
                                                        startActivity(new Intent(PaoTuiDetailsActivity.this, OrderInfoActivity.class)
                                                                .putExtra("page", 4)
                                                                .putExtra("orderId", info.getOrder_sn())
                                                                .putExtra("price", String.valueOf(info.getPrice()))
                                                        );

                                                        // Stores the order id and fixed marker values in
                                                        // preferences alongside opening the payment screen.
                                                        EvanApp.SJPreferences.saveFiveStoreId("zm88");
                                                        EvanApp.SJPreferences.saveOrderId(String.valueOf(info.getOrder_id()));
                                                        EvanApp.SJPreferences.savePayTag("2");
                                                        EvanApp.SJPreferences.saveWithDrawCardInfo("2");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFail(String toast, int type) throws Exception {
                                                super.onFail(toast, type);
                                            }
                                        }).execute(PaoTuiDetailsActivity.this);
                            }
                        }

                    }
                }
            }
        });

        RxView.clicks(mingXiNoBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                if (mingXiView.isShown()) {
                    mingXiView.setVisibility(View.GONE);
                }

                if (mingxijiantou.isSelected()) {
                    mingxijiantou.setSelected(false);
                } else {
                    mingxijiantou.setSelected(true);
                }
            }
        });

        //拨打电话
        RxView.clicks(callPhoneBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With the permission granted the call is placed at once; otherwise the user is
                // sent to app settings if a rationale is due, or asked for the permission.
                if (ContextCompat.checkSelfPermission(PaoTuiDetailsActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(PaoTuiDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                        //去设置界面开启权限
                        new MyToastUtils(PaoTuiDetailsActivity.this, "请授权！").setToast();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        // The answer arrives in onRequestPermissionsResult under
                        // MY_PERMISSIONS_REQUEST_CALL_PHONE.
                        ActivityCompat.requestPermissions(PaoTuiDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    CallPhone();
                }
            }
        });
    }

    /**
     * 打电话
     */
    private void CallPhone() {

        // kefu is set only by initData, so before that response the call is refused with a toast.
        if (TextUtils.isEmpty(kefu)) {
            new MyToastUtils(this, "客服电话为空").setToast();
        } else {
            Intent intent = new Intent();
            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // CALL_PHONE is required.
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + kefu);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * 重写授权返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // An empty results array is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhone();
                } else {
                    new MyToastUtils(this, "授权失败！").setToast();
                }
            }
            break;
        }
    }

    /**
     * 接口
     *
     * @param order_sn
     */
    private void setMianDan(String order_sn) {
        // Posts the zero-cost order number; on success it opens the order details with the
        // returned id, shows the server's tip and closes this form.
        new PostMianDanConn(order_sn, new AsyCallBack<PostMianDanConn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostMianDanConn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info != null) {
                    startActivity(new Intent(PaoTuiDetailsActivity.this, ExpressDetailsActivity.class)
                            .putExtra("view", "1")
                            .putExtra("pid", info.order_id));

                    new MyToastUtils(PaoTuiDetailsActivity.this, info.tips).setToast();
                    finish();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                new MyToastUtils(PaoTuiDetailsActivity.this, "支付失败").setToast();
            }
        }).execute(PaoTuiDetailsActivity.this);
    }

    /**
     * Returns the amount to pay. Each label such as "(5元)" is stripped of "(", ")" and "元" and
     * parsed. For weight 5, time 3, distance 8, base 10 and a balance of "4": s true gives 26, s
     * false gives 22. v5 is set to 26 either way.
     */
    private double setJiGe(String wPrice, String tPrice, String dPrice, double basePrice, boolean s) {
        String wp = wPrice;
        wp = wp.replace("(", "");
        wp = wp.replace(")", "");
        wp = wp.replace("元", "");

        String tp = tPrice;
        tp = tp.replace("(", "");
        tp = tp.replace(")", "");
        tp = tp.replace("元", "");

        String dp = dPrice;
        dp = dp.replace("(", "");
        dp = dp.replace(")", "");
        dp = dp.replace("元", "");

        // Any label whose text is not a plain number after stripping makes parseDouble throw.
        double wp1 = Double.parseDouble(wp);
        double tp1 = Double.parseDouble(tp);
        double dp1 = Double.parseDouble(dp);
        double red = Double.parseDouble(red_price);

        //重量费用 + 时间费用 + 距离费用 基础费用
        double zong;
        if (s) {//有选中
            zong = wp1 + tp1 + dp1 + basePrice;
        } else {
            zong = wp1 + tp1 + dp1 + basePrice - red;
        }

        // v5 keeps the total before any red-packet deduction, for the detail panel's red line.
        v5 = wp1 + tp1 + dp1 + basePrice;//红包抵扣明细要用到总金额

        // The negated test also catches NaN; with a balance of 30 against a sum of 26, -4 becomes
        // 0.00.
        if (!(zong >= 0)) {
            zong = 0.00;
        }

        return zong;
    }

    //地图点
    private int requestCode;
    /**
     * These hold the last validated submit values and are overwritten on every submit attempt.
     */
    private String qiDianName = "";//起点名称
    private String qiDianTel = "";//起点电话
    private String qiDianAdd = "";//起点详细地址
    private String zhongDianName = "";//终点名称
    private String zhongDianTel = "";//终点电话
    private String zhongDianAdd = "";//终点详细地址

    private String beizhu = "";//备注

    /**
     * Default ids come from the first tier in initData; the pickers and setCalculate replace them.
     */
    private String weightId;//物品重量id
    private String timeId;//配送时间id
    private String distanceId;//距离id

    private String red_price = "0";//红包余额
    /**
     * Starts true, so an order can be sent before any distance has been calculated.
     */
    private boolean peisongfanwei = true;//配送范围

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The requestCode parameter shadows the field of the same name; 0 is the start point and 2
        // is the end point.
        switch (requestCode) {
            case 0:
                // Result code 101 carries the place name and coordinates as extras; missing
                // coordinates default to 0.0, which skips the distance recalculation.
                if (resultCode == 101) {
                    startBtn.setText(data.getStringExtra("name"));
                    qLatitude = data.getDoubleExtra("lat", 0.0);//起点纬度
                    qlongitude = data.getDoubleExtra("lon", 0.0);//起点经度

                    if (qLatitude != 0.0 && qlongitude != 0.0 && zLatitude != 0.0 && zlongitude != 0.0) {
                        LatLng qd = new LatLng(qLatitude, qlongitude);
                        LatLng zd = new LatLng(zLatitude, zlongitude);

                        setCalculate(qd, zd);
                    }
                } else if (resultCode == 0) {
                    // Result code 0 falls back to an address saved in preferences, where "-1"
                    // means none is waiting.
                    if (!EvanApp.SJPreferences.readXuZeDiZhi().equals("-1")) {
                        startBtn.setText(EvanApp.SJPreferences.readXuZeDiZhi());
                        qLatitude = Double.parseDouble(EvanApp.SJPreferences.readXuZeDiZhiLat());
                        qlongitude = Double.parseDouble(EvanApp.SJPreferences.readXuZhiDiZhiLon());

                        // All three values are reset to "-1", so a saved address is used once and
                        // not applied again on a later cancel.
                        EvanApp.SJPreferences.saveXuZeDiZhi("-1");
                        EvanApp.SJPreferences.saveXuZiDiZhiLon("-1");
                        EvanApp.SJPreferences.saveXuZeDiZhiLat("-1");

                        // The distance and price are recalculated only when both ends have
                        // non-zero coordinates.
                        if (qLatitude != 0.0 && qlongitude != 0.0 && zLatitude != 0.0 && zlongitude != 0.0) {
                            LatLng qd = new LatLng(qLatitude, qlongitude);
                            LatLng zd = new LatLng(zLatitude, zlongitude);

                            setCalculate(qd, zd);
                        }
                    }
                }
                break;

            case 2:
                if (resultCode == 101) {
                    stopBtn.setText(data.getStringExtra("name"));
                    zLatitude = data.getDoubleExtra("lat", 0.0);
                    zlongitude = data.getDoubleExtra("lon", 0.0);

                    if (qLatitude != 0.0 && qlongitude != 0.0 && zLatitude != 0.0 && zlongitude != 0.0) {
                        LatLng qd = new LatLng(qLatitude, qlongitude);
                        LatLng zd = new LatLng(zLatitude, zlongitude);

                        setCalculate(qd, zd);
                    }
                } else if (resultCode == 0) {
                    if (!EvanApp.SJPreferences.readXuZeDiZhi().equals("-1")) {
                        stopBtn.setText(EvanApp.SJPreferences.readXuZeDiZhi());
                        zLatitude = Double.parseDouble(EvanApp.SJPreferences.readXuZeDiZhiLat());
                        zlongitude = Double.parseDouble(EvanApp.SJPreferences.readXuZhiDiZhiLon());

                        EvanApp.SJPreferences.saveXuZeDiZhi("-1");
                        EvanApp.SJPreferences.saveXuZiDiZhiLon("-1");
                        EvanApp.SJPreferences.saveXuZeDiZhiLat("-1");

                        if (qLatitude != 0.0 && qlongitude != 0.0 && zLatitude != 0.0 && zlongitude != 0.0) {
                            LatLng qd = new LatLng(qLatitude, qlongitude);
                            LatLng zd = new LatLng(zLatitude, zlongitude);

                            setCalculate(qd, zd);
                        }
                    }
                }
                break;
        }
    }

    private void setCalculate(LatLng p1, LatLng p2) {

        // DistanceUtil returns the straight-line distance in metres between the two points; it is
        // converted to kilometres rounded to two decimals, and km keeps that text for the label.
        double distance = DistanceUtil.getDistance(p1, p2);

        String km = new DecimalFormat("0.00").format(distance / 1000);

        double v12 = Double.parseDouble(km);



        // Every tier is checked and later matches overwrite earlier ones. With tiers 0–3 and 3–10
        // km and a 5 km route, the first tier clears peisongfanwei and the second sets it back
        // with its price and id. At 12 km both clear it, so the order is out of range.
        for (int a = 0; a < data01.size(); a++) {

            String s = data01.get(a);
            String s1 = data02.get(a);

            double v = Double.parseDouble(s);
            double v2 = Double.parseDouble(s1);

            // Start bounds are exclusive and end bounds inclusive, so 3.00 km falls in a 0–3 tier.
            // A route of 0 km matches no tier and leaves the previous label, id and range flag.
            if (v12 > v) {
                if (v12 <= v2) {
                    distanceDwTx.setText(km + "公里");
                    distancePriceTx.setText("(" + data04.get(a) + "元)");
                    distanceId = data05.get(a);
                    tx3.setText("+" + data04.get(a) + "元");
                    peisongfanwei = true;
                } else {
                    //不在范围内
                    peisongfanwei = false;
                }
            }

        }

        // After any tier change the total is recomputed from the updated distance label and the
        // current red-packet state.
        boolean selected = redIv.isSelected();

        double ss = setJiGe(weightPriceTx.getText().toString(), timePriceTx.getText().toString(), distancePriceTx.getText().toString(), v1, selected);

        totlePrice.setText(new DecimalFormat("0.00").format(ss) + "元");

    }

    /**
     * 底部切换按钮重置
     */
    private void setDefaultBtnBkg() {
        // Clears all three service buttons so the caller can select exactly one.
        fabuBtn1.setSelected(false);
        fabuBtn2.setSelected(false);
        fabuBtn3.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new banner ticks, and clearing the handler drops any queued
        // message, so no ViewPager update runs after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

}

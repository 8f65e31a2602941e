/*
 * Shows the details of one delivery order, fetched by the "pid" intent extra, and lets the user
 * open a map of the route or call or text the phone number that the response carries. onCreate
 * reads the "view" extra, calls initView to bind the views and wire the click handlers, then calls
 * initData to send the request. The success callback fills the text views, stores the phone number
 * in kefu, shows or hides the map button, and hands the logistics entries to the adapter. The call
 * and SMS buttons check the runtime permission first: if it is granted they act at once, otherwise
 * a request is made and onRequestPermissionsResult resumes the same action. kefu is shared between
 * the callback and both actions, so a tap before the response arrives takes the empty-number
 * branch.
 */
package com.BelriVel.OpenSesame.FourthPhase;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.MyScrollView;
import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.FourthPhase.adapter.ExpressDetailsAdapter;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostPaoTuiDingDanXiangQingConn;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.concurrent.TimeUnit;

public class ExpressDetailsActivity extends EvanActivity {

    /**
     * 系统接口相关
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult; they
     * must stay distinct so that each result resumes the right action.
     */
    private static final int MY_PERMISSIONS_REQUEST_SMS_MESSAGE = 2;

    /**
     * Shown or hidden in onCreate according to the "view" extra.
     */
    private LinearLayout order_peisong_view;
    /**
     * Made visible only when all four route coordinates in the response are non-empty.
     */
    LinearLayout lookMapBtn;
    private MyScrollView myScrollView;
    private RelativeLayout smsBtn, callPhoneBtn;
    private RecyclerView list;
    private LinearLayout backBtn;
    TextView tx1, tx2, tx3, tx4, tx5, tx6, tx7, tx8, tx9, tx10, tx11, tx12, tx13, tx14, tx15, tx16, tx17, tx18;

    SimpleDraweeView iv1;

    /**
     * Set from the logistics tel in the response; it stays null until the request succeeds, and
     * CallPhone and FindSms both check it before use.
     */
    String kefu;

    /**
     * Created in initView before the request is sent; initData later replaces its data.
     */
    ExpressDetailsAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_express_details;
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
        String s = getIntent().getStringExtra("view");
        // initView must run first, because order_peisong_view is only bound there.
        initView();
        // Values "1", "5", "6" and "7" hide the section and any other value shows it; for example
        // "3" leaves it visible.
        if (s.equals("1")) {
            order_peisong_view.setVisibility(View.GONE);
        } else if (s.equals("5") || s.equals("6") || s.equals("7")) {
            order_peisong_view.setVisibility(View.GONE);
        } else {
            order_peisong_view.setVisibility(View.VISIBLE);
        }
        // Runs after initView because the callback writes into views that initView binds.
        initData();
    }


    private void initData() {
        String pid = getIntent().getStringExtra("pid");
        // A missing or empty pid sends no request and only shows the toast below.
        if (!TextUtils.isEmpty(pid)) {
            new PostPaoTuiDingDanXiangQingConn(getIntent().getStringExtra("pid"), new AsyCallBack<PostPaoTuiDingDanXiangQingConn.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostPaoTuiDingDanXiangQingConn.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    // A null info leaves every view at its layout default.
                    if (info != null) {
//                        订单信息
                        tx1.setText("订单编号:" + info.getOrder_result().getOrder_sn());
                        tx2.setText("下单时间:" + info.getOrder_result().getTime());
                        tx3.setText(info.getOrder_result().getZt());
                        tx4.setText(info.getOrder_result().getType());
                        tx5.setText(info.getOrder_result().getGoods_name());
                        tx6.setText(info.getOrder_result().getWeight());
                        tx7.setText(info.getOrder_result().getGoods_time());
                        tx8.setText(info.getOrder_result().getJuli());
                        tx9.setText(info.getOrder_result().getConent());
                        tx10.setText(info.getOrder_result().getPrice());
                        tx11.setText(info.getOrder_result().getStart_site());
                        tx12.setText(info.getOrder_result().getStart_lianxi_name());
                        tx13.setText(info.getOrder_result().getStart_lianxi_tel());
                        tx14.setText(info.getOrder_result().getEnd_site());
                        tx15.setText(info.getOrder_result().getEnd_lianxi_name());
                        tx16.setText(info.getOrder_result().getEnd_lianxi_tel());
//                        送货骑士信息
                        iv1.setImageURI(Uri.parse(info.getOrder_logistics().getImage()));
                        tx17.setText(info.getOrder_logistics().getName());
                        tx18.setText("联系方式:" + info.getOrder_logistics().getTel());
                        // Kept for the call and SMS buttons, which read it when tapped rather than
                        // when wired.
                        kefu = info.getOrder_logistics().getTel();
                        // If any of the four coordinates is empty, the button is hidden, because
                        // the click handler below parses all four with Double.parseDouble.
                        if (TextUtils.isEmpty(info.getOrder_result().getStart_lat())
                                || TextUtils.isEmpty(info.getOrder_result().getStart_lng())
                                || TextUtils.isEmpty(info.getOrder_result().getEnd_lat())
                                || TextUtils.isEmpty(info.getOrder_result().getEnd_lng())) {
                            lookMapBtn.setVisibility(View.GONE);
                        } else {
                            lookMapBtn.setVisibility(View.VISIBLE);
                            // throttleFirst lets through only the first click in each 500 ms
                            // window; taps at 0, 200 and 600 ms start the map at 0 and 600 ms
                            // only.
                            RxView.clicks(lookMapBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                                // The coordinates are parsed at click time from the captured info
                                // and passed as qlat/qlong for the start point and zlat/zlong for
                                // the end point.
                                startActivity(new Intent(ExpressDetailsActivity.this, LookMapActivity.class)
                                        .putExtra("qlat", Double.parseDouble(info.getOrder_result().getStart_lat()))
                                        .putExtra("qlong", Double.parseDouble(info.getOrder_result().getStart_lng()))
                                        .putExtra("zlat", Double.parseDouble(info.getOrder_result().getEnd_lat()))
                                        .putExtra("zlong", Double.parseDouble(info.getOrder_result().getEnd_lng())));
                            });
                        }
//                        物流信息
                        if (info.getOrder_logistics().getLogistics() != null && info.getOrder_logistics().getLogistics().size() > 0) {
                            if (!TextUtils.isEmpty(info.getOrder_logistics().getLogistics().get(0).getJie_time())) {
                                adapter.setData(info.getOrder_logistics().getLogistics());
                            } else {
                                adapter.setData(null);
                            }
                        }
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    // Failure only defers to the base callback, so the views keep whatever they
                    // showed before.
                    super.onFail(toast, type);
                }
            }).execute(ExpressDetailsActivity.this);
        } else {
            ToastUtils.show(ExpressDetailsActivity.this, "参数错误:error_no_pid");
        }
    }


    private void initView() {
        order_peisong_view = (LinearLayout) findViewById(R.id.order_peisong_view);
        lookMapBtn = (LinearLayout) findViewById(R.id.look_map_btn1);
        myScrollView = (MyScrollView) findViewById(R.id.myscroll_view);
        tx1 = (TextView) findViewById(R.id.express_tx1);
        tx2 = (TextView) findViewById(R.id.express_tx2);
        tx3 = (TextView) findViewById(R.id.express_tx3);
        tx4 = (TextView) findViewById(R.id.express_tx4);
        tx5 = (TextView) findViewById(R.id.express_tx5);
        tx6 = (TextView) findViewById(R.id.express_tx6);
        tx7 = (TextView) findViewById(R.id.express_tx7);
        tx8 = (TextView) findViewById(R.id.express_tx8);
        tx9 = (TextView) findViewById(R.id.express_tx9);
        tx10 = (TextView) findViewById(R.id.express_tx10);
        tx11 = (TextView) findViewById(R.id.express_tx11);
        tx12 = (TextView) findViewById(R.id.express_tx12);
        tx13 = (TextView) findViewById(R.id.express_tx13);
        tx14 = (TextView) findViewById(R.id.express_tx14);
        tx15 = (TextView) findViewById(R.id.express_tx15);
        tx16 = (TextView) findViewById(R.id.express_tx16);
        tx17 = (TextView) findViewById(R.id.express_tx17);
        tx18 = (TextView) findViewById(R.id.express_tx18);
        smsBtn = (RelativeLayout) findViewById(R.id.duanxin_btn);
        callPhoneBtn = (RelativeLayout) findViewById(R.id.dianhua_btn);
        iv1 = (SimpleDraweeView) findViewById(R.id.express_iv1);
        backBtn = (LinearLayout) findViewById(R.id.paotui_bk_btn);
        list = (RecyclerView) findViewById(R.id.express_info_list);

        // Starts the page at the top.
        myScrollView.smoothScrollTo(0, 0);

        adapter = new ExpressDetailsAdapter(ExpressDetailsActivity.this);
        // A LinearLayoutManager with no orientation argument lays the logistics entries out in a
        // vertical list.
        list.setLayoutManager(new LinearLayoutManager(ExpressDetailsActivity.this));
        list.setAdapter(adapter);

        // Clicks are throttled to one per 500 ms, as on the other buttons, so a double tap does
        // not run the action twice.
        RxView.clicks(backBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            finish();
        });

        RxView.clicks(callPhoneBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // Three outcomes: if the permission is granted, CallPhone runs at once; if it is
            // refused and Android wants a rationale, a toast appears and the app settings page
            // opens; otherwise a request is made with code 1 and the answer arrives in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(ExpressDetailsActivity.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Android returns true here after an earlier denial, so instead of asking again
                // this branch sends the user to the app's details page in Settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(ExpressDetailsActivity.this,
                        Manifest.permission.CALL_PHONE)) {
                    ToastUtils.show(ExpressDetailsActivity.this, "请授权！");
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(ExpressDetailsActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }
            } else {
                CallPhone();
            }
        });

        // Same flow as the call button, but for SEND_SMS with request code 2, ending in FindSms.
        RxView.clicks(smsBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (ContextCompat.checkSelfPermission(ExpressDetailsActivity.this,
                    Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(ExpressDetailsActivity.this,
                        Manifest.permission.SEND_SMS)) {
                    ToastUtils.show(ExpressDetailsActivity.this, "请授权！");
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(ExpressDetailsActivity.this,
                            new String[]{Manifest.permission.SEND_SMS},
                            MY_PERMISSIONS_REQUEST_SMS_MESSAGE);
                }
            } else {
                FindSms();
            }
        });

    }


    /**
     * Opens a messaging app addressed to kefu through an smsto: URI; an empty or not yet loaded
     * number only shows a toast.
     */
    private void FindSms() {
        if (TextUtils.isEmpty(kefu)) {
            ToastUtils.show(ExpressDetailsActivity.this, "客服电话为空");
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + kefu));
            startActivity(intent);
        }
    }

    /**
     * Builds an android.intent.action.CALL intent with a tel: URI, which places the call directly
     * and needs CALL_PHONE, so it is reached only after the permission check or a granted request.
     */
    private void CallPhone() {
        if (TextUtils.isEmpty(kefu)) {
            ToastUtils.show(ExpressDetailsActivity.this, "客服电话为空");
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            Uri data = Uri.parse("tel:" + kefu);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The request code decides which action resumes; any other code matches no case and is
        // ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {//打电话
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhone();
                } else {
                    // permission denied, boo! Disable the
                    // functionality that depends on this permission.
                    ToastUtils.show(ExpressDetailsActivity.this, "授权失败！");
                }
                // Returns so that control does not fall into the SMS case.
                return;
            }
            case MY_PERMISSIONS_REQUEST_SMS_MESSAGE: {//发短信
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reached only when SEND_SMS was granted in answer to the request made by the
                    // SMS button.
                    FindSms();
                } else {
                    // permission denied, boo! Disable the
                    // functionality that depends on this permission.
                    ToastUtils.show(ExpressDetailsActivity.this, "授权失败！");
                }
                return;
            }
        }
    }
}

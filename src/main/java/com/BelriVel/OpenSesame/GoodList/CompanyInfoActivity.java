/*
 * Shows one company's details, loaded from the server by the id passed in the "id" intent extra.
 * onCreate binds the views and calls setCompanyInfoData, which posts the id together with the
 * stored longitude and latitude. On success the returned list is kept in company and handed to
 * setData. setData fills the text and images from the first entry, wires the QQ button, embeds a
 * WebView for the company URL, and enables the map button when both coordinates are present. The
 * do1–do6 callbacks are empty.
 */
package com.BelriVel.OpenSesame.GoodList;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Activitys.MapActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.CompanyInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostCompanyInfo_conn;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CompanyInfoActivity extends EvanActivity implements UIFragmentControl.IDoSomething{
    private ImageView titleBack,qqIv;
    private LinearLayout titleBkBtn;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private TextView companyName, companyAddress, companyPhone, companyKm;
    private SimpleDraweeView companyIconInfo, companyIcon;
    private LinearLayout webContainer, gotoMap;
    private Toolbar idToolbar;
    /**
     * Set from the server response; setData reads only index 0, so it needs at least one entry.
     */
    List<CompanyInfoBean.CompanyBean> company;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_company_info;
    }

    @Override
    protected int getFragmentContentId() {
        // Returns 0 rather than a container id; this screen fills its views directly instead of
        // swapping fragments.
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idToolbar = (Toolbar)findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBtn = (RelativeLayout) findViewById(R.id.title_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
        titleMenuBtn = (RelativeLayout) findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        titleTx.setText(getResources().getString(R.string.company_info_title));
        titleMenu.setVisibility(View.GONE);

        companyIconInfo = (SimpleDraweeView) findViewById(R.id.company_icon_info);
        companyIcon = (SimpleDraweeView) findViewById(R.id.company_icon);
        companyName = (TextView) findViewById(R.id.company_name);
        companyAddress = (TextView) findViewById(R.id.company_address);
        companyPhone = (TextView) findViewById(R.id.company_phone);
        companyKm = (TextView) findViewById(R.id.company_km);
        webContainer = (LinearLayout) findViewById(R.id.web_container);
        gotoMap = (LinearLayout) findViewById(R.id.goto_map);
        qqIv=(ImageView)findViewById(R.id.qq_btn);
        // Passed on unchecked, so a missing extra sends a null id to the request.
        String companyId = getIntent().getStringExtra("id");
        setCompanyInfoData(companyId);
    }

    /**
     * 获取商家信息
     */
    private void setCompanyInfoData(String id) {
        // Reads the readJingDu and readWeiDu values; LocationUtil stores longitude with saveJingDu
        // and latitude with saveWeiDu.
        new PostCompanyInfo_conn(id, EvanApp.SJPreferences.readJingDu(),EvanApp.SJPreferences.readWeiDu(), new AsyCallBack<CompanyInfoBean>() {
            @Override
            public void onSuccess(String toast, int type, CompanyInfoBean t) throws Exception {
                super.onSuccess(toast, type, t);
                // A null body leaves the screen unfilled and shows no message.
                if (t != null) {
                    company=t.getCompany();
                    setData(company);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Shows the connection class's static TOAST, not the toast argument passed in.
                ToastUtils.show(CompanyInfoActivity.this, PostCompanyInfo_conn.TOAST);
            }
        }).execute(this);
    }

    private void setData(final List<CompanyInfoBean.CompanyBean> company) {
        companyIconInfo.setImageURI(Uri.parse(company.get(0).getIcon()));
        companyIcon.setImageURI(Uri.parse(company.get(0).getLogo()));
        companyName.setText(company.get(0).getName());
        companyAddress.setText("地址:"+company.get(0).getAddress());
        companyPhone.setText("电话:"+company.get(0).getTel());
        // Appends the unit to the server string, e.g. "3.2" becomes "3.2Km".
        companyKm.setText(company.get(0).getDistance()+"Km");
        // Three outcomes: an empty QQ number shows a toast, QQ not installed shows another toast,
        // otherwise a chat opens.
        qqIv.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(company.get(0).getQq())){
                if(isAvilible(this,"com.tencent.mobileqq")){
                    // Numbers of four characters or fewer do nothing, with no message; "12345"
                    // passes and "1234" is ignored.
                    if(company.get(0).getQq()!=null&&company.get(0).getQq().length()>4){
                        // The mqqwpa scheme is handled by the QQ app, so startActivity opens a
                        // chat with that number.
                        String url="mqqwpa://im/chat?chat_type=wpa&uin="+company.get(0).getQq();
                        Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    }
                }else {
                    ToastUtils.show(this, "未安装手机QQ");
                }
            }else {
                ToastUtils.show(this, "改店家未添加QQ号!");
            }

        });
        // Built in code and appended to webContainer, so each setData call adds another WebView.
        WebView webView = new WebView(CompanyInfoActivity.this);
        webView.loadUrl(company.get(0).getUrl());
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webContainer.addView(webView);

        // These settings are applied after loadUrl has been called.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 隐藏缩放控件
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);   //设置支持Javascript
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setBuiltInZoomControls(true); //启用内置缩放
        settings.setSupportZoom(true);  //设置支持缩放
        settings.setLoadWithOverviewMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Picks the zoom from the screen density. 120 gives CLOSE; 160 gives MEDIUM; 240, XHIGH
        // (320) and TV (213) give FAR; any other value, such as 480, gives MEDIUM.
        if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if(mDensity == DisplayMetrics.DENSITY_XHIGH){
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else{
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        // 排版适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The map button gets a handler only when both coordinates are non-empty. A present x with
        // an empty y leaves the button inert with no toast. An empty x shows the toast below.
        if (!TextUtils.isEmpty(company.get(0).getCompany_x())) {
            if (!TextUtils.isEmpty(company.get(0).getCompany_y())) {
                // throttleFirst passes only the first click in each 500 ms window, so two taps 200
                // ms apart open one MapActivity.
                RxView.clicks(gotoMap).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(aVoid -> {
                            // company_x travels as "j" and company_y as "w", alongside the name,
                            // address and distance.
                            startActivity(new Intent(CompanyInfoActivity.this, MapActivity.class)
                                    .putExtra("j", company.get(0).getCompany_x())
                                    .putExtra("w", company.get(0).getCompany_y())
                                    .putExtra("name", company.get(0).getName())
                                    .putExtra("address", company.get(0).getAddress())
                                    .putExtra("km", company.get(0).getDistance()));
                        });
            }

        }else {
            ToastUtils.show(this, "该地址为空");
        }
    }

    /**
     * This and the other do callbacks are required by IDoSomething and do nothing here.
     */
    @Override
    public void do1(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do2(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do3(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do4(UIFragmentControl view, Object[] obj1, Object pamL) {

    }

    @Override
    public void do5(UIFragmentControl view, int[] pamW) {

    }

    @Override
    public void do6(UIFragmentControl view, Object[] obj1, Object pamL) {

    }

    /**
     * Collects the package name of every installed app and checks whether the target is among
     * them. The result is false when the package list is null.
     */
    private boolean isAvilible(Context context, String packageName) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}

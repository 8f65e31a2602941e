/*
 * Shows a web page in a WebView under a toolbar, using the "url" and "title" intent extras.
 * onCreate binds the views first, then rewrites a URL that starts with UISkinManager.url_path so
 * its prefix comes from Http.server. It sets the title, falling back to fixed text when none is
 * given. It then loads the page with JavaScript on and keeps followed links inside the WebView, or
 * shows a toast when the URL is empty.
 */
package com.BelriVel.OpenSesame.Web;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.UISkinManager;
import com.BelriVel.OpenSesame.R;
import com.fenrilio.helper.http.Http;

public class Web2Activity extends EvanActivity {

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private WebView webContainer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web2;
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
        // Views must be bound before the title and WebView are used below.
        initView();

        // Null when the extra is missing; both the prefix check and the later isEmpty test handle
        // that case.
        String url = getIntent().getStringExtra("url");
        // Pages under the backend's address follow the server setting as the API does.
        if (url != null && url.startsWith(UISkinManager.url_path)) {
            // Only the prefix is replaced and the rest of the path is kept: with url_path "P" and
            // url "P/a/b", the result is Http.server("P") followed by "/a/b".
            url = Http.server(UISkinManager.url_path) + url.substring(UISkinManager.url_path.length());
        }
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the fixed default text.
        if (!TextUtils.isEmpty(title)){
            titleTx.setText(title);
        }else {
            titleTx.setText("乐居家园");
        }
        if (!TextUtils.isEmpty(url)){
            webContainer.loadUrl(url);
            webContainer.getSettings().setJavaScriptEnabled(true);
            webContainer.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    // Loading the link here and returning true keeps navigation inside this
                    // WebView instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
        }else {
            // With no URL the WebView stays blank and only this toast appears.
            ToastUtils.show(this, "url为空");
        }

    }

    /**
     * Binds the toolbar views, makes the toolbar the action bar and hides the menu icon, which
     * this screen does not use.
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
        webContainer = (WebView) findViewById(R.id.web_container);

        setSupportActionBar(idToolbar);
        titleMenu.setVisibility(View.GONE);
    }
}

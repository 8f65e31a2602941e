/*
 * Shows a web page from the "url" intent extra. When "mParam1" is 0, it also lets the user post a
 * comment on the item named by the "id" extra. onCreate reads the extras into fields, and initView
 * binds the views, sets the title and, for category 0 only, makes the bottom bar open the comment
 * popup. loadData then loads the page. showPopup dims the window and builds the popup, onClick
 * wires its buttons, and submitComment posts non-empty text, then reloads the page and closes the
 * popup. The fields url, id and pw are shared across these steps.
 */
package com.BelriVel.OpenSesame.Web;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostTodayComment_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.concurrent.TimeUnit;

public class WebActivity extends EvanActivity implements UIFragmentControl.IDoSomething {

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

    /**
     * Must hold an integer string, because initView runs Integer.parseInt on it; a null or
     * non-numeric extra throws there and onCreate fails.
     */
    private String mParam1;
    /**
     * Identifies the item a comment is posted for; passed unchanged to PostTodayComment_conn.
     */
    private String  id;
    /**
     * Kept so that submitComment can reload the same page after a successful post.
     */
    private String url;
    /**
     * Replaced by each showPopup call; the button handlers and request callbacks dismiss whichever
     * popup is current.
     */
    private PopupWindow pw;
    private RelativeLayout commentBack;
    private EditText commentEt;
    private LinearLayout commentBtn;
    private String cet;
    private LinearLayout commentBottom;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView, since initView parses mParam1.
        url = getIntent().getStringExtra("url");
        id=getIntent().getStringExtra("id");
        mParam1=getIntent().getStringExtra("mParam1");
        initView();
        loadData(url,id);

    }

    /**
     * Called from onCreate and again after a successful comment, so the page reloads in place; the
     * url parameter shadows the field.
     */
    private void loadData(String url,String id) {

        webContainer.loadUrl(url);
        webContainer.getSettings().setJavaScriptEnabled(true);
        webContainer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Loading the clicked link here and returning true keeps navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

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
        commentBottom = (LinearLayout) findViewById(R.id.comment_bottom);

        setSupportActionBar(idToolbar);

        titleMenu.setVisibility(View.GONE);

        // 0 shows a headline that can be commented on, anything else a city card
        int category_id = Integer.parseInt(mParam1);
        // Category 0 gets the headline title and a comment bar; in every other category the bar
        // gets no click handler.
        if (category_id==0){
            titleTx.setText("今日头条");
            // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick
            // double tap opens one popup, not two.
            RxView.clicks(commentBottom)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        showPopup();
                    });

        }else {
            titleTx.setText("城市名片");
        }
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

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
    public void do4(UIFragmentControl view, Object[] params, Object pamL) {

    }

    @Override
    public void do5(UIFragmentControl view, int[] params) {

    }

    @Override
    public void do6(UIFragmentControl view, Object[] params, Object pamL) {

    }

    private void showPopup() {

        // Dims the activity to 30% opacity; onDismiss restores it to 1, so every way of closing
        // the popup undoes the dimming.
        backgroundAlpha(0.3f);
        View view = LayoutInflater.from(this).inflate(R.layout.popuowindow_today_comment, null);
        // Wires the popup's buttons before it is shown; their handlers use pw, which is assigned
        // just below, before any tap can reach them.
        onClick(view);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        // Full width, content height, and focusable so the EditText can take keyboard input.
        pw= new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setTouchable(true);
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets each touch go on to the popup's normal handling.
                return false;
            }
        });
        // Setting a background drawable lets a touch outside the popup, or the back key, dismiss
        // it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Binds the views of one freshly inflated popup and subscribes its two buttons; it runs once
     * for each popup.
     */
    private void onClick(View view) {

        commentBack = (RelativeLayout) view.findViewById(R.id.comment_back);
        commentBtn = (LinearLayout) view.findViewById(R.id.comment_btn);
        commentEt = (EditText) view.findViewById(R.id.comment_et);
        RxView.clicks(commentBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    pw.dismiss();
                });
        RxView.clicks(commentBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // An empty box shows a toast and sends nothing; any other text is posted with
                    // the stored id.
                    cet = commentEt.getText().toString();
                    if (!TextUtils.isEmpty(cet)) {
                        submitComment(id, cet);

                    } else {
                        ToastUtils.show(this, "请您填写评论内容！");
                    }
                });

    }

    private void submitComment(String id, String cet) {

        // Sends the item id, the user id saved in preferences, and the comment text; execute(this)
        // starts the request, and the result arrives through the callbacks below.
        new PostTodayComment_conn(id, EvanApp.SJPreferences.readUID(), cet, new AsyCallBack<PostTodayComment_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostTodayComment_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // A success with null info does nothing, so the popup stays open with the text
                // still in it.
                if (info != null) {

                    ToastUtils.show(WebActivity.this, PostTodayComment_conn.TOAST);
                    // Reloads the same url, then closes the popup; closing it also restores the
                    // window alpha through onDismiss.
                    loadData(url,id);
                    pw.dismiss();

                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure the popup closes as well, and its typed text is lost, because the
                // next showPopup inflates a new layout.
                ToastUtils.show(WebActivity.this, PostTodayComment_conn.TOAST);
                pw.dismiss();
            }
        }).execute(this);

    }

    /**
     * Sets the whole activity window's opacity: 0.3 while the comment popup is open, 1 when it
     * closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}

/*
 * Shows the detail screen for one local news item or post, chosen by the intent's "type" extra,
 * with its comment list, a comment input, comment deletion and, for type "1", a like button.
 * initView reads the extras, builds a header above the TopMessageAdapter list (a
 * stats-and-pictures view for "1", a WebView loading the "url" extra for "2") and wires the
 * listeners; onCreate then loads data. Type "1" fills the header and comments through
 * ErQiTopMessageInfo_conn, and type "2" loads comments through SanQiComment_conn. Posting, liking
 * and deleting each send a request and, where they reload, do so through initData with the message
 * id held in the field id.
 */
package com.BelriVel.OpenSesame.TopMessage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.BelriVel.OpenSesame.Adapter.TopMessageAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.ErQiTopMessageBean;
import com.BelriVel.OpenSesame.GsonBean.SanQiCommentBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.ErQiTopMessageInfo_conn;
import com.BelriVel.OpenSesame.conn.PostBenDiZiXun_conn;
import com.BelriVel.OpenSesame.conn.PostDeleteMessageErQi_conn;
import com.BelriVel.OpenSesame.conn.PostTodayComment_conn;
import com.BelriVel.OpenSesame.conn.SanQiComment_conn;
import com.BelriVel.OpenSesame.faceView.EmojiLayout;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TopMessagePingJiaActivity extends EvanActivity{

    /**
     * Screen mode from the "type" extra, set in initView; only "1" and "2" are handled, and any
     * other value builds no header and loads nothing.
     */
    private String typess;
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private SwipeRefreshLayout refresh;
    private EmojiLayout emojiLayout;
    private RecyclerView list;
    private TopMessageAdapter topMessageAdapter;
    /**
     * Message id from the "id" extra; every request and reload on this screen uses it, including
     * the reload after a comment is deleted.
     */
    private String id;

    /**
     * Header views for type "1" only; they stay null in type "2", and every use of them sits
     * behind a typess.equals("1") check.
     */
    private TextView tx1,tx2,tx3,tx4;
    private ImageView pic1,pic2,pic3;
    private ImageView zanImage;
    private TextView zanTx;
    private RelativeLayout zanBtn;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_top_message_ping_jia;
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
        id = getIntent().getStringExtra("id");
        // initView sets typess, so it has to run before the type checks below or they would read
        // an unset field.
        initView();
        if (typess.equals("1")){
            initData(id);
        }else if (typess.equals("2")){
            setPlData(id);
        }

        // A delete tap in the list passes the comment's own id, which differs from the message id
        // kept in the field.
        topMessageAdapter.setOnItemClickLitener(new TopMessageAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id) {
                deleteMessage(id);
            }
        });
    }

    /**
     * Loads the comment list for type "2" and hands it to the adapter through setData3; a null
     * body or a failed request leaves the list as it was.
     */
    private void setPlData(String id) {
        //说说 评论内容
        new SanQiComment_conn(id,new AsyCallBack<SanQiCommentBean>(){
            @Override
            public void onSuccess(String toast, int type, SanQiCommentBean sanQiCommentBean) throws Exception {
                super.onSuccess(toast, type, sanQiCommentBean);
                if (sanQiCommentBean != null){
                    topMessageAdapter.setData3(sanQiCommentBean.getList());
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(this);
    }
    /**
     * Asks for confirmation in a custom dialog, then deletes the comment whose id is ids; on
     * success it closes the dialog, shows the request's toast and reloads the whole message
     * through initData, so the list matches the server again.
     */
    private void deleteMessage(String ids){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        LayoutInflater inflate = LayoutInflater.from(this);
        View contextView = inflate.inflate(R.layout.fabu_message_delete,null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        TextView titleTx = (TextView) contextView.findViewById(R.id.title_tx);
        titleTx.setText("确定删除本条评论吗？");
        LinearLayout quXiaoBtn = (LinearLayout) contextView.findViewById(R.id.fabu_quxiao_btn);
        LinearLayout queDingBtn = (LinearLayout) contextView.findViewById(R.id.fabu_queding_btn);
        dialog.show();
        // Setting the window content after show() replaces the alert's default layout with the
        // inflated confirm layout.
        dialog.getWindow().setContentView(contextView);
        // throttleFirst keeps only the first click in each 500 ms window, so a double tap cannot
        // dismiss twice or send two delete requests.
        RxView.clicks(quXiaoBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            dialog.dismiss();
        });
        RxView.clicks(queDingBtn).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            new PostDeleteMessageErQi_conn(ids, new AsyCallBack<PostDeleteMessageErQi_conn.Info>() {
                @Override
                public void onStart(int type) throws Exception {
                    super.onStart(type);
                    // Both buttons stay disabled from the start of the request until onEnd enables
                    // them again.
                    queDingBtn.setClickable(false);
                    quXiaoBtn.setClickable(false);
                }

                @Override
                public void onSuccess(String toast, int type, PostDeleteMessageErQi_conn.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    if (info != null){
                        dialog.dismiss();
                       ToastUtils.show(TopMessagePingJiaActivity.this,PostDeleteMessageErQi_conn.TOAST);
                        initData(id);
                        topMessageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    // A failed delete closes the dialog without reloading, so the list keeps
                    // showing the comment.
                    dialog.dismiss();
                    ToastUtils.show(TopMessagePingJiaActivity.this,PostDeleteMessageErQi_conn.TOAST);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    queDingBtn.setClickable(true);
                    quXiaoBtn.setClickable(true);
                }
            }).execute(this);
        });
    }
    /**
     * Fetches the message detail for the current user and, in both modes, fills the comment list
     * from getPllist; only in type "1" does it also fill the header with view count, time, title,
     * content, like state and pictures.
     */
    private void initData(String messageId) {
        //二起汶川和说说 详情数据
        new ErQiTopMessageInfo_conn(messageId,EvanApp.SJPreferences.readUID(),new AsyCallBack<ErQiTopMessageBean>(){
            @Override
            public void onSuccess(String toast, int type, ErQiTopMessageBean erQiTopMessageBean) throws Exception {
                super.onSuccess(toast, type, erQiTopMessageBean);
                if (erQiTopMessageBean != null){
                    if (typess.equals("1")){
                        topMessageAdapter.setData2(erQiTopMessageBean.getPllist());
                        tx1.setText("浏览量:"+erQiTopMessageBean.getHits());
                        tx2.setText("发布时间:"+erQiTopMessageBean.getDatetime());
                        tx3.setText(FaceUtil.getInstace(TopMessagePingJiaActivity.this).getExpressionString(TopMessagePingJiaActivity.this,erQiTopMessageBean.getTitle()));
                        tx4.setText(FaceUtil.getInstace(TopMessagePingJiaActivity.this).getExpressionString(TopMessagePingJiaActivity.this,erQiTopMessageBean.getContent()));
                        List<String> pic = erQiTopMessageBean.getPic();
                        int size = pic.size();
                        int is_zan = erQiTopMessageBean.getIs_zan();
                        zanTx.setText(erQiTopMessageBean.getNum());
                        // is_zan 0 shows the unliked state; any other value selects both the icon
                        // and the count, so they share one look.
                        if (is_zan == 0){
                            zanImage.setSelected(false);
                            zanTx.setSelected(false);
                        }else {
                            zanImage.setSelected(true);
                            zanTx.setSelected(true);
                        }
                        // Each case fills that many image slots from the front of the list, e.g.
                        // two pictures fill pic1 and pic2 and leave pic3 untouched; a size of 0 or
                        // above 3 matches no case, so no picture is loaded, and on a reload slots
                        // not covered keep whatever they showed before.
                        switch (size){
                            case 1:
                                ImageLoader.getInstance().displayImage(pic.get(0),pic1);
                                break;
                            case 2:
                                ImageLoader.getInstance().displayImage(pic.get(0),pic1);
                                ImageLoader.getInstance().displayImage(pic.get(1),pic2);
                                break;
                            case  3:
                                ImageLoader.getInstance().displayImage(pic.get(0),pic1);
                                ImageLoader.getInstance().displayImage(pic.get(1),pic2);
                                ImageLoader.getInstance().displayImage(pic.get(2),pic3);
                                break;
                        }

                    }else if (typess.equals("2")){
                        topMessageAdapter.setData2(erQiTopMessageBean.getPllist());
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
     * Binds the toolbar and list, wraps TopMessageAdapter in HeaderAndFooterRecyclerViewAdapter so
     * a mode-specific header scrolls above the comments, and registers the comment, refresh and
     * like listeners.
     */
    private void initView() {
        typess = getIntent().getStringExtra("type");
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBtn = (RelativeLayout) findViewById(R.id.title_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
        titleMenuBtn = (RelativeLayout) findViewById(R.id.title_menu_btn);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);

        setSupportActionBar(idToolbar);
        titleMenu.setVisibility(View.GONE);
        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        titleTx.setText("本地资讯");
        list = (RecyclerView) findViewById(R.id.list);
        topMessageAdapter = new TopMessageAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(topMessageAdapter);
        if (typess.equals("1")){
            // Inflated with no parent because the header adapter, not this layout, will hold the
            // view.
            View headView = LayoutInflater.from(this).inflate(R.layout.erqitopmessage_view,null);
            tx1 = (TextView) headView.findViewById(R.id.tx1);
            tx2 = (TextView) headView.findViewById(R.id.tx2);
            tx3 = (TextView) headView.findViewById(R.id.tx3);
            tx4 = (TextView) headView.findViewById(R.id.tx4);
            pic1 = (ImageView) headView.findViewById(R.id.pic1);
            pic2 = (ImageView) headView.findViewById(R.id.pic2);
            pic3 = (ImageView) headView.findViewById(R.id.pic3);
            zanImage = (ImageView) headView.findViewById(R.id.zixun_zan_img);
            zanTx = (TextView) headView.findViewById(R.id.zixun_zan_tx);
            zanBtn = (RelativeLayout) headView.findViewById(R.id.zan_btn);
            // Rescales the header's children the same way the dialog layout is scaled in
            // deleteMessage.
            EvanApp.scaleScreenHelper.loadView((ViewGroup) headView);
            headerAndFooterRecyclerViewAdapter.addHeaderView(headView);
            // number3 is read only to log it.
            String number3 = getIntent().getStringExtra("num");
            Log.d("1535","number3:"+number3);
        }else if (typess.equals("2")){
            Log.d("1535","***********************");
            String url = getIntent().getStringExtra("url");
            WebView webView = new WebView(this);
            webView.setWebViewClient(new WebViewClient() {
                //在当前 WebView 内加载链接
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loading the URL here keeps link taps inside this header
                    // WebView instead of handing them to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);// 设置支持js
            webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
            webSettings.setSupportZoom(true);// 支持缩放
            // 其他的一些常用设置
            webSettings.setJavaScriptEnabled(true);
            webView.loadUrl(url);
            // The focus requests let the WebView take key and touch input while it sits inside the
            // list.
            webView.requestFocus();
            webView.requestFocusFromTouch();
            EvanApp.scaleScreenHelper.loadView(webView);
            headerAndFooterRecyclerViewAdapter.addHeaderView(webView);
        }
        list.setAdapter(headerAndFooterRecyclerViewAdapter);


        emojiLayout.setOnResultListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored UID of "-1" counts as logged out: a login prompt is shown and no
                // request is sent.
                if (EvanApp.SJPreferences.readUID().equals("-1")) {
                    ToastUtils.show(TopMessagePingJiaActivity.this, "请登录");
                } else {
                    // The typed comment arrives as the clicked view's tag; an empty string gets a
                    // prompt instead of a request.
                    String s = v.getTag().toString();
                    if (!TextUtils.isEmpty(s)) {
                        // 将评论提交给服务器
                        submitComment(id, s, v);
                    } else {
                        ToastUtils.show(TopMessagePingJiaActivity.this,"请您填写评论内容!");
                    }
                }
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads through initData in both modes, so in type "2" the comments are
                // replaced with getPllist rather than the SanQiComment list loaded at start.
                initData(id);
                // The spinner is stopped at once, since initData returns before its request
                // finishes.
                refresh.setRefreshing(false);
            }
        });

        // zanBtn exists only in the type "1" header, so the like listener is registered only
        // there.
        if (typess.equals("1")){
            //二起汶川本地资讯点赞
            RxView.clicks(zanBtn).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                if (EvanApp.SJPreferences.readUID().equals("-1")){
                    ToastUtils.show(this,"请登录");
                }else {
                    // The response carries the new is_zan and count, which update the header
                    // directly without a full reload; the request's toast is shown whether or not
                    // a body came back.
                    new PostBenDiZiXun_conn(id, EvanApp.SJPreferences.readUID(), new AsyCallBack<PostBenDiZiXun_conn.Info>(){
                        @Override
                        public void onSuccess(String toast, int type, PostBenDiZiXun_conn.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            if (info != null){
                                int is_zan = info.is_zan;
                                if (is_zan == 0){
                                    zanTx.setSelected(false);
                                    zanImage.setSelected(false);
                                }else {
                                    zanTx.setSelected(true);
                                    zanImage.setSelected(true);
                                }
                                zanTx.setText(info.num);
                                ToastUtils.show(TopMessagePingJiaActivity.this, PostBenDiZiXun_conn.TOAST);
                            }else {
                                ToastUtils.show(TopMessagePingJiaActivity.this, PostBenDiZiXun_conn.TOAST);
                            }

                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            ToastUtils.show(TopMessagePingJiaActivity.this, PostBenDiZiXun_conn.TOAST);
                        }
                    }).execute(this);
                }
            });
        }

    }

    /**
     * Posts content as a comment by the current user on message id; on success it closes the emoji
     * panel and keyboard, shows the toast and reloads through initData, while on failure it closes
     * them without reloading. onStart disables emojiLayout and onEnd enables it again.
     */
    private void submitComment(String id, String content, View view) {
        //提交评论
        new PostTodayComment_conn(id, EvanApp.SJPreferences.readUID(), content, new AsyCallBack<PostTodayComment_conn.Info>() {
            @Override
            public void onStart(int type) throws Exception {
                super.onStart(type);
                emojiLayout.setClickable(false);
            }

            @Override
            public void onSuccess(String toast, int type, PostTodayComment_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info != null){
                    emojiLayout.dimiss();
                    hideKeyBoard(view);
                    ToastUtils.show(TopMessagePingJiaActivity.this,PostTodayComment_conn.TOAST);
                    initData(id);
                    emojiLayout.setClickable(false);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                emojiLayout.setClickable(false);
                emojiLayout.dimiss();
                hideKeyBoard(view);
                ToastUtils.show(TopMessagePingJiaActivity.this,PostTodayComment_conn.TOAST);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                emojiLayout.setClickable(true);
            }
        }).execute(this);
    }

    /**
     * Asks the input method to show the soft keyboard with emojiLayout as the target view.
     */
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(emojiLayout, 0);
    }


    /**
     * Hides the soft keyboard using the window token of the given view, so any view attached to
     * this window can be passed.
     */
    private void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * A press that starts outside the emoji layout closes it and the keyboard; the event is still
     * passed on through super, so the touched view handles it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!emojiLayout.inRangeOfView(event)){
                emojiLayout.dimiss();
                hideKeyBoard(emojiLayout);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}

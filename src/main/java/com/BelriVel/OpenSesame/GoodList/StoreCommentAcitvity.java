/*
 * Lists a store's comments in a paged list and lets a logged-in user post a new one. onCreate
 * reads the store id from the intent, wires the views, adapter and scroll listener, and loads page
 * 1. Pull-to-refresh and onResume also reload page 1. initData fetches one page, then replaces or
 * extends the shared list and copies the server's page counters into NowPage, PageSize and
 * TotalPage. The scroll listener compares those counters to decide whether to ask for the next
 * page. Posting goes through the emoji layout's send callback and reloads page 1 on success.
 */
package com.BelriVel.OpenSesame.GoodList;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.StroeCommentErQiAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.ErQiStoreCommentBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostErQiComment_conn;
import com.BelriVel.OpenSesame.conn.PostStoreCommentConn;
import com.BelriVel.OpenSesame.faceView.EmojiLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class StoreCommentAcitvity extends EvanActivity {
    private RelativeLayout activityStoreCommentAcitvity;
    private RelativeLayout titlePosition;
    private RelativeLayout backBtn;
    private TextView titleTx;
    private RecyclerView storeCommentList;
    private EmojiLayout emojiLayout;
    private List<ErQiStoreCommentBean.ListBean> list;
    private StroeCommentErQiAdapter stroeCommentErQiAdapter;
    private SwipeRefreshLayout refreshLayout;

    private String id;
    private PopupWindow popupWindow;
    /**
     * Number of items in the last page received; it is passed on to the footer state when a
     * response arrives.
     */
    private int everySize;
    /**
     * The page counters are kept as strings until a response fills them. Until then NowPage "-1"
     * and TotalPage "-2" differ, so a scroll to the end would request page -1 + 1 = 0.
     */
    private String NowPage = "-1";
    /**
     * Set just before a scroll-driven next-page request and cleared in initData's onEnd. While it
     * is true, the scroll listener starts no second request.
     */
    private boolean loadingMore = false;
    private String PageSize = "-1";
    private String TotalPage = "-2";
    /**
     * Last page number passed to LoadData; direct calls to initData leave it unchanged.
     */
    private int page = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_comment_acitvity;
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
        // The store id from the intent is used for every page load and every posted comment.
        id = getIntent().getStringExtra("id");
        Log.d("1535", "id:" + id);
        stroeCommentErQiAdapter = new StroeCommentErQiAdapter(StoreCommentAcitvity.this);
        initView();
        initCtrl();
        addScrollContorl();
        // onResume runs after onCreate, so on first start page 1 is requested here and again from
        // onResume.
        LoadData(1, id);
        click();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData(1, id);
            }
        });

        emojiLayout.setOnResultListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A stored UID of "-1" counts as not logged in, so nothing is posted.
                if (EvanApp.SJPreferences.readUID().equals("-1")) {
                    ToastUtils.show(StoreCommentAcitvity.this, "请登录");
                } else {
                    //点击了发送按钮，获取输入的信息，为空则不发送
                    String s = v.getTag().toString();
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.show(StoreCommentAcitvity.this, "请输入评论内容！");
                    } else {
                        // The send view's tag holds the typed text, which is posted together with
                        // the store id and the user id.
                        new PostStoreCommentConn(id, EvanApp.SJPreferences.readUID(), s, new AsyCallBack<PostStoreCommentConn.Info>() {

                            public void onStart(int type) throws Exception {
                                super.onStart(type);
                                //防止重复按发送按钮
                                emojiLayout.setClickable(false);
                            }

                            @Override
                            public void onSuccess(String toast, int type, PostStoreCommentConn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info != null) {
                                    // Clicks stay off after a result; onEnd turns them back on.
                                    emojiLayout.setClickable(false);
                                    ToastUtils.show(StoreCommentAcitvity.this, PostStoreCommentConn.TOAST);
                                    emojiLayout.dimiss();
                                    hideKeyBoard(v);
                                    //更新一下数据列表
                                    initData(1
                                            , id);
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                ToastUtils.show(StoreCommentAcitvity.this, PostStoreCommentConn.TOAST);
                                emojiLayout.dimiss();
                                hideKeyBoard(v);
                                emojiLayout.setClickable(false);
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                emojiLayout.setClickable(true);
                            }
                        }).execute(StoreCommentAcitvity.this);
                    }
                }
            }
        });
    }

    /**
     * Records the requested page and then fetches it; both the first load and the scroll listener
     * use this path.
     */
    private void LoadData(int page, String id) {
        this.page = page;
        initData(page, id);
    }

    private void initData(int page, String id) {
        new PostErQiComment_conn(page + "", id, new AsyCallBack<ErQiStoreCommentBean>() {
            @Override
            public void onSuccess(String toast, int type, ErQiStoreCommentBean erQiStoreCommentBean) throws Exception {
                super.onSuccess(toast, type, erQiStoreCommentBean);
                if (erQiStoreCommentBean != null) {
                    erQiStoreCommentBean.getPl_num();
                    // The list must be non-null here, because getList().size() is read without a
                    // check.
                    everySize = erQiStoreCommentBean.getList().size();
                    NowPage = String.valueOf(erQiStoreCommentBean.getNow_page());
                    PageSize = String.valueOf(erQiStoreCommentBean.getPage_row());
                    TotalPage = String.valueOf(erQiStoreCommentBean.getTotal_page());

                    // Setting the footer back to Normal lets the scroll listener act again, even
                    // after it had set the footer to TheEnd.
                    RecyclerViewStateUtils.setFooterViewState(StoreCommentAcitvity.this, storeCommentList,
                            everySize, LoadingFooter.State.Normal, null);
                    // Type 1 swaps in the new list; any other type appends. The append needs list
                    // to be non-null already, so a type-1 response must have arrived first.
                    if (type == 1) {
                        //下拉刷新，直接给新集合
                        list = erQiStoreCommentBean.getList();
                    } else {
                        //上拉加载，在原集合基础上添加
                        list.addAll(erQiStoreCommentBean.getList());
                    }
                    // The adapter receives the same list object that later pages are appended to.
                    stroeCommentErQiAdapter.setData(list);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // The refresh animation is stopped here and again in onEnd, so a failure never
                // leaves the spinner running.
                refreshLayout.setRefreshing(false);
                ToastUtils.show(StoreCommentAcitvity.this, PostErQiComment_conn.TOAST);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // 关闭刷新动画
                refreshLayout.setRefreshing(false);
                // Clearing the flag here, after success or failure, allows the next scroll to
                // request another page.
                loadingMore = false;
            }
        }).execute(this, false, page);
    }

    private void click() {
        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // finishes the activity once.
        RxView.clicks(backBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });
    }

    /**
     * Builds a bottom comment dialog. The dialog is shown first, and then its window is set to
     * full width and content height, anchored to the bottom, with the inflated view as its
     * content.
     */
    private void showView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StoreCommentAcitvity.this, R.style.dialog);
        AlertDialog dialog = builder.create();
        View bottomView = LayoutInflater.from(this).inflate(R.layout.store_comment_bottom_view, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) bottomView);
        EditText et = (EditText) bottomView.findViewById(R.id.store_comment_et);
        RelativeLayout fabuBtn = (RelativeLayout) bottomView.findViewById(R.id.store_comment_fabu_btn);
        dialog.show();
        dialog.setView(bottomView, 0, 0, 0, 0);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;//宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(lp);
        window.setContentView(bottomView, lp);
        RxView.clicks(fabuBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData(1, id);
    }

    private void initCtrl() {
        storeCommentList.setLayoutManager(new LinearLayoutManager(this));
        storeCommentList.setAdapter(stroeCommentErQiAdapter);
        storeCommentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    private void initView() {
        activityStoreCommentAcitvity = ((RelativeLayout) findViewById(R.id.activity_store_comment_acitvity));
        titlePosition = ((RelativeLayout) findViewById(R.id.title_position));
        backBtn = ((RelativeLayout) findViewById(R.id.back_btn));
        titleTx = ((TextView) findViewById(R.id.title_tx));
        storeCommentList = ((RecyclerView) findViewById(R.id.store_comment_list));
        refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.refresh));
        titleTx.setText("店铺评论");
        emojiLayout = ((EmojiLayout) findViewById(R.id.emojiLayout));
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Asks the input method to show the soft keyboard for the emoji layout.
        imm.showSoftInput(emojiLayout, 0);
    }

    /**
     * 软键盘隐藏
     */

    private void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the given view, so any view attached to
        // this window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Loads the next page when the list is scrolled to its end. While a page is on its way no new
     * request starts, and once the last page is in nothing more is loaded.
     */
    private void addScrollContorl() {
        storeCommentList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(storeCommentList);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                } else {
                    // The page fields are compared as strings. For example, NowPage "2" with
                    // TotalPage "5" loads page 3, and NowPage "5" with TotalPage "5" marks the
                    // footer TheEnd.
                    // The list's adapter carries no loading footer, so its state stays Normal;
                    // loadingMore keeps a second scroll from asking for a page already on its way.
                    if (!TotalPage.equals(NowPage) && !loadingMore) {
                        loadingMore = true;
                        RecyclerViewStateUtils.setFooterViewState(StoreCommentAcitvity.this
                                , storeCommentList, Integer.parseInt(PageSize), LoadingFooter.State.Loading, null);
                        // The next page number is NowPage + 1, and PageSize is parsed for the
                        // footer. For example, NowPage "2" requests page 3.
                        LoadData(Integer.parseInt(NowPage) + 1, id);
                    } else {
                        // This branch also runs while loadingMore is true. A scroll during a
                        // pending load therefore marks the footer TheEnd, and the next response
                        // sets it back to Normal.
                        RecyclerViewStateUtils.setFooterViewState(StoreCommentAcitvity.this, storeCommentList, Integer.parseInt(PageSize), LoadingFooter.State.TheEnd, null);
                    }
                }
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. A touch that starts outside the emoji layout closes it and
        // hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //判断触摸点是否在表情键盘区域，false为不在，dimiss表情键盘
            if (!emojiLayout.inRangeOfView(event)) {
                //隐藏表情布局
                emojiLayout.dimiss();
                hideKeyBoard(emojiLayout);
            }
        }
        // The event is always passed on, so the touched view still receives it after the emoji
        // layout closes.
        return super.dispatchTouchEvent(event);
    }
}

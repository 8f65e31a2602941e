/*
 * Runs a keyword search over business-district posts and shows the paged results in a
 * RecyclerView, with an emoji input bar for commenting and replying. A tap on the search button
 * stores the trimmed keyword and requests page 1. Further pages are requested with the same
 * keyword when the list scrolls to its end, and are appended to the shared dynamic list that the
 * adapter displays. Adapter callbacks open a store page, open the comment bar, or show a delete
 * confirmation; network results then update that list in place and refresh the adapter. A global
 * layout listener tracks whether the soft keyboard is up, and onSizeChanged reads that flag to
 * scroll the tapped post just above the input bar.
 */
package com.BelriVel.OpenSesame.sanQi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.StatusBarCompat;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.BusinessDistrictAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.BusinessDistrictBean;
import com.BelriVel.OpenSesame.GsonBean.BusinessSearchData;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostBusinessSearch_conn;
import com.BelriVel.OpenSesame.conn.PostDeletPl_conn;
import com.BelriVel.OpenSesame.conn.PostDtPL_conn;
import com.BelriVel.OpenSesame.faceView.EmojiLayout;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.views.MRecyclerView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 商圈搜索
 */
public class BusinessDistrictSearchActivity extends EvanActivity
implements MRecyclerView.OnSizeChangedListener {
    /**
     * Paging state copied from each successful search response; the -1 and -2 starting values
     * differ, and the server's page numbers replace them after the first result.
     */
    private int NowPage = -1 ,PageSize = -1,TotalPage = -2;
    /**
     * Set when a next-page request starts and cleared in that request's onEnd, so only one page
     * request is in flight at a time.
     */
    private boolean loadingMore = false;
    private RelativeLayout activityBusinessDistrictSearch;
    private RelativeLayout searchHaveData;
    private RelativeLayout searchNoData;
    private MRecyclerView searchList;
    private RelativeLayout businessBtn;
    private RelativeLayout backBtn;
    private EditText businessEt;
    private BusinessDistrictAdapter businessDistrictAdapter;
    private String trim;
    private TextView noHaveTx;
    /**
     * Posts currently shown; page 1 replaces this list, later pages are appended to it, and
     * deletions remove from it by index.
     */
    private List<BusinessSearchData.DynamicBean> dynamic;

    private EmojiLayout emojiLayout;
    private RelativeLayout commentBtn;
    private LinearLayout ll_emoji_edit;
    private FrameLayout layout_emojikeyboard;
    private EditText commentEdit;
    /**
     * Height of the tapped item's parent row and its adapter position, saved by the comment
     * callbacks and read by onSizeChanged to scroll that row into view.
     */
    private int viewHeight;
    private int position;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Written only by globalLayoutListener and read in onSizeChanged to decide whether the
     * emoji/keyboard panel height must be subtracted too.
     */
    private boolean ShowKeyboard = false;
    /**
     * Runs on every layout pass of the root view and infers keyboard visibility from how much of
     * the window is hidden.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            //区域可见性
            Rect r = new Rect();
            activityBusinessDistrictSearch.getWindowVisibleDisplayFrame(r);
            //状态栏高度
            int statusBarHeight = StatusBarCompat.getStatusBarHeight(BusinessDistrictSearchActivity.this);
            int screenHeight = activityBusinessDistrictSearch.getRootView().getHeight();
            // Example: root height 1920 with visible frame 72..1920 gives a difference of 72, and
            // a 72 px status bar leaves 0, so the keyboard counts as hidden; a frame of 72..1120
            // gives 872 - 72 = 800, above 150, so it counts as shown.
            int heightDifference = screenHeight - (r.bottom - r.top);
            int smallLength = 150;//高度差超过150像素视为软键盘已弹出
            // The flag flips only when the difference crosses the threshold in the opposite
            // direction; a value of exactly 150 leaves it unchanged.
            if (ShowKeyboard) {
                if ((heightDifference - statusBarHeight) < smallLength) ShowKeyboard = false;
            } else {
                if ((heightDifference - statusBarHeight) > smallLength) ShowKeyboard = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initView must follow super.onCreate: its findViewById lookups need the content view, and
        // this class never sets one itself.
        initView();

        // throttleFirst passes the first click and drops further clicks for 500 ms, so a double
        // tap cannot finish or search twice.
        RxView.clicks(backBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    finish();
                });

        RxView.clicks(businessBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    String input = businessEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        // The keyword is kept in a field so pages loaded by scrolling use the same
                        // search even if the text box is edited later.
                        trim = input;
                        missKeyboard(businessBtn, this);
                        setData(trim, 1);
                    } else {
                        ToastUtils.show(this, "请输入您要搜索的内容");
                    }
                });

        // Only OnClickToStore, OnPlDeleImg2, OnDtDeleTx and OnDtPl2 do work here; the other
        // callbacks log or are empty.
        businessDistrictAdapter.setOnItemClickLitener(new BusinessDistrictAdapter.ItemClickListener() {
            @Override
            public void OnClick(String tuid, String tx) {
                Log.d("1535", "OnClick");
            }

            @Override
            public void OnClickToStore(String buid, String flag) {
                startActivity(new Intent(BusinessDistrictSearchActivity.this, FiveStoreActivity.class).putExtra("id", buid).putExtra("did", flag));
            }

            @Override
            public void OnZanImg(String did) {

            }

            @Override
            public void OnCollStore(String did) {

            }

            @Override
            public void OnPlDeleImg(String DID, int weizhi,final String BID, String PLID,View view
                    ,String name,final List<BusinessDistrictBean.DynamicBean.PlBean> pl, int position) {

            }

            @Override
            public void OnPlDeleImg2(String DID, int weizhi,final String BID, String PLID,View view
                    ,String name,final List<BusinessSearchData.DynamicBean.PlBean> pl, int po) {

                // If the stored UID matches BID, the current user owns that comment and gets the
                // delete dialog; anyone else gets the reply bar instead.
                if (EvanApp.SJPreferences.readUID().equals(BID)) {
                    delteData(PLID,"pl",weizhi,pl,po);
                } else {
                    // The tapped view's tag must hold an Integer position, or this cast throws;
                    // position and viewHeight are what onSizeChanged later uses to scroll this row
                    // above the bar.
                    position = (int) view.getTag();
                    viewHeight = ((View) view.getParent()).getHeight();
                    commentBtn.setVisibility(View.VISIBLE);
                    emojiLayout.dimiss();
                    //显示键盘
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                    showKeyboard(commentEdit);
                    commentEdit.setHint("回复:" + name);
                    // The result listener is replaced on every tap, so sending always targets the
                    // comment tapped last.
                    emojiLayout.setOnResultListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A UID of "-1" marks a user who is not logged in, and nothing is
                            // sent.
                            if (EvanApp.SJPreferences.readUID().equals("-1")) {
                                ToastUtils.show(BusinessDistrictSearchActivity.this, "请登录");
                            } else {
                                // The entered comment text arrives as the clicked view's tag.
                                String trim = v.getTag().toString();
                                if (!TextUtils.isEmpty(trim)) {
                                    // Here weizhi is the post's position and po is the tapped
                                    // comment's index in pl; setPLdT takes them in that order as a
                                    // and weizhi.
                                    setPLdT(trim, DID, BID, PLID,weizhi,pl,po);
                                } else {
                                    ToastUtils.show(BusinessDistrictSearchActivity.this, "评论不能为空");
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public void OnDtDeleTx(String DID, int weizhi) {
                // A post deletion has no comment list, so null and 0 are passed; delteData only
                // touches those for the "pl" action.
                delteData(DID,"dt",weizhi,null,0);
            }

            @Override
            public void OnDtPl(String DID, int weizhi,final String BID, String PLID,View view

                    ,List<BusinessDistrictBean.DynamicBean.PlBean> pl) {

            }

            @Override
            public void OnDtPl2(final String DID, final int weizhi,final String BID, String PLID,View view
                    ,List<BusinessSearchData.DynamicBean.PlBean> pl) {
                Log.d("1535", "show22222222222:" + ShowKeyboard);
                // Same setup as the reply path above, but with no "回复:" hint, because this
                // comments on the post itself.
                position = (int) view.getTag();
                viewHeight = ((View) view.getParent()).getHeight();
                commentBtn.setVisibility(View.VISIBLE);
                emojiLayout.dimiss();
                //显示键盘
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                showKeyboard(commentEdit);
                emojiLayout.setOnResultListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (EvanApp.SJPreferences.readUID().equals("-1")) {
                            ToastUtils.show(BusinessDistrictSearchActivity.this, "请登录");
                        } else {
                            String trim = v.getTag().toString();
                            if (!TextUtils.isEmpty(trim)) {
                                // BID and PLID of "0" mark a top-level comment; setPLdT then
                                // inserts it at index 0 of pl.
                                setPLdT(trim, DID, "0", "0",weizhi,pl,0);
                            } else {
                                ToastUtils.show(BusinessDistrictSearchActivity.this, "评论不能为空");
                            }
                        }
                    }
                });

            }

            @Override
            public void OndimissImgEmoji() {

            }
        });

        addScrollContorl();

        // Any touch on the list while the comment bar is showing hides the keyboard and the bar.
        searchList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (commentBtn.getVisibility() == View.VISIBLE) {
                    missKeyboard(rv, BusinessDistrictSearchActivity.this);
                    commentBtn.setVisibility(View.GONE);
                }
                // Returning false never claims the gesture, so the list still scrolls and its
                // items still get taps.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Posts comment text s under post DID, replying to comment PLID by user BID (both "0" for a
     * top-level comment); a is the post's adapter position and weizhi the index in pl where the
     * reply goes.
     */
    private void setPLdT(final String s, final String DID, final String BID, final String PLID
            ,final int a, final List<BusinessSearchData.DynamicBean.PlBean> pl, final int weizhi) {
        new PostDtPL_conn(s, EvanApp.SJPreferences.readUID(), DID, BID, PLID, new AsyCallBack<PostDtPL_conn.Info>() {
            @Override
            public void onStart(int requestCode) throws Exception {
                super.onStart(requestCode);
            }

            @Override
            public void onSuccess(String toast, int requestCode, PostDtPL_conn.Info info) throws Exception {
                super.onSuccess(toast, requestCode, info);

                // The bar is closed only after a non-null reply, and the new comment is added
                // locally instead of reloading the search.
                if (info != null) {
                    if (commentBtn.getVisibility() == View.VISIBLE) {
                        missKeyboard(searchList, BusinessDistrictSearchActivity.this);
                        commentBtn.setVisibility(View.GONE);
                    }
                    ToastUtils.show(BusinessDistrictSearchActivity.this, info.message);
                    BusinessSearchData.DynamicBean.PlBean userPl = new BusinessSearchData.DynamicBean.PlBean();
                    userPl.setContent(s);
                    userPl.setPlname(EvanApp.SJPreferences.readUserName());
                    userPl.setPlimage(EvanApp.SJPreferences.readUserHead());
                    // The server-assigned id from info.id is kept so this local entry can later be
                    // deleted like any other comment.
                    userPl.setTime("1秒前");
                    userPl.setPluid(EvanApp.SJPreferences.readUID());
                    userPl.setPl_id(info.id);
                    // A top-level comment is put at the head of the list. A reply is inserted at
                    // the replied-to comment's index, pushing that comment down by one.
                    if (BID.equals("0")){//添加到第一个从上至下
                        userPl.setHf_pluid("0");
                        userPl.setHf_plid("0");
                        userPl.setHf_image("");
                        userPl.setHf_plname("0");
                        pl.add(0, userPl);
                    }else {//添加到对应位置从上至下
                        // The reply target's name and UID are read before the insert, while
                        // pl.get(weizhi) is still the comment being replied to.
                        userPl.setHf_plname(pl.get(weizhi).getPlname());
                        userPl.setHf_pluid(pl.get(weizhi).getPluid());
                        pl.add(weizhi, userPl);
                    }
                }

            }

            @Override
            public void onFail(String toast, int requestCode) throws Exception {
                super.onFail(toast, requestCode);
                if (commentBtn.getVisibility() == View.VISIBLE) {
                    missKeyboard(searchList, BusinessDistrictSearchActivity.this);
                    commentBtn.setVisibility(View.GONE);
                }
                ToastUtils.show(BusinessDistrictSearchActivity.this, PostDtPL_conn.TOAST);
            }

            @Override
            public void onEnd(String toast, int requestCode) throws Exception {
                super.onEnd(toast, requestCode);
                // A top-level comment changes only its own post row, so only position a is
                // rebound; a reply redraws the whole list.
                if (BID.equals("0")){//添加到第一个从上至下
                    businessDistrictAdapter.notifyItemChanged(a);
                }else {//添加到对应位置从上至下
                    businessDistrictAdapter.notifyDataSetChanged();
                }

            }
        }).execute(this);
    }

    /**
     * Requests one page of results for keyword s in the stored city; requestCode is compared with
     * 1, the page number a fresh search passes to execute, to tell a new search from a scroll
     * load.
     */
    private void setData(String s, int now_page) {
        new PostBusinessSearch_conn("-1", EvanApp.SJPreferences.readUID(),
                s, now_page+"", EvanApp.SJPreferences.readCityTx(), new AsyCallBack<BusinessSearchData>() {
            @Override
            public void onSuccess(String toast, int requestCode, BusinessSearchData businessSearchData) throws Exception {
                super.onSuccess(toast, requestCode, businessSearchData);
                // A null result switches to the empty view and shows the connection's TOAST text.
                if (businessSearchData != null) {
                    searchNoData.setVisibility(View.GONE);
                    searchHaveData.setVisibility(View.VISIBLE);

                    // Paging fields come from the server so that addScrollContorl can tell whether
                    // more pages remain.
                    NowPage = businessSearchData.getNow_page();
                    TotalPage = businessSearchData.getTotal_page();
                    PageSize = businessSearchData.getPage_row();
                    RecyclerViewStateUtils.setFooterViewState(BusinessDistrictSearchActivity.this, searchList, PageSize, LoadingFooter.State.Normal, null);

                    // Page 1 replaces the list; later pages add to the existing dynamic list, so a
                    // fresh search must come before any scroll load.
                    if (requestCode == 1) {
                        dynamic = businessSearchData.getDynamic();
                    }else {
                        dynamic.addAll(businessSearchData.getDynamic());
                    }

                    businessDistrictAdapter.setData3(dynamic);
                    // The keyword is handed to the adapter along with the data on every page, not
                    // only the first.
                    businessDistrictAdapter.setKeyWord(s);

                    noHaveTx.setVisibility(View.GONE);

                    // The adapter is attached on page 1 only; later pages reach the screen through
                    // the setData3 call above.
                    if (requestCode == 1) {
                        searchList.setAdapter(businessDistrictAdapter);
                    }

                } else {
                    String toast1 = PostBusinessSearch_conn.TOAST;
                    noHaveTx.setText(toast1);
                    noHaveTx.setVisibility(View.VISIBLE);
                    searchNoData.setVisibility(View.VISIBLE);
                    searchHaveData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String toast, int requestCode) throws Exception {
                super.onFail(toast, requestCode);
                // A failed later page keeps the list already on screen and only shows a toast; a
                // failed first page switches to the empty view.
                if (requestCode != 1) {
                    ToastUtils.show(BusinessDistrictSearchActivity.this, PostBusinessSearch_conn.TOAST);
                    return;
                }

                String toast1 = PostBusinessSearch_conn.TOAST;
                noHaveTx.setText(toast1);
                noHaveTx.setVisibility(View.VISIBLE);
                searchNoData.setVisibility(View.VISIBLE);
                searchHaveData.setVisibility(View.GONE);
            }

            @Override
            public void onEnd(String toast, int requestCode) throws Exception {
                super.onEnd(toast, requestCode);
                // Cleared in onEnd so the next scroll to the end can ask for another page.
                loadingMore = false;
            }
        }).execute(this, false,now_page);
    }

    private void initView() {
        activityBusinessDistrictSearch = (RelativeLayout) findViewById(R.id.activity_business_district_search);
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        businessBtn = (RelativeLayout) findViewById(R.id.business_btn);
        searchNoData = (RelativeLayout) findViewById(R.id.search_no_data);
        searchHaveData = (RelativeLayout) findViewById(R.id.search_have_data);
        businessEt = (EditText) findViewById(R.id.business_et);
        searchList = (MRecyclerView) findViewById(R.id.search_list);
        // MRecyclerView reports size changes to onSizeChanged, which repositions the commented row
        // when the keyboard or emoji panel changes the list height.
        searchList.setOnSizeChangedListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        searchList.setLayoutManager(linearLayoutManager);
        businessDistrictAdapter = new BusinessDistrictAdapter(this);
        noHaveTx = (TextView) findViewById(R.id.no_search_tx);

        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        commentBtn = (RelativeLayout) findViewById(R.id.comment_btn);
        ll_emoji_edit = (LinearLayout) findViewById(R.id.ll_emoji_edit);
        layout_emojikeyboard = (FrameLayout) findViewById(R.id.layout_emojikeyboard);
        commentEdit = (EditText) findViewById(R.id.edit_emoji_text);

        setNoCopy();
        // The listener keeps ShowKeyboard current from the first layout onward.
        activityBusinessDistrictSearch.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Makes every action-mode callback return false, so selecting text in the search box starts no
     * copy or paste menu.
     */
    private void setNoCopy() {
        businessEt.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {

            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with a full-screen
        // edit field.
        businessEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_business_district_search;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    private void delteData(final String ids, final String act, final int po, final List<BusinessSearchData.DynamicBean.PlBean> data
            , final int weizhi) {
        // Shows a confirm dialog, then deletes a comment (act "pl", removing index weizhi from
        // data) or a post (any other act, removing index po from dynamic).
        AlertDialog.Builder mMyDialog = new AlertDialog.Builder(this);
        final AlertDialog dialog = mMyDialog.create();
        View contextView = LayoutInflater.from(this).inflate(R.layout.fabu_message_delete, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        TextView tx = (TextView) contextView.findViewById(R.id.title_tx);
        if (act.equals("pl")){//评论
            tx.setText("确定删除本条评论吗？");
        }else {//动态
            tx.setText("确定删除本条动态吗？");
        }
        LinearLayout quXiaoBtn = (LinearLayout) contextView.findViewById(R.id.fabu_quxiao_btn);
        LinearLayout queDingBtn = (LinearLayout) contextView.findViewById(R.id.fabu_queding_btn);
        // The custom layout is put on the window after show(), so it replaces the dialog's default
        // content.
        dialog.show();
        dialog.getWindow().setContentView(contextView);

        RxView.clicks(quXiaoBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            dialog.dismiss();
        });

        RxView.clicks(queDingBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            new PostDeletPl_conn(act, ids, EvanApp.SJPreferences.readUID(), new AsyCallBack<PostDeletPl_conn.Info>() {
                @Override
                public void onSuccess(String toast, int requestCode, PostDeletPl_conn.Info info) throws Exception {
                    super.onSuccess(toast, requestCode, info);
                    // The local list changes only after a non-null reply; a failure leaves every
                    // item in place and shows a toast.
                    if (info != null) {
                        ToastUtils.show(BusinessDistrictSearchActivity.this, info.message);
                        if (act.equals("pl")){//评论
                            data.remove(weizhi);
                        }else {//动态
                            dynamic.remove(po);
                        }
                    }
                }

                @Override
                public void onFail(String toast, int requestCode) throws Exception {
                    super.onFail(toast, requestCode);
                    ToastUtils.show(BusinessDistrictSearchActivity.this, PostDeletPl_conn.TOAST);
                }

                @Override
                public void onEnd(String toast, int requestCode) throws Exception {
                    super.onEnd(toast, requestCode);
                    // The list is redrawn and the dialog closed here, after either outcome,
                    // because the removal above changed the data by index.
                    businessDistrictAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }).execute(this);
        });
    }

    private void addScrollContorl() {
        searchList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(searchList);
                // The list's adapter carries no loading footer, so these states stay Normal;
                // loadingMore keeps a second scroll from asking for a page already on its way.
                if(state == LoadingFooter.State.Loading) {
                    Log.d("@Cundong", "the state is Loading, just wait..");
                    return;
                }

                if(state == LoadingFooter.State.TheEnd) {
                    Log.d("@Cundong", "the state is end.");
                    return;
                }

                // Example: with NowPage 2 and TotalPage 5, page 3 is requested; once NowPage
                // equals TotalPage, the footer state is set to TheEnd and no request is made.
                if(TotalPage != NowPage){
                    if (loadingMore) {
                        return;
                    }
                    loadingMore = true;
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(BusinessDistrictSearchActivity.this, searchList,
                            PageSize, LoadingFooter.State.Loading, null);
                    // Uses the stored keyword, so the next page matches the search that produced
                    // page NowPage.
                    setData(trim, NowPage + 1);

                } else {
                    // the end
                    RecyclerViewStateUtils.setFooterViewState(BusinessDistrictSearchActivity.this, searchList,
                            PageSize, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    //隐藏虚拟键盘
    private static void missKeyboard(View view, EvanActivity ma) {
        // Hides the soft keyboard using any view's window token; the view only needs to be
        // attached to this window.
        InputMethodManager imm = (InputMethodManager) ma.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //显示虚拟键盘
    private void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state; it is called right after
        // requestFocus, so it opens the keyboard over commentEdit.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onSizeChanged() {
        // Scrolls the saved row so its bottom sits just above the input bar, and also above the
        // emoji or keyboard panel when the keyboard counts as shown.
        int emojilayout_height = ll_emoji_edit.getHeight();
        Log.d("1535", "show:" + ShowKeyboard);
        if (ShowKeyboard) {
            int emojilayout_height2 = layout_emojikeyboard.getHeight();
            // Before the panel has been laid out its height reads 0, so a fixed height is picked
            // from the stored readPhonePx value; any other value leaves 0.
            if (emojilayout_height2 == 0) {
                switch (EvanApp.SJPreferences.readPhonePx()) {
                    case 720:
                        emojilayout_height2 = 426;
                        break;
                    case 1080:
                        emojilayout_height2 = 640;
                        break;
                    case 1440:
                        emojilayout_height2 = 853;
                        break;
                }
            }
            Log.e("==emojilayout_height==", "" + emojilayout_height2);
            Log.e("==emojilayout_height==", "is:" + (searchList.getBottom() - viewHeight - emojilayout_height2 - emojilayout_height));
            // Example: list bottom 1700, row height 300, panel 640 and bar 120 give 1700 - 300 -
            // 640 - 120 = 640, so the row's top is placed 640 px into the list.
            linearLayoutManager.scrollToPositionWithOffset(position, searchList.getBottom() - viewHeight - emojilayout_height2 - emojilayout_height);
        } else {
            // With the keyboard hidden, only the input bar's height is subtracted: 1700 - 300 -
            // 120 places the row's top at 1280.
            linearLayoutManager.scrollToPositionWithOffset(position, searchList.getBottom() - viewHeight - emojilayout_height);
        }
    }
}

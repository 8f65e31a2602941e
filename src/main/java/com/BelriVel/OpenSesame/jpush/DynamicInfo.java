/*
 * Shows one store post ("dynamic") with its pictures, like and favourite state and comment thread,
 * and lets a logged-in user like it, favourite the store, comment, reply and delete their own
 * comments. onCreate binds views through initView and wires pull-to-refresh and the comment
 * button. onResume usually calls initData, which posts PostDongTaiInfo_conn, fills the views from
 * the first returned DynamicBean on success and calls click to attach handlers bound to that bean.
 * Favouriting, commenting and deleting reload through initData when the reply is non-null, while a
 * like updates the count and icon in place. The shared EmojiLayout is the single comment input,
 * and its result listener is replaced each time a comment or reply target is chosen.
 */
package com.BelriVel.OpenSesame.jpush;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.BelriVel.OpenSesame.Activitys.ImageeyeActivity;
import com.BelriVel.OpenSesame.Adapter.BusinessCircleImgaeAdapter;
import com.BelriVel.OpenSesame.Adapter.PingLunNewAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.DongTaiInfoBean;
import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostCollectAct_conn;
import com.BelriVel.OpenSesame.conn.PostDeletPl_conn;
import com.BelriVel.OpenSesame.conn.PostDongTaiInfo_conn;
import com.BelriVel.OpenSesame.conn.PostDtPL_conn;
import com.BelriVel.OpenSesame.conn.PostSanQiDianZan_conn;
import com.BelriVel.OpenSesame.conn.PostStoreInfo_Conn;
import com.BelriVel.OpenSesame.faceView.EmojiLayout;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.util.DensityUtil;
import com.BelriVel.OpenSesame.views.HomeGridView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DynamicInfo extends EvanActivity {
    SimpleDraweeView dynamicIcon;
    TextView dynamicTx1;
    TextView dynamicTx2;
    ImageView dynamicCollectIcon;
    RelativeLayout picC;
    ImageView iv6;
    HomeGridView dynamicPicList;
    TextView dynamicTime;
    TextView seeTx;
    ImageView zanIv;
    TextView zanTx;
    RecyclerView recyclerPinglun;
    RecyclerView recyclerPinglun2;
    BusinessCircleImgaeAdapter businessCircleImgaeAdapter;
    /**
     * Last item loaded by initData. The picture grid's click handler reads this field when the tap
     * happens, so a later reload changes what a click opens.
     */
    DongTaiInfoBean.DynamicBean dynamicBean;
    TextView pinglunMore;
    TextView pinglumMore2;


    private LinearLayout titleBkBtn;
    private ScrollView scrollView;
    private RelativeLayout activity_dynamic_info;
    private ImageView pingLunTx;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private LinearLayout zanll;
    private EmojiLayout emojiLayout;
    /**
     * adapter drives the short comment list in recyclerPinglun and reports taps through OnClick.
     * adapter2 drives the expanded list in recyclerPinglun2 and reports taps through OnClick2.
     */
    PingLunNewAdapter adapter;
    PingLunNewAdapter adapter2;
    /**
     * Id of the dynamic, read from the "id" intent extra. It is sent with every load and is the
     * target of every new comment.
     */
    private String id;
    /**
     * Overlay shown while the top-level comment input is open; tapping it hides the keyboard.
     */
    private View view01;
    SwipeRefreshLayout refreshLayout;
    private EditText edit_emoji_text;
    private int reserved;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_dynamic_info;
    }

    /**
     * This screen supplies no fragment container id and no IDoSomething listener.
     */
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
        // Must be read before the first initData call, because the request sends it.
        id = getIntent().getStringExtra("id");

        // initView has to run first: every listener wired below uses the views it looks up.
        initView();
        // The comment input starts hidden and is shown only from the comment button or a comment
        // tap.
        emojiLayout.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The expanded-list collapse link is hidden because a reload switches back to the
                // short list.
                initData();
                if(pinglumMore2.isShown()) {
                    pinglumMore2.setVisibility(View.GONE);
                }

                // initData is asynchronous, so the spinner stops right away rather than when the
                // reply arrives.
                refreshLayout.setRefreshing(false);
            }
        });
        // Top-level comment button, throttled to one tap per 500 ms. A UID of "-1" is treated as
        // logged out and only shows a login toast.
        RxView.clicks(pingLunTx).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (EvanApp.SJPreferences.readUID().equals("-1")) {
                ToastUtils.show(DynamicInfo.this, "请登录");
            } else {
                // Shows the input, forces the keyboard and shows the view01 overlay so that a tap
                // on it can close the keyboard.
                emojiLayout.setVisibility(View.VISIBLE);
                showKeyboard(null);
                view01.setVisibility(View.VISIBLE);
                emojiLayout.setFocus();
                edit_emoji_text.setFocusableInTouchMode(true);
                edit_emoji_text.setFocusable(true);
                edit_emoji_text.requestFocus();
                // Replaces any reply listener set earlier. Top-level comments are sent with "0"
                // for both the replied-to user and the parent comment.
                emojiLayout.setOnResultListener2(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The submitted text arrives as the clicked view's tag. Because it is
                        // trimmed here, whitespace-only input counts as empty and shows a toast.
                        String s = v.getTag().toString().trim();
                        if (!TextUtils.isEmpty(s)) {
                            setPLdT(s, id, "0", "0");
                        } else {
                            ToastUtils.show(DynamicInfo.this, "评论不能为空");
                        }
                    }
                });
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flag handshake: the back button in initView writes 2 before finishing. A resume that
        // finds 2 skips one reload, and any other value reloads. Both paths reset the flag to 1,
        // so the next resume reloads. The first resume after onCreate performs the initial load
        // unless the stored value is 2.
        Integer integer = EvanApp.SJPreferences.readFirst();
        if (integer == 2) {
            EvanApp.SJPreferences.saveFirst(1);
        } else {
            initData();
            EvanApp.SJPreferences.saveFirst(1);
        }

    }

    /**
     * Attaches click handlers that capture beans; initData calls this after each successful load.
     * The store icon and the store name both open FiveStoreActivity with the store id and the
     * dynamic id.
     */
    final void click(DongTaiInfoBean.DynamicBean beans) {
        RxView.clicks(dynamicIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            startActivity(new Intent(DynamicInfo.this, FiveStoreActivity.class).putExtra("id", beans.getStore_id()).putExtra("did", beans.getDynamic_id()));
        });
        RxView.clicks(dynamicTx1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            startActivity(new Intent(DynamicInfo.this, FiveStoreActivity.class).putExtra("id", beans.getStore_id()).putExtra("did", beans.getDynamic_id()));
        });
        // Favourite button: posts the store id with action "dtfav_store" for the logged-in user. A
        // non-null reply shows its tips and reloads, so the icon then follows the server's
        // fav_type.
        RxView.clicks(dynamicCollectIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (EvanApp.SJPreferences.readUID().equals("-1")) {
                ToastUtils.show(DynamicInfo.this, "请登录");
            } else {
                new PostCollectAct_conn(EvanApp.SJPreferences.readUID(), beans.getStore_id(), "dtfav_store", new AsyCallBack<PostCollectAct_conn.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, PostCollectAct_conn.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        if (info != null) {
                            ToastUtils.show(DynamicInfo.this, info.tips);
                            initData();
                        } else {
                            ToastUtils.show(DynamicInfo.this, PostCollectAct_conn.TOAST);
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        ToastUtils.show(DynamicInfo.this, PostCollectAct_conn.TOAST);
                    }
                }).execute(DynamicInfo.this);
            }

        });
        // Like row: on status 1 the server's count replaces the text and the icon's selected state
        // is flipped locally instead of reloading. The toast shows the request's fixed TOAST in
        // every branch.
        RxView.clicks(zanll).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (EvanApp.SJPreferences.readUID().equals("-1")) {
                ToastUtils.show(DynamicInfo.this, "请登录");
            } else {
                new PostSanQiDianZan_conn(beans.getDynamic_id(), EvanApp.SJPreferences.readUID(), new AsyCallBack<PostSanQiDianZan_conn.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, PostSanQiDianZan_conn.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        if (info != null) {
                            if (info.status == 1) {
                                zanTx.setText(info.num);
                                boolean selected = zanIv.isSelected();
                                if (selected) {
                                    zanIv.setSelected(false);
                                } else {
                                    zanIv.setSelected(true);
                                }
                            }
                            ToastUtils.show(DynamicInfo.this, PostSanQiDianZan_conn.TOAST);
                        } else {
                            ToastUtils.show(DynamicInfo.this, PostSanQiDianZan_conn.TOAST);
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        ToastUtils.show(DynamicInfo.this, PostSanQiDianZan_conn.TOAST);
                    }
                }).execute(DynamicInfo.this);
            }

        });
        //评论 一级
        adapter.setOnItemClickLitener(new PingLunNewAdapter.ItemClickListener() {
            // Short-list taps: if the comment's author id equals the current UID, a delete
            // confirmation opens. Otherwise the input opens as a reply that carries that author's
            // id and the comment id as its parent.
            @Override
            public void OnClick(String buid, String pid, int position, View view, String name) {
                if (EvanApp.SJPreferences.readUID().equals(buid)) {
                    delteData(pid, "pl");
                } else {
                    emojiLayout.setVisibility(View.VISIBLE);
                    showKeyboard(null);
                    emojiLayout.setFocus();
                    emojiLayout.setOnResultListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reply text is not trimmed, and empty text is dropped without a
                            // toast.
                            String s = v.getTag().toString();

                            if (!TextUtils.isEmpty(s)) {
                                setPLdT(s, id, buid, pid);
                            }
                        }
                    });

                }


            }

            @Override
            public void OnClick2(String buid, String pid, int position, View view, String name) {

            }
        });
        //回复二级
        adapter2.setOnItemClickLitener(new PingLunNewAdapter.ItemClickListener() {
            // For the expanded list only OnClick2 is handled; OnClick does nothing here.
            @Override
            public void OnClick(String buid, String pid, int position, View view, String name) {

            }

            @Override
            public void OnClick2(String buid, String pid, int position, View view, String name) {
                // Same rule as the short list: the user's own comment offers delete, and anyone
                // else's opens a reply.
                if (EvanApp.SJPreferences.readUID().equals(buid)) {
                    delteData(pid, "pl");
                } else {
                    emojiLayout.setVisibility(View.VISIBLE);
                    showKeyboard(emojiLayout);
                    emojiLayout.setFocus();
                    emojiLayout.setOnResultListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s = v.getTag().toString();
                            if (!TextUtils.isEmpty(s)) {
                                setPLdT(s, id, buid, pid);
                            }
                        }
                    });

                }


            }
        });
        // Tapping the overlay hides the keyboard using the overlay's window token and then hides
        // the overlay.
        RxView.clicks(view01).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            missKeyboard(view01, DynamicInfo.this);
            view01.setVisibility(View.GONE);
        });
    }

    /**
     * Forces the soft keyboard with toggleSoftInput instead of targeting a particular field. The
     * callers set focus on the input themselves.
     */
    private void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

    }

    /**
     * Hiding only needs a window token, so any view attached to the activity's window can be
     * passed; setPLdT passes pingLunTx.
     */
    private static void missKeyboard(View view, EvanActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘


    }

    /**
     * Posts a comment. con is the text, sid the dynamic id, and buid and pid the replied-to user
     * and the parent comment ("0" and "0" for a top-level comment). Success, a null reply and
     * failure all close the panel, clear the text field and hide the keyboard, so the input closes
     * after every send. Only a non-null reply triggers a reload.
     */
    private void setPLdT(String con, String sid, String buid, String pid) {
        new PostDtPL_conn(con, EvanApp.SJPreferences.readUID(), sid, buid, pid, new AsyCallBack<PostDtPL_conn.Info>() {
            @Override
            public void onStart(int type) throws Exception {
                super.onStart(type);

            }

            @Override
            public void onSuccess(String toast, int type, PostDtPL_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info != null) {
                    if (emojiLayout.isShown()) {
                        emojiLayout.dimiss();
                    }
                    edit_emoji_text.setText("");
                    missKeyboard(pingLunTx, DynamicInfo.this);
                    ToastUtils.show(DynamicInfo.this, info.message);
                    emojiLayout.setVisibility(View.GONE);
                    initData();
                } else {
                    if (emojiLayout.isShown()) {
                        emojiLayout.dimiss();
                    }
                    edit_emoji_text.setText("");
                    emojiLayout.setVisibility(View.GONE);
                    missKeyboard(pingLunTx, DynamicInfo.this);
                    ToastUtils.show(DynamicInfo.this, PostDtPL_conn.TOAST);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                if (emojiLayout.isShown()) {
                    emojiLayout.dimiss();
                }
                edit_emoji_text.setText("");
                emojiLayout.setVisibility(View.GONE);
                missKeyboard(pingLunTx, DynamicInfo.this);
                ToastUtils.show(DynamicInfo.this, PostDtPL_conn.TOAST);
            }
        }).execute(DynamicInfo.this);

    }

    /**
     * Confirmation dialog shown before a delete. act is sent to the server as the kind of item and
     * also chooses the prompt: "pl" means a comment, and any other value means a dynamic.
     */
    private void delteData(String pid, String act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        View contextView = LayoutInflater.from(this).inflate(R.layout.fabu_message_delete, null);

        // Passes the inflated layout through the app's scaleScreenHelper before the dialog uses
        // it.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        TextView tx = (TextView) contextView.findViewById(R.id.title_tx);
        if (act.equals("pl")) {
            tx.setText("确定删除本条评论吗？");
        } else {
            tx.setText("确定删除本条动态吗？");
        }
        LinearLayout quXiaoBtn = (LinearLayout) contextView.findViewById(R.id.fabu_quxiao_btn);
        LinearLayout queDingBtn = (LinearLayout) contextView.findViewById(R.id.fabu_queding_btn);
        // The window content is replaced only after show(), once the dialog has built its own
        // layout. That way the custom layout is the one that stays on screen.
        dialog.show();
        dialog.getWindow().setContentView(contextView);
        RxView.clicks(quXiaoBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            dialog.dismiss();
        });
        RxView.clicks(queDingBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            dialog.dismiss();

            // Confirm: posts the delete for the current UID. A non-null reply shows its message
            // and reloads; a failure shows nothing.
            new PostDeletPl_conn(act, pid, EvanApp.SJPreferences.readUID(), new AsyCallBack<PostDeletPl_conn.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostDeletPl_conn.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    if (info != null) {
                        ToastUtils.show(DynamicInfo.this, info.message);
                        initData();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                }
            }).execute(DynamicInfo.this);
        });

    }

    /**
     * Loads the dynamic for the current UID, this screen's id and the stored city, then rebuilds
     * the whole view from the reply. A null bean or a failed request only shows the request's
     * TOAST.
     */
    final void initData() {
        new PostDongTaiInfo_conn(EvanApp.SJPreferences.readUID(), id, EvanApp.SJPreferences.readCityTx(), new AsyCallBack<DongTaiInfoBean>() {
            @Override
            public void onSuccess(String toast, int type, DongTaiInfoBean dongTaiInfoBean) throws Exception {
                super.onSuccess(toast, type, dongTaiInfoBean);
                if (dongTaiInfoBean != null) {
                    // Only the first dynamic in the reply is displayed.
                    dynamicBean = dongTaiInfoBean.getDynamic().get(0);
                    dynamicIcon.setImageURI(Uri.parse(dynamicBean.getLogo()));
                    dynamicTx1.setText(dynamicBean.getStore_title());


                    dynamicTime.setText(dynamicBean.getTime());
                    zanTx.setText(dynamicBean.getZan_num());
                    seeTx.setText(dynamicBean.getLc_browse());
                    int is_zan = dynamicBean.getIs_zan();
                    int fav_type = dynamicBean.getFav_type();
                    // A server flag of 1 means liked or favourited; any other value clears the
                    // selected state.
                    if (is_zan == 1) {
                        zanIv.setSelected(true);
                    } else {
                        zanIv.setSelected(false);
                    }
                    if (fav_type == 1) {
                        dynamicCollectIcon.setSelected(true);
                    } else {
                        dynamicCollectIcon.setSelected(false);
                    }
                    // The text is trimmed before the emptiness check, so whitespace-only content
                    // hides the text view. Non-empty text is converted by FaceUtil's
                    // getExpressionString before display.
                    String s = dynamicBean.getContent().trim();
                    if (!TextUtils.isEmpty(s)) {
                        FaceUtil.getInstace(DynamicInfo.this).getExpressionString(DynamicInfo.this, s);
                        dynamicTx2.setText(FaceUtil.getInstace(getApplicationContext()).getExpressionString(getApplicationContext(), s));
                        dynamicTx2.setVisibility(View.VISIBLE);
                    } else {
                        dynamicTx2.setVisibility(View.GONE);
                    }
                    // Handlers are attached only here, after the bean is known, because they
                    // capture it.
                    click(dynamicBean);
                    if (dynamicBean.getPic() != null && dynamicBean.getPic().size() > 0) {
                        // Layout by picture count. Four pictures use the 3-column grid with a null
                        // inserted at index 2, giving rows [p0, p1, empty] and [p2, p3], a 2x2
                        // look. One picture uses the single image view. Any other count fills the
                        // grid directly.
                        dynamicPicList.setNumColumns(3);
                        if (dynamicBean.getPic().size() == 4) {
                            picC.setVisibility(View.VISIBLE);
                            iv6.setVisibility(View.GONE);
                            dynamicPicList.setVisibility(View.VISIBLE);
                            // Inserts into the bean's own list, so the stored dynamicBean now
                            // holds five entries. The grid click handler below skips five-entry
                            // lists.
                            dynamicBean.getPic().add(2, null);
                            businessCircleImgaeAdapter.setStoreId(null, null);
                            businessCircleImgaeAdapter.setStoreId(dynamicBean.getStore_id(), dynamicBean.getDynamic_id());
                            businessCircleImgaeAdapter.setHc3(dynamicBean.getPic());
                            dynamicPicList.setAdapter(businessCircleImgaeAdapter);
                        } else if (dynamicBean.getPic().size() == 1) {
                            if (!TextUtils.isEmpty(dynamicBean.getPic().get(0).getPics())) {
                                iv6.setVisibility(View.VISIBLE);
                                dynamicPicList.setVisibility(View.GONE);
                                // The single image is resized by CropSquareTransformation and
                                // shows the zw2 placeholder while it loads.
                                Picasso.with(DynamicInfo.this).load(dynamicBean.getPic().get(0).getPics()).transform(new CropSquareTransformation()).placeholder(R.mipmap.zw2).noFade().into(iv6);

                                ArrayList<String> list = new ArrayList<>();
                                list.add(dynamicBean.getPic().get(0).getPics());
                                // A tap opens the viewer at position 0 with the one URL. Before
                                // that, a background thread posts PostStoreInfo_Conn with the
                                // stored coordinates and city, and its reply is ignored.
                                RxView.clicks(iv6).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new PostStoreInfo_Conn("1", dynamicBean.getStore_id(), EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), dynamicBean.getDynamic_id(), new AsyCallBack<StoreInfoBean>() {
                                                @Override
                                                public void onSuccess(String toast, int type, StoreInfoBean storeInfoBean) throws Exception {
                                                    super.onSuccess(toast, type, storeInfoBean);
                                                }

                                                @Override
                                                public void onFail(String toast, int type) throws Exception {
                                                    super.onFail(toast, type);
                                                }
                                            }).execute(DynamicInfo.this);
                                        }
                                    }).start();
                                    Intent it = new Intent(DynamicInfo.this, ImageeyeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("list", list);
                                    bundle.putInt("position", 0);
                                    it.putExtras(bundle);
                                    startActivity(it);
                                });

                            } else {
                                // A single picture with an empty URL hides every picture view.
                                picC.setVisibility(View.GONE);
                                iv6.setVisibility(View.GONE);
                                dynamicPicList.setVisibility(View.GONE);
                            }


                        } else {
                            picC.setVisibility(View.VISIBLE);
                            iv6.setVisibility(View.GONE);
                            dynamicPicList.setVisibility(View.VISIBLE);
                            businessCircleImgaeAdapter.setStoreId(dynamicBean.getStore_id(), dynamicBean.getDynamic_id());

                            businessCircleImgaeAdapter.setHc3(dynamicBean.getPic());
                            dynamicPicList.setAdapter(businessCircleImgaeAdapter);

                        }

                        dynamicPicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Lists of exactly five entries, which includes the padded
                                // four-picture case, open nothing from here. For any other size,
                                // every picture URL is collected and the viewer opens at the
                                // tapped position, after the same background store request.
                                if (dynamicBean.getPic().size() != 5) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new PostStoreInfo_Conn("1", dynamicBean.getStore_id(), EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), dynamicBean.getDynamic_id(), new AsyCallBack<StoreInfoBean>() {
                                                @Override
                                                public void onSuccess(String toast, int type, StoreInfoBean storeInfoBean) throws Exception {
                                                    super.onSuccess(toast, type, storeInfoBean);
                                                }

                                                @Override
                                                public void onFail(String toast, int type) throws Exception {
                                                    super.onFail(toast, type);
                                                }
                                            }).execute(DynamicInfo.this);
                                        }
                                    }).start();
                                    ArrayList<String> list = new ArrayList<>();
                                    for (int i = 0; i < dynamicBean.getPic().size(); i++) {
                                        list.add(dynamicBean.getPic().get(i).getPics());
                                    }
                                    Intent it = new Intent(DynamicInfo.this, ImageeyeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("list", list);
                                    bundle.putInt("position", position);
                                    it.putExtras(bundle);
                                    startActivity(it);
                                }

                            }
                        });
                    }
                    // Both lists get the same comment data. After every load the short list is
                    // shown and the expanded list hidden.
                    adapter.setHc2(dynamicBean.getPl());
                    recyclerPinglun.setAdapter(adapter);
                    //回复二级
                    adapter2.setHc22(dynamicBean.getPl());
                    recyclerPinglun2.setAdapter(adapter2);
                    recyclerPinglun.setVisibility(View.VISIBLE);
                    recyclerPinglun2.setVisibility(View.GONE);
                    // The more link appears from four comments up and counts the comments beyond
                    // three; for example, 7 comments shows (4).
                    if (dynamicBean.getPl().size() >= 4) {
                        pinglunMore.setText("更多评论(" + (dynamicBean.getPl().size() - 3) + ")");
                        pinglunMore.setVisibility(View.VISIBLE);
                    } else {
                        pinglunMore.setVisibility(View.GONE);
                    }
                    // The two links swap between the short and the expanded list. Each reload
                    // subscribes them again.
                    RxView.clicks(pinglunMore).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                        recyclerPinglun.setVisibility(View.GONE);
                        recyclerPinglun2.setVisibility(View.VISIBLE);
                        pinglunMore.setVisibility(View.GONE);
                        pinglumMore2.setVisibility(View.VISIBLE);

                    });
                    RxView.clicks(pinglumMore2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                        recyclerPinglun.setVisibility(View.VISIBLE);
                        recyclerPinglun2.setVisibility(View.GONE);
                        pinglunMore.setVisibility(View.VISIBLE);
                        pinglumMore2.setVisibility(View.GONE);
                    });

                } else {
                    ToastUtils.show(DynamicInfo.this, PostDongTaiInfo_conn.TOAST);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                ToastUtils.show(DynamicInfo.this, PostDongTaiInfo_conn.TOAST);
            }
        }).execute(DynamicInfo.this);

    }

    /**
     * Looks up every view and creates the adapters. Must run before initData or click, which use
     * these fields.
     */
    private void initView() {
        activity_dynamic_info = (RelativeLayout) findViewById(R.id.activity_dynamic_info);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        dynamicIcon = (SimpleDraweeView) findViewById(R.id.dynamic_icon);
        dynamicTx1 = (TextView) findViewById(R.id.dynamic_tx1);
        dynamicTx2 = (TextView) findViewById(R.id.dynamic_tx2);
        dynamicCollectIcon = (ImageView) findViewById(R.id.dynamic_collect_icon);
        picC = (RelativeLayout) findViewById(R.id.pic_c);
        iv6 = (ImageView) findViewById(R.id.iv_06);
        dynamicPicList = (HomeGridView) findViewById(R.id.dynamic_pic_list);
        dynamicTime = (TextView) findViewById(R.id.dynamic_time);
        seeTx = (TextView) findViewById(R.id.see_tx);
        zanIv = (ImageView) findViewById(R.id.zan_iv);
        zanTx = (TextView) findViewById(R.id.zan_tx);
        pingLunTx = (ImageView) findViewById(R.id.pinglun_tx);
        recyclerPinglun = (RecyclerView) findViewById(R.id.recycler_pinglun);
        recyclerPinglun2 = (RecyclerView) findViewById(R.id.recycler_pinglun2);
        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        zanll = (LinearLayout) findViewById(R.id.zan_ll);
        pinglunMore = (TextView) findViewById(R.id.pinglun_more);
        pinglumMore2 = (TextView) findViewById(R.id.pinglun_more2);

        businessCircleImgaeAdapter = new BusinessCircleImgaeAdapter(this);
        // Both comment lists use a vertical LinearLayoutManager with fixed size and default item
        // animations.
        recyclerPinglun.setLayoutManager(new LinearLayoutManager(this));
        recyclerPinglun2.setLayoutManager(new LinearLayoutManager(this));
        recyclerPinglun.setHasFixedSize(true);
        recyclerPinglun2.setHasFixedSize(true);
        recyclerPinglun.setItemAnimator(new DefaultItemAnimator());
        recyclerPinglun2.setItemAnimator(new DefaultItemAnimator());
        adapter = new PingLunNewAdapter(this);
        adapter2 = new PingLunNewAdapter(this);
        view01 = findViewById(R.id.view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        view01.setVisibility(View.GONE);
        edit_emoji_text = (EditText) findViewById(R.id.edit_emoji_text);
        // Grid spacing is chosen by the stored screen pixel value. Only 720, 1080 and 1440 change
        // it; any other value keeps the layout's spacing.
        switch (EvanApp.SJPreferences.readPhonePx()) {
            case 720:
                dynamicPicList.setHorizontalSpacing(1);
                dynamicPicList.setVerticalSpacing(4);
                break;
            case 1080:
                dynamicPicList.setHorizontalSpacing(1);
                dynamicPicList.setVerticalSpacing(6);
                break;
            case 1440:
                dynamicPicList.setHorizontalSpacing(1);
                dynamicPicList.setVerticalSpacing(8);
                break;
            default:
                break;
        }

        //返回监听
        RxView.clicks(titleBkBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // Writes 2 before finishing; onResume treats 2 as one skipped reload.
            EvanApp.SJPreferences.saveFirst(2);
            finish();
        });

    }

    /**
     * Picasso transformation that resizes, without cropping, the single picture. The shorter side
     * targets 161dp, and the longer side is capped at 200dp for wide images and 300dp for tall
     * ones, keeping the aspect ratio. Example, taking 161dp as 322px, 200dp as 400px and 300dp as
     * 600px: a 1000x500 source has rate 2, so its width of 644 exceeds 400. The width becomes 400
     * and the height 400/2 = 200, giving 400x200.
     */
    class CropSquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = source;
            int desiredWidth = DensityUtil.dip2px(DynamicInfo.this, 161);
            int desiredHeight = DensityUtil.dip2px(DynamicInfo.this, 161);
            // Bitmaps with a zero width or height are returned unchanged.
            if (source.getWidth() != 0 && source.getHeight() != 0) {
                if (source.getWidth() > source.getHeight()) {
                    // long cut_picture
                    if (source.getHeight() < desiredHeight && source.getWidth() <= DensityUtil.dip2px(DynamicInfo.this, 200)) {
                        double rate = (double) source.getWidth() / (double) source.getHeight();
                        int nowwidth = (int) (desiredHeight * rate);
                        result = Bitmap.createScaledBitmap(source, nowwidth, desiredHeight, false);
                        // Picasso expects the source to be recycled when a different bitmap is
                        // returned. createScaledBitmap can return the source itself when the size
                        // already matches, hence the identity check.
                        if (result != source) {
                            source.recycle();
                        }
                    } else {

                        double rate = (double) source.getWidth() / (double) source.getHeight();
                        int nowwidth = (int) (desiredHeight * rate);
                        int nowHeight = (int) (desiredHeight);
                        if (nowwidth > DensityUtil.dip2px(DynamicInfo.this, 200)) {
                            nowwidth = DensityUtil.dip2px(DynamicInfo.this, 200);
                            nowHeight = (int) (nowwidth / rate);
                        }
                        // Guards against a size truncated to 0 by the int cast, such as a very
                        // wide image whose capped height rounds down. The source is then returned
                        // as is.
                        if (nowwidth != 0 && nowHeight != 0) {
                            result = Bitmap.createScaledBitmap(source, nowwidth, nowHeight, false);
                            if (result != source) {
                                source.recycle();
                            }
                        }

                    }
                } else {
                    // high cut picture
                    if (source.getWidth() < desiredWidth && source.getHeight() <= DensityUtil.dip2px(DynamicInfo.this, 300)) {
                        double rate = (double) source.getHeight() / (double) source.getWidth();
                        int nowheight = (int) (desiredWidth * rate);
                        result = Bitmap.createScaledBitmap(source, desiredWidth, nowheight, false);
                        if (result != source) {
                            source.recycle();
                        }
                    } else {
                        double rate = (double) source.getHeight() / (double) source.getWidth();
                        int nowheight = (int) (desiredWidth * rate);
                        int nowWidth = (int) (desiredWidth);
                        if (nowheight > DensityUtil.dip2px(DynamicInfo.this, 300)) {
                            nowheight = DensityUtil.dip2px(DynamicInfo.this, 300);
                            nowWidth = (int) (nowheight / rate);
                        }
                        if (nowheight != 0 && nowWidth != 0) {
                            result = Bitmap.createScaledBitmap(source, nowWidth, nowheight, false);
                            if (result != source) {
                                source.recycle();
                            }
                        }

                    }
                }

            }
            return result;
        }

        @Override
        public String key() {
            // Picasso uses this key to cache transformed results, and the same constant string is
            // returned for every instance.
            return "desiredWidth desiredHeight";
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch that starts outside the emoji panel dismisses it. The event is still
        // dispatched normally, so the tap also reaches the view beneath it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !emojiLayout.inRangeOfView(ev)) {
            emojiLayout.dimiss();
        }
        return super.dispatchTouchEvent(ev);
    }


}

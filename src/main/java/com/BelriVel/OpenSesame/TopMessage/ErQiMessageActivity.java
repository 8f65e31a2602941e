/*
 * Lets the user compose a post with a title, a body, pictures and an anonymous flag, and sends it
 * to the server through PostFaBuZiXun_conn. onCreate inflates and scales the layout; initView then
 * binds the views and emoji handling, initCtrl seeds the picture list and attaches the grid
 * adapter, and click wires the buttons. Pictures enter the shared list from the gallery picker
 * (onActivityResult) or the camera (resultPhotoPath), each inserted just before the last entry,
 * and leave it through the adapter's delete callback. On submit, up to three pictures are
 * recompressed and Base64-encoded, the title and body are checked, and setFaBu posts everything. A
 * global-layout listener detects the soft keyboard and shows a floating smiley button that toggles
 * the emoji panel.
 */
package com.BelriVel.OpenSesame.TopMessage;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.BelriVel.OpenSesame.Activitys.PhotoWallActivity;
import com.BelriVel.OpenSesame.Adapter.PublishAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostFaBuZiXun_conn;
import com.BelriVel.OpenSesame.faceView.ChatEmoji;
import com.BelriVel.OpenSesame.faceView.EmojiPager;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.BelriVel.OpenSesame.views.HomeGridView;
import com.baidu.mapapi.BMapManager;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.activity.AppPictureV4Activity;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.helper.util.UtilToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen for composing a post: a title, a body, up to nine pictures and an anonymous flag, with an
 * emoji panel for both text fields. Until nine pictures are chosen, the picture list ends with an
 * empty-string entry that the grid shows as the "add" cell.
 */
public class ErQiMessageActivity extends AppPictureV4Activity {
    private HomeGridView gv01;
    private Button iv;
    private LinearLayout faceContainer;
    private ImageView iv2;
    private PublishAdapter adapter;
    /**
     * Picture paths in display order. The adapter holds this same list object, so every change
     * here is followed by notifyDataSetChanged.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Filled from each gallery result with the index inside that batch as the key, so a second
     * batch overwrites the keys of the first.
     */
    private HashMap<Integer, String> dataImage = new HashMap();
    private ArrayList<String> list2;
    private RelativeLayout activityErQiMessage;
    private RelativeLayout titlePosition;
    private RelativeLayout backBtn;
    private TextView rightBtn;
    private LinearLayout contentContainer;
    private EditText fabuTitle;
    private EditText fabuUserMatter;
    private TextView fabuUserName1;
    private RelativeLayout nimingBtn;
    /**
     * Set on every grid tap to the tapped cell's image, and passed to startCamera when the camera
     * option is chosen.
     */
    private ImageView imageView;
    private TextView pptv01;
    private TextView pptv02;
    private TextView pptv03;
    private PopupWindow popWindow;
    private PopupWindow popFace;
    /**
     * Base64 JPEG strings for the first three pictures. They are reset to "" on every submit, so a
     * shorter list never resends an older picture.
     */
    private String pic0 = "";
    private String pic1 = "";
    private String pic2 = "";
    /**
     * "0" or "1", flipped by nimingBtn and sent to the server as it is.
     */
    private String niming = "0";
    private ImageView faceImage;
    /**
     * Tracks whether the title field has focus. When it does not, emoji input goes to the body
     * field.
     */
    private boolean focus;
    private EmojiPager emojiPager;
    /**
     * The same request code is used for both the storage and the camera permission requests.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7;
    private RelativeLayout rLayout;
    /**
     * True until the floating smiley button has been added to contentContainer.
     */
    boolean is = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View v = LayoutInflater.from(this).inflate(R.layout.activity_er_qi_message, null);
        // The tree is scaled before setContentView, so every view is already resized when it first
        // lays out.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) v);
        setContentView(v);

        // Order matters: click() registers a listener on the adapter that initCtrl() creates, and
        // both use views that initView() binds. Calling them in another order would dereference
        // null fields.
        initView();
        initCtrl();
        click();

    }

    /**
     * Shows the emoji layout in a full-width popup at the bottom of the screen. A new view is
     * inflated on every call, but the popup is built only once, so later calls keep the first
     * content and use the new view only as the showAtLocation anchor.
     */
    private void showFaceView() {
        View view = BoundViewHelper.boundView(this, EvanApp.scaleScreenHelper.loadView((ViewGroup) LayoutInflater.from(this).inflate(R.layout.sanqi_message_face_pop, null)));
        if (popFace == null) {
            popFace = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popFace.setTouchable(true);
        popFace.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        popFace.setAnimationStyle(android.R.style.Animation_InputMethod);
        popFace.setFocusable(true);
        popFace.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        popFace.setBackgroundDrawable(new BitmapDrawable());
        popFace.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // This second call replaces the mode set on the line above, so the popup ends up with
        // adjust-pan.
        popFace.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popFace.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registers every click handler. Clicks go through RxView with throttleFirst(500 ms), so
     * repeated taps within half a second after the first one are dropped.
     */
    private void click() {
        //是否匿名
        RxView.clicks(nimingBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((aVoid) -> {
                    if (nimingBtn.isSelected()){
                        nimingBtn.setSelected(false);
                        niming = "0";
                    }else {
                        nimingBtn.setSelected(true);
                        niming = "1";
                    }
                });

        gv01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This expects each grid cell to be a LinearLayout whose first child is a
                // RelativeLayout holding the ImageView. parent.getChildAt counts the children
                // currently attached to the grid.
                LinearLayout layout = (LinearLayout) parent.getChildAt(position);
                RelativeLayout r1 = (RelativeLayout) layout.getChildAt(0);
                imageView = (ImageView) r1.getChildAt(0);

                // Only the placeholder cell opens the photo-source popup; tapping a real picture
                // does nothing here.
                if (list.get(position).equals("")) {
                    showPopupWindow(parent);
                }
            }
        });

        adapter.setOnItemClickLitener(new PublishAdapter.ItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Removing an entry shifts later ones down; the placeholder stays last because
                // only real pictures get a delete control from the adapter, and it is put back
                // after a delete from a full list.
                list.remove(position);
                if (!list.contains("")) {
                    list.add("");
                }
                adapter.notifyDataSetChanged();
            }
        });
        //后退
        RxView.clicks(backBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((aVoid) -> {
                    // Closes without asking, so any typed text and chosen pictures are discarded.
                    finish();
                });
        //点击提交按钮
        RxView.clicks(rightBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((aVoid) -> {

                    // The list includes the trailing placeholder, so size 4 or more means three
                    // pictures are sent, 3 means two and 2 means one. Only the first three pictures
                    // are encoded; pic fields that are not set are left as "".
                    pic0 = "";
                    pic1 = "";
                    pic2 = "";
                    if (list.size() >= 4) {
                        pic0 = getEncode64(list.get(0));
                        pic1 = getEncode64(list.get(1));
                        pic2 = getEncode64(list.get(2));
                    } else if (list.size() == 3) {
                        pic0 = getEncode64(list.get(0));
                        pic1 = getEncode64(list.get(1));
                    } else if (list.size() == 2) {
                        pic0 = getEncode64(list.get(0));
                    }
                    // Only ASCII spaces are removed, so a title made only of spaces counts as
                    // empty. The pictures above are encoded before this check, so a rejected
                    // submit still does the encoding work.
                    String title = fabuTitle.getText().toString().replaceAll(" ", "");
                    if (TextUtils.isEmpty(title)) {
                        ToastUtils.show(ErQiMessageActivity.this, "请填写标题");
                    } else {
                        String content = fabuUserMatter.getText().toString().replaceAll(" ", "");
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show(ErQiMessageActivity.this, "请填写内容");
                        } else {
                            // The pic fields are passed explicitly, but setFaBu reads the list
                            // again for the picture count.
                            setFaBu(pic0, pic1, pic2);
                        }
                    }
                });
    }

    /**
     * Posts the post through PostFaBuZiXun_conn, passing the picture count, the stored user id and
     * city, the body, the three encoded pictures, the anonymous flag and the title. The body and
     * title have their spaces removed before being sent.
     */
    private void setFaBu(String post0, String post1, String post2) {
        int size = list.size();
        // The first argument is the picture count, which is size minus the placeholder when it is
        // there. For example, a list of 4 sends "3".
        new PostFaBuZiXun_conn("" + (list.contains("") ? size - 1 : size), EvanApp.SJPreferences.readUID(),
                EvanApp.SJPreferences.readCityTx(), fabuUserMatter.getText().toString().replaceAll(" ", "").trim(),
                post0, post1, post2, niming,fabuTitle.getText().toString().replaceAll(" ","").trim(), new AsyCallBack<PostFaBuZiXun_conn.Info>() {
            @Override
            public void onStart(int t) throws Exception {
                super.onStart(t);
                // The submit button stays disabled from request start until onEnd, which blocks a
                // second post while one is in flight.
                rightBtn.setClickable(false);
            }

            @Override
            public void onSuccess(String toast, int type, PostFaBuZiXun_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info != null) {
                    ToastUtils.show(ErQiMessageActivity.this, PostFaBuZiXun_conn.TOAST);
                    // Stores "2" through saveSx before closing; the value is read elsewhere.
                    EvanApp.SJPreferences.saveSx("2");
                    // The screen closes only when the response parsed into a non-null Info. A null
                    // Info leaves the user on the form with no message.
                    finish();
                }
            }

            @Override
            public void onFail(String fail, int type) throws Exception {
                super.onFail(fail, type);
                // Failure shows the same static TOAST text that success uses.
                ToastUtils.show(ErQiMessageActivity.this, PostFaBuZiXun_conn.TOAST);
            }

            @Override
            public void onEnd(String end, int type) throws Exception {
                super.onEnd(end, type);
                rightBtn.setClickable(true);
            }

        }).execute(this);
    }

    /**
     * Shows the photo-source popup centred over the grid. The popup and its listeners are built on
     * first use only, so initPop runs once.
     */
    private void showPopupWindow(AdapterView<?> parent) {
        if (popWindow == null) {
            View view = BoundViewHelper.boundView(this, EvanApp.scaleScreenHelper.loadView((ViewGroup) LayoutInflater.from(this).
                    inflate(R.layout.pop_select_photo, null)));
            popWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            this.initPop(view);
        }
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


    /**
     * Binds the three popup options: gallery, camera and cancel. Each option dismisses the popup
     * first.
     */
    private void initPop(View view) {
        pptv01 = (TextView) view.findViewById(R.id.tv_01);
        pptv02 = (TextView) view.findViewById(R.id.tv_02);
        pptv03 = (TextView) view.findViewById(R.id.tv_03);
        pptv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                // When storage permission is missing, this only requests it and does not open the
                // picker, so the user has to tap again after granting.
                if (ContextCompat.checkSelfPermission(BMapManager.getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ErQiMessageActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_SETTINGS},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                } else {
                    Intent m = new Intent(ErQiMessageActivity.this, PhotoWallActivity.class);
                    Bundle bundle = new Bundle();
                    // Tells the picker how many pictures are already chosen. The list still holds
                    // the placeholder here, so for example ["a", "b", ""] sends 2.
                    bundle.putInt("size", list.size() - 1);
                    bundle.putInt("type", 2);
                    m.putExtras(bundle);
                    // onActivityResult accepts this result by resultCode 1 alone; the request code
                    // 1 is not checked.
                    startActivityForResult(m, 1);
                }
            }
        });
        pptv02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                if (ContextCompat.checkSelfPermission(BMapManager.getContext(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ErQiMessageActivity.this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_SETTINGS},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                } else {
                    // startCamera belongs to the base class. The photo path comes back through
                    // getCameraAbsolutePath and then resultPhotoPath.
                    startCamera(imageView);
                }
            }
        });

        pptv03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }
        });
    }

    private void initCtrl() {
        // The placeholder goes in before the adapter is built, so the grid shows the add cell from
        // the first frame.
        list.add("");
        adapter = new PublishAdapter(this, list, 2);
        gv01.setAdapter(adapter);
    }

    /**
     * Toggles the soft keyboard from a background thread. Calling it when the keyboard is up hides
     * it, and calling it when it is down shows it.
     */
    private void popupInputMethodWindow() {
        new Thread() {
            public void run() {
                super.run();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }.start();
    }

    /**
     * Binds the views, disables copy and paste, builds the emoji pager and the floating smiley
     * button, and routes emoji clicks to whichever text field is active.
     */
    private void initView() {

        faceContainer = (LinearLayout) this.findViewById(R.id.face_container);
        int v = faceContainer.getVisibility();
        Log.d("1535", "v1:" + v);
        activityErQiMessage = (RelativeLayout) findViewById(R.id.activity_er_qi_message);
        titlePosition = (RelativeLayout) findViewById(R.id.title_position);
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        rightBtn = (TextView) findViewById(R.id.right_btn);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        nimingBtn = (RelativeLayout) findViewById(R.id.niming_btn);
        gv01 = (HomeGridView) findViewById(R.id.gv01);
        fabuTitle = (EditText) findViewById(R.id.fabu_title);
        fabuUserMatter = (EditText) findViewById(R.id.fabu_user_matter);
        fabuUserName1 = (TextView) findViewById(R.id.fabu_user_name1);
        rLayout = (RelativeLayout) findViewById(R.id.root);

        setNoCopy();//屏蔽复制粘贴


        // EmojiPager fills faceContainer with the emoji pages and reports taps through the
        // listener set below.
        emojiPager = new EmojiPager(faceContainer);


        // This smiley button is created in code and is not in the layout. It is added to
        // contentContainer on the first layout pass.
        iv = new Button(ErQiMessageActivity.this);
        iv2 = (ImageView) this.findViewById(R.id.iv2);
        iv.setBackgroundResource(R.drawable.em_ic_smiley_normal);
        // 100 by 100 raw pixels, not scaled by scaleScreenHelper.
        final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(100, 100);
        // Runs on every layout pass of the tree, including each time the keyboard opens or closes,
        // so the button position is recomputed each time.
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //获取当前界面可视部分
                        contentContainer.getWindowVisibleDisplayFrame(r);
                        //获取屏幕的高度
                        int screenHeight = contentContainer.getRootView().getHeight();
                        //此处就是用来获取键盘的高度的，在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                        int heightDifference = screenHeight - r.bottom;

                        // Equals r.bottom, the lowest visible pixel row.
                        int height = screenHeight - heightDifference;
                        int titlePositionHeight = titlePosition.getHeight();

                        int ztHeight = contentContainer.getHeight();

                        int ivHeight = iv.getHeight();


                        int faceHeight = faceContainer.getHeight();

                        int iv2Height = iv2.getHeight();


                        iv.setX(0);
                        // Puts the button on the bottom edge of the part of contentContainer above
                        // the keyboard. For example, container height 1600, keyboard gap 700 and
                        // button height 100 give y = 800.
                        iv.setY(ztHeight - heightDifference - ivHeight);

                        // The listener fires many times, but the button can be added only once.
                        // Adding a view that already has a parent throws IllegalStateException.
                        if (is) {
                            contentContainer.addView(iv, mLayoutParams);
                            is = false;
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int visibility = faceContainer.getVisibility();
                                    Log.d("1535", "v2:" + visibility);
                                    // missOrShow is called on every tap, before the visibility
                                    // check.
                                    EvanApp.getInstance().missOrShow();
                                    // This toggles the emoji panel and iv2 together. Any other
                                    // state, such as INVISIBLE, is left unchanged.
                                    if (visibility == View.GONE) {
                                        faceContainer.setVisibility(View.VISIBLE);
                                        iv2.setVisibility(View.VISIBLE);
                                    } else if (visibility == View.VISIBLE) {
                                        iv2.setVisibility(View.GONE);
                                        faceContainer.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                        // A gap above 100 pixels is taken to mean the keyboard is open. For
                        // example, a 1920-pixel screen with r.bottom at 1200 gives 720, which
                        // shows the button; a gap of 0 hides it.
                        if (heightDifference > 100) {

                            iv.setVisibility(View.VISIBLE);
                        } else {
                            iv.setVisibility(View.GONE);
                        }


                    }

                });


        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The visibility is read before missOrShow runs. 0 is View.VISIBLE.
                int v1 = faceContainer.getVisibility();
                EvanApp.getInstance().missOrShow();
                Log.d("1535", "v3:" + v1);
                // This button can only close the panel. When the panel is already hidden, nothing
                // changes.
                if (v1 == 0) {

                    faceContainer.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                }
            }
        });


        // Only the title's focus is tracked. Any state other than title focus sends emoji input to
        // the body.
        fabuTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focus = hasFocus;
            }
        });
        emojiPager.setOnEmojiClickListener(new EmojiPager.OnEmojiClickListener() {

            @Override
            public void onEmojiClick(ChatEmoji emoji) {
                if (focus) {
                    // The delete emoji removes one character before the cursor, or a whole
                    // bracketed emoji code when the field ends in "]".
                    if (emoji.getId() == R.drawable.em_ic_delete) {
                        int selection = fabuTitle.getSelectionStart();
                        String text = fabuTitle.getText().toString();
                        if (selection > 0) {
                            // substring(selection - 1) runs to the end of the text, so this
                            // matches only when the cursor sits just after a final "]". For
                            // example, "hi[smile]" with the cursor at 9 deletes from index 2 to 9,
                            // which leaves "hi".
                            String text2 = text.substring(selection - 1);
                            if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
                                int start = text.lastIndexOf("[");
                                int end = selection;
                                fabuTitle.getText().delete(start, end);
                                return;
                            }
                            fabuTitle.getText().delete(selection - 1, selection);
                        }
                    }
                    // The emoji span is appended at the end of the field, not at the cursor.
                    if (!TextUtils.isEmpty(emoji.getCharacter())) {

                        SpannableString spannableString = FaceUtil.getInstace(context).addFace(
                                BMapManager.getContext(), emoji.getId(), emoji.getCharacter());
                        fabuTitle.append(spannableString);

                    }
                } else {

                    // Same delete and append logic as the title branch, applied to the body field.
                    if (emoji.getId() == R.drawable.em_ic_delete) {
                        int selection = fabuUserMatter.getSelectionStart();
                        String text = fabuUserMatter.getText().toString();
                        if (selection > 0) {
                            String text2 = text.substring(selection - 1);
                            if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
                                int start = text.lastIndexOf("[");
                                int end = selection;
                                fabuUserMatter.getText().delete(start, end);
                                return;
                            }
                            fabuUserMatter.getText().delete(selection - 1, selection);
                        }
                    }
                    if (!TextUtils.isEmpty(emoji.getCharacter())) {
                        SpannableString spannableString = FaceUtil.getInstace(context).addFace(
                                BMapManager.getContext(), emoji.getId(), emoji.getCharacter());
                        fabuUserMatter.append(spannableString);
                    }
                }
            }
        });


    }

    //禁止复制 全选 粘贴功能
    private void setNoCopy() {
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no copy, select-all or paste menu appears.
        fabuUserMatter.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        fabuTitle.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        //不使用全屏输入界面
        fabuUserMatter.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        fabuTitle.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is handled, and it carries the chosen paths under the extra "list".
        if (resultCode == 1) {
            list2 = data.getStringArrayListExtra("list"); //当前选择路径
            for (int i = 0; i < list2.size(); i++) {
                dataImage.put(i, list2.get(i));
            }
            for (int i = 0; i < list2.size(); i++) {
                // Each path goes in just before the current last entry. For example, ["a", ""]
                // with picks ["b", "c"] becomes ["a", "b", "c", ""].
                list.add(list.size() - 1, list2.get(i));
            }
            // Ten entries means nine pictures plus the placeholder, so the placeholder is dropped
            // and the add cell disappears.
            if (list.size() == 10) {
                list.remove(list.size() - 1);
            }
            for (int i = 0; i < list.size(); i++) {
                Log.e("list", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + list.get(i));
            }

            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected String getCameraAbsolutePath() {
        // Returns the folder for camera photos. It is a "head" folder under external storage (with
        // a trailing slash) when the SD card is available, otherwise a "head" folder under the
        // app's data directory (with no trailing slash). mkdir creates only the last level of the
        // path.
        String headPath;
        if (UtilSDCard.isSDCardEnable()) {
            File file = new File(Environment.getExternalStorageDirectory() + "/head/");
            if (!file.exists()) {
                file.mkdir();
            }
            headPath = Environment.getExternalStorageDirectory() + "/head/";
        } else {
            File file = new File(getApplicationInfo().dataDir + "/head/");
            if (!file.exists()) {
                file.mkdir();
            }
            headPath = file.getAbsolutePath();
        }
        return headPath;
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // Adds a camera photo before the last entry. If EXIF says the photo is rotated, the photo
        // is first decoded, rotated upright and written back to the same path.
        int degree = getBitmapDegree(photoPath);
        if (degree == 0) {
            list.add(list.size() - 1, photoPath);
        } else {
            try {
                Bitmap cameraBitmap = BitmapFactory.decodeFile(photoPath);
                Bitmap rotateBitmap = rotateBitmapByDegree(cameraBitmap, degree);
                // When external storage is not mounted, the rotated photo is neither saved nor
                // added to the list.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileOutputStream fos = new FileOutputStream(photoPath);
                    // Bitmap.compress writes no EXIF data, so the rewritten file loses its
                    // orientation tag and is not rotated a second time later.
                    rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    list.add(list.size() - 1, photoPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Same ten-entry rule as for gallery results: the placeholder is dropped once nine
        // pictures are present.
        if (list.size() == 10) {
            list.remove(list.size() - 1);
        }
        for (int i = 0; i < list.size(); i++) {
            Log.e("list", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + list.get(i));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Decodes the file, re-encodes it as JPEG at quality 30 and returns it as Base64. The bitmap
     * is recycled right after compressing, because only the bytes are needed.
     */
    public static String getEncode64(String filepath) {
        Bitmap bm = BitmapFactory.decodeFile(filepath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        bm.recycle();
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output.
        return android.util.Base64.encodeToString(b, android.util.Base64.DEFAULT);
    }


    /**
     * Maps the EXIF orientation to a clockwise angle of 90, 180 or 270 degrees. Any other
     * orientation, including mirrored ones, a missing tag or a read error, yields 0.
     */
    public static int getBitmapDegree(String path) {
        int digree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return digree;
    }


    /**
     * Returns a rotated copy of the source region (width - 1 by height - 1) using a filtered
     * matrix transform.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth() - 1, bm.getHeight() - 1,
                    matrix, true);

        } catch (OutOfMemoryError e) {

        }
        // When createBitmap runs out of memory, the original bitmap is returned unrotated.
        if (returnBm == null) {
            returnBm = bm;
        }
        // The source is recycled only when a new bitmap was produced, so the caller never receives
        // a recycled bitmap.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * True on API 23 and above, where permissions are granted at runtime.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }


    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String permission) {
        // Below API 23, permissions are granted at install time, so the method reports true.
        if (canMakeSmores()) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 200 is handled. Results for any other code pass through with no
        // action.
        switch (requestCode) {
            case 200:

                // Looks only at the first permission in the request.
                boolean CAMERA = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (!CAMERA) {
                    UtilToast.show(this, "请授予权限");
                }

                break;
        }
    }


}

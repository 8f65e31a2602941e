/*
 * Lets the user edit their profile (name, phone, QQ, address and head image) and post the changes
 * to the server. initView fills the fields from EvanApp.SJPreferences, then calls click(), which
 * wires the head picker and, through LoadData, the save button. A head tap opens Down_dialog, and
 * do_dialog1 starts the album or the camera or asks for permissions. The picked path comes back
 * through resultPhotoPath into imageUri. On save the input is checked, and the image is sent as
 * the new file, as the stored head re-encoded from the Fresco disk cache, or as an empty string.
 */
package com.BelriVel.OpenSesame.ChangeInfo.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.FileUtils;
import com.EvanMao.Tool.UIDialogFragment;
import com.EvanMao.Tool.UIFragmentControl4Picture;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostChangePersonInfo_conn;
import com.BelriVel.OpenSesame.dialog.Down_dialog;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.activity.AppPictureV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilBase64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 用户信息修改
 */

public class Fragment_ChangePersonInfo extends UIFragmentControl4Picture implements UIDialogFragment
        .IDoSomething {
    private LinearLayout changepersonHeadPosition, changepersonSaveBtn;// 头像按钮,保存按钮
    private RelativeLayout changepersonNamePosition, changepersonPhonePosition,
            changepersonQqPosition, changepersonAddressPosition;
    private SimpleDraweeView changepersonHead;// 头像
    private EditText changepersonNameTx, changepersonPhoneTx, changepersonQQTx,
            changepersonAddressTx;
    /**
     * Stays empty until resultPhotoPath delivers a picked photo; an empty value makes save fall
     * back to the stored head image instead of a new file.
     */
    private String imageUri = "";
    /**
     * Bundle keys shared by newInstance (writer) and onCreate (reader).
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Serves both as the dialog's fragment tag and as the marker passed back as paramObject2,
     * which do_dialog1 compares case-insensitively to know the selection came from the head
     * dialog.
     */
    private static final String SELECTHEAD = "select_head";
    /**
     * Replaced on every head tap; do_dialog1 dismisses whichever instance was shown last.
     */
    private Down_dialog down_dialog;

    /**
     * Request code used for both the album and the camera permission requests.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7;

    /**
     * mParam1 and mParam2 stay null unless the fragment was built through newInstance.
     */
    private String mParam1, mParam2, ss;

    // 获取返回值 result 值自行处理
    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // The path is saved in preferences and kept in imageUri; the non-empty imageUri routes
        // save into the branch that encodes this file.
        EvanApp.SJPreferences.saveHeadImage(path);
        imageUri = path;
        changepersonHead.setImageURI(Uri.parse("file:///" + imageUri));
    }

    // 拍照文件保存路径
    @Override
    protected String getCameraAbsolutePath() {
        // Directory reported by FileUtils.getSDPATH, which the picture base class uses as the
        // camera output location.
        FileUtils files = new FileUtils();
        return files.getSDPATH();
    }

    public Fragment_ChangePersonInfo() {
        // Required empty public constructor
    }

    public static Fragment_ChangePersonInfo newInstance(String param1, String
            param2) {
        // Both strings go into the arguments bundle so they survive fragment re-creation, unlike
        // fields set directly.
        Fragment_ChangePersonInfo fragment = new Fragment_ChangePersonInfo();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the empty constructor is used directly, leaving both params
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    // UI
    @Override
    protected void initView(View v, Bundle saveInstanceState) {
        changepersonHeadPosition = (LinearLayout) v.findViewById(R.id
                .changeperson_head_position);
        changepersonHead = (SimpleDraweeView) v.findViewById(R.id
                .changeperson_head);
        changepersonNamePosition = (RelativeLayout) v.findViewById(R.id
                .changeperson_name_position);
        changepersonPhonePosition = (RelativeLayout) v.findViewById(R.id
                .changeperson_phone_position);
        changepersonQqPosition = (RelativeLayout) v.findViewById(R.id
                .changeperson_qq_position);
        changepersonAddressPosition = (RelativeLayout) v.findViewById(R.id
                .changeperson_address_position);
        changepersonSaveBtn = (LinearLayout) v.findViewById(R.id
                .changeperson_save_btn);
        changepersonNameTx = (EditText) v.findViewById(R.id
                .changeperson_name_tx);
        changepersonPhoneTx = (EditText) v.findViewById(R.id
                .changeperson_phone_tx);
        changepersonQQTx = (EditText) v.findViewById(R.id.changeperson_qq_tx);
        changepersonAddressTx = (EditText) v.findViewById(R.id
                .changeperson_address_tx);

        EvanApp.getInstance().setNoCopy(changepersonNameTx);
        EvanApp.getInstance().setNoCopy(changepersonPhoneTx);
        EvanApp.getInstance().setNoCopy(changepersonQQTx);
        EvanApp.getInstance().setNoCopy(changepersonAddressTx);

        // Shows the stored head URI string; this same value is later used as the Fresco cache key
        // when saving without a new photo.
        changepersonHead.setImageURI(Uri.parse(EvanApp.SJPreferences.readUserHead()));
        if (!TextUtils.isEmpty(EvanApp.SJPreferences.readUserName())) {
            changepersonNameTx.setText(EvanApp.SJPreferences.readUserName());
            // Moves the cursor to the end of the prefilled name, e.g. after 5 characters for a
            // 5-letter name.
            changepersonNameTx.setSelection(EvanApp.SJPreferences.readUserName().length());
        }

        if (!TextUtils.isEmpty(EvanApp.SJPreferences.readUserTel())) {
            changepersonPhoneTx.setText(EvanApp.SJPreferences.readUserTel());
        } else {
            // With no stored phone, the phone field is prefilled with the stored user name
            // instead.
            changepersonPhoneTx.setText(EvanApp.SJPreferences.readUserName());
        }


        if (!TextUtils.isEmpty(EvanApp.SJPreferences.readUserQQ())) {
            changepersonQQTx.setText(EvanApp.SJPreferences.readUserQQ());
        } else {
            // Set explicitly to empty so the field never shows text left from a previous state.
            changepersonQQTx.setText("");
        }

        if (!TextUtils.isEmpty(EvanApp.SJPreferences.readUserAddress())) {
            changepersonAddressTx.setText(EvanApp.SJPreferences
                    .readUserAddress());
        } else {
            changepersonAddressTx.setText("");
        }

        // Must be called here because click() also calls LoadData; without it neither the head
        // picker nor the save button reacts.
        click();
    }

    // 事件
    private void click() {
        // throttleFirst passes only the first click in each 500 ms window, so a double tap opens a
        // single dialog.
        RxView.clicks(changepersonHeadPosition)
                .throttleFirst(500, TimeUnit.MILLISECONDS)// 设置点击延时
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Items come from list_select_img; do_dialog1 treats index 0 as album and
                        // 1 as camera, so the array order must match.
                        down_dialog = Down_dialog
                                .newInstance(getResources()
                                        .getStringArray(R.array.list_select_img), SELECTHEAD);
                        // The listener is set before show so the selection is delivered to
                        // do_dialog1 of this fragment.
                        down_dialog.setDoSomethingListener(Fragment_ChangePersonInfo.this);
                        down_dialog.show(getActivity().getSupportFragmentManager(),
                                SELECTHEAD);
                    }
                });
        // Save-button wiring lives in LoadData; it is registered only through this call.
        LoadData();
    }

    // 网络访问
    private void LoadData() {
        // Same 500 ms throttle, so rapid taps do not post the form twice.
        RxView.clicks(changepersonSaveBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)// 设置点击延时
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Checks run in order and the first failure shows its toast and stops;
                        // nothing is sent. Name and phone are required, while QQ is checked only
                        // when not empty.
                        if (TextUtils.isEmpty(changepersonNameTx.getText()
                                .toString())) {
                            ToastUtils.show(mActivity, "用户名不能为空！");
                        } else if (!EvanApp.getInstance().checkUserName(changepersonNameTx.getText().toString())) {
                            ToastUtils.show(mActivity, "用户名不正确！");
                        } else if (TextUtils.isEmpty(changepersonPhoneTx.getText().toString())) {
                            ToastUtils.show(mActivity, "手机号不能为空");
                        } else if (!EvanApp.checkMobile
                                (changepersonPhoneTx.getText()
                                .toString())) {
                            ToastUtils.show(mActivity, "请输入正确手机号！");
                        }else if (!TextUtils.isEmpty(changepersonQQTx.getText().toString())
                                && !EvanApp.getInstance().checkQQ(changepersonQQTx.getText()
                                .toString())) {
                            ToastUtils.show(mActivity, "请输入正确QQ号！");
                        } else if (TextUtils.isEmpty(imageUri)) {

                            // A stored head is re-sent as an image. If the Fresco main disk cache
                            // has no entry for this URI, returnBitmap gives null, bitmapToBase64
                            // then gives null, and null is what is posted as the image.
                            String tt = EvanApp.SJPreferences.readUserHead();
                            if (!TextUtils.isEmpty(tt)) {
                                Uri uri = Uri.parse(tt);
                                Bitmap bitmap = returnBitmap(uri);
                                //传base64Str
                                new PostChangePersonInfo_conn(EvanApp.SJPreferences
                                        .readUID(),bitmapToBase64(bitmap),
                                        changepersonNameTx
                                        .getText()

                                                .toString(), changepersonPhoneTx.getText()
                                        .toString(), changepersonQQTx.getText()
                                        .toString(), changepersonAddressTx
                                        .getText().toString(), new AsyCallBack<PostChangePersonInfo_conn
                                        .Info>
                                        () {
                                    @Override
                                    public void onSuccess(String toast, int
                                            type, PostChangePersonInfo_conn
                                                  .Info info) throws Exception {
                                        super.onSuccess(toast, type, info);
                                        // Only a non-null info counts as success; the toast shows
                                        // the static PostChangePersonInfo_conn.TOAST rather than
                                        // the toast parameter.
                                        if (info != null) {
                                            ToastUtils.show(mActivity,
                                                    PostChangePersonInfo_conn
                                                            .TOAST);
                                            // Leaves this screen after a successful save.
                                            getActivity().onBackPressed();
                                        }
                                    }

                                    @Override
                                    public void onFail(String toast, int type)
                                            throws Exception {
                                        super.onFail(toast, type);
                                        // Failure shows the same static TOAST text and keeps the
                                        // user on the form.
                                        ToastUtils.show(mActivity,
                                                PostChangePersonInfo_conn
                                                        .TOAST);
                                    }
                                }).execute(mActivity);

                            } else {

                                // No stored head at all, so an empty string is posted as the
                                // image.
                                new PostChangePersonInfo_conn(EvanApp.SJPreferences
                                        .readUID(),"",
                                        changepersonNameTx
                                                .getText().toString(), changepersonPhoneTx
                                        .getText().toString(), changepersonQQTx
                                        .getText().toString(), changepersonAddressTx
                                        .getText().toString(), new AsyCallBack<PostChangePersonInfo_conn.Info
                                        >() {
                                    @Override
                                    public void onSuccess(String toast, int
                                            type, PostChangePersonInfo_conn
                                                                  .Info info) throws Exception {
                                        super.onSuccess(toast, type, info);
                                        if (info != null) {
                                            ToastUtils.show(mActivity,
                                                    PostChangePersonInfo_conn
                                                            .TOAST);
                                            // Same success handling as the other branches: toast,
                                            // then back.
                                            getActivity().onBackPressed();
                                        }
                                    }

                                    @Override
                                    public void onFail(String toast, int type)
                                            throws Exception {
                                        super.onFail(toast, type);
                                        // Same failure handling: static TOAST, screen stays open.
                                        ToastUtils.show(mActivity,
                                                PostChangePersonInfo_conn
                                                        .TOAST);
                                    }
                                }).execute(mActivity);
                            }
                        } else {
                            // A newly picked photo: the file at imageUri is posted in the form
                            // produced by UtilBase64.encodeBase64File.
                            new PostChangePersonInfo_conn(EvanApp.SJPreferences
                                    .readUID(),UtilBase64.encodeBase64File(imageUri),
                                    changepersonNameTx
                                            .getText()

                                            .toString(), changepersonPhoneTx.getText()
                                    .toString(), changepersonQQTx.getText()
                                    .toString(), changepersonAddressTx.getText()
                                    .toString(), new AsyCallBack<PostChangePersonInfo_conn
                                    .Info>() {
                                @Override
                                public void onSuccess(String toast, int type,
                                                      PostChangePersonInfo_conn
                                                              .Info info) throws Exception {
                                    super.onSuccess(toast, type, info);
                                    // As in the other branches, a null info shows nothing and
                                    // keeps the screen open.
                                    if (info != null) {
                                        ToastUtils.show(mActivity,
                                                PostChangePersonInfo_conn
                                                        .TOAST);
                                        getActivity().onBackPressed();
                                    }
                                }

                                @Override
                                public void onFail(String toast, int type)
                                        throws Exception {
                                    super.onFail(toast, type);
                                    // On failure the form remains filled, so the user can retry
                                    // the save.
                                    ToastUtils.show(mActivity,
                                            PostChangePersonInfo_conn.TOAST);
                                }
                            }).execute(mActivity);
                        }
                    }
                });
    }

    // 布局
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__change_person_info;
    }

    //点击事件处理
    @Override
    public void do_dialog1(UIDialogFragment dialog, Object paramObject1, Object
            paramObject2) {
        // Selections from any dialog other than the head picker are ignored and that dialog is
        // left open.
        if (paramObject2.toString().equalsIgnoreCase(SELECTHEAD)) {
            // paramObject1 is parsed from its string form; a non-numeric value would throw
            // NumberFormatException here.
            switch (Integer.valueOf(paramObject1.toString())) {
                // Album needs WRITE_EXTERNAL_STORAGE. When it is missing, this tap only asks for
                // it and the album is not opened.
                case 0:
                    // 打开相册获取图片
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new
                                        String[]{Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE, Manifest
                                        .permission.WRITE_SETTINGS},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        startAlbum(changepersonHead);
                    }
                    break;
                // Camera checks only CAMERA but asks for CAMERA, WRITE_EXTERNAL_STORAGE and
                // WRITE_SETTINGS together.
                case 1:
                    // 打开相机拍照
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.CAMERA) != PackageManager
                            .PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new
                                        String[]{Manifest.permission.CAMERA,
                                        Manifest.permission
                                                .WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_SETTINGS},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        startCamera(changepersonHead);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every index, including the default case and the permission-request paths.
            down_dialog.dismiss();
        }
    }

    /**
     * Part of the IDoSomething interface; no action for this callback.
     */
    @Override
    public void do_dialog2(UIDialogFragment arg0, Object[] arg1) {
    }

    // 设置是否裁剪
    @Override
    protected AppPictureV4Fragment.Crop getCrop() {
        // Cropping is turned on, so album and camera results pass through crop before
        // resultPhotoPath.
        return new AppPictureV4Fragment.Crop().setCrop(true);
    }

    //根据Uri获取bitmap

    private Bitmap returnBitmap(Uri uri) {
        //这里是在磁盘缓存中找到的图片
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache()
                .getResource(new SimpleCacheKey(uri.toString()));
        // Null when no file for this URI string exists in Fresco's main disk cache, e.g. an image
        // that was never loaded or was evicted.
        if (resource == null) {
            return null;
        }
        File file = resource.getFile();
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, so callers may
        // still receive null.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        return bitmap;
    }

    //把Bitmap转为String Base64

    public static String bitmapToBase64(Bitmap bitmap) {

        // Stays null when the bitmap is null or compression throws, and callers pass that null
        // along as the image.
        String result = null;

        ByteArrayOutputStream baos = null;

        try {

            if (bitmap != null) {

                baos = new ByteArrayOutputStream();

                // JPEG at quality 100; a PNG-cached head is re-encoded as JPEG, so transparency is
                // lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();

                baos.close();

                // Reading after close is valid because closing a ByteArrayOutputStream has no
                // effect on its buffer.
                byte[] bitmapBytes = baos.toByteArray();

                // Base64.DEFAULT wraps output with line breaks every 76 characters, so the sent
                // string contains newlines.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            }

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            // Closes the stream a second time on the success path; for ByteArrayOutputStream this
            // repeat has no effect.
            try {

                if (baos != null) {

                    baos.flush();

                    baos.close();

                }

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

        // Returns either the full Base64 text of the JPEG bytes or null, never a partial string.
        return result;

    }
}

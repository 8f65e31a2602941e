/*
 * Lets a store owner edit the store's name, address, phone, avatar and open/closed status, then
 * send them in one request. initView sets the status toggle from saved preferences, and click()
 * wires throttled click handlers. Based on the saved store version flag, click() shows either an
 * editable name field submitted by LoadData or a fixed name label submitted by TowLoadData.
 * Choosing an avatar goes through Down_dialog, then do_dialog1's permission check and the picture
 * base class, which hands the chosen path to resultPhotoPath. Both submit handlers read the shared
 * imageUri and store_state fields and send PostChangeStoreInfo_conn, and on a non-null success
 * result they show its toast and go back.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.FileUtils;
import com.EvanMao.Tool.UIDialogFragment;
import com.EvanMao.Tool.UIFragmentControl4Picture;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostChangeStoreInfo_conn;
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

/**
 * Use the {@link Fragment_ChangeStoreInfo#newInstance} factory method to
 * create an instance of this fragment.
 * 修改店铺信息
 */
@SuppressWarnings("unchecked")
public class Fragment_ChangeStoreInfo extends UIFragmentControl4Picture implements UIDialogFragment.IDoSomething{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code passed with both the album and the camera permission requests in do_dialog1.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7;
    private String mParam1;
    private String mParam2;
    private RelativeLayout changestoreAddressPosition,changestorePhonePosition,changestoreNamePosition;
    private LinearLayout changestoreinfoBtn,changestoreHeadbtn;
    private EditText changestoreNameTx;
    private EditText changestoreAddressTx;
    private TextView changestorePhoneTx;
    private SimpleDraweeView changestoreHeadicon;
    private Down_dialog down_dialog;
    /**
     * Used both as the dialog's fragment tag and as the tag do_dialog1 checks to recognise the
     * avatar choice.
     */
    private static final String SELECTHEAD="select_head";
    /**
     * Empty until resultPhotoPath stores a picked image. A non-empty value makes TowLoadData send
     * this file instead of the saved icon.
     */
    private String imageUri="";

    private ImageView storeOpenStatusIv;

    private TextView storename,storeOpenStatusTx;

    @Override
    protected String getCameraAbsolutePath() {
        // The camera output location is whatever FileUtils.getSDPATH returns.
        FileUtils fileUtils = new FileUtils();
        return fileUtils.getSDPATH();
    }

    /** 店铺营业状态：1.开启 3.关闭 */
    private String store_state;

    @Override
    protected void resultPhotoPath(final ImageView imageView, final String path) {
        // Kept in a field so the submit handlers, which run later on button clicks, can
        // Base64-encode this file.
        this.imageUri=path;
        changestoreHeadicon.setImageURI(Uri.parse("file:///" + imageUri));
    }

    /**
     * Puts both strings in the arguments Bundle so onCreate can read them back, including after
     * the system recreates the fragment.
     */
    public static Fragment_ChangeStoreInfo newInstance(String param1, String param2) {
        Fragment_ChangeStoreInfo fragment = new Fragment_ChangeStoreInfo();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_ChangeStoreInfo() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        storename=(TextView)view.findViewById(R.id.changestore_name);
        changestoreHeadicon = (SimpleDraweeView) view.findViewById(R.id.changestore_headicon);
        changestoreHeadbtn = (LinearLayout) view.findViewById(R.id.changestore_headbtn);

        changestoreNamePosition = (RelativeLayout) view.findViewById(R.id.changestore_name_position);
        changestoreAddressPosition = (RelativeLayout) view.findViewById(R.id.changestore_address_position);
        changestorePhonePosition = (RelativeLayout) view.findViewById(R.id.changestore_phone_position);
        changestoreinfoBtn = (LinearLayout) view.findViewById(R.id.changestoreinfo_btn);

        changestoreNameTx = (EditText) view.findViewById(R.id.changestore_name_tx);
        changestoreAddressTx = (EditText) view.findViewById(R.id.changestore_address_tx);
        changestorePhoneTx = (TextView) view.findViewById(R.id.changestore_phone_tx);

        storeOpenStatusTx= (TextView) view.findViewById(R.id.changestore_open_status2);
        storeOpenStatusIv= (ImageView) view.findViewById(R.id.changestore_open_status_iv);

        // Only "1" and "3" update the toggle. Any other value leaves the views as the layout
        // defines them, while store_state still copies that value and is sent as is.
        String store_state2 = EvanApp.SJPreferences.readOpenStoreStatus();
        store_state = store_state2;
        switch (store_state2){
            case "1":
                storeOpenStatusIv.setSelected(false);
                storeOpenStatusTx.setText("开启");
                break;
            case "3":
                storeOpenStatusTx.setText("关闭");
                storeOpenStatusIv.setSelected(true);
                break;
        }
        EvanApp.getInstance().setNoCopy(changestoreNameTx);
        EvanApp.getInstance().setNoCopy(changestoreAddressTx);
        click();
    }

    private void click() {
        // throttleFirst keeps the first click and drops further ones for 500 ms, so a double tap
        // opens only one dialog. Because this fragment is the listener, the chosen row comes back
        // in do_dialog1.
        RxView.clicks(changestoreHeadicon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((v)->{
            down_dialog = Down_dialog.newInstance(
                    getResources().getStringArray(R.array.list_select_img), SELECTHEAD);
            down_dialog.setDoSomethingListener(this);
            down_dialog.show(getActivity().getSupportFragmentManager(), SELECTHEAD);});

        // A selected toggle means closed ("3") and an unselected one means open ("1"). The value
        // lives only in store_state until a submit handler sends it.
        RxView.clicks(storeOpenStatusIv).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe((v)->{
            if(storeOpenStatusIv.isSelected()==true){
                storeOpenStatusIv.setSelected(false);
                storeOpenStatusTx.setText("开启");
                store_state="1";
            }else {
                storeOpenStatusTx.setText("关闭");
                storeOpenStatusIv.setSelected(true);
                store_state="3";
            }
        });


        String s = EvanApp.SJPreferences.readStoreVer();
        Log.d("1535", "s:" + s);

        // A version flag of "1" locks the name into the read-only label. Any other value makes the
        // name editable and requires a phone number on submit.
        if(!s.equals("1")) {
            storename.setVisibility(View.GONE);
            changestoreNameTx.setVisibility(View.VISIBLE);
            changestoreNameTx.setText(EvanApp.SJPreferences.readStoreChangeName());
            changestoreAddressTx.setText(EvanApp.SJPreferences.readStoreChangeAddress());
            changestorePhoneTx.setText(EvanApp.SJPreferences.readStoreChangePhone());
            // Exactly one submit handler is attached to changestoreinfoBtn each time the view is
            // set up, chosen by this branch.
            LoadData();
        } else {
            Log.d("1535", "EvanApp.SJPreferences.readStoreChangePhone():" + EvanApp.SJPreferences.readStoreChangePhone());
            storename.setVisibility(View.VISIBLE);
            storename.setText(EvanApp.SJPreferences.readStoreChangeName());
            changestoreNameTx.setVisibility(View.GONE);
            changestoreAddressTx.setText(EvanApp.SJPreferences.readStoreChangeAddress());
            // Puts the cursor after the prefilled address text.
            changestoreAddressTx.setSelection(EvanApp.SJPreferences.readStoreChangeAddress().length());
            changestorePhoneTx.setText(EvanApp.SJPreferences.readStoreChangePhone());
            String iconUrl =EvanApp.SJPreferences.readMyStoreIcon();
            // In this mode the saved icon URL is displayed directly. TowLoadData's returnBitmap
            // later looks up this same URI string in Fresco's disk cache.
            changestoreHeadicon.setImageURI(Uri.parse(iconUrl));
            TowLoadData();
        }
    }


    private void TowLoadData() {
        RxView.clicks(changestoreinfoBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((v ) -> {
                    // Checks the label rather than the EditText, which is hidden in this mode.
                    // Unlike LoadData, this handler does not require a phone number.
                    if(TextUtils.isEmpty(storename.getText().toString())){
                        ToastUtils.show(mActivity,"请输入店铺名");
                    }else if(TextUtils.isEmpty(changestoreAddressTx.getText().toString())){
                        ToastUtils.show(mActivity,"请输入店铺地址");
                    } else {
                        // The avatar has three cases: a newly picked file is encoded with
                        // UtilBase64; with no new pick and no saved icon, an empty string is sent;
                        // otherwise the saved icon is re-sent from Fresco's disk cache as JPEG
                        // Base64.
                        if (TextUtils.isEmpty(imageUri)) {
                            // 未选新头像时，沿用已保存的店铺头像
                            String iconUrl = EvanApp.SJPreferences.readMyStoreIcon();
                            Log.d("1535", "s1:" + iconUrl);
                            Uri parse = null;
                            Bitmap bitmap = null;
                            if (TextUtils.isEmpty(iconUrl)) {
                                // 商户没有头像时，直接传空字符串给服务器
                                new PostChangeStoreInfo_conn(EvanApp.SJPreferences.readUID(), storename.getText().toString(),
                                        changestoreAddressTx.getText().toString(), changestorePhoneTx.getText().toString(), "",store_state, new AsyCallBack<PostChangeStoreInfo_conn.Info>() {
                                    @Override
                                    public void onSuccess(String toast, int type, PostChangeStoreInfo_conn.Info info) throws Exception {
                                        super.onSuccess(toast, type, info);
                                        if (info != null) {
                                            ToastUtils.show(mActivity, PostChangeStoreInfo_conn.TOAST);
                                            // Closes this screen only when the server returned a
                                            // parsed Info. A null Info leaves the user on the form
                                            // with no message.
                                            getActivity().onBackPressed();
                                        }
                                    }

                                    @Override
                                    public void onFail(String toast, int type) throws Exception {
                                        super.onFail(toast, type);
                                        // The failure message comes from the connection class's
                                        // TOAST field, not from the toast argument.
                                        ToastUtils.show(mActivity, PostChangeStoreInfo_conn.TOAST);
                                    }
                                }).execute(mActivity);
                            } else {
                                parse = Uri.parse(iconUrl);
                                // If the icon is not in the disk cache or cannot be decoded,
                                // bitmap is null. bitmapToBase64 then returns null, and that null
                                // is sent as the image argument.
                                bitmap = returnBitmap(parse);
                                new PostChangeStoreInfo_conn(EvanApp.SJPreferences.readUID(), storename.getText().toString(),
                                        changestoreAddressTx.getText().toString(), changestorePhoneTx.getText().toString(),bitmapToBase64(bitmap),store_state, new AsyCallBack<PostChangeStoreInfo_conn.Info>() {
                                    @Override
                                    public void onSuccess(String toast, int type, PostChangeStoreInfo_conn.Info info) throws Exception {
                                        super.onSuccess(toast, type, info);
                                        if (info != null) {
                                            ToastUtils.show(mActivity, PostChangeStoreInfo_conn.TOAST);
                                            getActivity().onBackPressed();
                                        }
                                    }

                                    @Override
                                    public void onFail(String toast, int type) throws Exception {
                                        super.onFail(toast, type);
                                        ToastUtils.show(mActivity, PostChangeStoreInfo_conn.TOAST);
                                    }
                                }).execute(mActivity);
                            }
                        } else {
                            new PostChangeStoreInfo_conn(EvanApp.SJPreferences.readUID(), storename.getText().toString(),
                                    changestoreAddressTx.getText().toString(), changestorePhoneTx.getText().toString(), UtilBase64.encodeBase64File(imageUri), store_state, new AsyCallBack<PostChangeStoreInfo_conn.Info>() {
                                @Override
                                public void onSuccess(String toast, int type, PostChangeStoreInfo_conn.Info info) throws Exception {
                                    super.onSuccess(toast, type, info);
                                    if (info != null) {
                                        ToastUtils.show(mActivity, PostChangeStoreInfo_conn.TOAST);
                                        getActivity().onBackPressed();
                                    }
                                }

                                @Override
                                public void onFail(String toast, int type) throws Exception {
                                    super.onFail(toast, type);
                                    ToastUtils.show(mActivity, PostChangeStoreInfo_conn.TOAST);
                                }
                            }).execute(mActivity);
                        }
                    }
                });
    }

    private void LoadData() {
        RxView.clicks(changestoreinfoBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((v ) -> {
                    // Checks name, address and phone in that order, and stops at the first empty
                    // one with its own message.
                    if(TextUtils.isEmpty(changestoreNameTx.getText().toString())){
                        ToastUtils.show(mActivity,"请输入店铺名！");
                    }else if(TextUtils.isEmpty(changestoreAddressTx.getText().toString())){
                        ToastUtils.show(mActivity,"请输入店铺地址！");
                    } else if(TextUtils.isEmpty(changestorePhoneTx.getText().toString())){
                        ToastUtils.show(mActivity,"请输入电话！");
                    } else {

                        // The avatar argument always comes from imageUri's file, with no fallback
                        // to the saved icon as in TowLoadData.
                        new PostChangeStoreInfo_conn(EvanApp.SJPreferences.readUID(), changestoreNameTx.getText().toString(),
                                changestoreAddressTx.getText().toString(), changestorePhoneTx.getText().toString(),UtilBase64.encodeBase64File(imageUri),store_state, new AsyCallBack<PostChangeStoreInfo_conn.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostChangeStoreInfo_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info != null) {
                                    ToastUtils.show(mActivity, PostChangeStoreInfo_conn.TOAST);
                                    getActivity().onBackPressed();
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                ToastUtils.show(mActivity, PostChangeStoreInfo_conn.TOAST);
                            }
                        }).execute(mActivity);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__change_store_info;
    }

    @Override
    public void do_dialog1(UIDialogFragment dialog, Object which, Object tag) {

        // Ignores dialog results whose tag is not the avatar tag. The comparison is
        // case-insensitive.
        if (tag.toString().equalsIgnoreCase(SELECTHEAD)){
            // which holds the row index as text, so "0" means album and "1" means camera.
            // Non-numeric text would make Integer.valueOf throw NumberFormatException.
            int index =Integer.valueOf(which.toString()).intValue();
            if (index==0) {
                // When storage permission is missing, this pass only asks for it and does not open
                // the album. The user has to choose again after granting.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_SETTINGS},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }else {
                    startAlbum(changestoreHeadicon);
                }
            }else if (index==1){
                // Only CAMERA decides the branch, although storage is requested along with it. If
                // CAMERA is already granted, the camera opens without checking storage.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_SETTINGS},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }else {
                    startCamera(changestoreHeadicon);
                }
            }
            // Runs for every result with the avatar tag, including indexes other than 0 and 1, so
            // the dialog always closes.
            down_dialog.dismiss();
        }
    }


    @Override
    public void do_dialog2(UIDialogFragment dialog, Object[] params) {

    }

    @Override
    protected AppPictureV4Fragment.Crop getCrop() {
        // Turns on cropping in the base class's picture flow before the result reaches
        // resultPhotoPath.
        return new AppPictureV4Fragment.Crop().setCrop(true);
    }
    //从Fresco磁盘缓存获取图片的bitmap对象
    private Bitmap returnBitmap(Uri uri){

        // Looks up the Fresco main disk cache under a key built from the full URI string. No
        // network request is made here, and the result is cast to FileBinaryResource.
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));

        // A miss means the image was never cached on disk or has been evicted, and callers then
        // get null.
        if (resource == null) {
            return null;
        }
        // Decodes the cached file at full size. BitmapFactory.decodeFile returns null when the
        // file cannot be decoded.
        File file = resource.getFile();
        //得到bitmap对象
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

        return bitmap;

    }


    /**
     * Returns Base64 text of the bitmap encoded as JPEG, or null when the bitmap is null or an
     * IOException occurs.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 means the least JPEG compression. Any transparency is lost, because
                // JPEG has no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // still returns the full data afterwards.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks every 76 output characters, so the result is
                // multi-line for most images.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path. A second flush and close of the same ByteArrayOutputStream
            // leaves its data unchanged.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}

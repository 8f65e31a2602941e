/*
 * Collects a store-opening application and posts it. initView routes each tappable view through a
 * 500 ms throttle: the class row opens MyStoreClassActivity and onActivityResult stores its
 * answer, the area row builds an address picker from city.json, and each picture view calls
 * startAlbum, after which resultPhotoPath files the returned path by the view it belongs to.
 * submit reads the text fields, runs its checks in a fixed order and stops at the first failure
 * with a toast; otherwise it sends everything through PostAskOpenStore. Picked values live in
 * shared fields that stay null until chosen.
 */
package com.BelriVel.OpenSesame.MyStore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.FileUtils;
import com.EvanMao.Tool.UIFragmentControl4Picture;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.MyStore.MyStoreClassActivity;
import com.BelriVel.OpenSesame.PickView.AddressPicker;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostAskOpenStore;
import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Apply to open a store (application_store.php): the owner's and the store's details, the store
 * class from MyStoreClassActivity, the region from the address picker, and two pictures, the
 * business licence and the permit, picked through the picture base class.
 */
public class Fragment_AskForOpenStore extends UIFragmentControl4Picture {
    /**
     * onActivityResult acts only on this request code, so other results passed to super are left
     * alone.
     */
    private static final int REQUEST_CLASS = 301;

    private EditText askstoreNameEt;
    private EditText askstoreBossEt;
    private EditText askstoreIdcardEt;
    private EditText askstoreTelEt;
    private EditText askstoreQqEt;
    private EditText askstorePromoterEt;
    private TextView askstoreClassTx;
    private TextView askstoreAreaTx;
    private EditText askstoreAddressEt;
    private ImageView askstorePaperImg;
    private ImageView askstorePermitImg;
    private TextView askstoreSubmit;

    /**
     * Null until picked: shopClass and scId come from the class screen, sheng, shi and xian from
     * the picker, and the two pic fields from resultPhotoPath. submit tests shopClass, xian and
     * both pics for null and sends scId, sheng and shi as they were set alongside them.
     */
    private String shopClass, scId, sheng, shi, xian, paperPic, permitPic;

    /**
     * Both parameters are ignored, and no arguments bundle is set.
     */
    public static Fragment_AskForOpenStore newInstance(String param1, String param2) {
        return new Fragment_AskForOpenStore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ask_open_store_form;
    }

    @Override
    protected String getCameraAbsolutePath() {
        // A new FileUtils is made on each call; its getSDPATH result is the path handed to the
        // base class.
        FileUtils fileUtils = new FileUtils();
        return fileUtils.getSDPATH();
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // A reduced copy is enough for the preview; the file itself is sent.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, one sixteenth of the pixels: a 4000 x 3000 photo
        // displays as 1000 x 750.
        options.inSampleSize = 4;
        imageView.setImageBitmap(BitmapFactory.decodeFile(photoPath, options));
        // The returned view is compared by identity to choose the field; a path for any other view
        // is shown but not kept.
        if (imageView == askstorePaperImg) {
            paperPic = photoPath;
        } else if (imageView == askstorePermitImg) {
            permitPic = photoPath;
        }
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        askstoreNameEt = (EditText) view.findViewById(R.id.askstore_name_et);
        askstoreBossEt = (EditText) view.findViewById(R.id.askstore_boss_et);
        askstoreIdcardEt = (EditText) view.findViewById(R.id.askstore_idcard_et);
        askstoreTelEt = (EditText) view.findViewById(R.id.askstore_tel_et);
        askstoreQqEt = (EditText) view.findViewById(R.id.askstore_qq_et);
        askstorePromoterEt = (EditText) view.findViewById(R.id.askstore_promoter_et);
        askstoreClassTx = (TextView) view.findViewById(R.id.askstore_class_tx);
        askstoreAreaTx = (TextView) view.findViewById(R.id.askstore_area_tx);
        askstoreAddressEt = (EditText) view.findViewById(R.id.askstore_address_et);
        askstorePaperImg = (ImageView) view.findViewById(R.id.askstore_paper_img);
        askstorePermitImg = (ImageView) view.findViewById(R.id.askstore_permit_img);
        askstoreSubmit = (TextView) view.findViewById(R.id.askstore_submit);

        // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
        // opens one class screen or picker and submits once.
        RxView.clicks(askstoreClassTx).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid ->
                startActivityForResult(new Intent(mActivity, MyStoreClassActivity.class), REQUEST_CLASS));
        RxView.clicks(askstoreAreaTx).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            ArrayList<AddressPicker.Province> data = new ArrayList<>();
            // city.json is read and parsed with fastjson on every tap, and a fresh picker is built
            // each time.
            String json = EvanApp.getInstance().readText(mActivity, "city.json");
            data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
            AddressPicker picker = new AddressPicker(mActivity, data);
            // The picker opens on a fixed province, city and county until the user changes them.
            picker.setSelectedItem("山西", "临汾", "曲沃");
            // All three names are set in one callback, so a non-null xian means sheng and shi are
            // set too; the label joins them with no separator.
            picker.setOnAddressPickListener((province, city, county) -> {
                sheng = province.getAreaName();
                shi = city.getAreaName();
                xian = county.getAreaName();
                askstoreAreaTx.setText(sheng + shi + xian);
            });
            picker.setAnimationStyle(R.style.Animation_CustomPopup);
            picker.show();
        });
        RxView.clicks(askstorePaperImg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> startAlbum(askstorePaperImg));
        RxView.clicks(askstorePermitImg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> startAlbum(askstorePermitImg));
        RxView.clicks(askstoreSubmit).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> submit());
    }

    /**
     * Each check runs only if every earlier one passed, so the user sees one toast for the first
     * problem; for example, an empty name hides a bad phone number. The promoter field alone is
     * unchecked and may be sent empty.
     */
    private void submit() {
        String name = askstoreNameEt.getText().toString().trim();
        String boss = askstoreBossEt.getText().toString().trim();
        String idcard = askstoreIdcardEt.getText().toString().trim();
        String tel = askstoreTelEt.getText().toString().trim();
        String qq = askstoreQqEt.getText().toString().trim();
        String address = askstoreAddressEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(mActivity, "请填写店铺名称");
        } else if (!EvanApp.getInstance().checkOpenStoreBossName(boss)) {
            ToastUtils.show(mActivity, "请填写正确的店主姓名");
        } else if (!EvanApp.getInstance().checkIdCard(idcard)) {
            ToastUtils.show(mActivity, "请填写正确的身份证号");
        } else if (!EvanApp.getInstance().checkTel(tel)) {
            ToastUtils.show(mActivity, "请填写正确的联系电话");
        } else if (!EvanApp.getInstance().checkQQ(qq)) {
            ToastUtils.show(mActivity, "请填写正确的QQ号");
        } else if (shopClass == null) {
            ToastUtils.show(mActivity, "请选择店铺分类");
        } else if (xian == null) {
            ToastUtils.show(mActivity, "请选择所在地区");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.show(mActivity, "请填写详细地址");
        } else if (paperPic == null || permitPic == null) {
            ToastUtils.show(mActivity, "请上传营业执照和许可证");
        } else {
            // The arguments are positional strings, so swapping two still compiles but sends
            // values under the wrong fields; their order must match PostAskOpenStore's
            // constructor. The user id comes from SJPreferences, and the pictures go as file
            // paths.
            new PostAskOpenStore(EvanApp.SJPreferences.readUID(), askstorePromoterEt.getText().toString().trim(),
                    boss, idcard, name, qq, shopClass, sheng, shi, xian, address, tel, paperPic, permitPic, scId,
                    new AsyCallBack<PostAskOpenStore.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostAskOpenStore.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            // Shows the server's tips and closes the host activity, which ends the
                            // form.
                            ToastUtils.show(mActivity, info.tips);
                            mActivity.finish();
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            // Shows the fixed PostAskOpenStore.TOAST rather than the toast passed
                            // in; the form stays open so the user can submit again.
                            ToastUtils.show(mActivity, PostAskOpenStore.TOAST);
                        }
                    }).execute(mActivity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called first so the picture base class still receives its own album results.
        super.onActivityResult(requestCode, resultCode, data);
        // MyStoreClassActivity answers with result code 0: "id" the class, "ids" the sub-class,
        // "tx" its name. Leaving it with back gives no data.
        if (requestCode == REQUEST_CLASS && resultCode == Activity.RESULT_CANCELED && data != null) {
            // All three extras come from the same answer, so the label and both ids stay in step.
            shopClass = data.getStringExtra("id");
            scId = data.getStringExtra("ids");
            askstoreClassTx.setText(data.getStringExtra("tx"));
        }
    }
}

/*
 * Collects a typed text and an optional photo path and submits them with PostReturnMoney_conn.
 * newInstance stores two strings as arguments, onCreate reads them back, and mParam1 is sent as
 * the request's second field. The photo button opens the album through the
 * UIFragmentControl4Picture base, which later calls resultPhotoPath with the chosen path, and that
 * path is kept in picurl until submit. A reply with status "1" closes the screen through
 * onBackPressed, and the reply's tips are shown as a toast after every successful response.
 */
package com.BelriVel.OpenSesame.OrderInfo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.FileUtils;
import com.EvanMao.Tool.UIFragmentControl4Picture;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostReturnMoney_conn;
import com.fenrilio.helper.http.AsyCallBack;

public class Fragment_ApplyBackMoney extends UIFragmentControl4Picture {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private TextView ttTx1;
    private EditText ttEd;
    private TextView ttTx2;
    private Button ttBt1;
    private TextView ttInfo;
    private TextView ttTj;
    /**
     * Stays null until resultPhotoPath runs, so submitting without picking a photo sends null in
     * its place.
     */
    private String picurl;

    public Fragment_ApplyBackMoney() {
    }


    public static Fragment_ApplyBackMoney newInstance(String param1, String param2) {
        Fragment_ApplyBackMoney fragment = new Fragment_ApplyBackMoney();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        ttTx1 = (TextView) view.findViewById(R.id.tt_tx1);
        ttEd = (EditText) view.findViewById(R.id.tt_ed);
        ttTx2 = (TextView) view.findViewById(R.id.tt_tx2);
        ttBt1 = (Button) view.findViewById(R.id.tt_bt1);
        ttInfo = (TextView) view.findViewById(R.id.tt_info);
        ttTj = (TextView) view.findViewById(R.id.tt_tj);

        // The ImageView passed to startAlbum is created on the spot and never added to the layout,
        // and resultPhotoPath does not use it.
        ttBt1.setOnClickListener(v -> startAlbum(new ImageView(mActivity)));
        ttTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before sending, so an entry made only of spaces goes out as
                // an empty string.
                new PostReturnMoney_conn(EvanApp.SJPreferences.readUID(), mParam1, ttEd.getText().toString().trim(), picurl, new AsyCallBack<PostReturnMoney_conn.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, PostReturnMoney_conn.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        // Only status "1" leaves the screen, while the tips toast on the next line
                        // appears for every successful callback whatever the status.
                        if (info.status.equals("1")) {
                            mActivity.onBackPressed();
                        }
                        ToastUtils.show(mActivity, info.tips);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        // A failed request does nothing beyond what the base callback does, so the
                        // user stays on the form with the entered data.
                        super.onFail(toast, type);
                    }
                }).execute(mActivity);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_applybackmoney;
    }

    @Override
    protected String getCameraAbsolutePath() {
        // The base class receives the SD card path reported by FileUtils as the camera path.
        FileUtils fileUtils = new FileUtils();
        return fileUtils.getSDPATH();
    }

    @Override
    protected void resultPhotoPath(ImageView v, String photoPath) {
        // Marks the photo as chosen in ttInfo and keeps the path for the next submit, and a later
        // pick overwrites the earlier one.
        ttInfo.setText("已上传");
        picurl = photoPath;
    }
}

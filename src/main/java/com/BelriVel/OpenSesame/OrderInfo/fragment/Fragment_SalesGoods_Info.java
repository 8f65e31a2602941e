/*
 * Builds a request from a picked photo and typed text, and posts it when the submit label is
 * tapped. Picking a photo only records its path in picurl and changes the info label; nothing is
 * sent until submit. Submit sends the user id, the first factory argument, the photo path and the
 * EditText text through PostHuanHuo_conn. If the response status is "1", the screen steps back and
 * the order info activity is closed; any other status shows the response tips as a toast.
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
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostHuanHuo_conn;
import com.fenrilio.helper.http.AsyCallBack;

public class Fragment_SalesGoods_Info extends UIFragmentControl4Picture {

    private TextView ttInfo;
    private TextView ttTx1;
    private EditText ttEd;
    private TextView ttTx2;
    private Button ttBt1;
    private TextView ttTj;
    /**
     * Absolute path of the last picked photo. It is null until resultPhotoPath runs and is sent as
     * it stands on submit.
     */
    private String picurl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragmnent_sales_goods_info;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        ttInfo = (TextView) view.findViewById(R.id.tt_info);
        ttTx1 = (TextView) view.findViewById(R.id.tt_tx1);
        ttEd = (EditText) view.findViewById(R.id.tt_ed);
        ttTx2 = (TextView) view.findViewById(R.id.tt_tx2);
        ttBt1 = (Button) view.findViewById(R.id.tt_bt1);
        ttTj = (TextView) view.findViewById(R.id.tt_tj);
        ttBt1.setOnClickListener(v->{
            startAlbum(new ImageView(mActivity));
        });
        ttTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // picurl and the EditText are read at tap time, so a photo picked after an
                 // earlier submit is used by the next one. If no photo was picked, picurl is still
                 // null here, and mParam1 is null when the fragment was not built through
                 // newInstance.
                 new PostHuanHuo_conn(EvanApp.SJPreferences.readUID(), mParam1, picurl, ttEd.getText().toString(), new AsyCallBack<PostHuanHuo_conn.Info>() {
                     @Override
                     public void onSuccess(String toast, int type, PostHuanHuo_conn.Info info) throws Exception {
                         super.onSuccess(toast, type, info);
                         // A null info is ignored without a message, just as onFail only defers to
                         // the base callback.
                         if (info!=null){
                             if (info.status.equals("1")){
                                 // Steps back first, then asks the app object to finish
                                 // OrderInfoActivity. Status is compared as the exact string "1",
                                 // so a status such as "01" takes the toast branch.
                                 mActivity.onBackPressed();
                                 EvanApp.getInstance().finishActivity(OrderInfoActivity.class);
                             }else{
                                 ToastUtils.show(mActivity,info.tips);
                             }
                         }
                     }

                     @Override
                     public void onFail(String toast, int type) throws Exception {
                         super.onFail(toast, type);
                     }
                 }).execute(mActivity);
            }
        });
    }

    @Override
    protected String getCameraAbsolutePath() {
        FileUtils zcxFileUtils = new FileUtils();
        return zcxFileUtils.getSDPATH();
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoAbsolutePath) {
        // The label is fixed text; the path itself is only kept in picurl for the submit request.
        ttInfo.setText("已上传");
        picurl = photoAbsolutePath;
    }
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    public static Fragment_SalesGoods_Info newInstance(String param1, String param2) {
        Fragment_SalesGoods_Info fragment = new Fragment_SalesGoods_Info();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, so mParam1 must come from
     * the arguments that newInstance sets.
     */
    public Fragment_SalesGoods_Info() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
}

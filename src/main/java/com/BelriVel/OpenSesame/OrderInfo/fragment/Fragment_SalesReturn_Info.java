/*
 * Collects a sales-return request for one order: the user types text into ttEd, picks a picture
 * from the album with ttBt1, and taps ttTj to submit. The chosen path reaches resultPhotoPath and
 * is kept in picurl until submit. Submitting sends the stored user id, mParam1, the typed text and
 * picurl through PostReturnGoods_conn, and the callback decides whether the screen closes.
 */
package com.BelriVel.OpenSesame.OrderInfo.fragment;

import android.os.Bundle;
import android.util.Log;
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
import com.BelriVel.OpenSesame.conn.PostReturnGoods_conn;
import com.fenrilio.helper.http.AsyCallBack;

public class Fragment_SalesReturn_Info extends UIFragmentControl4Picture {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is sent as the second argument of the return request. mParam2 is stored but not read
     * in this class.
     */
    private String mParam1;
    private String mParam2;
    private TextView ttTx1, ttTx2, ttInfo, ttTj;
    private Button ttBt1;
    private EditText ttEd;
    private String picurl;

    @Override
    protected String getCameraAbsolutePath() {
        FileUtils fileUtils = new FileUtils();
        return fileUtils.getSDPATH();
    }

    @Override
    protected void resultPhotoPath(ImageView clickImageView, String path) {
        // Only the last chosen path is kept, so picking again overwrites picurl. clickImageView is
        // not used here.
        ttInfo.setText("已上传");
        picurl=path;
    }

    public Fragment_SalesReturn_Info() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of this fragment.
     */
    public static Fragment_SalesReturn_Info newInstance(String param1, String param2) {
        Fragment_SalesReturn_Info fragment = new Fragment_SalesReturn_Info();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example after the empty constructor, both params stay null.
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
        ttBt1.setOnClickListener(v -> {
            // A new ImageView is passed because this screen has no image slot, and only the path
            // given to resultPhotoPath is kept.
            startAlbum(new ImageView(mActivity));
        });
        ttTj.setOnClickListener(v -> {
            // The text is read when ttTj is tapped, and picurl is still null if no picture was
            // picked first.
            new PostReturnGoods_conn(EvanApp.SJPreferences.readUID(), mParam1, ttEd.getText().toString(),
                    picurl, new AsyCallBack<PostReturnGoods_conn.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostReturnGoods_conn.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    // Status "1" is success: the fragment backs out and OrderInfoActivity is
                    // finished. With any other status the screen stays open, and the tips toast
                    // shows in both cases.
                    if(info.status.equals("1")){
                        Log.d("1535", "1132132");
                        mActivity.onBackPressed();
                        EvanApp.getInstance().finishActivity(OrderInfoActivity.class);
                    }
                    ToastUtils.show(mActivity, info.tips);
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    // On failure only the base handler runs, and no extra message is shown here.
                    super.onFail(toast, type);

                }
            }).execute(mActivity);
        });
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold every id that initView looks up.
        return R.layout.fragment_fragment__sales_return__info;
    }
}

/*
 * Change-password page. It asks its host to show a titled toolbar, then checks the old and new
 * password fields on a throttled click and sends them with the stored user id to
 * PostChangePwd_conn. A reply with status "1" pops this page through the activity's back handling.
 * Failures show the connection's TOAST text.
 */
package com.BelriVel.OpenSesame.Login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostChangePwd_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.concurrent.TimeUnit;

public class Fragment_ChangePwd extends UIFragmentControl {


    /**
     * Copied from the arguments in onCreate; nothing else in this class reads them.
     */
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private EditText cpwdOld;
    private EditText cpwdNew;
    private LinearLayout forgetBtn;


    /**
     * Both parameters may be null; the bundle then simply carries null strings under the two keys.
     */
    public static Fragment_ChangePwd newInstance(String param1, String param2) {
        Fragment_ChangePwd fragment = new Fragment_ChangePwd();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        // Under LoginActivity.do5's layout this shows the back icon and R.string.change_pwd as
        // title text, and hides the title image, menu icon and menu text.
        doInternal5(new int[]{1, 1, R.string.change_pwd, -1, -1, -1, -1, -1, -1});
        instanceViews(view);
        // throttleFirst lets the first click in each 500 ms window through and drops the rest, so
        // a double tap sends one request. Checks run in order: old password empty, new password
        // empty, new password failing checkPwd; only the first failing check shows a toast, and
        // only when all pass is the request sent.
        RxView.clicks(forgetBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (TextUtils.isEmpty(cpwdOld.getText().toString())) {
                        ToastUtils.show(mActivity, "\u8bf7\u8f93\u5165\u539f\u59cb\u5bc6\u7801\uff01");
                    } else if (TextUtils.isEmpty(cpwdNew.getText().toString())) {
                        ToastUtils.show(mActivity, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801\uff01");
                    } else if (!EvanApp.getInstance().checkPwd(cpwdNew.getText().toString())) {
                        ToastUtils.show(mActivity, "\u5bc6\u7801\u683c\u5f0f\u4e3a\u5b57\u6bcd\u6570\u5b57\u7ec4\u54086-16\u4f4d");
                    } else {
                        //网络连接
                        new PostChangePwd_conn(EvanApp.SJPreferences.readUID(), cpwdOld.getText().toString(), cpwdNew.getText().toString(), new AsyCallBack<PostChangePwd_conn.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostChangePwd_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // A null info shows nothing; otherwise the server's tips are shown
                                // whether or not status is "1", and only status "1" also navigates
                                // back.
                                if (info != null) {
                                    if (info.status.equals("1"))
                                        mActivity.onBackPressed();//返回
                                    ToastUtils.show(mActivity, info.tips);
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                // The fail path ignores the toast argument and shows the
                                // connection class's fixed TOAST text.
                                ToastUtils.show(mActivity, PostChangePwd_conn.TOAST);
                            }
                        }).execute(mActivity);
                    }
                });
    }


    /**
     * Must run before the click subscription above, since RxView.clicks needs a non-null forgetBtn
     * and the handler reads both fields.
     */
    private void instanceViews(View view) {
        cpwdOld = (EditText) view.findViewById(R.id.cpwd_old);
        cpwdNew = (EditText) view.findViewById(R.id.cpwd_new);
        forgetBtn = (LinearLayout) view.findViewById(R.id.forget_btn);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__change_pwd;
    }

}

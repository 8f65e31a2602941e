/*
 * Forgot-password page. One throttled button validates the phone number and requests a
 * verification code from PostYZM with action "2"; a success reply starts a 60-second countdown
 * that blocks further requests until it ends. A second throttled button validates phone, code, new
 * password and its confirmation in a fixed order, then sends them to ForgetPwd_con and goes back
 * when a reply arrives. isSending and countDownTimer are shared between the request callback, the
 * timer and onDestroyView, which cancels the timer and clears the flag.
 */
package com.BelriVel.OpenSesame.Login.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.ForgetPwd_con;
import com.BelriVel.OpenSesame.conn.PostYZM;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;

import java.util.concurrent.TimeUnit;

public class Fragment_ForgetPwd extends UIFragmentControl {

    private String mParam1;
    private String mParam2;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private LinearLayout forgetBtn;
    private LinearLayout forgetGetyzmBtn;
    private EditText forgetEtPhone;
    private EditText forgetEtYzm;
    private EditText forgetEtPwd;
    private EditText forgetEtRepwd;
    private TextView getYzmTx;
    /**
     * Created anew for each countdown; onDestroyView cancels it and sets it to null.
     */
    private CountDownTimer countDownTimer;

    /**
     * True while a countdown runs, so a second successful code reply does not start another timer;
     * cleared in onFinish and onDestroyView.
     */
    private boolean isSending = false;
    /**
     * Holds "-1" until a code is requested; the code button sets it to "2" before calling PostYZM.
     */
    private String action = "-1";// 忘记密码为2


    private void setTextViewCountDownTimer() {
        // 总时长 60s, 间隔1s
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only touches the views when the button field has been bound.
                if (forgetGetyzmBtn != null) {
                    getYzmTx.setText(millisUntilFinished / 1000 + "s");
                    forgetGetyzmBtn.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                // Restores the button text, clears isSending and makes the button clickable again
                // so a new code can be requested.
                if (forgetGetyzmBtn != null) {
                    getYzmTx.setText("重新获取");
                    isSending = false;
                    forgetGetyzmBtn.setClickable(true);
                }
            }
        };
        countDownTimer.start();
    }

    public static Fragment_ForgetPwd newInstance(String param1, String param2) {
        Fragment_ForgetPwd fragment = new Fragment_ForgetPwd();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent in onCreate, before the view exists; under LoginActivity.do5's layout it shows the
        // back icon and R.string.forget as title text and hides the image, menu icon and menu
        // text.
        doInternal5(new int[]{1, 1, R.string.forget, -1, -1, -1, -1, -1, -1});
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        getYzmTx = (TextView) view.findViewById(R.id.get_yzm_tx);
        forgetEtPhone = (EditText) view.findViewById(R.id.forget_et_phone);
        forgetGetyzmBtn = (LinearLayout) view.findViewById(R.id.forget_getyzm_btn);
        forgetEtYzm = (EditText) view.findViewById(R.id.forget_et_yzm);
        forgetEtPwd = (EditText) view.findViewById(R.id.forget_et_pwd);
        forgetEtRepwd = (EditText) view.findViewById(R.id.forget_et_repwd);
        forgetBtn = (LinearLayout) view.findViewById(R.id.forget_btn);
        // The listeners are attached only after every field above is bound, since the click
        // handlers read all of them.
        click();

    }


    private void click() {
        // Each button takes at most one click per 500 ms window. The code request needs a
        // non-empty phone number that passes UtilMatches.checkMobile; otherwise only a toast is
        // shown.
        RxView.clicks(forgetGetyzmBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (TextUtils.isEmpty(forgetEtPhone.getText().toString())) {
                        ToastUtils.show(mActivity, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\uff01");
                    } else if (!UtilMatches.checkMobile(forgetEtPhone.getText().toString())) {
                        ToastUtils.show(mActivity, "\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e!");
                    } else {
                        action = "2";
                        new PostYZM(forgetEtPhone.getText().toString(), action, new AsyCallBack<PostYZM.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostYZM.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // Status "1" starts the countdown only if none is running; the
                                // server's tips are shown in both branches, and info is read
                                // without a null check.
                                if (info.status.equals("1")) {
                                    if (!isSending) {
                                        isSending = true;
                                        setTextViewCountDownTimer();
                                    }
                                    ToastUtils.show(mActivity, info.tips);
                                } else {
                                    ToastUtils.show(mActivity, info.tips);
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                            }
                        }).execute(mActivity);
                    }
                });
        // The seven checks run in order, and the first one that fails shows its toast and stops:
        // phone empty, phone format, code empty, password empty, checkPwd format, confirmation
        // empty, then exact match. For example, "abc123" against "abc124" passes the first six
        // checks and fails only at the equals comparison.
        RxView.clicks(forgetBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (TextUtils.isEmpty(forgetEtPhone.getText().toString())) {
                        ToastUtils.show(mActivity, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                    } else if (!UtilMatches.checkMobile(forgetEtPhone.getText().toString())) {
                        ToastUtils.show(mActivity, "\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e");
                    } else if (TextUtils.isEmpty(forgetEtYzm.getText().toString())) {
                        ToastUtils.show(mActivity, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801!");
                    } else if (TextUtils.isEmpty(forgetEtPwd.getText().toString())) {
                        ToastUtils.show(mActivity, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801!");
                    } else if (!EvanApp.getInstance().checkPwd(forgetEtPwd.getText().toString())) {
                        ToastUtils.show(mActivity, "\u5bc6\u7801\u683c\u5f0f\u4e3a\u5b57\u6bcd\u6570\u5b57\u7ec4\u54086-16\u4f4d!");
                    } else if (TextUtils.isEmpty(forgetEtRepwd.getText().toString())) {
                        ToastUtils.show(mActivity, "\u8bf7\u8f93\u5165\u786e\u8ba4\u5bc6\u7801!");
                    } else if (!forgetEtPwd.getText().toString().equals(forgetEtRepwd.getText().toString())) {
                        ToastUtils.show(mActivity, "\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
                    } else {
                        new ForgetPwd_con(forgetEtPhone.getText().toString(), forgetEtYzm.getText().toString(), forgetEtPwd.getText().toString(), new AsyCallBack<ForgetPwd_con.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, ForgetPwd_con.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // Any non-null reply navigates back regardless of its contents;
                                // the same fixed TOAST text is shown on success and on failure.
                                if (info != null) {
                                    mActivity.onBackPressed();//返回
                                }
                                ToastUtils.show(mActivity, ForgetPwd_con.TOAST);
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                ToastUtils.show(mActivity, ForgetPwd_con.TOAST);
                            }
                        }).execute(mActivity);
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__forget_pwd;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops ticks from updating a view that is being destroyed, and clearing
        // isSending lets a recreated view start a fresh countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isSending = false;
        super.onDestroyView();
    }


}

/*
 * Runs the registration screen. The code button checks the phone format and requests a code
 * through PostYZM with action "1". When the status is "1" it starts a 60-second countdown on that
 * button, and isSending stops a second timer from starting. The register button checks every field
 * and the agreement checkbox before sending Regist_con. On success it saves the phone number and
 * goes back. A text view opens the agreement page in Web2Activity. onDestroyView cancels the timer
 * so it cannot update views that are gone.
 */
package com.BelriVel.OpenSesame.Login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.conn.PostYZM;
import com.BelriVel.OpenSesame.conn.Regist_con;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;

import java.util.concurrent.TimeUnit;

public class Fragment_Regist extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout getyzmBtn;
    private CheckBox registCb;
    private EditText registEtPhone;
    private EditText registEtPwd;
    private EditText registEtRepwd;
    private EditText registEtYzm;
    private LinearLayout registBtn;
    private TextView tx2;
    private TextView getTzmTx;

    private String mParam1, mParam2;
    /**
     * Set to true when a countdown starts. It goes back to false when the countdown finishes or
     * the view is destroyed, and while true no new timer starts.
     */
    private boolean isSending = false;

    private CountDownTimer countDownTimer;
    /**
     * Holds "-1" until the code button is used, then "1", which is sent to PostYZM as its action.
     */
    private String action = "-1";

    public static Fragment_Regist newInstance(String param1, String param2) {
        Fragment_Regist fragment = new Fragment_Regist();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_Regist() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doInternal5(new int[]{1, 1, R.string.regist, -1, -1, -1, -1, -1, -1});

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Counts 60000 ms down in 1000 ms ticks. Each tick shows the whole seconds left, cut down by
     * integer division, so 58999 ms shows "58s". It also keeps the button from being clicked.
     * onFinish puts back the resend text, makes the button clickable and clears isSending.
     */
    private void setTextViewCountDownTimer() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null check skips the view updates if the button reference was never set.
                if (getyzmBtn != null) {
                    getTzmTx.setText((millisUntilFinished / 1000) + "s");
                    getyzmBtn.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (getyzmBtn != null) {
                    getTzmTx.setText("重新获取");
                    getyzmBtn.setClickable(true);
                    isSending = false;
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelling first stops pending ticks from writing to views of the destroyed layout.
        // Resetting isSending lets a recreated view start a fresh countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isSending = false;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__regist;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        getTzmTx = (TextView) view.findViewById(R.id.get_yzm_tx);
        getyzmBtn = (LinearLayout) view.findViewById(R.id.getyzm_btn);
        registBtn = (LinearLayout) view.findViewById(R.id.regist_btn);
        registEtPhone = (EditText) view.findViewById(R.id.regist_et_phone);
        registEtYzm = (EditText) view.findViewById(R.id.regist_et_yzm);
        registEtPwd = (EditText) view.findViewById(R.id.regist_et_pwd);
        registEtRepwd = (EditText) view.findViewById(R.id.regist_et_repwd);
        registCb = (CheckBox) view.findViewById(R.id.regist_cb);
        tx2 = (TextView) view.findViewById(R.id.regist_content_center);

        // Opens Web2Activity with the agreement page address and its title as the "url" and
        // "title" extras.
        RxView.clicks(tx2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            startActivity(new Intent(mActivity, Web2Activity.class)
                    .putExtra("url", "http://203.0.113.10/interfaces/danye.php?id=77")
                    .putExtra("title", "注册协议"));
        });
        RxView.clicks(getyzmBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            // Only the phone format is checked before asking for a code. The password and other
            // fields don't matter here.
            if (!UtilMatches.checkMobile(registEtPhone.getText().toString())) {
                ToastUtils.show(mActivity, "手机号码不正确");
                return;
            } else {
                action = "1";
                new PostYZM(registEtPhone.getText().toString(), action, new AsyCallBack<PostYZM.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, PostYZM.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        // info is dereferenced without a null check. Both branches show info.tips,
                        // but only status "1" starts the countdown. If a timer is already running,
                        // a second success shows the tip and does not start another.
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

        // The checks run in order: empty phone, phone format, empty password, password format,
        // repeat password equal to the password, and empty code. The first one that fails shows
        // its message and stops.
        RxView.clicks(registBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            if (TextUtils.isEmpty(registEtPhone.getText().toString())) {
                ToastUtils.show(mActivity, "用户名不能为空");
                return;
            } else if (!UtilMatches.checkMobile(registEtPhone.getText().toString())) {
                ToastUtils.show(mActivity, "手机号码不正确");
                return;
            } else if (TextUtils.isEmpty(registEtPwd.getText().toString())) {
                ToastUtils.show(mActivity, "密码不能为空");
                return;
            } else if (!EvanApp.getInstance().checkPwd(registEtPwd.getText().toString())) {
                ToastUtils.show(mActivity, "密码格式为字母数字组合6-16位");
                return;
            } else if (!registEtRepwd.getText().toString().equals(registEtPwd.getText().toString())) {
                ToastUtils.show(mActivity, "两次密码不一致");
                return;
            } else if (TextUtils.isEmpty(registEtYzm.getText().toString())) {
                ToastUtils.show(mActivity, "验证码不能为空");
                return;
            } else {
                // Even with valid fields, nothing is sent until the agreement checkbox is ticked.
                // Without it, a prompt about the agreement is shown.
                if (registCb.isChecked()) {
                    new Regist_con(registEtPhone.getText().toString(), registEtYzm.getText().toString(), registEtPwd.getText().toString(), new AsyCallBack<Regist_con.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, Regist_con.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            // The phone is read again from the field when the callback runs, then
                            // saved. onBackPressed leaves this screen. The Regist_con.TOAST
                            // message is shown whether or not info is null.
                            if (info != null) {
                                EvanApp.SJPreferences.savePhone(registEtPhone.getText().toString());
                                mActivity.onBackPressed();
                            }
                            ToastUtils.show(mActivity, Regist_con.TOAST);
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            ToastUtils.show(mActivity, Regist_con.TOAST);
                        }
                    }).execute(mActivity);
                } else {
                    ToastUtils.show(mActivity, "请确认您已了解《会员协议》");
                }
            }
        });
    }
}

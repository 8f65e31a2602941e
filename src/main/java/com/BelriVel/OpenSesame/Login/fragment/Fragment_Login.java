/*
 * Runs the phone-and-password login screen. A throttled click on the login button checks the input
 * and then sends a Login_con request. On a non-null result it saves the user's uid, name and head
 * picture, starts JPush, and hands the uid to mHandler as MSG_SET_ALIAS. The handler sets the uid
 * as the push alias and gets its result back in mAliasCallback, which posts the same message again
 * after a timeout. The activity is then closed with result code 101. Two text links pass
 * "turn2regist" or "turn2forgetpwd" to doInternal1 to switch to the other screens.
 */
package com.BelriVel.OpenSesame.Login.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.Login_con;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Fragment_Login extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout loginBtn;
    private EditText loginEtPwd;
    private EditText loginEtUsername;
    private TextView loginToRegistStart;
    private TextView loginToRegistEnd;
    private TextView forgetpwdBtn;


    private String mParam1, mParam2;
    private Fragment_ForgetPwd fragment_forgetPwd;

    /**
     * Puts both strings into the arguments bundle under ARG_PARAM1 and ARG_PARAM2, which onCreate
     * reads back.
     */
    public static Fragment_Login newInstance(String param1, String param2) {
        Fragment_Login fragment = new Fragment_Login();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_Login() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are null when the fragment is built with the no-argument constructor
        // instead of newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__login;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        doInternal5(new int[]{1, 1, R.string.login, -1, -1, -1, -1, -1, -1});

        loginEtUsername = (EditText) view.findViewById(R.id.login_et_username);
        loginEtPwd = (EditText) view.findViewById(R.id.login_et_pwd);
        loginBtn = (LinearLayout) view.findViewById(R.id.login_btn);
        loginToRegistStart = (TextView) view.findViewById(R.id.login_to_regist_start);
        loginToRegistEnd = (TextView) view.findViewById(R.id.login_to_regist_end);
        forgetpwdBtn = (TextView) view.findViewById(R.id.forgetpwd_btn);

        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on afterwards.
        forgetpwdBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetpwdBtn.getPaint().setAntiAlias(true);

        // throttleFirst passes only the first click in each 500 ms window, so a double tap cannot
        // send two login requests. The checks run in order: empty phone, phone format, empty
        // password, password format. The first one that fails shows its message and stops.
        RxView.clicks(loginBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            if (TextUtils.isEmpty(loginEtUsername.getText().toString())) {
                ToastUtils.show(mActivity, "请输入手机号!");
                return;
            } else if (!UtilMatches.checkMobile(loginEtUsername.getText().toString())) {
                ToastUtils.show(mActivity, "手机号码不正确");
                return;
            } else if (TextUtils.isEmpty(loginEtPwd.getText().toString())) {
                ToastUtils.show(mActivity, "请输入密码!");
                return;
            } else if (!EvanApp.getInstance().checkPwd(loginEtPwd.getText().toString())) {
                ToastUtils.show(mActivity, "密码格式为字母数字组合6-16位");
                return;
            } else {
                new Login_con(loginEtUsername.getText().toString(), loginEtPwd.getText().toString(), new AsyCallBack<Login_con.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, Login_con.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        // A null info skips the saving, push setup and finish, but the toast below
                        // is still shown. That toast always shows Login_con.TOAST, not the toast
                        // argument passed in.
                        if (info != null) {
                            EvanApp.SJPreferences.saveUID(info.uid);
                            EvanApp.SJPreferences.saveUserName(info.username);
                            EvanApp.SJPreferences.saveUserHead(info.headPic);
                            JPushInterface.setDebugMode(true);
                            JPushInterface.init(getHoldingActivity());
                            if (JPushInterface.isPushStopped(getHoldingActivity())) {
                                JPushInterface.resumePush(getHoldingActivity());
                            }
                            // Going through the handler uses the same MSG_SET_ALIAS path that
                            // mAliasCallback reuses for its delayed retry.
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, info.uid));
                            mActivity.setResult(101);
                            mActivity.finish();
                        }
                        ToastUtils.show(mActivity, Login_con.TOAST);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        ToastUtils.show(mActivity, Login_con.TOAST);
                    }
                }).execute(mActivity);
            }
        });
        RxView.clicks(loginToRegistEnd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            doInternal1("turn2regist", null);
        });
        RxView.clicks(forgetpwdBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            doInternal1("turn2forgetpwd", null);
        });

    }

    /**
     * 设置别名
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * This Handler has no explicit Looper, so it binds to the one of the thread that builds the
     * fragment. It only acts on MSG_SET_ALIAS, and msg.obj must be a String or the cast throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getHoldingActivity(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                default:
            }
        }
    };
    /**
     * Code 0 means success, 6002 means a timeout that is retried, and any other code is only
     * logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                // The retry is delayed by 1000 * 60 = 60000 ms and rereads the UID from
                // preferences instead of using the alias argument. Each new 6002 schedules another
                // retry.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, EvanApp.SJPreferences.readUID()),
                            1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }
            Log.d("1535", logs);
        }
    };
}

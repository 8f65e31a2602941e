/*
 * Collects a withdrawal request and sends it to the server. Setup shows the stored account
 * balance, limits the amount field to decimal input with at most two fraction digits, and asks
 * PostTiXian_conn for the user's earlier contact and bank details to prefill the form. A throttled
 * click on the submit button runs a chain of checks. Only when every check passes does LoadData
 * read the fields and post them through PostApplyWithdraw_conn. A successful response with a body
 * shows its tips and closes the hosting activity.
 */
package com.BelriVel.OpenSesame.MyStore.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostApplyWithdraw_conn;
import com.BelriVel.OpenSesame.conn.PostTiXian_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;

import java.util.concurrent.TimeUnit;

public class Fragment_ApplyWithdraw extends UIFragmentControl {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    //我的收益
    private TextView mineMoney;
    //提现金额
    private EditText txMoney;
    //提现金额按钮
    private LinearLayout txBtn;
    private EditText userName;
    private EditText userPhone;
    private EditText userQQ;
    private EditText khName;
    private EditText khNumber;
    private EditText khBack;
    /**
     * The strings go into the argument Bundle rather than fields, so they are restored when the
     * framework recreates the fragment through the empty constructor.
     */
    public static Fragment_ApplyWithdraw newInstance(String param1, String param2) {
        Fragment_ApplyWithdraw fragment = new Fragment_ApplyWithdraw();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_ApplyWithdraw() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_applywithdraw_view;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        doInternal5(new int[]{1, 1, R.string.mine_income_right_tx, -1, -1, -1, -1, -1, -1});
        mineMoney = (TextView) view.findViewById(R.id.mine_money);
        txMoney = (EditText) view.findViewById(R.id.tx_money);
        // Digits and a decimal point only, with no sign flag, so the keyboard offers no minus
        // sign; the filter below adds the precision limit.
        txMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        txBtn = (LinearLayout) view.findViewById(R.id.tx_btn);
        userName = ((EditText) view.findViewById(R.id.user_name));
        userPhone = ((EditText) view.findViewById(R.id.user_phone));
        userQQ = ((EditText) view.findViewById(R.id.user_qq));
        khName =((EditText) view.findViewById(R.id.kh_name));
        khNumber=((EditText) view.findViewById(R.id.kh_number));
        khBack=((EditText) view.findViewById(R.id.kh_back1));
        // The label's "xxx" placeholder is replaced by the balance kept in preferences, which
        // Fragment_MineIncome writes from the total of its type 1 response.
        mineMoney.setText(getResources().getString(R.string.mineincome).replace("xxx", EvanApp.SJPreferences.readAccountMoney()));
        txMoney.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Typing a point into an empty field inserts "0." instead, so the amount
                        // never starts with a bare point.
                        if (source.equals(".") && dest.toString().length() == 0) {
                            return "0.";
                        }
                        // Once the text has a point, the substring from the point counts the point
                        // plus its digits. For "12.34" that is ".34", length 3, so any further
                        // insertion is dropped by returning an empty string. Returning null keeps
                        // the typed input unchanged.
                        if (dest.toString().contains(".")) {
                            int index = dest.toString().indexOf(".");
                            int mlength = dest.toString().substring(index).length();
                            if (mlength == 3) {
                                return "";
                            }
                        }
                        return null;
                    }
                }
        });
        initData();
        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // sends one request.
        RxView.clicks(txBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(
                aVoid -> {
                    // Checks run in this order, and the first failure shows its toast and stops
                    // the chain, so later checks can assume the earlier fields are filled.
                    if (TextUtils.isEmpty(userName.getText().toString())) {
                        ToastUtils.show(mActivity, "请输入姓名");
                    } else if (!EvanApp.getInstance().checkOpenStoreBossName(userName.getText().toString())) {
                        ToastUtils.show(mActivity, "请输入正确姓名");
                    } else if (TextUtils.isEmpty(userPhone.getText().toString())) {
                        ToastUtils.show(mActivity, "请输入手机号");
                    } else {
                        if (!UtilMatches.checkMobile(userPhone.getText().toString())) {
                            ToastUtils.show(mActivity, "请输入正确手机号");
                        } else if (TextUtils.isEmpty(userQQ.getText().toString())&&TextUtils.isEmpty(khName.getText().toString())&&TextUtils.isEmpty(khNumber.getText().toString())) {
                            ToastUtils.show(mActivity, "请输入账号");
                        } else if (!TextUtils.isEmpty(khNumber.getText().toString())&&TextUtils.isEmpty(khBack.getText().toString())) {
                            ToastUtils.show(mActivity, "请输入开户银行");
                        } else if (TextUtils.isEmpty(txMoney.getText().toString())) {
                            ToastUtils.show(mActivity, "请输入提现金额");
                        } else if (!TextUtils.isEmpty(txMoney.getText().toString())) {
                            String money = txMoney.getText().toString();
                            // Amount and stored balance are compared as doubles. With a balance of
                            // 50.00, an amount of 60 or 0 gets the same toast, while 50 goes on to
                            // LoadData.
                            double money1 = Double.parseDouble(money);
                            String syMoney = EvanApp.SJPreferences.readAccountMoney();
                            double syMoney1 = Double.parseDouble(syMoney);
                            if (money1 <= 0) {
                                ToastUtils.show(mActivity, "提现金额不正确");
                            } else if (money1 > syMoney1) {
                                ToastUtils.show(mActivity, "提现金额不正确");
                            } else {
                                LoadData();
                            }
                        }
                    }
                }
        );
    }

    //获取提现用户信息
    private void initData() {
        // Each non-empty field of the response overwrites the matching input, and empty fields
        // leave what the user typed. onFail adds nothing beyond the base callback, so a failure
        // leaves the form as it is.
        new PostTiXian_conn(EvanApp.SJPreferences.readUID(), new AsyCallBack<PostTiXian_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostTiXian_conn.Info out) throws Exception {
                super.onSuccess(toast, type, out);
                if (out != null) {
                    //默认值回填
                   if(!TextUtils.isEmpty(out.name)){
                       userName.setText(out.name);
                   }
                    if(!TextUtils.isEmpty(out.tell)){
                        userPhone.setText(out.tell);
                    }
                    if(!TextUtils.isEmpty(out.qq)){
                        userQQ.setText(out.qq);
                    }
                    if(!TextUtils.isEmpty(out.khname)){
                        khName.setText(out.khname);
                    }
                    if(!TextUtils.isEmpty(out.card_number)){
                        khNumber.setText(out.card_number);
                    }
                    if(!TextUtils.isEmpty(out.bank)){
                        khBack.setText(out.bank);
                    }
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(getContext());
    }

    /**
     * Sends the fields exactly as typed, with no trimming, along with the user id from
     * preferences. It checks nothing itself and relies on the click handler having validated the
     * form first.
     */
    private void LoadData() {
        String name = userName.getText().toString();
        String tell = userPhone.getText().toString();
        String qq = userQQ.getText().toString();

        String name1 = khName.getText().toString();//开户名
        String number = khNumber.getText().toString();//开户账号
        String back = khBack.getText().toString();//开户银行
        String tx_money = txMoney.getText().toString();

        // The callback uses mActivity for toasts and finish, so the activity must still be
        // attached when the response arrives.
        new PostApplyWithdraw_conn(EvanApp.SJPreferences.readUID(), name, tell, qq,name1,number,back,tx_money,"2", new AsyCallBack<PostApplyWithdraw_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostApplyWithdraw_conn.Info o) throws Exception {
                super.onSuccess(toast, type, o);
                // A result with a body shows its tips and finishes the hosting activity. The
                // conn's TOAST is shown after every failure.
                if (o != null) {
                    ToastUtils.show(mActivity, o.tips);
                    mActivity.finish();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                ToastUtils.show(mActivity, PostApplyWithdraw_conn.TOAST);
            }
        }).execute(mActivity);
    }
}

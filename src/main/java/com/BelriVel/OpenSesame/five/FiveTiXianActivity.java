/*
 * Lets the user ask for a withdrawal of their balance. onCreate binds the views and calls setData,
 * which fetches through PostTiXianXZ_conn the withdrawable amount (price), the minimum amount
 * (full_price) and a tips text. The user picks one of two payout channels, which sets tkFx to "1"
 * or "2", and fills in name, phone, account and amount. The submit button runs a chain of checks
 * in which each failing check shows a toast and stops; it then compares the amount with price and
 * full_price as BigDecimal and sends PostShengQingTiXian_conn, finishing the activity on success.
 * Emoji-filtering helpers, a length-limiting TextChange watcher and log helpers under one tag sit
 * alongside.
 */
package com.BelriVel.OpenSesame.five;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostShengQingTiXian_conn;
import com.BelriVel.OpenSesame.conn.PostTiXianXZ_conn;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FiveTiXianActivity extends EvanActivity implements View.OnClickListener {
    private LinearLayout back;
    private LinearLayout zfb;
    private LinearLayout wx;
    private ImageView img1;
    private ImageView img2;
    /**
     * Amount field; the watcher added in initView keeps it to at most two decimal places.
     */
    private EditText jine;
    private RelativeLayout txBtn;
    private EditText name;
    private EditText phone;
    private EditText zhanghao;
    private String tkFx="1";//1支付宝，2微信
    private TextView ktx;
    /**
     * price and full_price hold the raw strings from setData's response and stay null until that
     * response arrives; the submit handler checks them for null.
     */
    private String price;
    private String full_price;
    private TextView txZhu;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_five_ti_xian;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setData();
    }

    private void setData() {
        // Sends only the value from readUID; the response fills the balance label, the two amount
        // fields and the tips line.
        new PostTiXianXZ_conn(EvanApp.SJPreferences.readUID(), new AsyCallBack<PostTiXianXZ_conn.Info>() {
            @Override
            public void onSuccess(String toast, int taskId, PostTiXianXZ_conn.Info info) throws Exception {
                super.onSuccess(toast, taskId, info);
                if(info!=null){
                    // The pattern "0.00" shows a price of "12.5" as "12.50"; the parsed double is
                    // only for display, and the raw string is stored for the BigDecimal
                    // comparisons.
                    DecimalFormat fnum = new DecimalFormat("0.00");
                    double price = Double.parseDouble(info.price);
                    ktx.setText("(可提现金额:¥"+fnum.format(price)+")");
                    FiveTiXianActivity.this.price=info.price;
                    FiveTiXianActivity.this.full_price=info.full_price;
                    txZhu.setText("注:"+info.full_tips);

                }
            }

            @Override
            public void onFail(String toast, int taskId) throws Exception {
                super.onFail(toast, taskId);

            }
        }).execute(this);
    }

    private void initView() {
        back= (LinearLayout) findViewById(R.id.tx_bk_btn);
        txZhu= (TextView) findViewById(R.id.tx_zhu);
        back.setOnClickListener(this);
        name = (EditText) findViewById(R.id.five_tx_name);
        phone = (EditText) findViewById(R.id.five_tx_phone);
        zfb = (LinearLayout) findViewById(R.id.tixian_zfb_btn);
        wx = (LinearLayout) findViewById(R.id.tixian_wx_btn);
        zfb.setOnClickListener(this);
        wx.setOnClickListener(this);
        zhanghao = (EditText) findViewById(R.id.five_tx_zhanghao);
        jine = (EditText) findViewById(R.id.five_tx_jine);
        ktx = (TextView) findViewById(R.id.five_tx_ktx);
        txBtn = (RelativeLayout) findViewById(R.id.five_tx_btn);
        txBtn.setOnClickListener(this);
        img1 = (ImageView) findViewById(R.id.five_tx_img1);
        img2= (ImageView) findViewById(R.id.five_tx_img2);
        // The first channel icon starts selected to match tkFx "1".
        img1.setSelected(true);
        jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Trace for "12.345": posDot 2, and 6 - 2 - 1 = 3 digits follow the dot, so the
            // character at index 5 is deleted, giving "12.34". The delete re-enters this watcher,
            // so a longer pasted tail is trimmed one character per call until two digits remain.
            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();

                // keep at most two digits after the decimal point
                int posDot = temp.indexOf(".");
                // posDot -1 (no dot) and 0 (leading dot) both leave the text unchanged.
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2)
                {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tx_bk_btn:
                finish();
                break;
            case R.id.tixian_zfb_btn:
                setImg();
                img1.setSelected(true);
                zhanghao.setHint("支付宝账号");
                tkFx="1";
                break;
            case R.id.tixian_wx_btn:
                // setImg clears both channel icons first, so only the chosen one shows as
                // selected.
                setImg();
                img2.setSelected(true);
                zhanghao.setHint("微信账号");
                tkFx="2";
                break;
            // Checks run in this order: name empty, name format (checkUserName), phone empty,
            // phone format (checkMobile), account empty; the channel-specific checks follow.
            case R.id.five_tx_btn:
                if(TextUtils.isEmpty(name.getText().toString())){
                    ToastUtils.show(this,"请输入姓名");
                }else if(!EvanApp.getInstance().checkUserName(name.getText().toString())){
                    ToastUtils.show(this,"请输入正确姓名");
                }else if(TextUtils.isEmpty(phone.getText().toString())){
                    ToastUtils.show(this,"请输入电话");
                }else if(!UtilMatches.checkMobile(phone.getText().toString())){
                    ToastUtils.show(this,"手机号码不正确");
                }else if(TextUtils.isEmpty(zhanghao.getText().toString())){
                    ToastUtils.show(this,"请输入收款账号");
                }else if(tkFx.equals("1")){
                    // For channel "1" the account passes if it satisfies either checkMobile or
                    // checkZFBUserName.
                    if(!UtilMatches.checkMobile(zhanghao.getText().toString())&&!EvanApp.getInstance().checkZFBUserName(zhanghao.getText().toString())){
                        ToastUtils.show(this,"请输入正确支付宝收款账号");
                    }else if(TextUtils.isEmpty(jine.getText().toString())){
                        ToastUtils.show(this,"请输入提现金额");
                    }else if(!isAmount(jine.getText().toString())){
                        ToastUtils.show(this,"请输入正确提现金额");
                    }else if(price==null||full_price==null){
                        ToastUtils.show(this,"未获取到可提现金额");
                        setData();
                    }else{
                        // BigDecimal is built from the strings themselves, so the comparisons use
                        // exact decimal values rather than doubles.
                        BigDecimal bigDecimal1 = new BigDecimal(price);
                        BigDecimal bigDecimal2 = new BigDecimal(jine.getText().toString());
                        BigDecimal bigDecimal3 = new BigDecimal(full_price);

                        // An amount equal to or above the balance is rejected, e.g. price "100.00"
                        // rejects "100" and accepts "99.99"; then an amount below full_price is
                        // rejected, e.g. full_price "10" rejects "9.99" and accepts "10".
                        if(bigDecimal1.compareTo(bigDecimal2)<=0){
                            ToastUtils.show(this,"提现金额不足");
                        }else if(bigDecimal2.compareTo(bigDecimal3)<0){
                            ToastUtils.show(this,"提现金额须满"+full_price+"元");
                        }else{
                            // Sends the user id, name, phone, tkFx, account and the amount text as
                            // typed; success with a non-null info shows the static TOAST and
                            // closes the activity, and failure shows the same TOAST and stays.
                            new PostShengQingTiXian_conn(EvanApp.SJPreferences.readUID(), name.getText().toString(), phone.getText().toString(), tkFx, zhanghao.getText().toString(), jine.getText().toString(), new AsyCallBack<PostShengQingTiXian_conn.Info>() {
                                @Override
                                public void onSuccess(String toast, int taskId, PostShengQingTiXian_conn.Info info) throws Exception {
                                    super.onSuccess(toast, taskId, info);
                                    if(info!=null){
                                        ToastUtils.show(FiveTiXianActivity.this, PostShengQingTiXian_conn.TOAST);
                                        FiveTiXianActivity.this.finish();

                                    }
                                }

                                @Override
                                public void onFail(String toast, int taskId) throws Exception {
                                    super.onFail(toast, taskId);
                                    ToastUtils.show(FiveTiXianActivity.this,PostShengQingTiXian_conn.TOAST);

                                }
                            }).execute(this);
                        }
                    }
                }else{
                    // Same chain as the first channel, except that the account is checked with
                    // checkMobile or checkWXUserName.
                    if(!UtilMatches.checkMobile(zhanghao.getText().toString())&&!EvanApp.getInstance().checkWXUserName(zhanghao.getText().toString())){
                        ToastUtils.show(this,"请输入正确微信收款账号");
                    }else if(TextUtils.isEmpty(jine.getText().toString())){
                        ToastUtils.show(this,"请输入提现金额");
                    }else if(!isAmount(jine.getText().toString())){
                        ToastUtils.show(this,"请输入正确提现金额");
                    }else if(price==null||full_price==null){
                        ToastUtils.show(this,"未获取到可提现金额");
                        setData();
                    }else{
                        BigDecimal bigDecimal1 = new BigDecimal(price);
                        BigDecimal bigDecimal2 = new BigDecimal(jine.getText().toString());
                        BigDecimal bigDecimal3 = new BigDecimal(full_price);
                        if(bigDecimal1.compareTo(bigDecimal2)<=0){
                            ToastUtils.show(this,"提现金额不足");
                        }else if(bigDecimal2.compareTo(bigDecimal3)<0){
                            ToastUtils.show(this,"提现金额须满"+full_price+"元");
                        }else{
                            new PostShengQingTiXian_conn(EvanApp.SJPreferences.readUID(), name.getText().toString(), phone.getText().toString(), tkFx, zhanghao.getText().toString(), jine.getText().toString(), new AsyCallBack<PostShengQingTiXian_conn.Info>() {
                                @Override
                                public void onSuccess(String toast, int taskId, PostShengQingTiXian_conn.Info info) throws Exception {
                                    super.onSuccess(toast, taskId, info);
                                    if(info!=null){
                                        ToastUtils.show(FiveTiXianActivity.this, PostShengQingTiXian_conn.TOAST);
                                        FiveTiXianActivity.this.finish();

                                    }
                                }

                                @Override
                                public void onFail(String toast, int taskId) throws Exception {
                                    super.onFail(toast, taskId);
                                    ToastUtils.show(FiveTiXianActivity.this,PostShengQingTiXian_conn.TOAST);

                                }
                            }).execute(this);
                        }
                    }
                }
                break;
        }
    }

    private void setImg() {
        img1.setSelected(false);
        img2.setSelected(false);
    }

    /**
     * True when BigDecimal can parse the text: "12.5" and "1e3" both parse, while "abc" and
     * "1.2.3" throw and give false.
     */
    private boolean isAmount(String s) {
        try {
            new BigDecimal(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds a new string that keeps each char for which isEmojiCharacter(char) is false, e.g. "a"
     * followed by a surrogate pair gives "a".
     */
    private String removeEmoji(CharSequence source) {
        String result = "";
        for (int i = 0; i < source.length(); i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                result = result + codePoint;
            }
        }
        return result;
    }

    /**
     * True as soon as any single char is flagged; an empty input gives false.
     */
    private boolean isEmojiCharacter(CharSequence input) {
        for (int i = 0; i < input.length(); i++) {
            char chat = input.charAt(i);
            if (isEmojiCharacter(chat)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Lists the permitted chars and flags everything else: controls other than NUL, tab, LF and
     * CR, the value 0x263A, 0xFFFE and 0xFFFF. Because a char holds at most 0xFFFF, characters
     * beyond the basic plane arrive as surrogate halves in 0xD800–0xDFFF, which fall outside every
     * permitted range and are flagged.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        boolean isEmoji = (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
        return !isEmoji;
    }
    /**
     * Watcher bound to one EditText that, on each insertion, strips flagged characters and cuts
     * text longer than maxLength; its setText calls re-enter this watcher with the new text.
     */
    private class TextChange implements TextWatcher{
        private EditText et;

        public TextChange(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: with "ab" in the field, typing "cd" at start 2 makes s "abcd", whose length
            // 4 exceeds 3, so the field is cut back to "ab".
            int maxLength = 3;
            // Only the span just inserted is checked for flagged characters, but removeEmoji is
            // applied to the whole text.
            CharSequence input = s.subSequence(start, start + count);
            // A count of 0 means a pure deletion, which needs no filtering.
            if (count!=0) {
                if (isEmojiCharacter(input)) {
                    show("not input emoji");
                    et.setText(removeEmoji(s));
                }
                if (s.length() > maxLength) {
                    show("超过输入的最大限制");
                    et.setText(s.subSequence(0, start));
                }


                // After either replacement the cursor is placed after the last character of the
                // field.
                et.setSelection(et.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    }


    private void show(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared tag for the e, i and d log helpers below.
     */
    private static final String TAG = "1535";

    void e(String msg){
        Log.e(TAG, msg);
    }

    void i(String msg){
        Log.i(TAG, msg);
    }

    void d(String msg){
        Log.d(TAG, msg);
    }
}

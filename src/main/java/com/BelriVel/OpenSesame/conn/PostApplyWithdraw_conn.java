/*
 * Submits a withdrawal request for one user to money_show.php, carrying name, tel, qq, the kh_
 * fields, withdraw_price and show_type.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("money_show.php")
public class PostApplyWithdraw_conn extends SJAsyPost<PostApplyWithdraw_conn.Info> {
    public String uid;
    public String name;
    public String tel;
    public String qq;
    public String kh_name;
    public String kh_account;
    public String kh_bank;
    public String withdraw_price;
    public String show_type;

    /**
     * Nothing is validated here; withdraw_price is stored exactly as the string given.
     */
    public PostApplyWithdraw_conn(String uid, String name, String tel, String qq, String kh_name, String kh_account, String kh_bank, String withdraw_price, String show_type, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.name = name;
        this.tel = tel;
        this.qq = qq;
        this.kh_name = kh_name;
        this.kh_account = kh_account;
        this.kh_bank = kh_bank;
        this.withdraw_price = withdraw_price;
        this.show_type = show_type;
    }

    @Override
    protected Info parser(JSONObject object) {
        Info info =null;
        // On success the tips go only into Info and TOAST is left untouched. On failure Info is
        // null and TOAST holds the tips, unlike the sibling requests that set TOAST on both paths.
        if (object.optString("status").equals("1")){
            info= new Info();
            info.tips = object.optString("tips");
        }else{
            TOAST = object.optString("tips");
        }
        return info;
    }

    public class Info{
        public String tips;
    }
}

/*
 * Registers an account at member_register.php with a mobile number, verification code and
 * password. It returns an Info with tips on status "1" and null otherwise, and the tips also go to
 * TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

/**
 * 注册接口
 */
@HttpInlet("member_register.php")
public class Regist_con extends SJAsyPost<Regist_con.Info> {
    public String mobile;
    public String yzm;
    public String password;

    public Regist_con(String mobile, String yzm, String password, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.mobile = mobile;
        this.yzm = yzm;
        // The field never holds the plain password: it stores the MD5Encode result computed with
        // UTF-8, so callers pass the raw password, not a digest.
        this.password = UtilMD5.MD5Encode(password, "UTF-8");
    }

    @Override
    protected Info parser(JSONObject jo) {
        Info info = null;
        if (jo.optString("status").equals("1")) {
            info = new Info();
            info.tips = jo.optString("tips");
            TOAST = jo.optString("tips");
        } else {
            TOAST = jo.optString("tips");
        }
        return info;
    }

    public class Info {

        public String tips;
    }
}

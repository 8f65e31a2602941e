/*
 * Sends a mobile number, a verification code and a new password to find_password.php to reset the
 * password, and passes back the server's tips.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet("find_password.php")
public class ForgetPwd_con extends SJAsyPost<ForgetPwd_con.Info> {
    public String mobile;
    public String yzm;
    public String password;

    public ForgetPwd_con(String mobile, String yzm, String password, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.mobile = mobile;
        this.yzm = yzm;
        // The field holds the MD5 hash of the password in UTF-8, not the text the caller passed.
        this.password = UtilMD5.MD5Encode(password, "UTF-8");
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;

        // A null Info means the status was not "1"; TOAST gets the tips in both cases.
        if (jsonObject.optString("status").equals("1")) {
            info = new Info();
            info.tips = jsonObject.optString("tips");
            TOAST = jsonObject.optString("tips");
        } else {
            TOAST = jsonObject.optString("tips");
        }
        return info;
    }

    public class Info {
        public String tips;
    }
}

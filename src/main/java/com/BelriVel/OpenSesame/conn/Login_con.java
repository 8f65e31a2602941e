/*
 * Logs a user in at member_denglu.php with a name and a password. On status "1" it returns the
 * user's uid, username, headPic and tips.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet("member_denglu.php")
public class Login_con extends SJAsyPost<Login_con.Info> {
    public String name;
    public String password;

    public Login_con(String usname, String uspass, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.name = usname;
        // The field holds the MD5 hash of the password, so callers pass the plain text.
        this.password = UtilMD5.MD5Encode(uspass, "UTF-8");
    }

    @Override
    protected Info parser(JSONObject json) {
        Info mInfo = null;
        // A null Info tells the caller the login failed; TOAST gets the tips either way.
        if (json.optString("status").equals("1")) {
            mInfo = new Info();
            mInfo.tips = json.optString("tips");
            mInfo.headPic = json.optString("headPic");
            mInfo.uid = json.optString("uid");
            mInfo.username = json.optString("username");
            TOAST = json.optString("tips");
        } else {
            TOAST = json.optString("tips");
        }
        return mInfo;
    }

    public class Info {
        public String tips;
        public String headPic;
        public String uid;
        public String username;
    }
}

/*
 * Requests a verification code for a tel and action value from yzm.php, returning the reply's
 * tips, status and yzm in an Info.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 请求验证码接口
 */
@HttpInlet("yzm.php")
public class PostYZM extends SJAsyPost<PostYZM.Info> {
    public String tel;
    public String action;

    public PostYZM(String tel, String action, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.tel = tel;
        this.action = action;
    }

    @Override
    protected Info parser(JSONObject jo) {
        
        Info info = null;
        // A failing status still yields an Info, with yzm empty when absent; null means only that
        // the reply had no status key, and TOAST is never set.
        if (jo.has("status")){

            info = new Info();
            
            info.tips = jo.optString("tips");
            info.status = jo.optString("status");
            info.yzm = jo.optString("yzm");
        }
        return info;
    }

    public class Info {

        public String tips;
        public String status;
        public String yzm;
    }
}

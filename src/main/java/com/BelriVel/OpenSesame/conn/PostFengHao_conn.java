/*
 * Sends a request keyed only by uid; parser never returns null and copies status and tips into a
 * new Info for every reply, so the caller must decide from status.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//用户冻结接口
@HttpInlet("user_yz.php")
public class PostFengHao_conn extends SJAsyPost<PostFengHao_conn.Info> {

    public String uid;

    public class Info {
        public String status;
        public String tips;
    }

    public PostFengHao_conn(String uid, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
    }

    @Override
    protected Info parser(JSONObject obj) {
        // Missing status or tips keys come back as empty strings, not null.
        Info info = new Info();
        info.status = obj.optString("status");
        info.tips = obj.optString("tips");
        TOAST = obj.optString("tips");
        return info;
    }
}

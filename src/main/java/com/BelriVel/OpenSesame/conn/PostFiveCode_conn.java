/*
 * Requests a url for a uid: on status "1" parser returns an Info with url and tips, otherwise
 * null, and in both cases tips is placed in TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("w_code.php")
public class PostFiveCode_conn extends SJAsyPost<PostFiveCode_conn.Info> {

    public String uid;

    public class Info {
        public String status;
        public String tips;
        public String url;
    }

    public PostFiveCode_conn(String uid, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        Info info = null;
        // Only url and tips are copied, so callers should test the returned Info for null rather
        // than read its status.
        if (obj.optString("status").equals("1")) {
            info = new Info();
            info.url = obj.optString("url");
            info.tips = obj.optString("tips");
            TOAST = obj.optString("tips");
        }else{
            TOAST = obj.optString("tips");
        }
        return info;
    }
}

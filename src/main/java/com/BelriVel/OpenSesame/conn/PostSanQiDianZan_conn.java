/*
 * Sends did and uid under san_dynamic_zan.php. parser never returns null: it always reads num,
 * message and status, and message goes into TOAST. A missing status becomes 0 through optInt, and
 * callers must test that int to tell the outcome.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("san_dynamic_zan.php")
public class PostSanQiDianZan_conn extends SJAsyPost<PostSanQiDianZan_conn.Info> {

    public String did;
    public String uid;
    public PostSanQiDianZan_conn(String did,String uid, AsyCallBack<Info> back) {
        super(back);
        this.did=did;
        this.uid=uid;
    }

    @Override
    protected Info parser(JSONObject jo) {
        Info info=new Info();
        info.num=jo.optString("num");
        info.message=jo.optString("message");
        info.status=jo.optInt("status");
        TOAST=jo.optString("message");
        return info;
    }


    public class Info {
        public String num;
        public String message;
        public int status;
    }
}

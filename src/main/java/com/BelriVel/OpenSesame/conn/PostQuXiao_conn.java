/*
 * Sends uid, order_id and an act value under cancel_order_new.php. parser returns an Info holding
 * only tips when status is "1". Otherwise it returns null and routes tips into TOAST, so the
 * message surfaces only on failure.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("cancel_order_new.php")
public class PostQuXiao_conn extends SJAsyPost<PostQuXiao_conn.Info> {

    public String uid;
    public String order_id;
    public String act;

    public PostQuXiao_conn(String uid, String order_id,String act, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.order_id = order_id;
        this.act=act;
    }

    @Override
    protected Info parser(JSONObject jo) {
        Info info;
        if (jo.optString("status").equals("1")) {
            info = new Info();
            info.tips = jo.optString("tips");
        } else {
            info = null;
            TOAST = jo.optString("tips");
        }
        return info;
    }

    public class Info {
        public String tips;
    }
}

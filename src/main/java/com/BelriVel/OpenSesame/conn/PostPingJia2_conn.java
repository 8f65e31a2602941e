/*
 * Carries uid, gid, oid and a text content under the path shop_order_common.php. parser builds an
 * Info whenever the reply has a status key, whatever its value. A failure reply therefore also
 * arrives as an Info, so callers must read status themselves.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_order_common.php")
public class PostPingJia2_conn extends SJAsyPost<PostPingJia2_conn.Info> {

    public String uid;
    public String gid;
    public String oid;
    public String content;

    public PostPingJia2_conn(String uid, String gid,String content,String oid, AsyCallBack<Info> back) {
        super(back);
        this.uid=uid;
        this.gid=gid;
        this.content=content;
        this.oid=oid;
    }

    @Override
    protected Info parser(JSONObject jo) {
        Info info;
        // has() tests only that the key is present, so a status of "0" still passes; only a reply
        // without status gives null.
        if(jo.has("status")){
            info=new Info();
            info.status= jo.optString("status");
            info.tips= jo.optString("tips");
        }else{
            info=null;
        }
        return info;
    }
    public class Info {
        public String status;
        public String tips;

    }
}

/*
 * Same shape as the request for shop_order_common.php, but marked with shop_order_common1.php. It
 * takes uid, gid, content and oid, and parser wraps status and tips for any reply that contains
 * status.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_order_common1.php")
public class PostPingJia3_conn extends SJAsyPost<PostPingJia3_conn.Info> {

    public String uid;
    public String gid;
    public String oid;
    public String content;

    /**
     * content comes before oid in the argument list, though the fields list oid first. Both are
     * strings, so swapping them at a call site compiles without warning.
     */
    public PostPingJia3_conn(String uid, String gid,String content,String oid, AsyCallBack<Info> back) {
        super(back);
        this.uid=uid;
        this.gid=gid;
        this.content=content;
        this.oid=oid;
    }

    @Override
    protected Info parser(JSONObject jo) {
        Info info;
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

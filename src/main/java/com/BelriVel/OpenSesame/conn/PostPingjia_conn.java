/*
 * Carries uid, gid and content, with no order id, under the path shop_common.php. parser returns
 * an Info with status and tips whenever status is present and null otherwise. TOAST is never set
 * here, so any message display is left to the caller.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_common.php")
public class PostPingjia_conn extends SJAsyPost<PostPingjia_conn.Info> {

    public String uid;
    public String gid;
    public String content;

    public PostPingjia_conn(String uid, String gid,String content, AsyCallBack<Info> back) {
        super(back);
        this.uid=uid;
        this.gid=gid;
        this.content=content;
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

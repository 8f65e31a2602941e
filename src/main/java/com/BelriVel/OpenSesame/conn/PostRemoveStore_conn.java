/*
 * Requests deletion of the entry id for user uid via store_del.php. Tips reach TOAST on success
 * and failure alike. The empty Info means callers can tell the outcome only by null versus
 * non-null.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("store_del.php")
public class PostRemoveStore_conn  extends SJAsyPost<PostRemoveStore_conn.Info> {
    public String uid;
    public String id;

    public PostRemoveStore_conn(String uid,String id, AsyCallBack<Info> back) {
        super(back);
        this.uid=uid;
        this.id=id;
    }

    @Override
    protected Info parser(JSONObject jo) {
        Info info;
        if(jo.optString("status").equals("1")){
            info=new Info();
            TOAST=jo.optString("tips");
        }else {
            info=null;
            TOAST=jo.optString("tips");
        }
        return info;
    }
    public class Info{

    }
}

/*
 * Requests removal of goods gid for user uid via shop_del.php. Both branches copy tips into TOAST.
 * Info has no fields, so a non-null result is the only sign that status was "1".
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_del.php")
public class PostRemoveGoods_conn extends SJAsyPost<PostRemoveGoods_conn.Info> {
    public String uid;
    public String gid;

    public PostRemoveGoods_conn(String uid, String gid, AsyCallBack<Info> back) {
        super(back);
        this.uid=uid;
        this.gid=gid;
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

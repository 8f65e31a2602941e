/*
 * Sends a uid and a gid to gwc_del.php to remove goods from the cart, and hands back the raw
 * status and tips.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("gwc_del.php")
public class Post2DelShopCart_conn extends SJAsyPost<Post2DelShopCart_conn.Info> {
    public String uid;
    public String gid;

    public Post2DelShopCart_conn(String uid, String gid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.gid = gid;
    }

    @Override
    protected Info parser(JSONObject object) {
        Info info = null;
        // Any reply that has a status key yields an Info, whether it succeeded or not, so the
        // caller must check info.status. A null result means the key was absent.
        if (object.has("status")) {
            info = new Info();
            info.tips = object.optString("tips");
            info.status = object.optString("status");
        }
        return info;
    }

    public class Info {
        public String tips;
        public String status;
    }
}

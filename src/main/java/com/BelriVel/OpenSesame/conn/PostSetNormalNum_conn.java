/*
 * Sends a cart quantity change for a user and goods id, with an action value, to gwc_num_edit.php
 * and wraps the reply's status and tips in an Info without touching TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 购物车数字加减接口
 */
@HttpInlet("gwc_num_edit.php")
public class PostSetNormalNum_conn extends SJAsyPost<PostSetNormalNum_conn.Info> {

    public String uid;
    public String gid;
    public String action;

    public PostSetNormalNum_conn(String uid, String gid, String action, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.gid = gid;
        this.action = action;
    }

    @Override
    protected Info parser(JSONObject jo) {

        Info info = null;
        // Any reply with a status key, success or not, yields an Info, so callers must check
        // info.status; null only means the key was absent.
        if (jo.has("status")) {

            info = new Info();

            info.tips = jo.optString("tips");
            info.status = jo.optString("status");

        }
        return info;
    }
    public class Info {

        public String status;
        public String tips;

    }
}

/*
 * Sets the cart quantity num for a user's goods id through gwc_edit.php and returns an Info with
 * the reply's status and tips.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 购物车数量修改接口
 */
@HttpInlet("gwc_edit.php")
public class PostUpdataShopCartInfo_conn extends SJAsyPost<PostUpdataShopCartInfo_conn.Info> {

    public String uid;
    public String gid;
    public String num;

    public PostUpdataShopCartInfo_conn(String uid, String gid, String num,
                                       AsyCallBack<Info> infoAsyCallBack) {
        super(infoAsyCallBack);
        this.uid = uid;
        this.gid = gid;
        this.num = num;
    }

    @Override
    protected Info parser(JSONObject jo) {
        Info info = null;
        // Any reply with a status key gives an Info without touching TOAST, so callers check
        // info.status for success; only a reply lacking status sets TOAST and returns null.
        if (jo.has("status")) {

            info = new Info();

            info.status = jo.optString("status");
            info.tips = jo.optString("tips");

        } else {

            TOAST = jo.optString("tips");

        }

        return info;
    }

    public class Info {

        public String status;
        public String tips;

    }
}

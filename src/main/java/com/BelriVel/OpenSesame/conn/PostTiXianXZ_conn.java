/*
 * Fetches withdrawal selection details for a user from w_tixian_list.php. It returns an Info with
 * full_price, full_tips and price on status "1" and null otherwise, and always copies tips into
 * the shared TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提现详情选择接口
 */
@HttpInlet("w_tixian_list.php")
public class PostTiXianXZ_conn extends SJAsyPost<PostTiXianXZ_conn.Info> {
    public String uid;

    public PostTiXianXZ_conn(String uid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
    }

    @Override
    protected Info parser(JSONObject jo) throws Exception {

        Info info = null;
        // Info.status and Info.tips stay null even on success; the message is available only
        // through TOAST.
        if (jo.optString("status").equals("1")) {

            info = new Info();

            info.full_price = jo.optString("full_price");
            info.full_tips = jo.optString("full_tips");
            info.price = jo.optString("price");
            TOAST = jo.optString("tips");
        } else {
            TOAST = jo.optString("tips");
        }
        return info;
    }


    public class Info {


        public String status;
        public String tips;
        public String full_price;
        public String full_tips;
        public String price;

    }
}

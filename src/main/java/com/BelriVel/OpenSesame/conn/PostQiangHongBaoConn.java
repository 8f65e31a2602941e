package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Sends uid and order_id under receive_red.php. On status "1", parser returns an Info with price
 * and tips and leaves TOAST untouched. Any other status returns null and puts tips into TOAST
 * instead.
 */
@HttpInlet("receive_red.php")
public class PostQiangHongBaoConn extends SJAsyPost<PostQiangHongBaoConn.Info> {

    public String uid;
    public String order_id;

    public PostQiangHongBaoConn(String uid, String order_id,  AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.order_id = order_id;
    }

    @Override
    protected Info parser(JSONObject jo) throws Exception {
        Info iInfo;
        if (jo.optString("status").equals("1")) {
            iInfo = new Info();
            // price is read with optString, so a missing key gives an empty string here, not null.
            iInfo.price= jo.optString("price");
            iInfo.tips = jo.optString("tips");
        } else {
            iInfo = null;
            TOAST = jo.optString("tips");
        }
        return iInfo;
    }

    public class Info {
        public String status;
        public String tips;
        public String price;

    }
}

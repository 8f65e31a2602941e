/*
 * Posts uid, action and order_id to shopinfo_payment.php and maps a reply with status "1" onto
 * AllOrderInfoBean with Gson.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.AllOrderInfoBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shopinfo_payment.php")
public class PostAllOrderInfo_conn extends SJAsyPost<AllOrderInfoBean> {
    public String uid;
    public String action;

    public String order_id;

    public PostAllOrderInfo_conn(String uid, String action, String order_id, AsyCallBack<AllOrderInfoBean> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.action = action;
        this.order_id = order_id;
    }

    @Override
    protected AllOrderInfoBean parser(JSONObject object) {
        AllOrderInfoBean allOrderInfoBean = null;
        // Any other status returns null without setting TOAST, so the caller gets no server tips
        // on failure.
        if (object.optString("status").equals("1")) {
            allOrderInfoBean = new Gson().fromJson(object.toString(), AllOrderInfoBean.class);
        }
        return allOrderInfoBean;
    }
}

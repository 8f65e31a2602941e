/*
 * Posts uid, action and order_id to shopinfo_payment.php and hands a THBean to the AsyCallBack.
 * parser maps the full reply with Gson only when status equals "1". Any other status, including a
 * missing one that optString returns as "", passes null to the callback.
 */
package com.BelriVel.OpenSesame.OrderInfo;

import com.BelriVel.OpenSesame.GsonBean.THBean;
import com.BelriVel.OpenSesame.conn.SJAsyPost;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shopinfo_payment.php")
public class PostTh_conn extends SJAsyPost<THBean> {

    public String uid;
    public String action;
    public String order_id;

    public PostTh_conn(String uid, String action, String order_id,
                       AsyCallBack<THBean> listener) {
        super(listener);
        this.uid = uid;
        this.action = action;
        this.order_id = order_id;
    }

    @Override
    protected THBean parser(JSONObject jo) {
        THBean mI = null;
        if (jo.optString("status").equals("1")) {
            mI = new Gson().fromJson(jo.toString(), THBean.class);
        }
        return mI;
    }


}

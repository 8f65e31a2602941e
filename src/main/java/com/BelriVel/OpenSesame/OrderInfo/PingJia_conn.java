/*
 * Posts uid and order_id to application_order_list.php and turns the JSON reply into a PingJIaBean
 * for the AsyCallBack. parser deserializes the whole object with Gson only when its status field
 * is the string "1". A missing status reads as an empty string, so that reply and any other status
 * give null, which PingJiaActivity checks for.
 */
package com.BelriVel.OpenSesame.OrderInfo;

import com.BelriVel.OpenSesame.GsonBean.PingJIaBean;
import com.BelriVel.OpenSesame.conn.SJAsyPost;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("application_order_list.php")
public class PingJia_conn extends SJAsyPost<PingJIaBean> {

    public String uid;
    public String order_id;

    public PingJia_conn(String uid, String order_id,
                        AsyCallBack<PingJIaBean> listener) {
        super(listener);
        this.uid = uid;
        this.order_id = order_id;
    }


    @Override
    protected PingJIaBean parser(JSONObject jo) {
        PingJIaBean mI = null;
        if (jo.optString("status").equals("1")) {
            mI = new Gson().fromJson(jo.toString(), PingJIaBean.class);
        }
        return mI;
    }


}

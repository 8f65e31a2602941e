/*
 * Posts uid and order_id to mine_indent_detail.php and turns a reply whose status is "1" into a
 * MyStoreOrderInfoBean through Gson. Every other status gives null. Both branches store the
 * reply's tips in the inherited TOAST field.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.MyStoreOrderInfoBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine_indent_detail.php")
public class PostMyStoreOrderInfo_conn extends SJAsyPost<MyStoreOrderInfoBean> {


    //uid	指令参数


    public String uid;
    public String order_id;



    /**
     * order_id and uid are stored as given. Neither is checked for null or an empty value.
     */
    public PostMyStoreOrderInfo_conn(String uid, String order_id,
                                     AsyCallBack<MyStoreOrderInfoBean> back) {
         super(back);
         this.uid = uid;
         this.order_id = order_id;
        
     }

    @Override
    protected MyStoreOrderInfoBean parser(JSONObject object){

        MyStoreOrderInfoBean data = null;

        // TOAST is set from tips whatever the status, so it holds the server message after both
        // success and failure. It is an empty string when tips is missing.
        if (object.optString("status").equals("1")) {
            data = new Gson().fromJson(object.toString(), MyStoreOrderInfoBean.class);
            TOAST = object.optString("tips");
        } else {
            TOAST = object.optString("tips");
        }

        return data;
    }
}

/*
 * Posts uid, an action state and a page number to shop_order_new.php and turns the reply into an
 * OrderBean. Unlike the other requests, parser only checks that a status key exists, not its
 * value. TOAST is set only when the reply is parsed.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.OrderBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_order_new.php")
public class PostOrder_conn extends SJAsyPost<OrderBean> {


    //uid	用户id
    //action	状态
    //page	页码


    public String uid;
    public String action;
    public String page;

    public PostOrder_conn(String uid, String action,
                          String page, AsyCallBack<OrderBean> back) {
        super(back);
        this.uid = uid;
        this.action = action;
        this.page = page;

    }

    @Override
    protected OrderBean parser(JSONObject object){

        OrderBean data = null;

        // has only tests that the key is present, so a reply with status "0" is still bound to an
        // OrderBean. A caller must read the bean's own status to tell success from failure.
        // Without the key, data stays null and TOAST is left unchanged.
        if (object.has("status")) {
            data = new Gson().fromJson(object.toString(), OrderBean.class);
            TOAST = object.optString("tips");
        }

        return data;
    }
}

/*
 * Requests one page of store orders for a user from mine_store_indent.php, filtered by a type
 * string, and turns a reply whose status is "1" into a MyStoreOrderBean. Any other status leaves
 * the result null. TOAST receives the reply's tips in both branches.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.MyStoreOrderBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine_store_indent.php")
public class PostMyStoreOrder_conn extends SJAsyPost<MyStoreOrderBean> {


     //uid	指令参数


    public String uid;
    public String page;
    public String type;



    /**
     * page and type are passed through as Strings, so the caller decides their exact text form.
     */
    public PostMyStoreOrder_conn(String uid, String page, String type,
                                 AsyCallBack<MyStoreOrderBean> back) {
        super(back);
        this.uid = uid;
        this.page = page;
        this.type = type;

    }

    @Override
    protected MyStoreOrderBean parser(JSONObject object){

        MyStoreOrderBean data = null;

        // A missing status reads as an empty string through optString and counts as failure. The
        // data then stays null while TOAST still gets tips.
        if (object.optString("status").equals("1")) {
            data = new Gson().fromJson(object.toString(), MyStoreOrderBean.class);
            TOAST = object.optString("tips");
        } else {
            TOAST = object.optString("tips");
        }

        return data;
    }
}

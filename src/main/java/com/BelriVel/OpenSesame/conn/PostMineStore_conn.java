/*
 * Posts a user's id, page, coordinates and city to mine_store2.php and turns a reply whose status
 * is "1" into a MineStoreBean with Gson. The constructor only stores its five arguments in public
 * fields and passes the callback up. parser sets the inherited TOAST to the reply's tips in every
 * case.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.MineStoreBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine_store2.php")
public class PostMineStore_conn extends SJAsyPost<MineStoreBean> {


    //uid	用户id
    //page	页数
    //lng2	经度
    //lat2	纬度
    //city	城市


    public String uid;
    public String page;
    public String lng2;
    public String lat2;
    public String city;


    /**
     * All five values are stored as Strings, unchanged and unchecked. lng2 and lat2 take
     * coordinates already formatted as text by the caller.
     */
    public PostMineStore_conn(String uid, String page, String lng2,
                              String lat2, String city,
                              AsyCallBack<MineStoreBean> back) {
        super(back);
        this.uid = uid;
        this.page = page;
        this.lng2 = lng2;
        this.lat2 = lat2;
        this.city = city;

    }

    @Override
    protected MineStoreBean parser(JSONObject object){

        MineStoreBean data = null;

        // Any status other than "1", including a missing one, leaves data null. TOAST still gets
        // tips, or an empty string when tips is absent.
        if (object.optString("status").equals("1")) {
            data = new Gson().fromJson(object.toString(), MineStoreBean.class);
            TOAST = object.optString("tips");
        } else {
            TOAST = object.optString("tips");
        }

        return data;
    }
}

/*
 * Requests flash_sale_list.php with listings, page and city. Once a status key is present, Gson
 * maps the whole reply into a Time2BuyListBean and tips is copied into TOAST; a reply with no
 * status key gives null.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.Time2BuyListBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("flash_sale_list.php")
public class Time2BuyList_conn extends SJAsyPost<Time2BuyListBean>{

    public Time2BuyList_conn(String listings, String page,String city,AsyCallBack<Time2BuyListBean> asyCallBack) {
        super(asyCallBack);
        this.listings=listings;
        this.page=page;
        this.city=city;
    }
    public	String	listings;
    public	String	page;
    public	String	city;
    @Override
    protected Time2BuyListBean parser(JSONObject object) {
        Time2BuyListBean mInfo = null;
        if (object.has("status")){
            // The complete object, not a nested node, is handed to Gson, so the bean's fields must
            // match the top-level reply.
            mInfo = new Gson().fromJson(object.toString(),Time2BuyListBean.class);
            TOAST=object.optString("tips");
        }
        return mInfo;
    }

}

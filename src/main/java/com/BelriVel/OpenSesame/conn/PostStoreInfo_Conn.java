/*
 * Requests a store's detail page from shop_store1.php, given a page, store id, lng2, lat2, city
 * and did. It maps a successful reply into a StoreInfoBean and stores the reply's tips in the
 * shared static TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 商铺详情接口
 */
@HttpInlet("shop_store1.php")
public class PostStoreInfo_Conn extends SJAsyPost<StoreInfoBean> {

    public String id;
    public String page;
    public String  lng2;
    public String lat2;
    public String city;
    public String did;


    /**
     * Page comes before id here, unlike the order the fields are declared in, and every argument
     * is a String, so a swapped call still compiles.
     */
    public PostStoreInfo_Conn(String page,String id, String lng2, String lat2, String city,String did,
                              AsyCallBack<StoreInfoBean> asyCallBack) {
        super(asyCallBack);
        this.id =id;
        this.page = page;
        this.lng2 = lng2;
        this.lat2 = lat2;
        this.city = city;
        this.did = did;
    }

    @Override
    protected StoreInfoBean parser(JSONObject jo) {

        // Only status "1" yields a bean; otherwise null is returned and TOAST holds the server's
        // tips.
        if (jo.optString("status").equals("1")){
            StoreInfoBean bean = new Gson().fromJson(jo.toString(), StoreInfoBean.class);
            TOAST = jo.optString("tips");
            return bean;

        }else {
            TOAST = jo.optString("tips");
        }
        return null;
    }


}

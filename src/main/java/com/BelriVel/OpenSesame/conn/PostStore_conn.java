/*
 * Requests one page of the store list for a city from shop_city.php, sending cityId, city, lat2
 * and lng2, and maps a successful reply to a StoreBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.StoreBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 商铺列表接口
 */
@HttpInlet("shop_city.php")
public class PostStore_conn extends SJAsyPost<StoreBean> {

    public String cityId;
    public String page;
    public String lat2;
    public String lng2;
    public String city;

    /**
     * The parameters run page, cityId, lat2, lng2; lat2 comes before lng2 here, the reverse of
     * PostSearchStore_conn and Search_conn, so a swap sends the values under the wrong fields.
     */
    public PostStore_conn(String page, String cityId, String lat2,
                          String lng2, String city, AsyCallBack<StoreBean> asyCallBack) {
        super(asyCallBack);
        this.cityId =cityId;
        this.page = page;
        this.lat2 = lat2;
        this.lng2 = lng2;
        this.city = city;

    }

    @Override
    protected StoreBean parser(JSONObject jo) {

        // Both branches copy tips into TOAST; only status "1" returns a bean.
        if (jo.optString("status").equals("1")){
            StoreBean bean = new Gson().fromJson(jo.toString(), StoreBean.class);
            TOAST = jo.optString("tips");

            return bean;

        }else {
            TOAST = jo.optString("tips");
        }
        return null;
    }
}

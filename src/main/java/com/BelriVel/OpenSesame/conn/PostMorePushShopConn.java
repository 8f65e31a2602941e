/*
 * Posts city, page and coordinates to store_tuijian_s.php and binds a reply whose status is "1" to
 * a MorePushShopBean through Gson. Any other status gives null. The constructor stores its four
 * string arguments in public fields and passes the callback up. Unlike its sibling requests, it
 * sends no uid.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.MorePushShopBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("store_tuijian_s.php")
public class PostMorePushShopConn extends SJAsyPost<MorePushShopBean> {


    //city	城市名称
    //page	页数
    //lng2	经度
    //lat2	纬度

    public String city;
    public String page;
    public String lng2;
    public String lat2;


    public PostMorePushShopConn(String city, String page,
                                String lng2, String lat2,
                                AsyCallBack<MorePushShopBean> back) {
        super(back);
        this.city = city;
        this.page = page;
        this.lng2 = lng2;
        this.lat2 = lat2;

    }

    @Override
    protected MorePushShopBean parser(JSONObject jsonObject) throws Exception {
        // A missing status reads as an empty string through optString, so it fails the "1" check
        // and null is returned without an exception.
        return jsonObject.optString("status").equals("1") ? new Gson().fromJson(jsonObject.toString(), MorePushShopBean.class) : null;
    }
}

/*
 * Builds a shop search request for class_search.php from a search text, type, page, city, lng2 and
 * lat2, and turns the JSON reply into a HomePageSearchBean. The parser writes the reply's tips
 * into the static TOAST that every SJAsyPost subclass shares, so TOAST always holds the text of
 * whichever reply was parsed last.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.HomePageSearchBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 商铺搜索接口
 */
@HttpInlet("class_search.php")
public class PostSearchStore_conn extends SJAsyPost<HomePageSearchBean> {

    public String search_tx;
    public String type;
    public String page;
    public String city;
    public String lng2;
    public String lat2;


    public PostSearchStore_conn(String search_tx, String type, String page,
                                String city, String lng2, String lat2,
                                AsyCallBack<HomePageSearchBean> asyCallBack) {
        super(asyCallBack);
        this.search_tx = search_tx;
        this.type = type;
        this.page = page;
        this.city = city;
        this.lng2 = lng2;
        this.lat2 = lat2;
    }

    @Override
    protected HomePageSearchBean parser(JSONObject jo) {

        // optString gives an empty string when status is missing, so only the exact string "1"
        // takes the success branch; any other value sets TOAST and returns null.
        if (jo.optString("status").equals("1")) {
            HomePageSearchBean bean = new Gson().fromJson(jo.toString(), HomePageSearchBean.class);
            TOAST = jo.optString("tips");
            return bean;

        } else {
            TOAST = jo.optString("tips");
        }
        return null;
    }
}

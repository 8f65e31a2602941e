/*
 * Loads one page of today's news for a city and a user from todaynews_list1.php, and returns a
 * TopTodayBean built by Gson when the status is "1".
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.TopTodayBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("todaynews_list1.php")
public class GetTopToday_conn extends SJAsyPost<TopTodayBean> {
    public String page;
    public String city;
    public String uid;

    public GetTopToday_conn(String page, String city, String uid, AsyCallBack<TopTodayBean> asyCallBack) {
        super(asyCallBack);
        this.page = page;
        this.city = city;
        this.uid = uid;
    }

    @Override
    protected TopTodayBean parser(JSONObject json) {
        TopTodayBean topTodayBean = null;
        // Status is compared as text, and optString turns a JSON number 1 into "1". For any other
        // status the result is null and the tips go to TOAST.
        if (json.optString("status").equals("1")) {
            topTodayBean = new Gson().fromJson(json.toString(), TopTodayBean.class);
            TOAST = json.optString("tips");
        } else {
            TOAST = json.optString("tips");
        }
        return topTodayBean;
    }
}

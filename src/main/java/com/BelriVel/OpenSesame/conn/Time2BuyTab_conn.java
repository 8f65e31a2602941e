/*
 * Requests flash_sale.php for one city and maps the reply into a Time2BuyTabBean with Gson only
 * when status is exactly "1"; any other status returns null.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.Time2BuyTabBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("flash_sale.php")
public class Time2BuyTab_conn extends SJAsyPost<Time2BuyTabBean> {

    public Time2BuyTab_conn(String city, AsyCallBack<Time2BuyTabBean> tListener) {
        super(tListener);
        this.city = city;
    }

    public String city;
    @Override
    protected Time2BuyTabBean parser(JSONObject object) {
        Time2BuyTabBean mInfo = null;
        // optString yields an empty string for a missing key, so a reply without status takes the
        // else branch instead of throwing; tips reaches TOAST in both branches.
        if (object.optString("status").equals("1")){
            mInfo=new Gson().fromJson(object.toString(),Time2BuyTabBean.class);
            TOAST=object.optString("tips");
        }else {
            TOAST=object.optString("tips");
        }
        return mInfo;
    }
}

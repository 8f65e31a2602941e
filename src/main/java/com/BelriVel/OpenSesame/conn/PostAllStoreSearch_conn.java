/*
 * Searches stores through search_store.php by serch_tx, page, lng2, lat2 and city, and returns the
 * reply as an AllChangeStoreSearchBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.AllChangeStoreSearchBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("search_store.php")
public class PostAllStoreSearch_conn extends SJAsyPost<AllChangeStoreSearchBean> {
    public String serch_tx;
    public String page;
    public String lng2;
    public String lat2;
    public String city;

    /**
     * The coordinates arrive as strings and are stored unchanged.
     */
    public PostAllStoreSearch_conn(String serch_tx, String page, String lng2, String lat2, String city, AsyCallBack<AllChangeStoreSearchBean> asyCallBack) {
        super(asyCallBack);
        this.serch_tx = serch_tx;
        this.page = page;
        this.lng2 = lng2;
        this.lat2 = lat2;
        this.city = city;
    }

    @Override
    protected AllChangeStoreSearchBean parser(JSONObject object) {
        AllChangeStoreSearchBean allChangeStoreSearchBean = null;
        // The presence of status is enough for Gson to map the reply, so a failed search still
        // returns a bean whose status the caller must read. A null result means status was
        // missing.
        if (object.has("status")) {
            allChangeStoreSearchBean = new Gson().fromJson(object.toString(), AllChangeStoreSearchBean.class);
        }
        return allChangeStoreSearchBean;
    }
}

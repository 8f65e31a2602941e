/*
 * Searches within an id for search_tx, page by page, through company_search.php, sending lng2,
 * lat2 and city, and maps the reply into a SearchBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.SearchBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 搜索接口
 */
@HttpInlet("company_search.php")
public class Search_conn extends SJAsyPost<SearchBean> {

    public String page;
    public String id;
    public String search_tx;
    public String lng2;
    public String lat2;
    public String city;

    /**
     * The argument order is page, id, search_tx, lng2, lat2, city; all are Strings, so a swapped
     * call still compiles.
     */
    public Search_conn(String page, String id, String search_tx, String lng2, String lat2,
                       String city, AsyCallBack<SearchBean> asyCallBack) {
        super(asyCallBack);
        this.page = page;
        this.id = id;
        this.search_tx = search_tx;
        this.lng2 = lng2;
        this.lat2 = lat2;
        this.city = city;
    }

    @Override
    protected SearchBean parser(JSONObject jo) {

        // Any status value yields a bean and TOAST is never set; null comes back only when status
        // is missing.
        if (jo.has("status")){

            return new Gson().fromJson(jo.toString(), SearchBean.class);

        }
        return null;
    }
}

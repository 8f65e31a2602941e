/*
 * Search request carrying search_tx, type, page, city, lng2 and lat2, all strings, under
 * class_search.php. On status "1", Gson maps the whole reply onto HomePageSearchGoodsBean; any
 * other status gives null. Both branches copy tips into TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.HomePageSearchGoodsBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("class_search.php")
public class PostSearchGoods_conn  extends SJAsyPost<HomePageSearchGoodsBean>  {
    public String search_tx;
    public String type;
    public String page;
    public String city;
    public String lng2;
    public String lat2;

    public PostSearchGoods_conn(String search_tx, String type,String page,String city,String lng2,String lat2, AsyCallBack<HomePageSearchGoodsBean> back) {
        super(back);
        this.search_tx=search_tx;
        this.type=type;
        // page travels as a string, so the caller formats the page number itself, for example "2"
        // for the second page.
        this.page=page;
        this.city=city;
        this.lng2=lng2;
        this.lat2=lat2;
    }

    @Override
    protected HomePageSearchGoodsBean parser(JSONObject jo) {
        HomePageSearchGoodsBean info;
        if(jo.optString("status").equals("1")){
            Gson gson=new Gson();
            info=gson.fromJson(jo.toString(), HomePageSearchGoodsBean.class);
            TOAST= jo.optString("tips");
        }else{
            // Example: the reply {"status":"0","tips":"none"} returns null and leaves TOAST as
            // "none".
            info=null;
            TOAST=jo.optString("tips");
        }
        return info;
    }
}

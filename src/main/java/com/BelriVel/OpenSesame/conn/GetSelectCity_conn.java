/*
 * Fetches the city list from c_list.php through SJAsyGet with no parameters, and maps a reply with
 * status "1" onto SelectCityBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.SelectCityBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("c_list.php")
public class GetSelectCity_conn extends SJAsyGet<SelectCityBean> {
    public GetSelectCity_conn(AsyCallBack<SelectCityBean> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected SelectCityBean parser(JSONObject json) {
        SelectCityBean selectCityBean = null;
        // The whole reply object goes to Gson. On failure the result is null and the tips stay in
        // TOAST.
        if (json.optString("status").equals("1")) {
            selectCityBean = new Gson().fromJson(json.toString(), SelectCityBean.class);
            TOAST = json.optString("tips");
        } else {
            TOAST = json.optString("tips");
        }
        return selectCityBean;
    }
}

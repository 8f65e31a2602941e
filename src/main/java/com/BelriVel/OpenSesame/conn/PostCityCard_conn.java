/*
 * Loads a page of city entries for id and city under city_list.php. On status "1", Gson maps the
 * reply onto CityCardBean, and tips is copied into TOAST on both branches.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.CityCardBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("city_list.php")
public class PostCityCard_conn extends SJAsyPost<CityCardBean> {

	public String id, page, city;

	/**
	 * The constructor takes page before id, the reverse of the field order, so argument order at
	 * call sites matters.
	 */
	public PostCityCard_conn(String page, String id, String city,
			AsyCallBack<CityCardBean> back) {
		super(back);
		this.id = id;
		this.page = page;
		this.city = city;
	}

	@Override
	protected CityCardBean parser(JSONObject jobj) {

		if (jobj.optString("status").equals("1")) {
			Gson gson = new Gson();
			CityCardBean citycard = gson.fromJson(jobj.toString(),
					CityCardBean.class);
			TOAST = jobj.optString("tips");
			return citycard;
		} else {
			TOAST = jobj.optString("tips");
			return null;
		}
	}

}

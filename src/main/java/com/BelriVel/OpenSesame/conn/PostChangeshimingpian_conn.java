/*
 * Searches city entries by the text serch_tx, page and city under city_search.php, and maps the
 * whole reply onto ChengshiMingpianBean with Gson.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.ChengshiMingpianBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("city_search.php")
public class PostChangeshimingpian_conn extends
		SJAsyPost<ChengshiMingpianBean> {

	public String page, serch_tx, city;

	public PostChangeshimingpian_conn(String page, String serch_tx,
			String city, AsyCallBack<ChengshiMingpianBean> back) {
		super(back);
		this.page = page;
		this.serch_tx = serch_tx;
		this.city = city;
	}

	@Override
	protected ChengshiMingpianBean parser(JSONObject jobj) {
		// Any reply with a status key is parsed whatever its value; without one, null is returned
		// and TOAST is not set.
		if (jobj.has("status")) {
			Gson gson = new Gson();
			return gson.fromJson(jobj.toString(), ChengshiMingpianBean.class);
		}
		return null;
	}

}

/*
 * Searches businesses by keyword key within a city under san_sqsearch.php, one page at a time, and
 * maps a status-1 reply onto BusinessSearchData with Gson.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.BusinessSearchData;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("san_sqsearch.php")
public class PostBusinessSearch_conn extends SJAsyPost<BusinessSearchData> {

	public String cityId, uid, key, page, city;

	public PostBusinessSearch_conn(String cityId, String uid, String key,
			String page, String city, AsyCallBack<BusinessSearchData> back) {
		super(back);
		this.cityId = cityId;
		this.uid = uid;
		this.key = key;
		this.page = page;
		this.city = city;
	}

	@Override
	protected BusinessSearchData parser(JSONObject jobj) {
		if (jobj.optInt("status") == 1) {
			Gson gson = new Gson();
			return gson.fromJson(jobj.toString(), BusinessSearchData.class);
		} else {
			// Only the failure branch copies message into TOAST, so a successful search leaves
			// TOAST as it was.
			TOAST = jobj.optString("message");
			return null;
		}
	}

}

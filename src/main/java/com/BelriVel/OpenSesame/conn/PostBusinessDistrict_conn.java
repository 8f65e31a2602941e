/*
 * Requests a page of business-district data for a city under san_storesq_list.php, and extends
 * SJAsyPost2 rather than SJAsyPost. When status is 1, Gson maps the whole reply onto
 * BusinessDistrictBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.BusinessDistrictBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("san_storesq_list.php")
public class PostBusinessDistrict_conn extends
		SJAsyPost2<BusinessDistrictBean> {

	public String cityId, uid, page, city;

	public PostBusinessDistrict_conn(String cityId, String uid, String page,
			String city, AsyCallBack<BusinessDistrictBean> back) {
		super(back);
		this.cityId = cityId;
		this.uid = uid;
		this.page = page;
		this.city = city;
	}

	@Override
	protected BusinessDistrictBean parser(JSONObject jobj) {
		// The failure branch sets no TOAST and simply returns null.
		if (jobj.optInt("status") == 1) {
			Gson gson = new Gson();
			// The JSONObject is serialized back to text so Gson can bind it, which means
			// BusinessDistrictBean's field names must match the reply's keys.
			return gson.fromJson(jobj.toString(), BusinessDistrictBean.class);
		} else {
			return null;
		}
	}

}

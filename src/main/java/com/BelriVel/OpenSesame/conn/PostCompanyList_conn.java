/*
 * Loads a page of companies for id under company_list.php, with coordinates lng2 and lat2 and
 * city. On status "1", Gson maps the reply onto CompanyListContentBean. Both branches copy tips
 * into TOAST, and the else branch returns null.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.CompanyListContentBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("company_list.php")
public class PostCompanyList_conn extends
		SJAsyPost<CompanyListContentBean> {

	public String id, page, lng2, lat2, city;

	/**
	 * As in PostCityCard_conn, page comes before id in the argument list even though the fields
	 * list id first.
	 */
	public PostCompanyList_conn(String page, String id, String lng2,
			String lat2, String city, AsyCallBack<CompanyListContentBean> back) {
		super(back);
		this.id = id;
		this.page = page;
		this.lng2 = lng2;
		this.lat2 = lat2;
		this.city = city;
	}

	@Override
	protected CompanyListContentBean parser(JSONObject jobj) {
		CompanyListContentBean companylistcontent;
		if (jobj.optString("status").equals("1")) {
			Gson gson = new Gson();
			companylistcontent = gson.fromJson(jobj.toString(),
					CompanyListContentBean.class);
			TOAST = jobj.optString("tips");
		} else {
			TOAST = jobj.optString("tips");
			companylistcontent = null;
		}
		return companylistcontent;
	}

}

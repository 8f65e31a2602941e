/*
 * Loads one company's details by id under company_detail.php, passing the lng2 and lat2
 * coordinates as strings. On status "1", Gson maps the reply onto CompanyInfoBean; otherwise null
 * is returned. Tips goes into TOAST either way.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.CompanyInfoBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("company_detail.php")
public class PostCompanyInfo_conn extends SJAsyPost<CompanyInfoBean> {

	public String id, lng2, lat2;

	public PostCompanyInfo_conn(String id, String lng2, String lat2,
			AsyCallBack<CompanyInfoBean> back) {
		super(back);
		this.id = id;
		this.lng2 = lng2;
		this.lat2 = lat2;
	}

	@Override
	protected CompanyInfoBean parser(JSONObject jobj) {
		CompanyInfoBean companyinfo;
		if (jobj.optString("status").equals("1")) {
			Gson gson = new Gson();
			companyinfo = gson.fromJson(jobj.toString(), CompanyInfoBean.class);
			TOAST = jobj.optString("tips");
		} else {
			TOAST = jobj.optString("tips");
			companyinfo = null;
		}
		return companyinfo;
	}

}

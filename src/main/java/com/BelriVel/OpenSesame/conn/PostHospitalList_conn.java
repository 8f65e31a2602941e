/*
 * Fetches one page of nearby entries for id, city and lng2/lat2 from company_list.php and parses
 * the reply into a HospitalBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.HospitalBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//附近医院列表
@HttpInlet("company_list.php")
public class PostHospitalList_conn extends SJAsyPost<HospitalBean>
{
	public String page;
	public String id;
	public String lng2;
	public String lat2;
	public String city;

	/**
	 * page precedes id in the argument list.
	 */
	public PostHospitalList_conn(String page, String id, String lng2, String lat2, String city, AsyCallBack<HospitalBean> back)
	{
		super(back);
		this.id = id;
		this.page = page;
		this.lng2 = lng2;
		this.lat2 = lat2;
		this.city = city;
	}

	@Override
	protected HospitalBean parser(JSONObject o)
	{
		HospitalBean bean;
		// tips goes into TOAST whatever the outcome. Only status "1" yields a bean; otherwise the
		// callback gets null.
		if (o.optString("status").equals("1"))
		{
			bean = new Gson().fromJson(o.toString(), HospitalBean.class);
			TOAST = o.optString("tips");
		}
		else
		{
			TOAST = o.optString("tips");
			bean = null;
		}

		return bean;
	}
}

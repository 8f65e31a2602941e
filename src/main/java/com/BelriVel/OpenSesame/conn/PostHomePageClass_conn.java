/*
 * Fetches one page of a category listing from class1.php, filtered by id, class_id, sort_way_id,
 * type, city and the lng2/lat2 coordinates. The whole reply is parsed into a HompageClassListBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.HompageClassListBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("class1.php")
public class PostHomePageClass_conn extends SJAsyPost<HompageClassListBean>
{
	public String id;
	public String page;
	public String sort_way_id;
	public String class_id;
	public String lng2;
	public String lat2;
	public String city;
	public String type;

	/**
	 * lng2 comes before lat2 in the parameter list; swapping them at a call site would mix up the
	 * coordinates.
	 */
	public PostHomePageClass_conn(String id, String page, String sort_way_id, String class_id, String lng2, String lat2, String city, String type, AsyCallBack<HompageClassListBean> back)
	{
		super(back);
		this.id = id;
		this.page = page;
		this.sort_way_id = sort_way_id;
		this.class_id = class_id;
		this.lat2 = lat2;
		this.lng2 = lng2;
		this.city = city;
		this.type = type;
	}

	@Override
	protected HompageClassListBean parser(JSONObject o)
	{
		HompageClassListBean bean = null;
		// Only the presence of status is checked, so a failure reply is still parsed into a bean.
		// Without status the result is null and TOAST is left unchanged.
		if (o.has("status"))
		{
			bean = new Gson().fromJson(o.toString(), HompageClassListBean.class);
			TOAST = o.optString("tips");
		}

		return bean;
	}
}

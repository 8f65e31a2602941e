/*
 * Loads home page data from index1.php for a city id, uid, city name and lng2/lat2 position. The
 * full reply is parsed into a HomepageBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.HomepageBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index1.php")
public class PostHomepageInfo_conn extends SJAsyPost<HomepageBean>
{
	public String uid;
	public String cityId;
	public String lng2;
	public String lat2;
	public String city;

	public PostHomepageInfo_conn(String city_id, String uid, String lng2, String lat2, String city, AsyCallBack<HomepageBean> back)
	{
		super(back);
		cityId = city_id;
		this.uid = uid;
		this.lng2 = lng2;
		this.lat2 = lat2;
		this.city = city;
	}

	@Override
	protected HomepageBean parser(JSONObject o)
	{
		HomepageBean bean;
		if (o.optString("status").equals("1"))
		{
			bean = new Gson().fromJson(o.toString(), HomepageBean.class);
			// Unlike the sibling requests, TOAST gets a fixed success or failure message here
			// instead of the reply's tips. Any status other than "1" returns null.
			TOAST = "消息获取成功";
		}
		else
		{
			TOAST = "消息获取失败";
			bean = null;
		}

		return bean;
	}
}

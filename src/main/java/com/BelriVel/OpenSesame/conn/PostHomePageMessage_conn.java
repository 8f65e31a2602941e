/*
 * Fetches one page of messages for uid from message.php into a HomeMessageBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.HomeMessageBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("message.php")
public class PostHomePageMessage_conn extends SJAsyPost<HomeMessageBean>
{
	public String uid;
	public String page;

	/**
	 * Note the argument order: page comes before uid, the reverse of the field declarations.
	 */
	public PostHomePageMessage_conn(String page, String uid, AsyCallBack<HomeMessageBean> back)
	{
		super(back);
		this.uid = uid;
		this.page = page;
	}

	@Override
	protected HomeMessageBean parser(JSONObject o)
	{
		HomeMessageBean bean;
		// TOAST takes tips in both branches; only status "1" produces a bean.
		if (o.optString("status").equals("1"))
		{
			bean = new Gson().fromJson(o.toString(), HomeMessageBean.class);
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

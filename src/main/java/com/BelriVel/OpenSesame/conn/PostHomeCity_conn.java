/*
 * Sends a city name to city_pd.php and reports only the reply's numeric status.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("city_pd.php")
public class PostHomeCity_conn extends SJAsyPost<PostHomeCity_conn.Info>
{
	public String city;


	public PostHomeCity_conn(String city, AsyCallBack<Info> callBack)
	{
		super(callBack);
		this.city = city;

	}

	@Override
	protected Info parser(JSONObject o)
	{



		Info info=new Info();
		// optInt gives 0 for a missing or non-numeric status, so the returned Info is never null.
		// A "1" becomes 1.
		info.status=o.optInt("status");
		return info;
	}

	public class Info{
		public int status;
	}


}

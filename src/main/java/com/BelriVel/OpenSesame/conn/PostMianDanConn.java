/*
 * Sends order_sn to order_add_zero.php and returns the order_id and tips from the reply.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "order_add_zero.php")
public class PostMianDanConn extends SJAsyPost<PostMianDanConn.Info>
{
	public String order_sn;

	public PostMianDanConn(String order_sn, AsyCallBack<Info> back)
	{
		super(back);
		this.order_sn = order_sn;
	}

	@Override
	protected Info parser(JSONObject o) throws Exception
	{
		Info info = null;

		if (o.optString("status").equals("1"))
		{
			info = new Info();
			// getString throws a JSONException when a status "1" reply lacks order_id, and parser
			// lets it propagate. The status field of Info is not filled here.
			info.order_id = o.getString("order_id");
			info.tips = o.optString("tips");
		}

		return info;
	}

	public class Info
	{
		public String status;
		public String order_id;
		public String tips;
	}

}

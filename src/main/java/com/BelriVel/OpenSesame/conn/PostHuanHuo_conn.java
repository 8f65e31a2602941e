/*
 * Submits an exchange request for order_id to return_barter.php, with uid, a picture and text
 * content. It returns the reply's status and tips as an Info.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilBase64;

import org.json.JSONObject;

@HttpInlet("return_barter.php")
public class PostHuanHuo_conn extends SJAsyPost<PostHuanHuo_conn.Info>
{
	public PostHuanHuo_conn(String uid, String order_id, String pic, String content, AsyCallBack<Info> back)
	{
		super(back);
		this.uid = uid;
		this.order_id = order_id;
		// The field holds whatever UtilBase64.encodeBase64File returns for the argument, not the
		// argument itself.
		this.pic = UtilBase64.encodeBase64File(pic);
		this.content = content;
	}

	public String uid;
	public String order_id;
	public String pic;
	public String content;

	@Override
	protected Info parser(JSONObject o)
	{
		Info info = null;

		// Without status the result is null. Otherwise status and tips are copied, with "" for a
		// missing tips.
		if (o.has("status"))
		{
			info = new Info();

			info.status = o.optString("status");
			info.tips = o.optString("tips");
		}



		return info;
	}



	public class Info
	{
		public String status;
		public String tips;

	}


}

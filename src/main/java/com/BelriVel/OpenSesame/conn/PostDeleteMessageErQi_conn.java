/*
 * Deletes one entry by id under del_news_pl.php. On status "1", the reply's status and tips are
 * copied into a new Info and tips also goes into TOAST. Otherwise null is returned, with tips
 * still placed in TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("del_news_pl.php")
public class PostDeleteMessageErQi_conn extends
		SJAsyPost<PostDeleteMessageErQi_conn.Info> {

	public String id;

	public PostDeleteMessageErQi_conn(String id, AsyCallBack<Info> back) {
		super(back);
		this.id = id;
	}

	@Override
	protected Info parser(JSONObject jobj) {

		Info info;
		// Both branches set TOAST from the same tips key, so callers see the reply's text whether
		// or not the deletion succeeded.
		if (jobj.optString("status").equals("1")) {

			info = new Info();

			info.status = jobj.optString("status");
			info.tips = jobj.optString("tips");
			TOAST = jobj.optString("tips");
		} else {

			TOAST = jobj.optString("tips");
			info = null;
		}

		return info;
	}

	public class Info {
		public String status, tips;
	}

}

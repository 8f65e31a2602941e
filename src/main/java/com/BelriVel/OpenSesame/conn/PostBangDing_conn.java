/*
 * Sends a user id and an upper user id under the w_fenxiao.php annotation. The parser copies the
 * reply's tips text into the inherited TOAST field on both outcomes, and returns an empty Info
 * only when status is "1".
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("w_fenxiao.php")
public class PostBangDing_conn extends SJAsyPost<PostBangDing_conn.Info> {

	public String user_id, user_id_upper;

	public PostBangDing_conn(String user_id, String user_id_upper,
			AsyCallBack<PostBangDing_conn.Info> back) {
		super(back);
		this.user_id = user_id;
		this.user_id_upper = user_id_upper;
	}

	@Override
	protected PostBangDing_conn.Info parser(JSONObject jobj) throws Exception {
		Info info;
		// optString gives "" for a missing status, so such a reply takes the null branch like any
		// non-"1" value.
		if (jobj.optString("status").equals("1")) {
			info = new Info();
			this.TOAST = jobj.optString("tips");
		} else {
			this.TOAST = jobj.optString("tips");
			info = null;
		}
		return info;
	}

	public class Info {
		public String status, tips;
	}

}

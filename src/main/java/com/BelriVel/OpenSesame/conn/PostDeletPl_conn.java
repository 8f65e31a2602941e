/*
 * Deletes entry did for user uid with action act under san_pl_del.php, reading status as an
 * integer via optInt.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("san_pl_del.php")
public class PostDeletPl_conn extends SJAsyPost<PostDeletPl_conn.Info> {

	public String act, did, uid;

	public PostDeletPl_conn(String act, String did, String uid,
			AsyCallBack<Info> back) {
		super(back);
		this.act = act;
		this.did = did;
		this.uid = uid;
	}

	@Override
	protected Info parser(JSONObject jobj) {
		Info info;
		// On success the message goes only into Info and TOAST is left alone; on failure it goes
		// only into TOAST and null is returned.
		if (jobj.optInt("status") == 1) {
			info = new Info();
			info.message = jobj.optString("message");
		} else {
			TOAST = jobj.optString("message");
			info = null;
		}
		return info;
	}

	public class Info {
		public String message;
	}

}

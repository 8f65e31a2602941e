/*
 * Sends uid, gid, act and type under san_favorite_shop.php. The parser never returns null: it
 * always yields an Info with the status string and copies message into TOAST, so callers judge
 * success from info.status.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("san_favorite_shop.php")
public class PostBusinessCollect_conn extends
		SJAsyPost<PostBusinessCollect_conn.Info> {

	public String uid, gid, act, type;

	public PostBusinessCollect_conn(String uid, String gid, String act,
			String type, AsyCallBack<PostBusinessCollect_conn.Info> back) {
		super(back);
		this.uid = uid;
		this.gid = gid;
		this.act = act;
		this.type = type;
	}

	@Override
	protected Info parser(JSONObject jobj) throws Exception {

		Info info = new Info();
		info.status = jobj.optString("status");
		TOAST = jobj.optString("message");
		return info;
	}

	public class Info {
		public String status;
	}

}

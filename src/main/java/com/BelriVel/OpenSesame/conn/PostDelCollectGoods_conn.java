/*
 * Deletes a collected item gid for user uid under shop_del.php. Success yields an empty Info that
 * serves only as a non-null result, failure yields null, and tips goes into TOAST in both cases.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_del.php")
public class PostDelCollectGoods_conn extends
		SJAsyPost<PostDelCollectGoods_conn.Info> {

	public String uid, gid;

	public PostDelCollectGoods_conn(String uid, String gid,
			AsyCallBack<Info> back) {
		super(back);
		this.uid = uid;
		this.gid = gid;
	}

	@Override
	protected Info parser(JSONObject jobj) {
		Info info;
		if (jobj.optString("status").equals("1")) {
			info = new Info();
			TOAST = jobj.optString("tips");
		} else {
			TOAST = jobj.optString("tips");
			info = null;
		}
		return info;
	}

	public class Info {

	}

}

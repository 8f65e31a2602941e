/*
 * Sends a favorite action act for goods gid and user uid under favorite_shop.php. The tips text
 * goes into TOAST either way, and an Info is returned only on status "1".
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("favorite_shop.php")
public class PostCollectAct_conn extends SJAsyPost<PostCollectAct_conn.Info> {

	public String uid, gid, act;

	public PostCollectAct_conn(String uid, String gid, String act,
			AsyCallBack<Info> back) {
		super(back);
		this.uid = uid;
		this.gid = gid;
		this.act = act;
	}

	@Override
	protected Info parser(JSONObject jobj) {
		// Info is built before the status check and replaced with null on the failure branch.
		Info info = new Info();
		if (jobj.optString("status").equals("1")) {
			info.tips = jobj.optString("tips");
			TOAST = jobj.optString("tips");
		} else {
			TOAST = jobj.optString("tips");
			info = null;
		}
		return info;
	}

	public class Info {
		public String tips;
	}

}

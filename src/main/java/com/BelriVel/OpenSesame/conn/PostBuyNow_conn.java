/*
 * Sends a purchase request under buy_now.php with item id, user id, spec string spe, quantity num
 * and price, all as strings. It returns an Info carrying status, tips and gid.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("buy_now.php")
public class PostBuyNow_conn extends SJAsyPost<PostBuyNow_conn.Info> {

	public String id, uid, spe, num, price;

	public PostBuyNow_conn(String id, String uid, String spe, String num,
			String price, AsyCallBack<PostBuyNow_conn.Info> back) {
		super(back);
		this.id = id;
		this.uid = uid;
		this.spe = spe;
		this.num = num;
		this.price = price;
	}

	@Override
	protected Info parser(JSONObject jobj) {
		// The presence of status is the only check, so a reply with any status value still returns
		// an Info. No TOAST is set in either case.
		if (jobj.has("status")) {
			Info info = new Info();
			info.status = jobj.optString("status");
			info.tips = jobj.optString("tips");
			info.gid = jobj.optString("gid");
			return info;
		}
		return null;
	}

	public class Info {
		public String status, tips, gid;
	}

}

/*
 * Posts an item id and an attribute string under the shop_attr_num.php annotation. The JSON reply
 * is turned into an Info whose status, num and price are all kept as strings.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_attr_num.php")
public class PostAttrPrice_conn extends SJAsyPost<PostAttrPrice_conn.Info> {

	public String id, arr;

	public PostAttrPrice_conn(String id, String arr,
			AsyCallBack<PostAttrPrice_conn.Info> back) {
		super(back);
		this.id = id;
		this.arr = arr;
	}

	@Override
	protected Info parser(JSONObject jobj) {
		// Any reply with a status key is accepted whatever its value, so callers must check
		// info.status; a reply without it yields null.
		if (jobj.has("status")) {
			Info info = new Info();
			info.status = jobj.optString("status");
			info.num = jobj.optString("num");
			info.price = jobj.optString("price");
			return info;
		}
		return null;
	}

	public class Info {
		public String status, num, price;
	}

}

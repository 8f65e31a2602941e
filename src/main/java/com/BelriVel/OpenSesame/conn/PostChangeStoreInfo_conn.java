/*
 * Sends store edits for user uid under store_edit.php: name, address, tel, picture url and
 * store_state. On status "1" the parser returns an Info with the reply's tips, and otherwise
 * returns null. Both branches copy tips into TOAST before returning.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("store_edit.php")
public class PostChangeStoreInfo_conn extends
		SJAsyPost<PostChangeStoreInfo_conn.Info> {

	public String uid, name, address, tel, picurl, store_state;

	public PostChangeStoreInfo_conn(String uid, String name, String address,
			String tel, String picurl, String store_state,
			AsyCallBack<PostChangeStoreInfo_conn.Info> back) {
		super(back);
		this.uid = uid;
		this.name = name;
		this.address = address;
		this.tel = tel;
		this.picurl = picurl;
		this.store_state = store_state;
	}

	@Override
	protected Info parser(JSONObject jobj) {
		Info info;
		// Comparing strings still matches a numeric 1 in the JSON, because optString turns it into
		// "1".
		if (jobj.optString("status").equals("1")) {
			info = new Info();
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

/*
 * Sends a user's profile fields (picture url, name, tel, qq, address) under shop_member.php. On
 * status "1" the parser returns an Info carrying the reply's tips, and any other status returns
 * null. TOAST receives tips either way, so the text is still available on failure.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_member.php")
public class PostChangePersonInfo_conn extends
		SJAsyPost<PostChangePersonInfo_conn.Info> {

	public String uid, picurl, name, tel, qq, address;

	public PostChangePersonInfo_conn(String uid, String picurl, String name,
			String tel, String qq, String address,
			AsyCallBack<PostChangePersonInfo_conn.Info> back) {
		super(back);
		this.uid = uid;
		this.picurl = picurl;
		this.name = name;
		this.tel = tel;
		this.qq = qq;
		this.address = address;
	}

	@Override
	protected Info parser(JSONObject jobj) {
		Info info;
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

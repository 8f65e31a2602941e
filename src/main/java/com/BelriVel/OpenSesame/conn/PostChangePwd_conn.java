/*
 * Submits a password change for uid under update_password.php. Both passwords are hashed before
 * they are stored in the fields, and the reply is read into status and tips.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet("update_password.php")
public class PostChangePwd_conn extends SJAsyPost<PostChangePwd_conn.Info> {

	public String uid, oldpwd, newpwd;

	public PostChangePwd_conn(String uid, String oldpwd, String newpwd,
			AsyCallBack<PostChangePwd_conn.Info> back) {
		super(back);
		this.uid = uid;
		// MD5Encode with UTF-8 runs at construction, so oldpwd and newpwd never hold the raw
		// password text.
		this.oldpwd = UtilMD5.MD5Encode(oldpwd, "UTF-8");
		this.newpwd = UtilMD5.MD5Encode(newpwd, "UTF-8");
	}

	@Override
	protected Info parser(JSONObject jobj) {
		// Any reply that carries status returns an Info, so callers must check info.status; TOAST
		// is set only when status is absent.
		if (jobj.has("status")) {
			Info info = new Info();
			info.status = jobj.optString("status");
			info.tips = jobj.optString("tips");
			return info;
		}
		TOAST = jobj.optString("tips");
		return null;
	}

	public class Info {
		public String status, tips;
	}

}

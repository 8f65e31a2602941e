/*
 * Sends a news id nid and a user id uid under san_news_zan.php. When status is 1 it returns an
 * Info holding message, num and is_zan, and the message text goes into TOAST on either outcome.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONException;
import org.json.JSONObject;

@HttpInlet("san_news_zan.php")
public class PostBenDiZiXun_conn extends SJAsyPost<PostBenDiZiXun_conn.Info> {

	public String nid, uid;

	public PostBenDiZiXun_conn(String nid, String uid,
			AsyCallBack<PostBenDiZiXun_conn.Info> back) {
		super(back);
		this.nid = nid;
		this.uid = uid;
	}

	@Override
	protected PostBenDiZiXun_conn.Info parser(JSONObject jobj) {
		// optInt accepts both 1 and "1"; a missing or non-numeric status reads as 0 and returns
		// null.
		if (jobj.optInt("status") == 1) {
			Info info = new Info();
			info.message = jobj.optString("message");
			TOAST = jobj.optString("message");
			info.num = jobj.optString("num");

			try {
				// 这里存在崩溃的可能，所以需要
				info.is_zan = jobj.getInt("is_zan");
			} catch (JSONException e) {
				// 抛出异常后不处理数据
				e.printStackTrace();
			}
			return info;
		} else {
			TOAST = jobj.optString("message");
			return null;
		}
	}

	public class Info {
		public int status,is_zan;
		public String message, num;
	}

}

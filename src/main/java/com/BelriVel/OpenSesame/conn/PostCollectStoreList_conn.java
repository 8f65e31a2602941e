/*
 * Fetches a page of the user's collected stores under shop_treasure.php with act, lng2, lat2 and
 * city. On status "1", Gson maps the reply onto CollectStoreListBean; otherwise null is returned.
 * Either way, tips reaches TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.CollectStoreListBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_treasure.php")
public class PostCollectStoreList_conn extends
		SJAsyPost<CollectStoreListBean> {

	public String uid, act, page, lng2, lat2, city;

	public PostCollectStoreList_conn(String uid, String act, String page,
			String lng2, String lat2, String city,
			AsyCallBack<CollectStoreListBean> back) {
		super(back);
		this.uid = uid;
		this.act = act;
		this.page = page;
		this.lng2 = lng2;
		this.lat2 = lat2;
		this.city = city;
	}

	@Override
	protected CollectStoreListBean parser(JSONObject jobj) {
		CollectStoreListBean collectstore;
		// A missing status reads as "" from optString and so takes the null branch, the same as
		// any value other than "1".
		if (jobj.optString("status").equals("1")) {
			Gson gson = new Gson();
			collectstore = gson.fromJson(jobj.toString(),
					CollectStoreListBean.class);
			TOAST = jobj.optString("tips");
		} else {
			TOAST = jobj.optString("tips");
			collectstore = null;
		}
		return collectstore;
	}

}

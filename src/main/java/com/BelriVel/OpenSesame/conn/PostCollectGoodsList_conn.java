/*
 * Fetches a page of the user's collected goods under shop_treasure.php, passing act, the lng2 and
 * lat2 coordinates and city. On status "1", Gson maps the reply onto CollectGoodsListBean;
 * otherwise null is returned. The tips text goes into TOAST on both outcomes.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.CollectGoodsListBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_treasure.php")
public class PostCollectGoodsList_conn extends
		SJAsyPost<CollectGoodsListBean> {

	/**
	 * These fields and the annotation match PostCollectStoreList_conn exactly; only the bean type
	 * the reply is mapped onto differs.
	 */
	public String uid, act, page, lng2, lat2, city;

	public PostCollectGoodsList_conn(String uid, String act, String page,
			String lng2, String lat2, String city,
			AsyCallBack<CollectGoodsListBean> back) {
		super(back);
		this.uid = uid;
		this.act = act;
		this.page = page;
		this.lng2 = lng2;
		this.lat2 = lat2;
		this.city = city;
	}

	@Override
	protected CollectGoodsListBean parser(JSONObject jobj) {
		CollectGoodsListBean goodslist;
		if (jobj.optString("status").equals("1")) {
			Gson gson = new Gson();
			goodslist = gson.fromJson(jobj.toString(),
					CollectGoodsListBean.class);
			TOAST = jobj.optString("tips");
		} else {
			TOAST = jobj.optString("tips");
			goodslist = null;
		}
		return goodslist;
	}

}

/*
 * Loads details for one item from shop_shopinfo.php, with the constructor's goodsId stored in id
 * alongside uid.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.GoodsInfoBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_shopinfo.php")
public class PostGoodsInfo_Conn extends SJAsyPost<GoodsInfoBean>
{
	public String uid;
	public String id;

	public PostGoodsInfo_Conn(String uid, String goodsId, AsyCallBack<GoodsInfoBean> back)
	{
		super(back);
		this.id = goodsId;
		this.uid = uid;
	}

	@Override
	protected GoodsInfoBean parser(JSONObject o)
	{
		// No status is checked here: every reply is parsed into a bean, even a failure, and tips
		// is copied into TOAST.
		GoodsInfoBean bean = new Gson().fromJson(o.toString(), GoodsInfoBean.class);
		TOAST = o.optString("tips");
		return bean;
	}
}

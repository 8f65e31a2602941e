/*
 * Adds an item with spec, quantity and price for uid to the cart via gwc_cart.php. It returns an
 * Info holding the reply's tips.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "gwc_cart.php")
public class PostIntoShopCart_conn extends SJAsyPost<PostIntoShopCart_conn.Info>
{
	public PostIntoShopCart_conn(String uid, String id, String spe, String num, String price, AsyCallBack<Info> back1)
	{
		super(back1);
		this.uid = uid;
		this.id = id;
		this.spe = spe;
		this.num = num;
		this.price = price;
	}

	public String uid;
	public String id;
	public String spe;// 规格ID
	public String num;// 商品数量
	public String price;



	@Override
	protected Info parser(JSONObject o)
	{
		Info info = null;
		// On status "1", tips goes into Info and TOAST is left alone. On any other status, tips
		// goes to TOAST and null is returned.
		if (o.optString("status").equals("1"))
		{
			info = new Info();
			info.tips = o.optString("tips");

		}
		else
		{
			TOAST = o.optString("tips");
		}
		return info;
	}

	public class Info
	{
		public String tips;
	}
}

/*
 * Fetches one page of comments for the item given by id from shop_comment.php and parses the whole
 * reply into a GoodsCommentListBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.GoodsCommentListBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//商品评论列表
@HttpInlet("shop_comment.php")
public class PostGoodsCommentList_conn extends SJAsyPost<GoodsCommentListBean>
{
	public String page;
	public String id;

	public PostGoodsCommentList_conn(String page, String id, AsyCallBack<GoodsCommentListBean> back)
	{
		super(back);
		this.page = page;
		this.id = id;
	}

	@Override
	protected GoodsCommentListBean parser(JSONObject o)
	{
		GoodsCommentListBean bean;
		// Both branches copy tips into TOAST. Only status "1" yields a bean; any other or absent
		// status yields null.
		if (o.optString("status").equals("1"))
		{
			bean = new Gson().fromJson(o.toString(), GoodsCommentListBean.class);
			TOAST = o.optString("tips");
		}
		else
		{
			TOAST = o.optString("tips");
			bean = null;
		}

		return bean;
	}
}

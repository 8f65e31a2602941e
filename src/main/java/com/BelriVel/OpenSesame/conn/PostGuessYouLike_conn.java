/*
 * Requests one page of recommended items for the given id, sort_id and city from
 * like_more_list.php. It returns a GuessYouLikeListBean parsed from the full reply.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.GuessYouLikeListBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("like_more_list.php")
public class PostGuessYouLike_conn extends SJAsyPost<GuessYouLikeListBean>
{
	public String id;
	public String sort_id;
	public String page;
	public String city;

	public PostGuessYouLike_conn(String id, String sort_id, String page, String city, AsyCallBack<GuessYouLikeListBean> back)
	{
		super(back);
		this.id = id;
		this.sort_id = sort_id;
		this.page = page;
		this.city = city;
	}

	@Override
	protected GuessYouLikeListBean parser(JSONObject o)
	{
		GuessYouLikeListBean bean;
		// tips is copied into TOAST either way. Anything but status "1", including a missing
		// status, gives the callback null.
		if (o.optString("status").equals("1"))
		{
			bean = new Gson().fromJson(o.toString(), GuessYouLikeListBean.class);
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

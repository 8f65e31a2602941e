/*
 * Requests one page of balance records for uid from member_mymoney.php. A status "1" reply is
 * mapped into Info with Gson; any other reply becomes null. Info holds the money figure, paging
 * counters and a jilu list of JiluBean entries, each with time, t_money and str. Both Info and
 * JiluBean carry Gson helpers that parse one object or a list from raw JSON text, optionally from
 * under a key.
 */
package com.BelriVel.OpenSesame.conn;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@HttpInlet(value = "member_mymoney.php")
public class PostHongBaoLiuShuiConn extends SJAsyPost<PostHongBaoLiuShuiConn.Info>
{
	public PostHongBaoLiuShuiConn(String uid, String page, AsyCallBack<Info> back)
	{
		super(back);
		this.uid = uid;
		this.page = page;
	}

	public String page;
	public String uid;


	@Override
	protected Info parser(JSONObject o) throws Exception
	{

		// optString returns "" when status is missing, so that case also returns null to the
		// callback.
		if (o.optString("status").equals("1"))
		{
			return new Gson().fromJson(o.toString(), Info.class);
		}
		else
		{
			return null;
		}
	}

	public class Info
	{

		private String status;
		private String tips;
		private String money;
		/**
		 * The int fields default to 0 when the reply omits them, so a reply without paging data
		 * reads as page 0 of 0 with 0 entries.
		 */
		private int page;
		private int total_page;
		private int len;
		private int total_num;
		/**
		 * jilu stays null if the reply has no jilu array, so check it before iterating.
		 */
		private List<JiluBean> jilu;


		public Info objectFromData(String str)
		{

			return new Gson().fromJson(str, Info.class);
		}

		/**
		 * Parses the object stored under key. Bad JSON or a missing key is printed and yields
		 * null.
		 */
		public Info objectFromData(String str, String key)
		{

			try
			{
				JSONObject jsonObject = new JSONObject(str);
				return new Gson().fromJson(jsonObject.getString(key), Info.class);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Parses a top-level JSON array. The TypeToken subclass keeps the ArrayList<Info> element
		 * type that erasure would otherwise drop.
		 */
		public List<Info> arrayInfoFromData(String str)
		{

			Type listType = new TypeToken<ArrayList<Info>>()
			{
			}.getType();

			return new Gson().fromJson(str, listType);
		}

		/**
		 * This list variant reads from under a key. On a JSONException it returns an empty
		 * ArrayList rather than null.
		 */
		public List<Info> arrayInfoFromData(String str, String key)
		{

			try
			{
				JSONObject jsonObject = new JSONObject(str);
				Type listType = new TypeToken<ArrayList<Info>>()
				{
				}.getType();
				return new Gson().fromJson(jsonObject.getString(key), listType);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return new ArrayList();
		}

		public String getStatus()
		{
			return status;
		}

		public void setStatus(String status)
		{
			this.status = status;
		}

		public String getTips()
		{
			return tips;
		}

		public void setTips(String tips)
		{
			this.tips = tips;
		}

		public String getMoney()
		{
			return money;
		}

		public void setMoney(String money)
		{
			this.money = money;
		}

		public int getPage()
		{
			return page;
		}

		public void setPage(int page)
		{
			this.page = page;
		}

		public int getTotal_page()
		{
			return total_page;
		}

		public void setTotal_page(int total_page)
		{
			this.total_page = total_page;
		}

		public int getLen()
		{
			return len;
		}

		public void setLen(int len)
		{
			this.len = len;
		}

		public int getTotal_num()
		{
			return total_num;
		}

		public void setTotal_num(int total_num)
		{
			this.total_num = total_num;
		}

		public List<JiluBean> getJilu()
		{
			return jilu;
		}

		public void setJilu(List<JiluBean> jilu)
		{
			this.jilu = jilu;
		}


		/**
		 * One record of the jilu list. Its Gson helpers mirror those of Info but build JiluBean
		 * values.
		 */
		public class JiluBean
		{

			private String time;
			private String t_money;
			private String str;


			public JiluBean objectFromData(String str)
			{

				return new Gson().fromJson(str, JiluBean.class);
			}

			public JiluBean objectFromData(String str, String key)
			{

				try
				{
					JSONObject jsonObject = new JSONObject(str);
					return new Gson().fromJson(jsonObject.getString(key), JiluBean.class);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return null;
			}

			public List<JiluBean> arrayJiluBeanFromData(String str)
			{

				Type listType = new TypeToken<ArrayList<JiluBean>>()
				{
				}.getType();

				return new Gson().fromJson(str, listType);
			}

			/**
			 * Returns an empty ArrayList when the text is not JSON or lacks key, while the
			 * single-object overload returns null.
			 */
			public List<JiluBean> arrayJiluBeanFromData(String str, String key)
			{

				try
				{
					JSONObject jsonObject = new JSONObject(str);
					Type listType = new TypeToken<ArrayList<JiluBean>>()
					{
					}.getType();
					return new Gson().fromJson(jsonObject.getString(key), listType);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return new ArrayList();
			}

			public String getTime()
			{
				return time;
			}

			public void setTime(String time)
			{
				this.time = time;
			}

			public String getT_money()
			{
				return t_money;
			}

			public void setT_money(String t_money)
			{
				this.t_money = t_money;
			}

			public String getStr()
			{
				return str;
			}

			public void setStr(String str)
			{
				this.str = str;
			}
		}



	}

}

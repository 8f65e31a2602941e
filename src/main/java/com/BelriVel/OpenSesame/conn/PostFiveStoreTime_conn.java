/*
 * Requests a store's business-hours state from the w_yingye_time.php endpoint named by @HttpInlet,
 * keyed by store_id. The whole response object is handed to Gson to build an Info for the
 * callback. The parser turns any reply whose status is not "1" into null, so callbacks must
 * null-check. Info mirrors the reply's string fields and also carries Gson helpers that parse
 * single objects or lists from raw JSON text.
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

@HttpInlet(value = "w_yingye_time.php")
public class PostFiveStoreTime_conn extends SJAsyPost<PostFiveStoreTime_conn.Info>
{
	public String store_id;

	public PostFiveStoreTime_conn(String store_id, AsyCallBack<Info> back)
	{
		super(back);
		this.store_id = store_id;
	}

	@Override
	protected Info parser(JSONObject o) throws Exception
	{
		// optString yields "" when status is absent, so a missing status also leads to null. A
		// numeric 1 is rendered as "1" and passes.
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

		private String manual_state_tips;
		private String status;
		private String tips;
		private String manual_state;
		private String yingye_status;
		private String yingye_status_tips;


		public Info objectFromData(String str)
		{

			return new Gson().fromJson(str, Info.class);
		}

		/**
		 * Parses the value stored under key. Malformed JSON or a missing key is caught, printed
		 * and turned into null.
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

		public List<Info> arrayInfoFromData(String str)
		{

			Type listType = new TypeToken<ArrayList<Info>>()
			{
			}.getType();

			return new Gson().fromJson(str, listType);
		}

		/**
		 * Works like the single-object variant but builds a list. On a JSONException it returns an
		 * empty ArrayList instead of null, so callers of the two overloads must handle failure
		 * differently.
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

		public String getManual_state_tips()
		{
			return manual_state_tips;
		}

		public void setManual_state_tips(String manual_state_tips)
		{
			this.manual_state_tips = manual_state_tips;
		}



		public String getYingye_status()
		{
			return yingye_status;
		}

		public void setYingye_status(String yingye_status)
		{
			this.yingye_status = yingye_status;
		}


		public String getTips()
		{
			return tips;
		}

		public void setTips(String tips)
		{
			this.tips = tips;
		}

		public String getStatus()
		{
			return status;
		}

		public void setStatus(String status)
		{
			this.status = status;
		}

		public String getManual_state()
		{
			return manual_state;
		}

		public void setManual_state(String manual_state)
		{
			this.manual_state = manual_state;
		}

		public String getYingye_status_tips()
		{
			return yingye_status_tips;
		}

		public void setYingye_status_tips(String yingye_status_tips)
		{
			this.yingye_status_tips = yingye_status_tips;
		}
	}

}

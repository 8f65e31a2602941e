/*
 * Sends a cart quantity change for item id to wm_gwc.php, with num, price, spe, uid and an action
 * value. A status "1" reply is mapped by Gson into Info holding status and tips; any other reply
 * yields null. In both cases tips is copied into TOAST.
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

@HttpInlet(value = "wm_gwc.php")
public class PostJiaJianConn extends SJAsyPost<PostJiaJianConn.Info>
{
	public PostJiaJianConn(String id, String num, String price, String spe, String uid, String action, AsyCallBack<Info> back1)
	{
		super(back1);
		this.id = id;
		this.num = num;
		this.price = price;
		this.spe = spe;
		this.uid = uid;
		this.action = action;
	}

	public String id;
	public String num;
	public String price;
	public String spe;
	public String uid;
	public String action;

	@Override
	protected Info parser(JSONObject o) throws Exception
	{
		Info info;
		// optString gives "" for a missing status, which takes the null branch.
		if (o.optString("status").equals("1"))
		{
			info = new Gson().fromJson(o.toString(), Info.class);
			TOAST = o.optString("tips");
		}
		else
		{
			TOAST = o.optString("tips");
			info = null;
		}
		return info;
	}

	public class Info
	{

		private String status;
		private String tips;


		public Info objectFromData(String str)
		{

			return new Gson().fromJson(str, Info.class);
		}

		/**
		 * Bad JSON or a missing key is printed and returns null.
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

			// The anonymous TypeToken subclass keeps the ArrayList<Info> element type, which
			// erasure would otherwise drop.
			Type listType = new TypeToken<ArrayList<Info>>()
			{
			}.getType();

			return new Gson().fromJson(str, listType);
		}

		/**
		 * On a JSONException this overload returns an empty ArrayList, unlike the single-object
		 * one, which returns null.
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
	}

}

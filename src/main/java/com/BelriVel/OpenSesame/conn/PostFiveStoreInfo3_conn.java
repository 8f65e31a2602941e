/*
 * Sends a request to the endpoint named in @HttpInlet and turns the JSON reply into an Info tree
 * of store, comment and background-picture data. The constructor stores seven string request
 * values in public fields. parser accepts a reply only when its "status" is "1", and then hands
 * the whole object to Gson. Gson fills Info and its three nested list types by matching JSON keys
 * to field names. Each bean also has objectFromData and array…FromData helpers that rebuild that
 * bean from a raw JSON string, optionally from one key of an enclosing object.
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

/**
 * The generic argument Info ties the result type of parser to the AsyCallBack passed to the
 * constructor, so the listener receives exactly what parser returns.
 */
@HttpInlet("shop_store.php")
public class PostFiveStoreInfo3_conn extends SJAsyPost<PostFiveStoreInfo3_conn.Info>{

	/**
	 * All seven parameters are Strings in positional order, page first and id second, so swapping
	 * two arguments still compiles. Callers must follow the signature's order, not the order of
	 * the assignments below.
	 */
	public PostFiveStoreInfo3_conn(String page,String id,String lng2,String lat2,String city,String did,String type,AsyCallBack<Info> listener) {
		super(listener);
		this.id = id;
		this.page = page;
		this.lng2 = lng2;
		this.lat2 = lat2;
		this.city = city;
		this.did = did;
		this.type = type;
	}

	/**
	 * These fields are public and non-final, so any holder of the request can change them after
	 * construction. None of them is checked for null or empty here.
	 */
	public String page,id,lng2,lat2,city,did,type;
	
	/**
	 * Returns null for any reply whose status is not exactly "1", so the listener must handle a
	 * null Info.
	 */
	@Override
	protected Info parser(JSONObject obj) throws Exception {
		Info item = null;
		// optString yields "" when "status" is missing, so such a reply takes the null path
		// instead of throwing. A numeric 1 still matches, because optString converts it to the
		// string "1".
		if(obj.optString("status").equals("1")){
			// Serializes the JSONObject back to text and parses it again with Gson. Every reply
			// key that equals an Info field name is copied, including status and tips. Unknown
			// keys are ignored, and fields whose keys are absent stay null.
			item = new Gson().fromJson(obj.toString(), Info.class);
		}
		return item;
	}

	/**
	 * Gson here has no naming policy or field annotations, so each field name must match its reply
	 * key character for character.
	 */
	public class Info {

		private String status;
		private String tips;
		private String yingye_status;
		private String yingye_status_tips;
		private String yingye_time;
		private String manual_state;
		private String manual_state_tips;

		/**
		 * Paging values are kept as String. Gson stores a JSON number such as 3 in a String field
		 * as "3", so callers must parse these values before doing arithmetic.
		 */
		private String total_page;
		private String now_page;
		private String page_row;
		private String store_pl;

		private List<StoreBean> store;
		private List<StorePllistBean> store_pllist;
		/**
		 * Gson fills this list from the key spelled exactly Store_bkgpic, capital S included.
		 * Renaming the field changes which key fills it, while getStore_bkgpic keeps its name.
		 */
		private List<StoreBkgpicBean> Store_bkgpic;

		/**
		 * This is an instance method, so a caller needs an existing Info to build another one. It
		 * ignores this object's state and creates a fresh Gson on every call.
		 */
		public Info objectFromData(String str) {

			return new Gson().fromJson(str, Info.class);
		}

		/**
		 * Parses str as a JSON object and gives Gson the string stored under key. If str is not
		 * valid JSON or the key is absent, the JSONException is printed and null is returned
		 * instead of thrown.
		 */
		public Info objectFromData(String str, String key) {

			try {
				JSONObject jsonObject = new JSONObject(str);
				return new Gson().fromJson(jsonObject.getString(key), Info.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		public List<Info> arrayInfoFromData(String str) {

			// The anonymous TypeToken subclass keeps the element type ArrayList<Info> at runtime.
			// A raw list type would lose it to erasure, and Gson would then build maps instead of
			// Info objects.
			Type listType = new TypeToken<ArrayList<Info>>(){}.getType();

			return new Gson().fromJson(str, listType);
		}

		public List<Info> arrayInfoFromData(String str, String key) {

			try {
				JSONObject jsonObject = new JSONObject(str);
				Type listType = new TypeToken<ArrayList<Info>>(){}.getType();

				return new Gson().fromJson(jsonObject.getString(key), listType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Unlike the single-object variant, failure here yields an empty list rather than
			// null, so callers can iterate the result without a null check on this path.
			return new ArrayList<>();
		}

		public String getTotal_page() {
			return total_page;
		}

		public void setTotal_page(String total_page) {
			this.total_page = total_page;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getYingye_status_tips() {
			return yingye_status_tips;
		}

		public void setYingye_status_tips(String yingye_status_tips) {
			this.yingye_status_tips = yingye_status_tips;
		}

		public String getYingye_status() {
			return yingye_status;
		}

		public void setYingye_status(String yingye_status) {
			this.yingye_status = yingye_status;
		}

		public String getNow_page() {
			return now_page;
		}

		public void setNow_page(String now_page) {
			this.now_page = now_page;
		}

		public String getYingye_time() {
			return yingye_time;
		}

		public void setYingye_time(String yingye_time) {
			this.yingye_time = yingye_time;
		}

		public String getPage_row() {
			return page_row;
		}

		public void setPage_row(String page_row) {
			this.page_row = page_row;
		}

		public String getManual_state_tips() {
			return manual_state_tips;
		}

		public void setManual_state_tips(String manual_state_tips) {
			this.manual_state_tips = manual_state_tips;
		}

		public String getTips() {
			return tips;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}

		public String getStore_pl() {
			return store_pl;
		}

		public void setStore_pl(String store_pl) {
			this.store_pl = store_pl;
		}

		public String getManual_state() {
			return manual_state;
		}

		public void setManual_state(String manual_state) {
			this.manual_state = manual_state;
		}

		public List<StoreBean> getStore() {
			return store;
		}

		public void setStore(List<StoreBean> store) {
			this.store = store;
		}

		public List<StorePllistBean> getStore_pllist() {
			return store_pllist;
		}

		public void setStore_pllist(List<StorePllistBean> store_pllist) {
			this.store_pllist = store_pllist;
		}

		public List<StoreBkgpicBean> getStore_bkgpic() {
			return Store_bkgpic;
		}

		public void setStore_bkgpic(List<StoreBkgpicBean> Store_bkgpic) {
			this.Store_bkgpic = Store_bkgpic;
		}

		public class StoreBkgpicBean {

			/**
			 * This is the only int field in the tree, so a non-numeric id in the reply makes Gson
			 * throw. That exception escapes parser, which declares throws Exception.
			 */
			private int id;
			private String picurl;

			public StoreBkgpicBean objectFromData(String str) {

				return new Gson().fromJson(str, StoreBkgpicBean.class);
			}

			public StoreBkgpicBean objectFromData(String str, String key) {

				try {
					JSONObject jsonObject = new JSONObject(str);
					return new Gson().fromJson(jsonObject.getString(key), StoreBkgpicBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			public List<StoreBkgpicBean> arrayStoreBkgpicBeanFromData(String str) {

				Type listType = new TypeToken<ArrayList<StoreBkgpicBean>>(){}.getType();

				return new Gson().fromJson(str, listType);
			}

			public List<StoreBkgpicBean> arrayStoreBkgpicBeanFromData(String str, String key) {

				try {
					JSONObject jsonObject = new JSONObject(str);
					Type listType = new TypeToken<ArrayList<StoreBkgpicBean>>(){}.getType();

					return new Gson().fromJson(jsonObject.getString(key), listType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return new ArrayList<>();
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getPicurl() {
				return picurl;
			}

			public void setPicurl(String picurl) {
				this.picurl = picurl;
			}
		}

		/**
		 * One entry of store_pllist. Every field is a String, so Gson copies any scalar JSON value
		 * into it as text without conversion errors.
		 */
		public class StorePllistBean {

			private String uid;
			private String content;
			private String id;
			private String time;
			private String uname;
			private String upic;

			public StorePllistBean objectFromData(String str) {

				return new Gson().fromJson(str, StorePllistBean.class);
			}

			public StorePllistBean objectFromData(String str, String key) {

				try {
					JSONObject jsonObject = new JSONObject(str);
					return new Gson().fromJson(jsonObject.getString(key), StorePllistBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			public List<StorePllistBean> arrayStorePllistBeanFromData(String str) {

				Type listType = new TypeToken<ArrayList<StorePllistBean>>(){}.getType();

				return new Gson().fromJson(str, listType);
			}

			public List<StorePllistBean> arrayStorePllistBeanFromData(String str, String key) {

				try {
					JSONObject jsonObject = new JSONObject(str);
					Type listType = new TypeToken<ArrayList<StorePllistBean>>(){}.getType();

					return new Gson().fromJson(jsonObject.getString(key), listType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return new ArrayList<>();
			}

			public String getUid() {
				return uid;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}

			public String getUname() {
				return uname;
			}

			public void setUname(String uname) {
				this.uname = uname;
			}

			public String getUpic() {
				return upic;
			}

			public void setUpic(String upic) {
				this.upic = upic;
			}
		}

		/**
		 * One entry of the store list. weidu, jingdu and distance stay as strings, so any numeric
		 * use has to parse them first.
		 */
		public class StoreBean {

			private String store_tel;
			private String store_address;
			private String distance;
			private String weidu;
			/**
			 * Store_adurl and Store_location start with a capital S, and Gson matches their keys
			 * with that exact case. Their getters and setters use lowercase names, so renaming a
			 * field silently changes which key fills it.
			 */
			private String Store_adurl;
			private String Store_location;
			private String pl_num;
			private String jingdu;
			private String store_content;
			private String store_qq;
			private String store_id;
			private String store_picurl;
			private String store_name;

			public StoreBean objectFromData(String str) {

				return new Gson().fromJson(str, StoreBean.class);
			}

			public StoreBean objectFromData(String str, String key) {

				try {
					JSONObject jsonObject = new JSONObject(str);
					return new Gson().fromJson(jsonObject.getString(key), StoreBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			public List<StoreBean> arrayStoreBeanFromData(String str) {

				Type listType = new TypeToken<ArrayList<StoreBean>>(){}.getType();

				return new Gson().fromJson(str, listType);
			}

			public List<StoreBean> arrayStoreBeanFromData(String str, String key) {

				try {
					JSONObject jsonObject = new JSONObject(str);
					Type listType = new TypeToken<ArrayList<StoreBean>>(){}.getType();

					return new Gson().fromJson(jsonObject.getString(key), listType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return new ArrayList<>();
			}

			public String getStore_adurl() {
				return Store_adurl;
			}

			public void setStore_adurl(String Store_adurl) {
				this.Store_adurl = Store_adurl;
			}

			public String getStore_tel() {
				return store_tel;
			}

			public void setStore_tel(String store_tel) {
				this.store_tel = store_tel;
			}

			public String getDistance() {
				return distance;
			}

			public void setDistance(String distance) {
				this.distance = distance;
			}

			public String getWeidu() {
				return weidu;
			}

			public void setWeidu(String weidu) {
				this.weidu = weidu;
			}

			public String getStore_location() {
				return Store_location;
			}

			public void setStore_location(String Store_location) {
				this.Store_location = Store_location;
			}

			public String getPl_num() {
				return pl_num;
			}

			public void setPl_num(String pl_num) {
				this.pl_num = pl_num;
			}

			public String getJingdu() {
				return jingdu;
			}

			public void setJingdu(String jingdu) {
				this.jingdu = jingdu;
			}

			public String getStore_content() {
				return store_content;
			}

			public void setStore_content(String store_content) {
				this.store_content = store_content;
			}

			public String getStore_qq() {
				return store_qq;
			}

			public void setStore_qq(String store_qq) {
				this.store_qq = store_qq;
			}

			public String getStore_id() {
				return store_id;
			}

			public void setStore_id(String store_id) {
				this.store_id = store_id;
			}

			public String getStore_picurl() {
				return store_picurl;
			}

			public void setStore_picurl(String store_picurl) {
				this.store_picurl = store_picurl;
			}

			public String getStore_name() {
				return store_name;
			}

			public void setStore_name(String store_name) {
				this.store_name = store_name;
			}

			public String getStore_address() {
				return store_address;
			}

			public void setStore_address(String store_address) {
				this.store_address = store_address;
			}
		}
	}
	
}

/*
 * Sends a request built from seven string values to the @HttpInlet endpoint and converts an
 * accepted JSON reply into an Info tree of store details, background pictures and a goods list.
 * parser is the branch point. A reply with status "1" is mapped wholesale by Gson onto Info and
 * its nested beans by field name. Any other reply leaves the result null and copies the reply's
 * tips text into the inherited TOAST field. Each bean also offers helpers that rebuild itself, or
 * a list of itself, from a raw JSON string.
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
 * The generic argument Info links parser's return type to the AsyCallBack<Info> given to the
 * constructor.
 */
@HttpInlet("shop_store.php")
public class PostFiveStoreInfo_conn extends SJAsyPost<PostFiveStoreInfo_conn.Info>{

	/**
	 * The seven request values share one type and are matched by position, page first and id
	 * second. A misordered call compiles without warning.
	 */
	public PostFiveStoreInfo_conn(String page,String id,String lng2,String lat2,String city,String did,String type,AsyCallBack<Info> listener) {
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
	 * These fields are public and mutable after construction, and no value is validated here.
	 * Null, empty or malformed strings are kept as given.
	 */
	public String page,id,lng2,lat2,city,did,type;
	
	/**
	 * Returns a populated Info only on status "1". Every other outcome returns null, so the
	 * listener must check for null before reading fields.
	 */
	@Override
	protected Info parser(JSONObject obj) throws Exception {
		Info item = null;
		// optString turns a missing "status" into "" and a numeric 1 into "1". A reply without
		// status is therefore treated as a rejection rather than raising an exception.
		if(obj.optString("status").equals("1")){
			// Re-parses the reply's full text with Gson, so top-level keys named like Info fields
			// are copied and the rest are dropped. Missing keys leave their fields null.
			item = new Gson().fromJson(obj.toString(), Info.class);
		}else{
			// On rejection the reply's message is copied into TOAST, so the failure text is
			// available even though the returned Info is null. A reply without "tips" sets TOAST
			// to "", not null.
			TOAST = obj.optString("tips");
		}
		return item;
	}

	/**
	 * A non-static inner class that Gson fills by reflection. Each field name must equal its reply
	 * key exactly, because no naming policy or annotations are used.
	 */
	public class Info {

		/**
		 * Paging and status values are held as String. Gson stores a JSON number such as 2 here as
		 * "2", so comparisons and arithmetic need explicit parsing.
		 */
		private String total_page;
		private String status;
		private String yingye_status_tips;
		private String yingye_status;
		private String goods_status;
		private String now_page;
		private String yingye_time;
		private String page_row;
		private String manual_state_tips;
		private String tips;
		private String manual_state;
		private String manual_time;
		/**
		 * manual_time and wm_type come from keys of the same names. Like every other scalar in
		 * Info, they arrive as String whatever JSON type the reply used.
		 */
		private String wm_type;
		private List<StoreBean> store;
		/**
		 * Gson fills this list only from the key spelled Store_bkgpic with a capital S. The getter
		 * and setter names do not affect that mapping.
		 */
		private List<StoreBkgpicBean> Store_bkgpic;
		private List<StoreGoodlistBean> store_goodlist;

		/**
		 * This is an instance method, so an Info must already exist to call it. It ignores the
		 * receiver's fields and builds a new Info with a fresh Gson.
		 */
		public Info objectFromData(String str) {

			return new Gson().fromJson(str, Info.class);
		}

		/**
		 * Parses str into a JSONObject and passes the string under key to Gson. Invalid JSON or an
		 * absent key raises JSONException, which is printed and turned into a null result.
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

			// The anonymous TypeToken captures ArrayList<Info> as a full generic type. Without it,
			// erasure would leave Gson producing maps instead of Info elements.
			Type listType = new TypeToken<ArrayList<Info>>() {}.getType();

			return new Gson().fromJson(str, listType);
		}

		public List<Info> arrayInfoFromData(String str, String key) {

			try {
				JSONObject jsonObject = new JSONObject(str);
				Type listType = new TypeToken<ArrayList<Info>>() {}.getType();

				return new Gson().fromJson(jsonObject.getString(key), listType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// On a JSONException this variant returns an empty list rather than null, unlike the
			// single-object helper above.
			return new ArrayList<>();
		}

		public void setManual_time(String manual_time) {
			this.manual_time = manual_time;
		}

		public String getManual_time() {
			return manual_time;
		}

		public void setWm_type(String wm_type) {
			this.wm_type = wm_type;
		}

		public String getWm_type() {
			return wm_type;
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

		public String getGoods_status() {
			return goods_status;
		}

		public void setGoods_status(String goods_status) {
			this.goods_status = goods_status;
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

		public List<StoreBkgpicBean> getStore_bkgpic() {
			return Store_bkgpic;
		}

		public void setStore_bkgpic(List<StoreBkgpicBean> Store_bkgpic) {
			this.Store_bkgpic = Store_bkgpic;
		}

		public List<StoreGoodlistBean> getStore_goodlist() {
			return store_goodlist;
		}

		public void setStore_goodlist(List<StoreGoodlistBean> store_goodlist) {
			this.store_goodlist = store_goodlist;
		}

		/**
		 * One entry of store_goodlist. Price, sold and number are Strings, so values such as 12.5
		 * or 3 arrive as "12.5" and "3" and must be parsed before use.
		 */
		public class StoreGoodlistBean {

			private String id;
			private String number;
			private String picurl;
			private String price;
			private String sold;
			private String name;
			private String types;

			public StoreGoodlistBean objectFromData(String str) {

				return new Gson().fromJson(str, StoreGoodlistBean.class);
			}

			public StoreGoodlistBean objectFromData(String str, String key) {

				try {
					JSONObject jsonObject = new JSONObject(str);
					return new Gson().fromJson(jsonObject.getString(key), StoreGoodlistBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			public List<StoreGoodlistBean> arrayStoreGoodlistBeanFromData(String str) {

				Type listType = new TypeToken<ArrayList<StoreGoodlistBean>>() {}.getType();

				return new Gson().fromJson(str, listType);
			}

			public List<StoreGoodlistBean> arrayStoreGoodlistBeanFromData(String str, String key) {

				try {
					JSONObject jsonObject = new JSONObject(str);
					Type listType = new TypeToken<ArrayList<StoreGoodlistBean>>() {}.getType();

					return new Gson().fromJson(jsonObject.getString(key), listType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return new ArrayList<>();
			}

			public void setNumber(String number) {
				this.number = number;
			}

			public String getNumber() {
				return number;
			}

			public void setTypes(String types) {
				this.types = types;
			}

			public String getTypes() {
				return types;
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getPicurl() {
				return picurl;
			}

			public void setPicurl(String picurl) {
				this.picurl = picurl;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public String getSold() {
				return sold;
			}

			public void setSold(String sold) {
				this.sold = sold;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}
		}

		public class StoreBkgpicBean {

			/**
			 * The only int field in this tree. A reply giving a non-numeric id makes Gson throw,
			 * and parser lets that exception propagate instead of returning null.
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

				Type listType = new TypeToken<ArrayList<StoreBkgpicBean>>() {}.getType();

				return new Gson().fromJson(str, listType);
			}

			public List<StoreBkgpicBean> arrayStoreBkgpicBeanFromData(String str, String key) {

				try {
					JSONObject jsonObject = new JSONObject(str);
					Type listType = new TypeToken<ArrayList<StoreBkgpicBean>>() {}.getType();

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

		public class StoreBean {

			private String store_tel;
			private String store_address;
			/**
			 * Store_location and Store_adurl keep a capital S because Gson matches that exact
			 * spelling against the reply keys. Renaming either field changes which key fills it.
			 */
			private String Store_location;
			private String distance;
			private String weidu;
			private String Store_adurl;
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

				Type listType = new TypeToken<ArrayList<StoreBean>>() {}.getType();

				return new Gson().fromJson(str, listType);
			}

			/**
			 * Mirrors the keyed list helpers above. Missing keys or malformed JSON produce an
			 * empty ArrayList after the stack trace is printed.
			 */
			public List<StoreBean> arrayStoreBeanFromData(String str, String key) {

				try {
					JSONObject jsonObject = new JSONObject(str);
					Type listType = new TypeToken<ArrayList<StoreBean>>() {}.getType();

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

/*
 * Fetches a page of collected stores under shop_treasure.php and builds the result by hand rather
 * than with Gson. A top-level Info holds the paging values, and its list holds one Info per store
 * entry. Info serves as both page container and row type, so row items leave the paging fields
 * unset and the page item leaves name and address unset.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

@HttpInlet("shop_treasure.php")
public class PostCollect_conn extends SJAsyPost<PostCollect_conn.Info> {

	public String uid, act, page;

	public PostCollect_conn(String uid, String act, String page,
			AsyCallBack<Info> back) {
		super(back);
		this.uid = uid;
		this.act = act;
		this.page = page;
	}

	@Override
	protected Info parser(JSONObject jobj) {
		Info info;
		if (jobj.optString("status").equals("1")) {
			info = new Info();
			info.nowPage = jobj.optString("now_page");
			info.pageRow = jobj.optString("page_row");
			info.totalPage = jobj.optString("total_page");
			// This new JSONArray is replaced at once by the reply's store array on the next line.
			JSONArray jarr = new JSONArray();
			jarr = jobj.optJSONArray("store");
			// Each store row copies id into goods_id, along with name, address, image and
			// distance, and rows are appended in reply order.
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject json = jarr.optJSONObject(i);
				Info store = new Info();
				store.goods_id = json.optString("id");
				store.name = json.optString("name");
				store.address = json.optString("address");
				store.image = json.optString("image");
				store.distance = json.optString("distance");
				info.list.add(store);
			}
		} else {
			// A non-"1" status returns null without setting TOAST.
			info = null;
		}
		return info;
	}

	public class Info {
		public String nowPage, pageRow, totalPage, tips, name, address,
				image, distance, goods_id;
		/**
		 * Every Info starts with an empty list, so a page with zero stores returns an Info whose
		 * list is empty.
		 */
		public List<Info> list = new ArrayList<Info>();
	}

}

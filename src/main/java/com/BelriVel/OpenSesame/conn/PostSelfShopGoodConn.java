/*
 * Requests one page of a goods category from NetWorkConn.jiekou2 and maps a status-"1" reply into
 * a Bean holding the paging values and the goods list. Any other status gives the callback null.
 * The reply's tips are copied into TOAST either way.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.AppConfig.NetWorkConn;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.List;

import org.json.JSONObject;

//自营商城某分类的商品列表
@HttpInlet(NetWorkConn.jiekou2)
public class PostSelfShopGoodConn extends SJAsyPost<PostSelfShopGoodConn.Bean> {
    /**
     * id and page are public strings, set once in the constructor and kept exactly as given.
     */
    public String id;
    public String page;

    public PostSelfShopGoodConn(String id, String page, AsyCallBack<Bean> back) {
        super(back);
        this.id = id;
        this.page = page;
    }

    @Override
    protected Bean parser(JSONObject jo) {
        Bean data = null;
        if (jo.optString("status").equals("1")) {
            data = new Gson().fromJson(jo.toString(), Bean.class);
        }
        TOAST = jo.optString("tips");
        return data;
    }

    public static class Bean {

        /**
         * The paging values stay strings as the server sent them, so a caller must parse them
         * before comparing: compared as text, "10" sorts before "2".
         */
        private String now_page;
        private String total_page;
        private String page_row;
        private List<ListBean> list;

        public String getNow_page() {
            return now_page;
        }

        public String getTotal_page() {
            return total_page;
        }

        public String getPage_row() {
            return page_row;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String title;
            private String picurl;
            private String price;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}

/*
 * Requests one page of a user's distribution records from my_fenxiao_jilu.php and turns the JSON
 * reply into an Info object. The constructor takes uid, page and a callback, and passes the
 * callback to the parent SJAsyPost. The parent then hands the reply to parser as a JSONObject. A
 * status other than "1" gives null. Otherwise Gson binds the whole reply onto Info, whose ListBean
 * entries hold one record row each. The fromData helpers on Info and ListBean are separate Gson
 * entry points for raw strings, and parser does not use them.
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

// 分销页面

@HttpInlet("my_fenxiao_jilu.php")
public class PostMineEaraingConn extends SJAsyPost<PostMineEaraingConn.Info> {

    /**
     * uid
     */
    public String uid ;

    /**
     * page
     */
    public String page ;


    /**
     * Both values are stored as given, with no null or format check. page is a String, so the
     * caller formats the number itself, for example "1" for the first page.
     */
    public  PostMineEaraingConn(String uid , String page ,
    AsyCallBack<PostMineEaraingConn.Info> back){
        super(back);
        this.uid = uid;
        this.page = page ;
    }

    /**
     * optString returns an empty string, not null, when status is missing, so the equals check
     * cannot throw. A missing status therefore also gives null. On success the JSONObject is
     * written back to text so that Gson can bind it to Info by field name.
     */
    @Override
    protected PostMineEaraingConn.Info parser(JSONObject jsonObject) throws Exception {
        return jsonObject.optString("status").equals("1") ? new Gson().fromJson(jsonObject.toString() , PostMineEaraingConn.Info.class) :null;
    }

    /**
     * Field names copy the reply's snake_case keys because Gson matches JSON keys to field names
     * directly. A renamed field with no mapping annotation would stay at its default value.
     */
    public class Info {

        /**
         * total_page : 1
         * month_price : 0.00
         * now_page : 1
         * status : 1
         * page_row : 20
         * history_price : 0.00
         * tips : success
         * list : [{"date":"","order_sn":"","price":"0.00","name":""}]
         */

        private int total_page;
        /**
         * Amounts stay as the text sent by the server, such as "0.00", so no numeric conversion or
         * rounding happens here.
         */
        private String month_price;
        /**
         * Filled from the reply's now_page key. In the sample, now_page 1 with total_page 1
         * describes a single page holding up to page_row (20) rows.
         */
        private int now_page;
        private String status;
        private int page_row;
        private String history_price;
        private String tips;
        /**
         * Stays null when the reply has no list key, because Gson does not replace a missing array
         * with an empty list.
         */
        private List<PostMineEaraingConn.Info.ListBean> list;

        /**
         * Parses a whole JSON string as one Info. Unlike the keyed overload, it does not catch
         * Gson's unchecked syntax exceptions, so they reach the caller.
         */
        public PostMineEaraingConn.Info objectFromData(String str) {

            return new Gson().fromJson(str, PostMineEaraingConn.Info.class);
        }

        /**
         * Parses str, reads the value under key with getString, and binds that value as Info.
         * Invalid JSON or a missing key raises JSONException, which is printed and turned into a
         * null return.
         */
        public PostMineEaraingConn.Info objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), PostMineEaraingConn.Info.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * The anonymous TypeToken subclass keeps the generic type ArrayList<Info> at runtime. Gson
         * needs it to build Info elements instead of untyped maps.
         */
        public List<PostMineEaraingConn.Info> arrayInfoFromData(String str) {

            Type listType = new TypeToken<ArrayList<PostMineEaraingConn.Info>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Fails the same way as the keyed single-object parse, but returns an empty list instead
         * of null, so callers can iterate the result without a null check.
         */
        public List<PostMineEaraingConn.Info> arrayInfoFromData(String str, String key) {

            try {
                JSONObject jsonObject  = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<PostMineEaraingConn.Info>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<>();
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public String getMonth_price() {
            return month_price;
        }

        public void setMonth_price(String month_price) {
            this.month_price = month_price;
        }

        public int getNow_page() {
            return now_page;
        }

        public void setNow_page(int now_page) {
            this.now_page = now_page;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getPage_row() {
            return page_row;
        }

        public void setPage_row(int page_row) {
            this.page_row = page_row;
        }

        public String getHistory_price() {
            return history_price;
        }

        public void setHistory_price(String history_price) {
            this.history_price = history_price;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public List<PostMineEaraingConn.Info.ListBean> getList() {
            return list;
        }

        public void setList(List<PostMineEaraingConn.Info.ListBean> list) {
            this.list = list;
        }

        /**
         * One record row. All four values are Strings, and the sample shows that date, order_sn
         * and name can arrive empty.
         */
        public class ListBean {
            /**
             * date :
             * order_sn :
             * price : 0.00
             * name :
             */

            private String date;
            private String order_sn;
            private String price;
            private String name;

            /**
             * Works the same way as Info.objectFromData, but binds to ListBean; Gson syntax errors
             * propagate uncaught.
             */
            public PostMineEaraingConn.Info.ListBean objectFromData(String str) {

                return new Gson().fromJson(str, PostMineEaraingConn.Info.ListBean.class);
            }

            /**
             * Returns null when str is not valid JSON or has no value under key.
             */
            public PostMineEaraingConn.Info.ListBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), PostMineEaraingConn.Info.ListBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            /**
             * Uses a TypeToken so that each array element becomes a ListBean.
             */
            public List<PostMineEaraingConn.Info.ListBean> arrayListBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<PostMineEaraingConn.Info.ListBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty list instead of null when str is not valid JSON or key is missing.
             */
            public List<PostMineEaraingConn.Info.ListBean> arrayListBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<PostMineEaraingConn.Info.ListBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new ArrayList<>();
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}

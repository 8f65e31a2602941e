/*
 * Builds a request that carries a uid and a page value and turns the JSON reply into a paged Info
 * object. The constructor hands the callback to SJAsyPost and stores both values in public fields.
 * parser, which overrides the superclass method, accepts a reply only when its status is the
 * string "1". It then turns the whole JSONObject back into text and lets Gson fill Info, including
 * its list of ResultBean rows, by matching JSON keys to field names. Any other reply gives null,
 * and the objectFromData and array…FromData helpers repeat the same Gson mapping for free-standing
 * strings but are not called in this file.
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
 * Info is given as the type argument of SJAsyPost, which fixes parser's return type to Info.
 */
@HttpInlet("s_shop_pao_order.php")
public class PostPaoTuiDingDanConn extends SJAsyPost<PostPaoTuiDingDanConn.Info> {

    /**
     * Public fields set only by the constructor and never checked, so a null argument is stored as
     * null.
     */
    public String uid;
    public String page;

    public PostPaoTuiDingDanConn(String uid, String page, AsyCallBack<PostPaoTuiDingDanConn.Info> back)
    {
        // The callback goes to the superclass, and Java requires this call before the fields are
        // assigned.
        super(back);
        this.uid = uid;
        this.page = page;
    }


    @Override
    protected PostPaoTuiDingDanConn.Info parser(JSONObject jsonObject) throws Exception {
        // optString does not throw on a missing key, so a reply with no status falls to the null
        // branch; the test is an exact string match, so "0" or "01" also fail.
        if(jsonObject.optString("status").equals("1"))
        {
            // Gson fills fields named like the JSON keys, and an absent key leaves an int at 0 and
            // a reference at null. Example: {"status":"1","total_page":3,"now_page":1,"result":[]}
            // gives total_page 3, now_page 1, page_row 0, an empty result list and tips null.
            return new Gson().fromJson(jsonObject.toString(),PostPaoTuiDingDanConn.Info.class);
        }
        else
        {
            return null;
        }
    }

    /**
     * Gson target for the whole reply, so each field name must equal its JSON key exactly; status
     * and tips are kept alongside the paging counters.
     */
    public class Info {

        private String status;
        private int total_page;
        private int now_page;
        private int page_row;
        private List<PostPaoTuiDingDanConn.Info.ResultBean> result;

        public PostPaoTuiDingDanConn.Info objectFromData(String str) {

            return new Gson().fromJson(str, PostPaoTuiDingDanConn.Info.class);
        }

        /**
         * Parses str, reads the value under key with getString and maps that text to Info. A
         * missing key or malformed str raises JSONException, which is printed, and null is
         * returned; Gson parse errors are not JSONException and reach the caller.
         */
        public PostPaoTuiDingDanConn.Info objectFromData(String str, String key) {

            PostPaoTuiDingDanConn.Info infoBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);

                infoBean = new Gson().fromJson(jsonObject.getString(key), PostPaoTuiDingDanConn.Info.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return infoBean;

        }

        public List<PostPaoTuiDingDanConn.Info> arrayInfoFromData(String str) {

            // The anonymous TypeToken subclass keeps the generic type ArrayList<Info> at run time,
            // so Gson builds Info elements and not plain maps.
            Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanConn.Info>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public List<PostPaoTuiDingDanConn.Info> arrayInfoFromData(String str, String key) {

            // Starts as an empty list, so when JSONException is caught the method returns an empty
            // list rather than null.
            List<PostPaoTuiDingDanConn.Info> infoBeansList = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanConn.Info>>() {
                }.getType();

                infoBeansList = new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return infoBeansList;
        }

        public int getPage_row() {
            return page_row;
        }

        public void setPage_row(int page_row) {
            this.page_row = page_row;
        }
        /**
         * Filled from the "tips" key; its place among the methods has no effect on Gson.
         */
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getNow_page() {
            return now_page;
        }

        public void setNow_page(int now_page) {
            this.now_page = now_page;
        }

        public List<PostPaoTuiDingDanConn.Info.ResultBean> getResult() {
            return result;
        }

        public void setResult(List<PostPaoTuiDingDanConn.Info.ResultBean> result) {
            this.result = result;
        }

        /**
         * One element of the result array, with every value held as a String. It has the same four
         * helper methods as Info, each parsing into a new ResultBean and ignoring the instance it
         * is called on.
         */
        public class ResultBean {

            private String pao_type;
            private String order_type;
            private String pao_id;
            private String order_sn;
            private String start_site;

            private String content;

            public PostPaoTuiDingDanConn.Info.ResultBean objectFromData(String str) {

                return new Gson().fromJson(str, PostPaoTuiDingDanConn.Info.ResultBean.class);
            }

            public PostPaoTuiDingDanConn.Info.ResultBean objectFromData(String str, String key) {

                PostPaoTuiDingDanConn.Info.ResultBean resultBeanBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);

                    resultBeanBean = new Gson().fromJson(jsonObject.getString(key), PostPaoTuiDingDanConn.Info.ResultBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return resultBeanBean;

            }

            public List<PostPaoTuiDingDanConn.Info.ResultBean> arrayResultBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanConn.Info.ResultBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public List<PostPaoTuiDingDanConn.Info.ResultBean> arrayResultBeanFromData(String str, String key) {

                List<PostPaoTuiDingDanConn.Info.ResultBean> resultBeanBeanList = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanConn.Info.ResultBean>>() {
                    }.getType();

                    resultBeanBeanList = new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return resultBeanBeanList;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * These fields also map by name, wherever they are declared in the class.
             */
            private String end_site;
            private String price;
            private String zt;
            private String goods_name;

            public String getPao_type() {
                return pao_type;
            }

            public void setPao_type(String pao_type) {
                this.pao_type = pao_type;
            }

            public String getPao_id() {
                return pao_id;
            }

            public void setPao_id(String pao_id) {
                this.pao_id = pao_id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getZt() {
                return zt;
            }

            public void setZt(String zt) {
                this.zt = zt;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getEnd_site() {
                return end_site;
            }

            public void setEnd_site(String end_site) {
                this.end_site = end_site;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getStart_site() {
                return start_site;
            }

            public void setStart_site(String start_site) {
                this.start_site = start_site;
            }

            public String getOrder_type() {
                return order_type;
            }

            public void setOrder_type(String order_type) {
                this.order_type = order_type;
            }
        }
    }
}

/*
 * Builds a request that carries one pao_id and turns the JSON reply into a nested Info object.
 * parser accepts the reply only when status is the string "1", then re-serialises the whole
 * JSONObject so Gson can fill Info in one pass. In that pass, order_result becomes an
 * OrderResultBean, order_logistics becomes an OrderLogisticsBean, and its logistics array becomes
 * a list of LogisticsBean; any other status gives null. Each bean class carries the same
 * objectFromData and array…FromData helpers, which apply that Gson mapping to a standalone string
 * or to the value under one key; none of them is called in this file.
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
 * Info is the type argument of SJAsyPost, so parser must return an Info or null.
 */
@HttpInlet("s_shop_pao_order_detail.php")
public class PostPaoTuiDingDanXiangQingConn extends SJAsyPost<PostPaoTuiDingDanXiangQingConn.Info> {

    /**
     * The only request value of this class. It is set by the constructor after the callback has
     * been passed to the superclass, and stored as given, null included.
     */
    public String pao_id;
    public PostPaoTuiDingDanXiangQingConn(String pao_id, AsyCallBack<PostPaoTuiDingDanXiangQingConn.Info> back)
    {
        super(back);
        this.pao_id = pao_id;
    }


    @Override
    protected PostPaoTuiDingDanXiangQingConn.Info parser(JSONObject jsonObject) throws Exception {
        // optString does not throw, so a reply without status takes the null branch; only the
        // exact string "1" passes.
        if(jsonObject.optString("status").equals("1"))
        {
            // One Gson call builds the full tree. Example:
            // {"status":"1","order_result":{"order_sn":"A1","price":"9"},"order_logistics":{"logistics":[{"jie_time":"t"}]}}
            // gives an OrderResultBean with order_sn "A1" and price "9", and an OrderLogisticsBean
            // whose list holds one LogisticsBean; name, tel and image stay null.
            return new Gson().fromJson(jsonObject.toString(),PostPaoTuiDingDanXiangQingConn.Info.class);
        }
        else
        {
            // Returned for every status other than "1"; the reply's tips are not read on this
            // path.
            return null;
        }
    }

    public class Info {

        /**
         * Filled from the "order_result" key; null when the reply has no such key.
         */
        private OrderResultBean order_result;
        private String status;
        /**
         * Filled from the "order_logistics" key; null when absent, in which case its logistics
         * list cannot be reached either.
         */
        private OrderLogisticsBean order_logistics;
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * Returns a new Info parsed from str and leaves this instance unchanged; an instance is
         * needed only because the method is not static.
         */
        public PostPaoTuiDingDanXiangQingConn.Info objectFromData(String str) {

            return new Gson().fromJson(str, PostPaoTuiDingDanXiangQingConn.Info.class);
        }

        /**
         * Parses str, takes the value under key with getString and maps it to Info. A missing key
         * or malformed str raises JSONException, which is printed, and null is returned; Gson's
         * own parse errors are not caught.
         */
        public PostPaoTuiDingDanXiangQingConn.Info objectFromData(String str, String key) {

            PostPaoTuiDingDanXiangQingConn.Info infoBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);

                infoBean = new Gson().fromJson(jsonObject.getString(key), PostPaoTuiDingDanXiangQingConn.Info.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return infoBean;

        }

        /**
         * Parses a JSON array of whole replies; Gson errors propagate, as nothing is caught here.
         */
        public List<PostPaoTuiDingDanXiangQingConn.Info> arrayInfoFromData(String str) {

            // The TypeToken subclass keeps ArrayList<Info> as a run-time type so Gson creates Info
            // elements.
            Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanXiangQingConn.Info>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public List<PostPaoTuiDingDanXiangQingConn.Info> arrayInfoFromData(String str, String key) {

            // An empty list is the result when JSONException is caught, so this overload returns
            // an empty list on a missing key instead of null.
            List<PostPaoTuiDingDanXiangQingConn.Info> infoBeansList = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanXiangQingConn.Info>>() {
                }.getType();

                infoBeansList = new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return infoBeansList;
        }

        /**
         * Getters and setters pass values through unchanged; the setters let a caller replace a
         * parsed part without another request.
         */
        public OrderResultBean getOrder_result() {
            return order_result;
        }

        public void setOrder_result(OrderResultBean order_result) {
            this.order_result = order_result;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public OrderLogisticsBean getOrder_logistics() {
            return order_logistics;
        }

        public void setOrder_logistics(OrderLogisticsBean order_logistics) {
            this.order_logistics = order_logistics;
        }

        /**
         * Order details from "order_result". Every field is a String, so coordinates such as
         * start_lat and end_lng and the price come back as text and must be parsed by the caller
         * before any arithmetic.
         */
        public class OrderResultBean {

            private String start_lianxi_name;
            private String start_lianxi_tel;
            private String end_lianxi_name;
            private String end_lianxi_tel;
            private String start_site;
            private String end_site;
            private String type;
            private String order_sn;
            private String juli;
            private String price;
            private String time;
            private String start_lng;
            private String start_lat;
            private String end_lng;
            private String end_lat;
            private String zt;
            /**
             * Matched to the JSON key "conent" exactly; a reply key spelled differently leaves
             * this field null.
             */
            private  String conent;
            private  String weight;
            private String goods_name;
            private  String goods_time;

            /**
             * Like every objectFromData here, it ignores the instance's own fields and returns a
             * newly parsed object.
             */
            public PostPaoTuiDingDanXiangQingConn.Info.OrderResultBean objectFromData(String str) {

                return new Gson().fromJson(str, PostPaoTuiDingDanXiangQingConn.Info.OrderResultBean.class);
            }

            /**
             * Null on a missing key or malformed str, after the JSONException is printed.
             */
            public PostPaoTuiDingDanXiangQingConn.Info.OrderResultBean objectFromData(String str, String key) {

                PostPaoTuiDingDanXiangQingConn.Info.OrderResultBean orderResultBeanBean = null;
                // JSONObject parsing and getString both throw JSONException, so either failure
                // ends in the catch below.
                try {
                    JSONObject jsonObject = new JSONObject(str);

                    orderResultBeanBean = new Gson().fromJson(jsonObject.getString(key), PostPaoTuiDingDanXiangQingConn.Info.OrderResultBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return orderResultBeanBean;

            }

            /**
             * Parses a JSON array into OrderResultBean elements using the TypeToken's captured
             * type.
             */
            public List<PostPaoTuiDingDanXiangQingConn.Info.OrderResultBean> arrayOrderResultBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanXiangQingConn.Info.OrderResultBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Reads the array under key and maps each element to an OrderResultBean.
             */
            public List<PostPaoTuiDingDanXiangQingConn.Info.OrderResultBean> arrayOrderResultBeanFromData(String str, String key) {

                // Empty rather than null when JSONException is caught.
                List<PostPaoTuiDingDanXiangQingConn.Info.OrderResultBean> orderResultBeanBeanList = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanXiangQingConn.Info.OrderResultBean>>() {
                    }.getType();

                    // Gson maps the text under key; if that text is not an array, Gson throws and
                    // the exception is not caught here.
                    orderResultBeanBeanList = new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return orderResultBeanBeanList;
            }

            public String getConent() {
                return conent;
            }

            public void setConent(String conent) {
                this.conent = conent;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getEnd_lianxi_name() {
                return end_lianxi_name;
            }

            public void setEnd_lianxi_name(String end_lianxi_name) {
                this.end_lianxi_name = end_lianxi_name;
            }

            public String getStart_lianxi_tel() {
                return start_lianxi_tel;
            }

            public void setStart_lianxi_tel(String start_lianxi_tel) {
                this.start_lianxi_tel = start_lianxi_tel;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getStart_site() {
                return start_site;
            }

            public void setStart_site(String start_site) {
                this.start_site = start_site;
            }

            public String getJuli() {
                return juli;
            }

            public void setJuli(String juli) {
                this.juli = juli;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStart_lng() {
                return start_lng;
            }

            public void setStart_lng(String start_lng) {
                this.start_lng = start_lng;
            }

            public String getEnd_lianxi_tel() {
                return end_lianxi_tel;
            }

            public void setEnd_lianxi_tel(String end_lianxi_tel) {
                this.end_lianxi_tel = end_lianxi_tel;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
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

            public String getEnd_lng() {
                return end_lng;
            }

            public void setEnd_lng(String end_lng) {
                this.end_lng = end_lng;
            }

            public String getGoods_time() {
                return goods_time;
            }

            public void setGoods_time(String goods_time) {
                this.goods_time = goods_time;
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

            public String getStart_lianxi_name() {
                return start_lianxi_name;
            }

            public void setStart_lianxi_name(String start_lianxi_name) {
                this.start_lianxi_name = start_lianxi_name;
            }

            public String getStart_lat() {
                return start_lat;
            }

            public void setStart_lat(String start_lat) {
                this.start_lat = start_lat;
            }

            public String getEnd_lat() {
                return end_lat;
            }

            public void setEnd_lat(String end_lat) {
                this.end_lat = end_lat;
            }
        }

        /**
         * Data from "order_logistics": name, tel and image strings plus the logistics array.
         */
        public class OrderLogisticsBean {

            private String name;
            private String tel;
            private String image;
            /**
             * Gson fills this from a JSON array, building one LogisticsBean per element; null when
             * the key is absent, empty for [].
             */
            private List<LogisticsBean> logistics;

            /**
             * Returns a fresh OrderLogisticsBean parsed from str, including its nested logistics
             * list.
             */
            public PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean objectFromData(String str) {

                return new Gson().fromJson(str, PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.class);
            }

            /**
             * Returns null after printing the JSONException when key is missing or str is
             * malformed.
             */
            public PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean objectFromData(String str, String key) {

                PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean orderLogisticsBeanBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);

                    orderLogisticsBeanBean = new Gson().fromJson(jsonObject.getString(key), PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return orderLogisticsBeanBean;

            }

            /**
             * Parses a JSON array into OrderLogisticsBean elements; exceptions from Gson are not
             * caught.
             */
            public List<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean> arrayOrderLogisticsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public List<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean> arrayOrderLogisticsBeanFromData(String str, String key) {

                // Stays empty if JSONException is caught.
                List<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean> orderLogisticsBeanBeanList = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean>>() {
                    }.getType();

                    orderLogisticsBeanBeanList = new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return orderLogisticsBeanBeanList;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<LogisticsBean> getLogistics() {
                return logistics;
            }

            /**
             * Stores the given list object itself, so later changes by the caller show through
             * getLogistics.
             */
            public void setLogistics(List<LogisticsBean> logistics) {
                this.logistics = logistics;
            }

            /**
             * One entry of the logistics array, holding the kuai_jie and jie_time strings; it
             * repeats the four Gson helpers for its own type.
             */
            public class LogisticsBean {

                private String kuai_jie;
                private String jie_time;

                public PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean objectFromData(String str) {

                    return new Gson().fromJson(str, PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean.class);
                }

                /**
                 * Null when the key is missing or str is not valid JSON, after the stack trace is
                 * printed.
                 */
                public PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean objectFromData(String str, String key) {

                    PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean logisticsBeanBean = null;
                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        logisticsBeanBean = new Gson().fromJson(jsonObject.getString(key), PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return logisticsBeanBean;

                }

                /**
                 * Parses a JSON array of LogisticsBean entries directly from str.
                 */
                public List<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean> arrayLogisticsBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                public List<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean> arrayLogisticsBeanFromData(String str, String key) {

                    // Returned empty if JSONException is caught before Gson runs.
                    List<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean> logisticsBeanBeanList = new ArrayList<>();

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        // Each overload builds its own TypeToken; the anonymous subclass is what
                        // keeps the element type LogisticsBean for Gson.
                        Type listType = new TypeToken<ArrayList<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean>>() {
                        }.getType();

                        logisticsBeanBeanList = new Gson().fromJson(jsonObject.getString(key), listType);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return logisticsBeanBeanList;
                }

                public String getKuai_jie() {
                    return kuai_jie;
                }

                public void setKuai_jie(String kuai_jie) {
                    this.kuai_jie = kuai_jie;
                }

                public String getJie_time() {
                    return jie_time;
                }

                public void setJie_time(String jie_time) {
                    this.jie_time = jie_time;
                }
            }
        }
    }
}

/*
 * Builds a request that carries a user id and a city, then turns the JSON reply into an Info
 * object. The constructor hands the callback to SJAsyPost and keeps uid and city in public fields.
 * parser later receives the reply as a JSONObject. When status reads "1", Gson maps the whole
 * reply onto Info and its four nested list types by matching JSON keys to field names; any other
 * status yields null. Info and each nested bean also carry helpers that parse a JSON string, or
 * the value under one key of it, into one bean or a list of beans.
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
 * The annotation value is a constant, so every instance of this class carries the same path; only
 * uid and city differ between instances.
 */
@HttpInlet("s_pao_index.php")
public class PostPaoTuiXinXiWanShanConn extends SJAsyPost<PostPaoTuiXinXiWanShanConn.Info> {
    /**
     * Set by the constructor, but public and non-final, so code holding the instance can still
     * reassign it afterwards.
     */
    public String uid;
    /**
     * super(back) must run first, as Java requires, so uid and city are still null while the
     * superclass constructor runs and are assigned only after it returns.
     */
    public PostPaoTuiXinXiWanShanConn(String uid,String city, AsyCallBack<Info> back) {
        super(back);
        this.uid=uid;
        this.city=city;
    }

    /**
     * Declared after the constructor but an ordinary instance field all the same; the constructor
     * fills it from its second argument.
     */
    public String city;


    /**
     * optString gives an empty string for a missing key, so a reply without status also ends in
     * null. A numeric 1 in the JSON reads as "1" and still counts as success.
     */
    @Override
    protected Info parser(JSONObject jo) throws Exception {

        Info info;
        if(jo.optString("status").equals("1")){
            // A fresh Gson is built on each call. It copies each key whose name equals an Info
            // field, leaves fields with no matching key null, and skips keys that Info does not
            // declare.
            Gson gson=new Gson();
             // The whole reply, status and tips included, is turned back into text and parsed
             // again, so on this path Info.status always ends up holding "1".
             info=gson.fromJson(jo.toString(), Info.class);
        }else{
            info=null;
        }
        return info;
    }

    /**
     * Mirrors the reply's top-level keys. Prices such as basic_price and red_price stay unparsed
     * strings. Gson fills the fields by name, so renaming a field drops its value unless the JSON
     * key changes too.
     */
    public class Info {

        private String end_name;
        private String end_tel;
        private String start_name;
        private String start_tel;
        private String kefu;
        private String yingye_time;
        private String yingye_jianjie;
        private String status;
        private String tips;
        private String link;
        private String basic_price;
        private String red_price;
        /**
         * Each of these lists is null, not empty, when its key is missing from the reply, so a
         * caller that iterates one must check for null first.
         */
        private List<BannerBean> banner;
        private List<WeightBean> weight;
        private List<TimesBean> times;
        private List<DistanceBean> distance;

        /**
         * Parses str as a whole Info object and returns a new instance. Being an instance method,
         * it needs an existing Info to call it on, and it does not fill that one.
         */
        public Info objectFromData(String str) {

            return new Gson().fromJson(str, Info.class);
        }

        /**
         * Reads the value stored under key in str and parses it as an Info. If str is not valid
         * JSON or lacks key, the JSONException is printed and null comes back. Only JSONException
         * is caught, so errors raised inside Gson reach the caller.
         */
        public Info objectFromData(String str, String key) {

            Info infoBean=null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                infoBean= new Gson().fromJson(jsonObject.getString(key), Info.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return  infoBean;
        }

        /**
         * The anonymous TypeToken subclass keeps the generic type ArrayList<Info> at runtime,
         * which Gson needs in order to build Info elements rather than generic maps.
         */
        public List<Info> arrayInfoFromData(String str) {

            Type listType = new TypeToken<ArrayList<Info>>() {}.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Unlike the keyed single-object helper, this one starts from an empty list, so malformed
         * str or a missing key returns an empty list rather than null.
         */
        public List<Info> arrayInfoFromData(String str, String key) {

            List<Info> infoList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Info>>() {}.getType();
                infoList= new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return  infoList;
        }
        public void setEnd_name(String end_name) {
            this.end_name = end_name;
        }
        public String getEnd_name() {
            return end_name;
        }

        public void setEnd_tel(String end_tel) {
            this.end_tel = end_tel;
        }
        public String getEnd_tel() {
            return end_tel;
        }

        public void setStart_name(String start_name) {
            this.start_name = start_name;
        }
        public String getStart_name() {
            return start_name;
        }

        public void setStart_tel(String start_tel) {
            this.start_tel = start_tel;
        }
        public String getStart_tel() {
            return start_tel;
        }

        public String getKefu() {
            return kefu;
        }

        public void setKefu(String kefu) {
            this.kefu = kefu;
        }

        public String getYingye_time() {
            return yingye_time;
        }

        public void setYingye_time(String yingye_time) {
            this.yingye_time = yingye_time;
        }

        public String getYingye_jianjie() {
            return yingye_jianjie;
        }

        public void setYingye_jianjie(String yingye_jianjie) {
            this.yingye_jianjie = yingye_jianjie;
        }


        public void setLink(String link) {
            this.link = link;
        }
        public String getLink() {
            return link;
        }

       public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getBasic_price() {
            return basic_price;
        }

        public void setBasic_price(String basic_price) {
            this.basic_price = basic_price;
        }

        public String getRed_price() {
            return red_price;
        }

        public void setRed_price(String red_price) {
            this.red_price = red_price;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<WeightBean> getWeight() {
            return weight;
        }

        public void setWeight(List<WeightBean> weight) {
            this.weight = weight;
        }

        public List<TimesBean> getTimes() {
            return times;
        }

        public void setTimes(List<TimesBean> times) {
            this.times = times;
        }

        public List<DistanceBean> getDistance() {
            return distance;
        }

        public void setDistance(List<DistanceBean> distance) {
            this.distance = distance;
        }

        /**
         * One entry of the banner array, with id, url, type and pic all held as strings. Its
         * helpers follow Info's pattern: a JSONException gives null from the keyed single parse
         * and an empty list from the keyed list parse.
         */
        public class BannerBean {

            private String id;
            private String url;
            private String type;
            private String pic;

            public  BannerBean objectFromData(String str) {

                return new Gson().fromJson(str,  BannerBean.class);
            }

            /**
             * Same lookup as Info's keyed helper: str must be a JSON object that contains key, or
             * the result is null.
             */
            public  BannerBean objectFromData(String str, String key) {

                 BannerBean bannerBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    bannerBean = new Gson().fromJson(jsonObject.getString(key),  BannerBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return  bannerBean;
            }

            /**
             * Example: str [{"id":"3","pic":"a.png"}] gives a one-element list whose id is "3" and
             * pic "a.png", with url and type left null.
             */
            public List< BannerBean> arrayBannerBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList< BannerBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public List< BannerBean> arrayBannerBeanFromData(String str, String key) {

                List< BannerBean> bannerBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList< BannerBean>>() {
                    }.getType();
                    bannerBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return bannerBeanList;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * One entry of the weight array. Gson fills weigh_content only from a JSON key spelled
         * exactly weigh_content, so that name must match the server's key letter for letter.
         */
        public class WeightBean {

            private String weight_price;
            private String weight_id;
            private String weigh_content;

            public  WeightBean objectFromData(String str) {

                return new Gson().fromJson(str,  WeightBean.class);
            }

            public  WeightBean objectFromData(String str, String key) {

                 WeightBean weightBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    weightBean = new Gson().fromJson(jsonObject.getString(key),  WeightBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return  weightBean;
            }

            /**
             * Example: str [{"weight_id":"1","weight_price":"5"}] gives one WeightBean with
             * weight_id "1", weight_price "5" and weigh_content null; the price stays a string.
             */
            public List< WeightBean> arrayWeightBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList< WeightBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public List< WeightBean> arrayWeightBeanFromData(String str, String key) {

                List< WeightBean> weightBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList< WeightBean>>() {
                    }.getType();
                    weightBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return weightBeanList;
            }

            public String getWeight_price() {
                return weight_price;
            }

            public void setWeight_price(String weight_price) {
                this.weight_price = weight_price;
            }

            public String getWeight_id() {
                return weight_id;
            }

            public void setWeight_id(String weight_id) {
                this.weight_id = weight_id;
            }

            public String getWeigh_content() {
                return weigh_content;
            }

            public void setWeigh_content(String weigh_content) {
                this.weigh_content = weigh_content;
            }
        }

        /**
         * One entry of the times array, with time_price, time_id and time_content all held as
         * strings.
         */
        public class TimesBean {

            private String time_price;
            private String time_id;
            private String time_content;

            public  TimesBean objectFromData(String str) {

                return new Gson().fromJson(str,  TimesBean.class);
            }

            public  TimesBean objectFromData(String str, String key) {

                 TimesBean timesBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    timesBean = new Gson().fromJson(jsonObject.getString(key),  TimesBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return  timesBean;
            }

            /**
             * Example: str [] gives an empty list, while each element of a non-empty array becomes
             * its own TimesBean, in array order.
             */
            public List< TimesBean> arrayTimesBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList< TimesBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public List< TimesBean> arrayTimesBeanFromData(String str, String key) {

                List< TimesBean> timesBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList< TimesBean>>() {
                    }.getType();
                    timesBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return timesBeanList;
            }

            public String getTime_price() {
                return time_price;
            }

            public void setTime_price(String time_price) {
                this.time_price = time_price;
            }

            public String getTime_id() {
                return time_id;
            }

            public void setTime_id(String time_id) {
                this.time_id = time_id;
            }

            public String getTime_content() {
                return time_content;
            }

            public void setTime_content(String time_content) {
                this.time_content = time_content;
            }
        }

        /**
         * One entry of the distance array. distance_start and distance_end stay strings, so any
         * numeric comparison on them needs an explicit parse by the caller.
         */
        public class DistanceBean {

            private String distance_price;
            private String distance_start;
            private String distance_end;
            private String distance_id;
            private String distance_content;

            public  DistanceBean objectFromData(String str) {

                return new Gson().fromJson(str,  DistanceBean.class);
            }

            public  DistanceBean objectFromData(String str, String key) {

                 DistanceBean distanceBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    distanceBean = new Gson().fromJson(jsonObject.getString(key),  DistanceBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return  distanceBean;
            }

            public List< DistanceBean> arrayDistanceBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList< DistanceBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Starts from an empty list, so when key is absent the caller gets no entries rather
             * than null, and the printed JSONException is the only trace of the miss.
             */
            public List< DistanceBean> arrayDistanceBeanFromData(String str, String key) {

                List< DistanceBean> distanceBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList< DistanceBean>>() {
                    }.getType();
                    distanceBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return distanceBeanList;
            }

            public String getDistance_price() {
                return distance_price;
            }

            public void setDistance_price(String distance_price) {
                this.distance_price = distance_price;
            }

            public String getDistance_start() {
                return distance_start;
            }

            public void setDistance_start(String distance_start) {
                this.distance_start = distance_start;
            }

            public String getDistance_end() {
                return distance_end;
            }

            public void setDistance_end(String distance_end) {
                this.distance_end = distance_end;
            }

            public String getDistance_id() {
                return distance_id;
            }

            public void setDistance_id(String distance_id) {
                this.distance_id = distance_id;
            }

            public String getDistance_content() {
                return distance_content;
            }

            public void setDistance_content(String distance_content) {
                this.distance_content = distance_content;
            }
        }
    }
}

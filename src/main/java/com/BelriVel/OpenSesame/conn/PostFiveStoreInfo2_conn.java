/*
 * Requests a merchant's details and maps the reply onto a nested Info tree with Gson. The
 * constructor stores seven request strings and the callback. When status is "1", parser
 * deserializes the entire reply into Info, whose lists hold StoreBean entries, StoreDtBean posts
 * with their PicsBean images, and StoreBkgpicBean backgrounds. Each of these types also has its
 * own objectFromData and array…FromData helpers, which parse a JSON string directly, either whole
 * or from one key, separately from parser.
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

// 商户详情

@HttpInlet("shop_store.php")
public class PostFiveStoreInfo2_conn extends SJAsyPost<PostFiveStoreInfo2_conn.Info> {

    /**
     * Plain request strings, set only by the constructor; none are validated, so null values pass
     * through unchanged.
     */
    public String id;
    public String page;
    public String lng2;
    public String lat2;
    public String city;
    public String did;
    public String type;

    /**
     * Gson fills these private fields by name, so each one must match its JSON key exactly,
     * including the capitalised Store_dt and Store_bkgpic; the accessors only read and write them.
     */
    public class Info {
        private String status;
        private String manual_state;
        private String tips;
        private List<StoreBean> store;
        private List<StoreDtBean> Store_dt;
        private List<StoreBkgpicBean> Store_bkgpic;
        private String yingye_status;
        private String yingye_time;
        private String yingye_status_tips;
        private String manual_state_tips;

        /**
         * Holds the status text as deserialized; any Info returned by parser has already passed
         * the "1" check.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getYingye_time() {
            return yingye_time;
        }

        public void setYingye_time(String yingye_time) {
            this.yingye_time = yingye_time;
        }

        public String getYingye_status_tips() {
            return yingye_status_tips;
        }

        public void setYingye_status_tips(String yingye_status_tips) {
            this.yingye_status_tips = yingye_status_tips;
        }

        public String getManual_state_tips() {
            return manual_state_tips;
        }

        public void setManual_state_tips(String manual_state_tips) {
            this.manual_state_tips = manual_state_tips;
        }

        public String getYingye_status() {
            return yingye_status;
        }

        public void setYingye_status(String yingye_status) {
            this.yingye_status = yingye_status;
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

        /**
         * Null when the reply has no store key, because Gson leaves absent fields unset; an empty
         * JSON array gives an empty list.
         */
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

        /**
         * The same null-versus-empty rule applies here, with the reply key spelled Store_dt.
         */
        public List<StoreDtBean> getStore_dt() {
            return Store_dt;
        }

        public void setStore_dt(List<StoreDtBean> Store_dt) {
            this.Store_dt = Store_dt;
        }


        /**
         * Json解析工具
         *
         */
        public Info objectFromData(String str) {

            // Parses the whole string as one Info; because this is an instance method it needs an
            // existing Info to call it on, and it returns a new object rather than filling this
            // one.
            return new Gson().fromJson(str, Info.class);
        }

        public Info objectFromData(String str, String key) {

            // Takes the value stored under key and parses it; a missing key or malformed outer
            // JSON raises JSONException, which is printed and gives a null result. For example,
            // key "x" on {"info":{}} returns null.
            Info info = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                info = new Gson().fromJson(jsonObject.getString(key), Info.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }

        public List<Info> arrayInfoFromData(String str) {

            // The anonymous TypeToken subclass keeps the ArrayList<Info> element type at runtime,
            // so Gson builds Info elements instead of generic maps; str must be a JSON array.
            Type listType = new TypeToken<ArrayList<Info>>() {}.getType();
            return new Gson().fromJson(str, listType);
        }

        public List<Info> arrayInfoFromData(String str, String key) {

            // Starting from an empty list means a missing key or bad outer JSON returns an empty
            // list instead of null; only JSONException is caught, so a Gson parse error on the
            // value still propagates.
            List<Info> infoList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Info>>() {}.getType();
                infoList = new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return infoList;
        }


        /**
         * One entry of the store list; Gson fills it by the same name-matching rule, so
         * Store_location and Store_adurl keep their capital S.
         */
        public class StoreBean {

            private String store_id;
            private String store_picurl;
            private String store_name;
            private String store_address;
            private String Store_location;
            private String store_content;
            private String distance;
            private String Store_adurl;
            private String weidu;
            private String store_tel;
            private String jingdu;
            private String pl_num;
            private String store_qq;

            /**
             * Json解析工具
             *
             */

            public StoreBean objectFromData(String str) {

                return new Gson().fromJson(str, StoreBean.class);
            }

            public StoreBean objectFromData(String str, String key) {

                StoreBean storeBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The value under key must be a JSON object; if it is an array, Gson throws,
                    // and that exception is not caught here.
                    storeBean = new Gson().fromJson(jsonObject.getString(key), StoreBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return storeBean;
            }

            public List<StoreBean> arrayStoreBeanFromData(String str) {

                // Gson returns null for a null str; otherwise the result is an ArrayList of
                // StoreBean.
                Type listType = new TypeToken<ArrayList<StoreBean>>() {
                }.getType();
                return new Gson().fromJson(str, listType);
            }

            public List<StoreBean> arrayStoreBeanFromData(String str, String key) {

                List<StoreBean> storeBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The TypeToken is built inside the try, so a bad key leaves the pre-made
                    // empty list as the result.
                    Type listType = new TypeToken<ArrayList<StoreBean>>() {
                    }.getType();
                    storeBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return storeBeanList;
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

            /**
             * Kept as the raw string from the reply; nothing here converts it to a number.
             */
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

        /**
         * One post in Store_dt; its pictures are nested as a list of PicsBean that Gson fills from
         * the pics array.
         */
        public class StoreDtBean {
            private String content;
            private String id;
            private String time;
            private List<PicsBean> pics;


            /**
             * Json解析工具
             *
             */

            public StoreDtBean objectFromData(String str) {

                return new Gson().fromJson(str, StoreDtBean.class);
            }

            public StoreDtBean objectFromData(String str, String key) {

                // Like the Info helpers, the single-object form returns null and the list form
                // returns an empty list when the key is missing.
                StoreDtBean storeDtBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    storeDtBean = new Gson().fromJson(jsonObject.getString(key), StoreDtBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return storeDtBean;
            }

            public List<StoreDtBean> arrayStoreDtBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<StoreDtBean>>() {
                }.getType();
                return new Gson().fromJson(str, listType);
            }

            public List<StoreDtBean> arrayStoreDtBeanFromData(String str, String key) {

                List<StoreDtBean> storeDtBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<StoreDtBean>>() {
                    }.getType();
                    // Each returned post already has its pics list filled in by the same Gson
                    // pass.
                    storeDtBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return storeDtBeanList;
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

            /**
             * Null when a post has no pics key; each element carries one picurl.
             */
            public List<PicsBean> getPics() {
                return pics;
            }

            public void setPics(List<PicsBean> pics) {
                this.pics = pics;
            }

            /**
             * A single image entry holding only picurl; because it is an inner class of
             * StoreDtBean, creating one by hand needs a StoreDtBean instance.
             */
            public class PicsBean {
                private String picurl;


                /**
                 * Json解析工具
                 *
                 */

                public PicsBean objectFromData(String str) {

                    return new Gson().fromJson(str, PicsBean.class);
                }

                public PicsBean objectFromData(String str, String key) {

                    PicsBean picsBean = null;
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        picsBean = new Gson().fromJson(jsonObject.getString(key), PicsBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return picsBean;
                }

                public List<PicsBean> arrayPicsBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<PicsBean>>() {
                    }.getType();
                    return new Gson().fromJson(str, listType);
                }

                public List<PicsBean> arrayPicsBeanFromData(String str, String key) {

                    List<PicsBean> picsBeanList = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<PicsBean>>() {
                        }.getType();
                        // An array whose objects lack picurl still yields PicsBean entries, with
                        // picurl left null.
                        picsBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return picsBeanList;
                }


                public String getPicurl() {
                    return picurl;
                }

                public void setPicurl(String picurl) {
                    this.picurl = picurl;
                }
            }
        }

        /**
         * A background picture entry; id is an int, so Gson needs a numeric value for it, and a
         * missing id stays 0.
         */
        public class StoreBkgpicBean {
            private int id;
            private String picurl;

            /**
             * Json解析工具
             *
             */

            public StoreBkgpicBean objectFromData(String str) {

                // Whole-string parse; an id given as 7 or "7" becomes 7, while a non-numeric id
                // makes Gson throw.
                return new Gson().fromJson(str, StoreBkgpicBean.class);
            }

            public StoreBkgpicBean objectFromData(String str, String key) {

                StoreBkgpicBean storeBkgpicBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    storeBkgpicBean = new Gson().fromJson(jsonObject.getString(key), StoreBkgpicBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return storeBkgpicBean;
            }

            public List<StoreBkgpicBean> arrayStoreBkgpicBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<StoreBkgpicBean>>() {
                }.getType();
                return new Gson().fromJson(str, listType);
            }

            public List<StoreBkgpicBean> arrayStoreBkgpicBeanFromData(String str, String key) {

                List<StoreBkgpicBean> storeBkgpicBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<StoreBkgpicBean>>() {
                    }.getType();
                    // An absent key gives an empty list rather than null.
                    storeBkgpicBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return storeBkgpicBeanList;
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
    }


    /**
     * Arguments are assigned by name, so the first parameter goes to page and the second to id,
     * even though id is declared first.
     */
    public PostFiveStoreInfo2_conn(String page, String id, String lng2, String lat2, String city, String did, String type, AsyCallBack<Info> back) {
        super(back);
        this.id = id;
        this.page = page;
        this.lng2 = lng2;
        this.lat2 = lat2;
        this.city = city;
        this.did = did;
        this.type = type;
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        Info info = null;
        // Only status "1" runs Gson on the full reply, so every matching top-level key, status and
        // tips included, lands in Info; any other status returns null and leaves TOAST unset.
        if (obj.optString("status").equals("1")) {
            Gson gson = new Gson();
            info = gson.fromJson(obj.toString(), Info.class);
        }
        return info;
    }
}

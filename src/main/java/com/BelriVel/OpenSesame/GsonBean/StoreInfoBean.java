/*
 * Maps a JSON response with status, tips and page fields onto StoreInfoBean and four lists whose
 * elements are the static nested StoreBean, StoreBkgpicBean, StoreDtBean (with its own PicsBean
 * list) and StoreGoodlistBean. Each class repeats the same four static parsers: a whole-string
 * object parse, a whole-string list parse, and keyed variants that read the outer text with
 * org.json, take one member with getString and hand that text to Gson. Gson fills fields by
 * reflection, so the field names, not the getter names, have to match the JSON keys exactly. Each
 * parser builds its own Gson instance, so calls share no state.
 */
package com.BelriVel.OpenSesame.GsonBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level Gson target; a JSON key absent from the response leaves the matching field null, so
 * any list getter here can return null.
 */
public class StoreInfoBean {

    /**
     * Gson's String adapter also reads a JSON number token as its text, so "status": 1 arrives as
     * "1"; the same holds for every String field in this file.
     */
    private String status;
    private String tips;
    private String goods_status;
    /**
     * now_page, total_page and page_row stay text, so any page arithmetic needs an explicit parse
     * such as Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    private String now_page;
    private String total_page;
    private String page_row;
    private List<StoreBean> store;
    /**
     * The capital S has to match the JSON key exactly, since Gson maps by field name and no naming
     * policy is set; renaming this field or Store_dt to lowercase would leave the list null
     * without any error. The getter and setter keep a lowercase s, which Gson does not read.
     */
    private List<StoreBkgpicBean> Store_bkgpic;
    private List<StoreDtBean> Store_dt;
    private List<StoreGoodlistBean> store_goodlist;

    /**
     * Parses a whole JSON object text; malformed text makes Gson throw an unchecked
     * JsonSyntaxException that is not caught here, and a null argument yields null.
     */
    public static StoreInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, StoreInfoBean.class);
    }

    /**
     * Keyed variant: str has to be a JSON object whose member key holds the payload, e.g.
     * {"data":{...}} read with key "data".
     */
    public static StoreInfoBean objectFromData(String str, String key) {
        StoreInfoBean storeInfoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(str);

            // The JSONObject constructor throws JSONException when str is not an object, and
            // getString throws it when the key is absent; both land in the catch below.
            storeInfoBean = new Gson().fromJson(jsonObject.getString(key), StoreInfoBean.class);
        } catch (JSONException e) {
            // Only the org.json step is caught: the trace is printed and null is returned, so
            // callers need to handle a null result, while Gson parse errors still propagate.
            e.printStackTrace();
        }
        return storeInfoBean;
    }

    public static List<StoreInfoBean> arrayStoreInfoBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<StoreInfoBean> at
        // runtime; a plain List.class would lose it to erasure and Gson would fill the list with
        // maps instead of beans.
        Type listType = new TypeToken<ArrayList<StoreInfoBean>>() {
        }.getType();

        // Expects str to be a JSON array; a JSON object here makes Gson throw JsonSyntaxException.
        return new Gson().fromJson(str, listType);
    }

    public static List<StoreInfoBean> arrayStoreInfoBeanFromData(String str, String key) {
        List<StoreInfoBean> storeInfoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<StoreInfoBean>>() {
            }.getType();
            storeInfoBean = new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the keyed object parser, which returns null, a failed lookup here yields an
            // empty list, so a loop over the result simply runs zero times.
            storeInfoBean = new ArrayList<>();
        }
        return storeInfoBean;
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

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public void setPage_row(String page_row) {
        this.page_row = page_row;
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

    public List<StoreDtBean> getStore_dt() {
        return Store_dt;
    }

    public void setStore_dt(List<StoreDtBean> Store_dt) {
        this.Store_dt = Store_dt;
    }

    public List<StoreGoodlistBean> getStore_goodlist() {
        return store_goodlist;
    }

    public void setStore_goodlist(List<StoreGoodlistBean> store_goodlist) {
        this.store_goodlist = store_goodlist;
    }

    /**
     * Static nested so Gson can create it through its implicit no-argument constructor without an
     * enclosing StoreInfoBean instance.
     */
    public static class StoreBean {
        /**
         * store_name : 名字
         * store_picurl : 图
         * store_address : 地址
         * store_tel : 电话
         * store_qq : qq num
         * store_content : 详情
         * Store_adurl : 图
         */

        private String store_id;
        private String pl_num;
        private String store_name;
        private String store_picurl;
        private String store_address;
        private String store_tel;
        private String store_qq;
        private String store_content;
        /**
         * Store_location and Store_adurl keep their capital S to match the JSON keys Gson reads by
         * field name; getStore_location and getStore_adurl read these same fields.
         */
        private String Store_location;
        private String Store_adurl;
        /**
         * jingdu, weidu and distance are held as text even when the JSON carries numbers, since
         * Gson reads a number token as its literal text, e.g. 12.5 arrives as "12.5".
         */
        private String jingdu;
        private String weidu;
        private String distance;

        /**
         * Same four-parser pattern as the outer class, applied to a single store element.
         */
        public static StoreBean objectFromData(String str) {

            return new Gson().fromJson(str, StoreBean.class);
        }

        public static StoreBean objectFromData(String str, String key) {
            StoreBean storeBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);

                storeBean = new Gson().fromJson(jsonObject.getString(key), StoreBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return storeBean;
        }

        public static List<StoreBean> arrayStoreBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<StoreBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Lets a caller pull the store array straight from a full response by key, e.g. key
         * "store", without building the outer StoreInfoBean; on a JSONException it returns an
         * empty list rather than null.
         */
        public static List<StoreBean> arrayStoreBeanFromData(String str, String key) {
            List<StoreBean> storeBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<StoreBean>>() {
                }.getType();
                storeBean = new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
                storeBean = new ArrayList<>();
            }
            return storeBean;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getPl_num() {
            return pl_num;
        }

        public void setPl_num(String pl_num) {
            this.pl_num = pl_num;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_picurl() {
            return store_picurl;
        }

        public void setStore_picurl(String store_picurl) {
            this.store_picurl = store_picurl;
        }

        public String getStore_address() {
            return store_address;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public String getStore_tel() {
            return store_tel;
        }

        public void setStore_tel(String store_tel) {
            this.store_tel = store_tel;
        }

        public String getStore_qq() {
            return store_qq;
        }

        public void setStore_qq(String store_qq) {
            this.store_qq = store_qq;
        }

        public String getStore_content() {
            return store_content;
        }

        public void setStore_content(String store_content) {
            this.store_content = store_content;
        }

        public String getStore_location() {
            return Store_location;
        }

        public void setStore_location(String Store_location) {
            this.Store_location = Store_location;
        }

        public String getStore_adurl() {
            return Store_adurl;
        }

        public void setStore_adurl(String Store_adurl) {
            this.Store_adurl = Store_adurl;
        }

        public String getJingdu() {
            return jingdu;
        }

        public void setJingdu(String jingdu) {
            this.jingdu = jingdu;
        }

        public String getWeidu() {
            return weidu;
        }

        public void setWeidu(String weidu) {
            this.weidu = weidu;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }

    /**
     * Element type of the Store_bkgpic list; it is the only bean in this file with a numeric id.
     */
    public static class StoreBkgpicBean {
        /**
         * picurl : 图片
         */

        private int id;
        private String picurl;

        public static StoreBkgpicBean objectFromData(String str) {

            return new Gson().fromJson(str, StoreBkgpicBean.class);
        }

        public static StoreBkgpicBean objectFromData(String str, String key) {
            StoreBkgpicBean storeBkgpicBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);

                storeBkgpicBean = new Gson().fromJson(jsonObject.getString(key), StoreBkgpicBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return storeBkgpicBean;
        }

        public static List<StoreBkgpicBean> arrayStoreBkgpicBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<StoreBkgpicBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<StoreBkgpicBean> arrayStoreBkgpicBeanFromData(String str, String key) {
            List<StoreBkgpicBean> storeBkgpicBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<StoreBkgpicBean>>() {
                }.getType();
                storeBkgpicBean = new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
                storeBkgpicBean = new ArrayList<>();
            }
            return storeBkgpicBean;
        }

        /**
         * id is an int, unlike the String ids elsewhere: a missing key leaves 0, a quoted number
         * such as "7" still parses to 7, and non-numeric text such as "abc" makes Gson throw
         * JsonSyntaxException.
         */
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
     * Element type of the Store_dt list, holding text content, a time string and a nested pics
     * list.
     */
    public static class StoreDtBean {
        /**
         * content : 内容
         * pics : [{"picurl":"1"},{"picurl":"2"}]
         */

        private String id;
        private String content;
        private String time;
        /**
         * Gson fills this list recursively from the field's declared generic type List<PicsBean>,
         * so no TypeToken is needed for nested lists; a missing pics key leaves it null.
         */
        private List<PicsBean> pics;

        public static StoreDtBean objectFromData(String str) {

            return new Gson().fromJson(str, StoreDtBean.class);
        }

        public static StoreDtBean objectFromData(String str, String key) {
            StoreDtBean storeDtBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);

                storeDtBean = new Gson().fromJson(jsonObject.getString(key), StoreDtBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return storeDtBean;
        }

        public static List<StoreDtBean> arrayStoreDtBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<StoreDtBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Reads an array of these entries from one member of an outer object; returns an empty
         * list when str is not an object or the key is missing.
         */
        public static List<StoreDtBean> arrayStoreDtBeanFromData(String str, String key) {
            List<StoreDtBean> storeDtBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<StoreDtBean>>() {
                }.getType();
                storeDtBean = new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
                storeDtBean = new ArrayList<>();
            }
            return storeDtBean;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public void setPics(List<PicsBean> pics) {
            this.pics = pics;
        }

        /**
         * Innermost element, one per entry of a pics array; also static nested so Gson can
         * instantiate it without an outer object.
         */
        public static class PicsBean {

            private String picurl;

            public static PicsBean objectFromData(String str) {

                return new Gson().fromJson(str, PicsBean.class);
            }

            public static PicsBean objectFromData(String str, String key) {
                PicsBean picsBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);

                    picsBean = new Gson().fromJson(jsonObject.getString(key), PicsBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return picsBean;
            }

            public static List<PicsBean> arrayPicsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<PicsBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Same empty-list fallback as the other keyed list parsers when the outer text or key
             * lookup fails.
             */
            public static List<PicsBean> arrayPicsBeanFromData(String str, String key) {
                List<PicsBean> picsBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<PicsBean>>() {
                    }.getType();
                    picsBean = new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    picsBean = new ArrayList<>();
                }
                return picsBean;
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
     * Element type of the store_goodlist list; every field, including the id, is kept as text.
     */
    public static class StoreGoodlistBean {
        /**
         * name : 名字
         * picurl : 图片
         * price : 价格
         * sold : 已售数量
         */

        private String id;
        private String name;
        private String picurl;
        /**
         * price and sold are text, so "9.90" and 9.9 both land as strings ("9.90" and "9.9") and
         * any sum or sort over them needs an explicit numeric parse.
         */
        private String price;
        private String sold;

        public static StoreGoodlistBean objectFromData(String str) {

            return new Gson().fromJson(str, StoreGoodlistBean.class);
        }

        public static StoreGoodlistBean objectFromData(String str, String key) {
            StoreGoodlistBean storeGoodlistBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);

                storeGoodlistBean = new Gson().fromJson(jsonObject.getString(key), StoreGoodlistBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return storeGoodlistBean;
        }

        public static List<StoreGoodlistBean> arrayStoreGoodlistBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<StoreGoodlistBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed list parse for goods entries; a JSONException yields an empty list, while a member
         * that is not an array makes Gson throw.
         */
        public static List<StoreGoodlistBean> arrayStoreGoodlistBeanFromData(String str, String key) {
            List<StoreGoodlistBean> storeGoodlistBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<StoreGoodlistBean>>() {
                }.getType();
                storeGoodlistBean = new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
                storeGoodlistBean = new ArrayList<>();
            }
            return storeGoodlistBean;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
    }
}

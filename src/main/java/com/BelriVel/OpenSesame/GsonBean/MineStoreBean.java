/*
 * Gathers several lists in one response: store with StoreBean entries, Store_bkgpic entries of id
 * and picurl, a store_goodlist, and Store_dt entries that each carry their own pics list, plus
 * goods_status and paging strings. StoreBean is a flat set of strings, and StoreBkgpicBean is the
 * only nested type with an int field. Every value is read-only and filled reflectively, and
 * missing lists read as null.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class MineStoreBean {

    private String goods_status;
    /**
     * store is a list even when only one StoreBean is read, so any get(0) must be guarded against
     * null and empty.
     */
    private List<StoreBean> store;
    /**
     * The capital S in Store_bkgpic and Store_dt is part of the key. Field binding is
     * case-sensitive, so lowercasing these fields to match their getters would stop them from
     * filling.
     */
    private List<StoreBkgpicBean> Store_bkgpic;
    /**
     * now_page, total_page and page_row are text, so parse them before comparing, because "10"
     * sorts before "9" as a string.
     */
    private String now_page;
    private String total_page;
    private String page_row;
    private List<StoreGoodlistBean> store_goodlist;
    private List<StoreDtBean> Store_dt;

    public String getGoods_status() {
        return goods_status;
    }

    public List<StoreBean> getStore() {
        return store;
    }

    public List<StoreBkgpicBean> getStore_bkgpic() {
        return Store_bkgpic;
    }

    public String getNow_page() {
        return now_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public List<StoreGoodlistBean> getStore_goodlist() {
        return store_goodlist;
    }

    public List<StoreDtBean> getStore_dt() {
        return Store_dt;
    }

    public static class StoreBean {

        private String income;
        private String processed;
        private String processing;
        private String store_address;
        /**
         * Store_adurl and Store_location keep a capital S like the outer fields, so the same
         * case-sensitive key rule applies to them.
         */
        private String Store_adurl;
        private String store_name;
        private String store_picurl;
        private String store_qq;
        private String store_content;
        private String Store_location;
        private String unprocess;
        private String store_tel;
        /**
         * jingdu and weidu are strings, so any numeric use needs Double.parseDouble, which throws
         * on null or non-numeric text.
         */
        private String jingdu;
        private String weidu;
        private String store_revise;
        private String store_state;
        private String pay_type;
        private String xtel;

        public String getIncome() {
            return income;
        }

        public String getProcessed() {
            return processed;
        }

        public String getProcessing() {
            return processing;
        }

        public String getStore_address() {
            return store_address;
        }

        public String getStore_adurl() {
            return Store_adurl;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_picurl() {
            return store_picurl;
        }

        public String getStore_qq() {
            return store_qq;
        }

        public String getStore_content() {
            return store_content;
        }

        public String getStore_location() {
            return Store_location;
        }

        public String getUnprocess() {
            return unprocess;
        }

        public String getStore_tel() {
            return store_tel;
        }

        public String getJingdu() {
            return jingdu;
        }

        public String getWeidu() {
            return weidu;
        }

        public String getStore_revise() {
            return store_revise;
        }

        public String getStore_state() {
            return store_state;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getXtel() {
            return xtel;
        }
    }

    public static class StoreBkgpicBean {

        /**
         * id is a primitive int, so a missing id reads as 0 and cannot be told apart from a real
         * 0.
         */
        private int id;
        private String picurl;

        public int getId() {
            return id;
        }

        public String getPicurl() {
            return picurl;
        }
    }

    public static class StoreDtBean {

        private String content;
        private String time;
        private String id;
        /**
         * pics holds objects that each have a picurl key, nested one level below the Store_dt
         * entry.
         */
        private List<PicsBean> pics;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getId() {
            return id;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public static class PicsBean {

            private String picurl;

            public String getPicurl() {
                return picurl;
            }
        }
    }

    public static class StoreGoodlistBean {

        /**
         * sold and price are strings, so sorting goods by them as text puts "100" before "20".
         */
        private String picurl;
        private String name;
        private String sold;
        private String price;
        private String id;

        public String getPicurl() {
            return picurl;
        }

        public String getName() {
            return name;
        }

        public String getSold() {
            return sold;
        }

        public String getPrice() {
            return price;
        }

        public String getId() {
            return id;
        }
    }
}

/*
 * Holds one page of a timed sale: status and paging strings, a banner list of pic and id pairs,
 * the sale's type, time and end_time, and shop_list items with sale_price, old_price, kucun, type
 * and id. Everything is a string set by reflection, so times and prices reach callers unparsed,
 * and absent keys read as null.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class Time2BuyListBean {

    private String status;
    private String now_page;
    private String page_row;
    private String total_page;
    private List<BannerBean> banner;
    private String type;
    /**
     * time and end_time are separate strings; nothing here checks their order or format, so a
     * caller computing a countdown must parse both.
     */
    private String time;
    private String end_time;
    private List<ShopListBean> shop_list;

    public String getStatus() {
        return status;
    }

    public String getNow_page() {
        return now_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public String getTotal_page() {
        return total_page;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public List<ShopListBean> getShop_list() {
        return shop_list;
    }

    public static class BannerBean {

        private String pic;
        private String id;

        public String getPic() {
            return pic;
        }

        public String getId() {
            return id;
        }
    }

    public static class ShopListBean {

        private String picurl;
        private String name;
        private String sale_price;
        private String old_price;
        private String kucun;
        /**
         * Each item has its own type besides the top-level one; the class keeps both and never
         * relates them.
         */
        private String type;
        private String id;

        public String getPicurl() {
            return picurl;
        }

        public String getName() {
            return name;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getOld_price() {
            return old_price;
        }

        public String getKucun() {
            return kucun;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }
}

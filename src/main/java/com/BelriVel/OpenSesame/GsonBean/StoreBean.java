/*
 * Holds one page of stores: paging strings and shop_city entries of picurl, title, content,
 * distance and id, all filled by reflection and null when absent.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class StoreBean {

    private String now_page;
    private String total_page;
    private String page_row;
    private List<ShopCityBean> shop_city;

    public String getNow_page() {
        return now_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public List<ShopCityBean> getShop_city() {
        return shop_city;
    }

    /**
     * Field-for-field equal to SearchStoreBean.ShopCityBean but a distinct type, so values pass
     * between them only by copying.
     */
    public static class ShopCityBean {

        private String picurl;
        private String title;
        private String content;
        private String distance;
        private String id;

        public String getPicurl() {
            return picurl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDistance() {
            return distance;
        }

        public String getId() {
            return id;
        }
    }
}

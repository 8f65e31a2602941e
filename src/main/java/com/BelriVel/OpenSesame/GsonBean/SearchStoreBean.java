/*
 * Declares no fields of its own and only nests ShopCityBean, whose five string fields match
 * StoreBean.ShopCityBean exactly, so the two hold the same content but are different types.
 */
package com.BelriVel.OpenSesame.GsonBean;

public class SearchStoreBean {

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

/*
 * Parses a paged shopping-cart answer: objectFromData turns a JSON string into this tree, with
 * stores in shop_cart and each store's goods in shop_goods. Gson writes straight into the private
 * fields, so their names are the JSON keys, and renaming one leaves it null without any error. All
 * values are strings, read back through getters only.
 */
package com.BelriVel.OpenSesame.GsonBean;

import com.google.gson.Gson;

import java.util.List;

public class ShopCartListBean {

    private String status;
    private String now_page;
    private String page_row;
    private String total_page;
    private List<ShopCartBean> shop_cart;
    private String tips;

    /**
     * Builds a new default Gson on each call, so no naming policy or custom adapters apply. A null
     * or empty string gives null, malformed JSON throws JsonSyntaxException, unknown keys are
     * skipped and missing ones leave fields null, e.g. {"status":"1"} yields a bean with only
     * status set.
     */
    public static ShopCartListBean objectFromData(String str) {
        return new Gson().fromJson(str, ShopCartListBean.class);
    }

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

    public List<ShopCartBean> getShop_cart() {
        return shop_cart;
    }

    public String getTips() {
        return tips;
    }

    public static class ShopCartBean {

        private String store_id;
        private String store_picurl;
        private String store_title;
        /**
         * Stored as received; nothing in this class reads or interprets it.
         */
        private String manual_state;
        private List<ShopGoodsBean> shop_goods;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_picurl() {
            return store_picurl;
        }

        public String getStore_title() {
            return store_title;
        }

        public String getManual_state() {
            return manual_state;
        }

        public List<ShopGoodsBean> getShop_goods() {
            return shop_goods;
        }

        public static class ShopGoodsBean {

            private String id;
            private String picurl;
            private String title;
            private String content;
            private String price;
            private String count;
            private String spe;
            /**
             * Each goods entry has both id and gid as separate keys; neither is derived from the
             * other here.
             */
            private String gid;

            public String getId() {
                return id;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPrice() {
                return price;
            }

            public String getCount() {
                return count;
            }

            public String getSpe() {
                return spe;
            }

            public String getGid() {
                return gid;
            }
        }
    }
}

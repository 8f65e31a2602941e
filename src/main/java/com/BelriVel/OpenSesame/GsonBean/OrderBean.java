/*
 * Represents a paged list of orders grouped by store. The top level carries status and paging
 * strings, each ShopCartBean is one store's order with its own totals, and each of those nests a
 * list of ShopGoodsBean items. Data moves one way, from a reflective reader into the private
 * fields and out through the getters; nothing here validates, sums or converts. Every value is a
 * String, so numeric values need parsing and any field can be null.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class OrderBean {

    private String status;
    private String now_page;
    private String page_row;
    private String total_page;
    /**
     * One entry per store order, each with its own goods list, so showing them takes two levels of
     * iteration.
     */
    private List<ShopCartBean> shop_cart;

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

    /**
     * order_id and order_sn are separate keys; the class keeps both and links neither to the
     * other.
     */
    public static class ShopCartBean {

        private String store_picurl;
        private String store_title;
        private String payment;
        private String add_time;
        private String order_sn;
        /**
         * totnum and the price fields arrive ready-made; none is checked against the goods list
         * below.
         */
        private String totnum;
        private String count_price;
        private String msn_price;
        private String order_zt;
        private List<ShopGoodsBean> shop_goods;
        private String order_id;
        private String store_id;

        public String getStore_picurl() {
            return store_picurl;
        }

        public String getStore_title() {
            return store_title;
        }

        public String getPayment() {
            return payment;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getTotnum() {
            return totnum;
        }

        public String getCount_price() {
            return count_price;
        }

        public String getMsn_price() {
            return msn_price;
        }

        public String getOrder_zt() {
            return order_zt;
        }

        public List<ShopGoodsBean> getShop_goods() {
            return shop_goods;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getStore_id() {
            return store_id;
        }

        /**
         * Same fields as THBean's GoodsInfoBean, in the same order, but a separate type, so
         * changing one leaves the other untouched.
         */
        public static class ShopGoodsBean {

            private String picurl;
            private String title;
            private String spe;
            private String price;
            private String totalrice;
            private String count;

            public String getPicurl() {
                return picurl;
            }

            public String getTitle() {
                return title;
            }

            public String getSpe() {
                return spe;
            }

            public String getPrice() {
                return price;
            }

            public String getTotalrice() {
                return totalrice;
            }

            public String getCount() {
                return count;
            }
        }
    }
}

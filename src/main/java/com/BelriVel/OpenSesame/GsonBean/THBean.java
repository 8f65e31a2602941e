/*
 * Describes one order together with its return record and its store. order_info holds orderlist_id
 * and two prices, returnX the return's reasons, time and return_zt, and store_info the store's
 * details plus a goods_info list. The three blocks are independent objects, each null when its key
 * is absent, so callers must check each one before use. Values are strings, read through getters
 * only.
 */
package com.BelriVel.OpenSesame.GsonBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class THBean {

    private OrderInfoBean order_info;
    /**
     * return is a Java keyword and cannot be a field name, so the annotation binds the JSON key
     * return to returnX; removing it leaves returnX null, while renaming the Java field is
     * harmless.
     */
    @SerializedName("return")
    private ReturnBean returnX;
    /**
     * Unlike returnX, this field and order_info bind by their own names under Gson's default
     * naming, so renaming either changes the key that is looked up.
     */
    private StoreInfoBean store_info;

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public ReturnBean getReturnX() {
        return returnX;
    }

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public static class OrderInfoBean {

        private String orderlist_id;
        private String emsn_price;
        private String total_price;

        public String getOrderlist_id() {
            return orderlist_id;
        }

        public String getEmsn_price() {
            return emsn_price;
        }

        public String getTotal_price() {
            return total_price;
        }
    }

    public static class ReturnBean {

        private String return_reasons;
        private String return_time;
        private String return_zt;

        public String getReturn_reasons() {
            return return_reasons;
        }

        public String getReturn_time() {
            return return_time;
        }

        public String getReturn_zt() {
            return return_zt;
        }
    }

    public static class StoreInfoBean {

        private String store_picurl;
        private String store_address;
        private String store_title;
        private String store_tel;
        private String store_qq;
        private String store_id;
        /**
         * Nested inside store_info rather than at the top, so the goods are reached through
         * getStore_info().getGoods_info().
         */
        private List<GoodsInfoBean> goods_info;

        public String getStore_picurl() {
            return store_picurl;
        }

        public String getStore_address() {
            return store_address;
        }

        public String getStore_title() {
            return store_title;
        }

        public String getStore_tel() {
            return store_tel;
        }

        public String getStore_qq() {
            return store_qq;
        }

        public String getStore_id() {
            return store_id;
        }

        public List<GoodsInfoBean> getGoods_info() {
            return goods_info;
        }

        /**
         * Matches OrderBean's ShopGoodsBean field for field but is kept as a separate nested type.
         */
        public static class GoodsInfoBean {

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

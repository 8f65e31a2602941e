/*
 * Gson target for one order's detail reply, split into address_info, order_info, store_info and
 * the pei_member and wuliu lists. Each part is a nested static class whose fields match JSON keys
 * by name. All values are Strings, so prices and times must be parsed by the caller.
 * OrderInfoBean.red_type has the only setter, so it is the one field a caller can change after
 * parsing.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class AllOrderInfoBean {

    private AddressInfoBean address_info;
    private OrderInfoBean order_info;
    private StoreInfoBean store_info;
    /**
     * Both lists stay null, not empty, when their key is missing from the JSON.
     */
    private List<PeiMemberBean> pei_member;
    private List<WuliuBean> wuliu;

    public AddressInfoBean getAddress_info() {
        return address_info;
    }

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public List<PeiMemberBean> getPei_member() {
        return pei_member;
    }

    public List<WuliuBean> getWuliu() {
        return wuliu;
    }

    public static class AddressInfoBean {

        private String address;
        private String tel;
        private String name;

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * total_price and tot_price are two separate keys, each with its own getter. Check which one a
     * screen uses before changing either.
     */
    public static class OrderInfoBean {

        private String order_time;
        private String orderlist_id;
        private String pay_way;
        private String red_type;
        private String price_type;
        private String pricered;
        private String total_price;
        private String tot_price;
        private String whether_pei_type;
        private String emsn_price;

        public String getOrder_time() {
            return order_time;
        }

        public String getOrderlist_id() {
            return orderlist_id;
        }

        public String getPay_way() {
            return pay_way;
        }

        public String getRed_type() {
            return red_type;
        }

        /**
         * Changes only the parsed object in memory; nothing here sends the value back.
         */
        public void setRed_type(String red_type) {
            this.red_type = red_type;
        }

        public String getPrice_type() {
            return price_type;
        }

        public String getPricered() {
            return pricered;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getTot_price() {
            return tot_price;
        }

        public String getWhether_pei_type() {
            return whether_pei_type;
        }

        public String getEmsn_price() {
            return emsn_price;
        }
    }

    public static class PeiMemberBean {

        private String image;
        private String name;
        private String tel;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }
    }

    public static class StoreInfoBean {

        private String store_picurl;
        private String store_title;
        private String store_address;
        /**
         * GoodsInfoBean here resolves to the nested StoreInfoBean.GoodsInfoBean, which shadows the
         * GsonBean.GoodsInfoBean class used for the goods detail reply.
         */
        private List<GoodsInfoBean> goods_info;
        private String store_tel;
        private String store_id;

        public String getStore_picurl() {
            return store_picurl;
        }

        public String getStore_title() {
            return store_title;
        }

        public String getStore_address() {
            return store_address;
        }

        public List<GoodsInfoBean> getGoods_info() {
            return goods_info;
        }

        public String getStore_tel() {
            return store_tel;
        }

        public String getStore_id() {
            return store_id;
        }

        /**
         * One ordered goods line. count, price and totalrice stay strings as sent, so "2" and
         * "9.90" must be converted before any arithmetic.
         */
        public static class GoodsInfoBean {

            private String title;
            private String count;
            private String picurl;
            private String spe;
            private String price;
            /**
             * The field is spelled totalrice, so it matches only a JSON key with exactly that
             * spelling; renaming it would leave the value null.
             */
            private String totalrice;

            public String getTitle() {
                return title;
            }

            public String getCount() {
                return count;
            }

            public String getPicurl() {
                return picurl;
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
        }
    }

    public static class WuliuBean {

        private String kuai_jie;
        private String jie_time;

        public String getKuai_jie() {
            return kuai_jie;
        }

        public String getJie_time() {
            return jie_time;
        }
    }
}

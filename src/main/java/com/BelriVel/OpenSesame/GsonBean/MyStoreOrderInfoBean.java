/*
 * Describes one store order in detail: an address block, a goods list and a flat set of order
 * values covering prices, payment and times. Every value is a string, amounts included, so a
 * caller that adds or compares them must parse them and handle null for an absent key. Only
 * getters exist, so reflection sets the fields.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class MyStoreOrderInfoBean {

    /**
     * A single object, not a list; null when the source has no address key.
     */
    private AddressBean address;
    private List<GoodsListBean> goods_list;
    /**
     * count_price, msn_price and all_price are stored separately; nothing here derives one from
     * the others.
     */
    private String count_price;
    private String msn_price;
    private String all_price;
    private String order_id;
    private String pay_way;
    private String pay_user;
    private String order_time;
    private String pay_time;
    private String deliver_time;
    private String d_mode;
    private String payment;

    public AddressBean getAddress() {
        return address;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public String getCount_price() {
        return count_price;
    }

    public String getMsn_price() {
        return msn_price;
    }

    public String getAll_price() {
        return all_price;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_way() {
        return pay_way;
    }

    public String getPay_user() {
        return pay_user;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public String getD_mode() {
        return d_mode;
    }

    public String getPayment() {
        return payment;
    }

    public static class AddressBean {

        private String name;
        private String tel;
        private String adds;

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getAdds() {
            return adds;
        }
    }

    /**
     * Holds the same fields as OrderBean's ShopGoodsBean and THBean's GoodsInfoBean, except guige
     * in place of spe, so code moving data between them must map that one field.
     */
    public static class GoodsListBean {

        private String picurl;
        private String title;
        private String guige;
        private String price;
        private String count;
        /**
         * Taken as given; not computed from price and count here.
         */
        private String totalrice;

        public String getPicurl() {
            return picurl;
        }

        public String getTitle() {
            return title;
        }

        public String getGuige() {
            return guige;
        }

        public String getPrice() {
            return price;
        }

        public String getCount() {
            return count;
        }

        public String getTotalrice() {
            return totalrice;
        }
    }
}

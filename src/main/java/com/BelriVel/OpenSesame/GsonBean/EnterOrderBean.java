/*
 * Models an order confirmation response: a status, an AddrBean object, good_info grouped into
 * GoodInfoBean entries that each hold a GoodsBean list, and price and tips values kept as strings.
 * objectFromData is the entry point: it parses a JSON string with Gson, which fills the private
 * fields reflectively because no setters exist.
 */
package com.BelriVel.OpenSesame.GsonBean;

import com.google.gson.Gson;

import java.util.List;

public class EnterOrderBean {

    private String status;
    private AddrBean addr;
    private String num;
    private List<GoodInfoBean> good_info;
    /**
     * Every price value here is a string, so summing, e.g. "12.50" plus "3.00", needs parsing into
     * a decimal type first. Null or non-numeric text will throw.
     */
    private String pirce;
    private String emsn_price;
    private String redbao;
    private String pao_type;
    private String peisong_price;
    private String total_price;
    private String tips;

    /**
     * Builds a new Gson with default settings on each call, so field names are matched to JSON
     * keys exactly. A null argument returns null, and malformed JSON or a type clash, such as addr
     * given as a string, throws JsonSyntaxException.
     */
    public static EnterOrderBean objectFromData(String str) {
        return new Gson().fromJson(str, EnterOrderBean.class);
    }

    public String getStatus() {
        return status;
    }

    public AddrBean getAddr() {
        return addr;
    }

    public String getNum() {
        return num;
    }

    public List<GoodInfoBean> getGood_info() {
        return good_info;
    }

    public String getPirce() {
        return pirce;
    }

    public String getEmsn_price() {
        return emsn_price;
    }

    public String getRedbao() {
        return redbao;
    }

    public String getPao_type() {
        return pao_type;
    }

    public String getPeisong_price() {
        return peisong_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getTips() {
        return tips;
    }

    public static class AddrBean {

        private String name;
        private String tel;
        private String address;
        private String addr_id;

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getAddress() {
            return address;
        }

        public String getAddr_id() {
            return addr_id;
        }
    }

    public static class GoodInfoBean {

        private String store_label;
        private String store_name;
        /**
         * goods stays null if the key is absent, so a store group sent with an empty array and one
         * with no goods key read differently.
         */
        private List<GoodsBean> goods;
        private String store_id;

        public String getStore_label() {
            return store_label;
        }

        public String getStore_name() {
            return store_name;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public String getStore_id() {
            return store_id;
        }

        public static class GoodsBean {

            private String guige;
            private String picurl;
            private String count;
            private String title;
            private String price;
            private String totalrice;

            public String getGuige() {
                return guige;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getCount() {
                return count;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getTotalrice() {
                return totalrice;
            }
        }
    }
}

/*
 * Wraps a single list, result, whose entries describe one goods line each: picture, shop name,
 * price, goods_tot, goods_num, spe, id, pl_type and pl_content. All values are strings set only by
 * reflection, and result is null when absent.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class PingJIaBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Shares the name ResultBean with SearchBean's nested class but has different fields, so
     * references must name the outer class.
     */
    public static class ResultBean {

        private String pl_type;
        private String goods_pic;
        private String shop_name;
        private String goods_price;
        private String goods_tot;
        private String goods_num;
        private String spe;
        private String id;
        private String pl_content;

        public String getPl_type() {
            return pl_type;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_tot() {
            return goods_tot;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getSpe() {
            return spe;
        }

        public String getId() {
            return id;
        }

        public String getPl_content() {
            return pl_content;
        }
    }
}

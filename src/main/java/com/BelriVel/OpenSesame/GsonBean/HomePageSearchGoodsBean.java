/*
 * Holds one page of goods search results: paging strings and products_list rows with picurl, name,
 * goods_volume, goods_price and id.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class HomePageSearchGoodsBean {

    private String now_page;
    private String total_page;
    private String page_row;
    private List<ProductsListBean> products_list;

    public String getNow_page() {
        return now_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public List<ProductsListBean> getProducts_list() {
        return products_list;
    }

    /**
     * Shares its name with HomePageSearchBean.ProductsListBean but has goods_volume and
     * goods_price in place of address and str2. Parsing a response into the wrong bean leaves
     * these fields null, because keys that do not match are skipped.
     */
    public static class ProductsListBean {

        private String picurl;
        private String name;
        private String goods_volume;
        private String goods_price;
        private String id;

        public String getPicurl() {
            return picurl;
        }

        public String getName() {
            return name;
        }

        public String getGoods_volume() {
            return goods_volume;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getId() {
            return id;
        }
    }
}

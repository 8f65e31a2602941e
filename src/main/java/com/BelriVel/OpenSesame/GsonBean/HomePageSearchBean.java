/*
 * Holds one page of search results: paging strings and products_list rows with picurl, name,
 * address, str2 and id.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class HomePageSearchBean {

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
     * HompageClassListBean declares a nested class with the same name and fields, but the two are
     * distinct types, so a list of one cannot be assigned to the other.
     */
    public static class ProductsListBean {

        private String picurl;
        private String name;
        private String address;
        private String str2;
        private String id;

        public String getPicurl() {
            return picurl;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getStr2() {
            return str2;
        }

        public String getId() {
            return id;
        }
    }
}

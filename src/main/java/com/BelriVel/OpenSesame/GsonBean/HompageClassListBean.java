/*
 * Holds a class listing page: status and tips, prostatus and classstatus, paging strings, a
 * kind_list of name and id pairs, and a products_list of rows. The two lists are independent, and
 * nothing here ties a KindListBean id to the products listed.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class HompageClassListBean {

    /**
     * status, prostatus and classstatus are separate strings, each null when absent, so a check on
     * one says nothing about the others.
     */
    private String status;
    private String tips;
    private String prostatus;
    /**
     * Parse the paging values before any arithmetic: adding "3" and "10" as strings gives "310",
     * not 13.
     */
    private String now_page;
    private String total_page;
    private String page_row;
    private String classstatus;
    private List<KindListBean> kind_list;
    private List<ProductsListBean> products_list;

    public String getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public String getProstatus() {
        return prostatus;
    }

    public String getNow_page() {
        return now_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public String getClassstatus() {
        return classstatus;
    }

    public List<KindListBean> getKind_list() {
        return kind_list;
    }

    public List<ProductsListBean> getProducts_list() {
        return products_list;
    }

    public static class KindListBean {

        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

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

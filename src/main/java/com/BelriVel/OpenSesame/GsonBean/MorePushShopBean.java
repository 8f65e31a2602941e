/*
 * A page of store entries: three paging strings and store_list, each entry carrying picture, name,
 * content, distance and id as strings. No field has a setter or constructor, so only reflection,
 * such as a JSON reader, can fill them.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class MorePushShopBean {

    private String now_page;
    private String total_page;
    private String page_row;
    /**
     * Null rather than an empty list when the source has no store_list key, so check it before
     * iterating.
     */
    private List<StoreListBean> store_list;

    public String getNow_page() {
        return now_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public List<StoreListBean> getStore_list() {
        return store_list;
    }

    public static class StoreListBean {

        private String img;
        private String name;
        private String content;
        private String distance;
        private String id;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getDistance() {
            return distance;
        }

        public String getId() {
            return id;
        }
    }
}

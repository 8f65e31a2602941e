/*
 * Gson target for a paged list reply whose store array holds StoreBean entries of id, image, name,
 * address and distance. Paging fields and distance are strings passed on as sent. Any key absent
 * from the reply makes its getter return null.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class CollectStoreListBean {

    private String now_page;
    private String total_page;
    private String page_row;
    /**
     * Null, not an empty list, when the reply has no store key.
     */
    private List<StoreBean> store;

    public String getNow_page() {
        return now_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public List<StoreBean> getStore() {
        return store;
    }

    public static class StoreBean {

        private String id;
        private String image;
        private String name;
        private String address;
        private String distance;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }
    }
}

/*
 * Holds one page of a store's orders: now_page, total_page and order_list, whose entries carry
 * pic, order_id, receiver_name, order_time, order_type and id, all as strings. Fields are private
 * with getters only, so reflection fills them or they stay null.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class MyStoreOrderBean {

    private String total_page;
    /**
     * Entries keep the order they arrive in; nothing here sorts or filters them.
     */
    private List<OrderListBean> order_list;
    private String now_page;

    public String getTotal_page() {
        return total_page;
    }

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public String getNow_page() {
        return now_page;
    }

    public static class OrderListBean {

        private String pic;
        private String order_id;
        private String receiver_name;
        private String order_time;
        private String order_type;
        private String id;

        public String getPic() {
            return pic;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getId() {
            return id;
        }
    }
}

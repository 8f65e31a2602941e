/*
 * Holds one page of info_list rows, each with order_sn, time and money strings, plus the paging
 * strings and tot.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class MineIncomeBean {

    private String now_page;
    private String total_page;
    private String page_row;
    /**
     * tot is read as given, and nothing here checks it against the money values in info_list.
     */
    private String tot;
    private List<InfoListBean> info_list;

    public String getNow_page() {
        return now_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public String getTot() {
        return tot;
    }

    public List<InfoListBean> getInfo_list() {
        return info_list;
    }

    public static class InfoListBean {

        private String order_sn;
        private String time;
        private String money;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getTime() {
            return time;
        }

        public String getMoney() {
            return money;
        }
    }
}

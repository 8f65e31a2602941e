/*
 * Holds one page of entries with title, pv, time, id and url, plus paging strings and a numeric
 * status.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class ZiXunFaBuBean {

    /**
     * The only int here: an absent key leaves 0, not null, and a reader such as Gson fails if the
     * value is not a number or a numeric string.
     */
    private int status;
    private String now_page;
    private String total_page;
    private String page_row;
    private List<ListBean> list;

    public int getStatus() {
        return status;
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

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String title;
        private String pv;
        private String time;
        private String id;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getPv() {
            return pv;
        }

        public String getTime() {
            return time;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}

/*
 * Holds one page of list items, each with a name, picture and id string. It also keeps now_page,
 * total_page and page_row as strings that need parsing before any arithmetic.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class GuessYouLikeListBean {

    private String now_page;
    private String total_page;
    private String page_row;
    /**
     * Null when the list key is absent.
     */
    private List<ListBean> list;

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

        private String name;
        private String picture;
        private String id;

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getId() {
            return id;
        }
    }
}

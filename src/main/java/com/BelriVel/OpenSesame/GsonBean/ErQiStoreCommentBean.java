/*
 * Holds a paged comment list: pl_num and the paging values as strings, plus list entries that each
 * carry upic, uname, time and content strings.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class ErQiStoreCommentBean {

    private String pl_num;
    /**
     * Null when the list key is absent. The getter hands back this same list, so edits made
     * through it change the bean.
     */
    private List<ListBean> list;
    private String now_page;
    private String page_row;
    private String total_page;

    public String getPl_num() {
        return pl_num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getNow_page() {
        return now_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public String getTotal_page() {
        return total_page;
    }

    public static class ListBean {

        private String upic;
        private String uname;
        private String time;
        private String content;

        public String getUpic() {
            return upic;
        }

        public String getUname() {
            return uname;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}

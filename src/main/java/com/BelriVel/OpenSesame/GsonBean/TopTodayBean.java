/*
 * Holds one page of entries in two lists: list, the main entries, and top, a second set that also
 * carries content. Both share picture1, title, pv, time, id and url, while list entries add type,
 * pl_num, zan_num and name. All values are strings filled by reflection, and each list is null
 * when its key is absent.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class TopTodayBean {

    private String now_page;
    private String total_page;
    private String page_row;
    private List<ListBean> list;
    /**
     * A separate list, not a subset flagged inside list; the class never merges or deduplicates
     * the two.
     */
    private List<TopBean> top;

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

    public List<TopBean> getTop() {
        return top;
    }

    /**
     * pv, pl_num and zan_num are strings, so comparing them as text orders "10" before "9"; parse
     * them before sorting.
     */
    public static class ListBean {

        private String type;
        private String picture1;
        private String title;
        private String pv;
        private String pl_num;
        private String zan_num;
        private String time;
        private String id;
        private String url;
        private String name;

        public String getType() {
            return type;
        }

        public String getPicture1() {
            return picture1;
        }

        public String getTitle() {
            return title;
        }

        public String getPv() {
            return pv;
        }

        public String getPl_num() {
            return pl_num;
        }

        public String getZan_num() {
            return zan_num;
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

        public String getName() {
            return name;
        }
    }

    /**
     * Shares six fields with ListBean but adds content and lacks type, pl_num, zan_num and name,
     * so the two are not interchangeable.
     */
    public static class TopBean {

        private String pv;
        private String time;
        private String picture1;
        private String title;
        private String content;
        private String id;
        private String url;

        public String getPv() {
            return pv;
        }

        public String getTime() {
            return time;
        }

        public String getPicture1() {
            return picture1;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}

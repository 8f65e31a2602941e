/*
 * Gson target for a paged reply with a city_list of plain entries and a separate top list of
 * TopBean entries. TopBean shares most keys with CityListBean, but its picture key is picurl1 and
 * it adds content, so the two are not interchangeable. Like ChengshiMingpianBean it has string
 * paging fields, but it has no status or tips.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class CityCardBean {

    private String now_page;
    private String total_page;
    private String page_row;
    /**
     * Either list is null when its own key is missing, independently of the other.
     */
    private List<CityListBean> city_list;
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

    public List<CityListBean> getCity_list() {
        return city_list;
    }

    public List<TopBean> getTop() {
        return top;
    }

    public static class CityListBean {

        private String picurl;
        private String title;
        private String pv;
        private String time;
        private String id;
        private String url;

        public String getPicurl() {
            return picurl;
        }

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

    public static class TopBean {

        private String pv;
        private String time;
        /**
         * Read from the key picurl1 exactly; a top entry that sends picurl instead leaves this
         * null.
         */
        private String picurl1;
        private String title;
        private String content;
        private String url;
        private String id;

        public String getPv() {
            return pv;
        }

        public String getTime() {
            return time;
        }

        public String getPicurl1() {
            return picurl1;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }
    }
}

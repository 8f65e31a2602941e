/*
 * Carries one page of goods evaluations: paging values and an evaluate_list of EvaluateListBean
 * rows, each with picurl, name, time, content, buy_time and guige strings.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class GoodsCommentListBean {

    /**
     * now_page, page_row and total_page are strings, so parse them before comparing, because in
     * string order "10" comes before "9".
     */
    private String now_page;
    private String page_row;
    private String total_page;
    /**
     * Null, not empty, when evaluate_list is absent.
     */
    private List<EvaluateListBean> evaluate_list;

    public String getNow_page() {
        return now_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public String getTotal_page() {
        return total_page;
    }

    public List<EvaluateListBean> getEvaluate_list() {
        return evaluate_list;
    }

    public static class EvaluateListBean {

        private String picurl;
        private String name;
        private String time;
        private String content;
        private String buy_time;
        private String guige;

        public String getPicurl() {
            return picurl;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getBuy_time() {
            return buy_time;
        }

        public String getGuige() {
            return guige;
        }
    }
}

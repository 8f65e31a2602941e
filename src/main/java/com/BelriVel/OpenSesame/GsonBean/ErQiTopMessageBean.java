/*
 * Holds one message with hits, datetime, title, content, a pic list, an int is_zan and num, plus
 * pllist entries of PllistBean with their own pic, name, time, content, uid and id.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class ErQiTopMessageBean {

    private List<PllistBean> pllist;
    private String hits;
    private String datetime;
    private String title;
    private String content;
    /**
     * pic is a list of plain strings, unlike the wrapper objects other beans use for pictures, so
     * the JSON array must hold string values; objects there would fail to bind.
     */
    private List<String> pic;
    /**
     * A missing is_zan reads as 0.
     */
    private int is_zan;
    private String num;

    public List<PllistBean> getPllist() {
        return pllist;
    }

    public String getHits() {
        return hits;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPic() {
        return pic;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public String getNum() {
        return num;
    }

    public static class PllistBean {

        private String pic;
        private String name;
        private String time;
        private String content;
        private String uid;
        private String id;

        public String getPic() {
            return pic;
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

        public String getUid() {
            return uid;
        }

        public String getId() {
            return id;
        }
    }
}

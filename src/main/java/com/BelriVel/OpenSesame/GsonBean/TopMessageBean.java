/*
 * Wraps one list of messages, each with pic, name, time, content, uid and id. SanQiCommentBean
 * extends this class unchanged, so any change here alters both.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class TopMessageBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * uid and id are separate fields; nothing here links them.
     */
    public static class ListBean {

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

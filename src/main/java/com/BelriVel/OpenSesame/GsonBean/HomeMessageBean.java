/*
 * Wraps a message_list array whose MessageListBean entries each hold name, time and content
 * strings. The list reads null when the key is absent.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class HomeMessageBean {

    private List<MessageListBean> message_list;

    public List<MessageListBean> getMessage_list() {
        return message_list;
    }

    public static class MessageListBean {

        private String name;
        private String time;
        private String content;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}

/*
 * Gson target for a reply whose msg array holds MsgBean entries. Every MsgBean field is an
 * optional String: name, image, address, qq, tel, withdrawals_price, num_price, body, url, title
 * and img. Any key a reply leaves out reads back as null, so one class can carry replies that fill
 * different subsets.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class ChangePersonBean {

    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {

        private String name;
        private String image;
        private String address;
        private String qq;
        private String tel;
        /**
         * Amounts arrive as strings such as "100.00" and must be parsed before any comparison or
         * arithmetic.
         */
        private String withdrawals_price;
        private String num_price;
        private String body;
        private String url;
        private String title;
        private String img;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getAddress() {
            return address;
        }

        public String getQq() {
            return qq;
        }

        public String getTel() {
            return tel;
        }

        public String getWithdrawals_price() {
            return withdrawals_price;
        }

        public String getNum_price() {
            return num_price;
        }

        public String getBody() {
            return body;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}

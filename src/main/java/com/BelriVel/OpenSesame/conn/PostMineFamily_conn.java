/*
 * Fetches a user's family information from w_fenxiao_family.php: one upper member, a list of down
 * members and a count of them. The constructor stores uid and passes the callback to the parent
 * SJAsyPost. The parent calls parser with the reply as a JSONObject. Only a status of "1" leads to
 * Gson binding the whole reply onto Info; any other status gives null. UpperMemberBean and
 * DownMemberBean have the same four String fields but are separate types, so Gson fills each from
 * its own key. All four bean classes also carry standalone string-parsing helpers, and parser does
 * not use them.
 */
package com.BelriVel.OpenSesame.conn;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 家人信息
@HttpInlet("w_fenxiao_family.php")
public class PostMineFamily_conn extends SJAsyPost<PostMineFamily_conn.Info> {

    /**
     * uid
     */
    public String uid;

    /**
     * uid is kept in a public field and is not checked. A null uid is stored as null.
     */
    public PostMineFamily_conn(String uid  ,AsyCallBack<PostMineFamily_conn.Info> back){
        super(back);
        this.uid = uid;
    }

    /**
     * optString gives an empty string for a missing status, so equals never throws, and a missing
     * status is treated like a failure and returns null. On success the reply is serialized back
     * to text, because Gson's fromJson here takes a string.
     */
    @Override
    protected PostMineFamily_conn.Info parser(JSONObject jsonObject) throws Exception {
        return jsonObject.optString("status").equals("1") ? new Gson().fromJson(jsonObject.toString() , PostMineFamily_conn.Info.class) :null;
    }

    /**
     * Gson fills these fields by matching the reply's keys exactly, including upper_member and
     * down_member. Renaming a field without an annotation leaves it unset.
     */
    public class Info {


        /**
         * member_down_num
         * status
         * tips
         * upper_member : {"image","datetime","name","tel"}
         * down_member : [{"image","datetime","name","tel"}]
         */

        private String status;
        private String tips;
        /**
         * A single object, not a list. If the reply has no upper_member key, this stays null, so
         * callers must check it before reading name or tel.
         */
        private PostMineFamily_conn.Info.UpperMemberBean upper_member;
        /**
         * An int filled from the member_down_num key. It comes from the server separately from
         * down_member, so nothing here makes it equal down_member's size.
         */
        private int member_down_num;
        /**
         * Stays null, not empty, when the reply has no down_member key.
         */
        private List<PostMineFamily_conn.Info.DownMemberBean> down_member;

        /**
         * Binds a whole JSON string to Info. Gson's unchecked syntax exceptions are not caught and
         * reach the caller.
         */
        public PostMineFamily_conn.Info objectFromData(String str) {

            return new Gson().fromJson(str, PostMineFamily_conn.Info.class);
        }

        /**
         * Parses str, takes the value under key with getString, and binds it as Info. A
         * JSONException from invalid JSON or a missing key is printed, and the method returns
         * null.
         */
        public PostMineFamily_conn.Info objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), PostMineFamily_conn.Info.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * The TypeToken anonymous subclass keeps the element type at runtime, so Gson builds Info
         * objects rather than generic maps.
         */
        public List<PostMineFamily_conn.Info> arrayInfoFromData(String str) {

            Type listType = new TypeToken<ArrayList<PostMineFamily_conn.Info>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Has the same failure cases as the keyed single parse, but returns an empty ArrayList
         * instead of null.
         */
        public List<PostMineFamily_conn.Info> arrayInfoFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<PostMineFamily_conn.Info>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<>();
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public PostMineFamily_conn.Info.UpperMemberBean getUpper_member() {
            return upper_member;
        }

        public void setUpper_member(PostMineFamily_conn.Info.UpperMemberBean upper_member) {
            this.upper_member = upper_member;
        }

        public int getMember_down_num() {
            return member_down_num;
        }

        public void setMember_down_num(int member_down_num) {
            this.member_down_num = member_down_num;
        }

        public List<PostMineFamily_conn.Info.DownMemberBean> getDown_member() {
            return down_member;
        }

        public void setDown_member(List<PostMineFamily_conn.Info.DownMemberBean> down_member) {
            this.down_member = down_member;
        }

        /**
         * Holds the upper_member object of the reply. Gson matches its field names against the
         * keys image, datetime, name and tel.
         */
        public class UpperMemberBean {
            /**
             * image
             * datetime
             * name
             * tel
             */

            private String image;
            /**
             * The time value is kept exactly as the server's text, with no parsing into a date
             * type.
             */
            private String datetime;
            private String name;
            private String tel;

            /**
             * Binds a whole JSON string to one UpperMemberBean. Gson syntax errors propagate.
             */
            public PostMineFamily_conn.Info.UpperMemberBean objectFromData(String str) {

                return new Gson().fromJson(str, PostMineFamily_conn.Info.UpperMemberBean.class);
            }

            /**
             * Returns null when str is invalid JSON or key is absent, after printing the
             * exception.
             */
            public PostMineFamily_conn.Info.UpperMemberBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), PostMineFamily_conn.Info.UpperMemberBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            /**
             * Parses a JSON array of upper-member objects, using a TypeToken to keep the element
             * type.
             */
            public List<PostMineFamily_conn.Info.UpperMemberBean> arrayUpperMemberBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<PostMineFamily_conn.Info.UpperMemberBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty list when parsing str or finding key fails.
             */
            public List<PostMineFamily_conn.Info.UpperMemberBean> arrayUpperMemberBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<PostMineFamily_conn.Info.UpperMemberBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new ArrayList<>();
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }
        }

        /**
         * One element of the down_member array. Its fields match UpperMemberBean's but it is a
         * distinct class, so the two types cannot be used in place of each other.
         */
        public class DownMemberBean {
            /**
             * image
             * datetime
             * name
             * tel
             */

            private String image;
            /**
             * Like the upper member's datetime, this stays the raw server string.
             */
            private String datetime;
            private String name;
            private String tel;

            /**
             * Binds a whole JSON string to one DownMemberBean. Syntax errors propagate uncaught.
             */
            public PostMineFamily_conn.Info.DownMemberBean objectFromData(String str) {

                return new Gson().fromJson(str, PostMineFamily_conn.Info.DownMemberBean.class);
            }

            /**
             * Prints the JSONException and returns null when str is invalid or has no value under
             * key.
             */
            public PostMineFamily_conn.Info.DownMemberBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), PostMineFamily_conn.Info.DownMemberBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            /**
             * Converts a JSON array string into DownMemberBean objects. Getting a list of these
             * from a raw string does not require going through Info.
             */
            public List<PostMineFamily_conn.Info.DownMemberBean> arrayDownMemberBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<PostMineFamily_conn.Info.DownMemberBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty ArrayList instead of null when the JSON or key lookup fails.
             */
            public List<PostMineFamily_conn.Info.DownMemberBean> arrayDownMemberBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<PostMineFamily_conn.Info.DownMemberBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new ArrayList<>();
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }
        }
    }
}

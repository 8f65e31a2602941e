/*
 * Requests the convenience-app page from the endpoint bound by @HttpInlet to
 * NetWorkConn.bianminyingyong and turns the JSON reply into an Info holding a text block, grouped
 * entries and banners. The constructor only passes the callback to SJAsyPost. parser runs on the
 * reply: it maps the whole object with Gson only when status is "1", and it stores the reply's
 * tips in the inherited TOAST whatever the status.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.AppConfig.NetWorkConn;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.List;

import org.json.JSONObject;

//便民应用
@HttpInlet(NetWorkConn.bianminyingyong)
public class GetBianMinYingYongConn extends SJAsyPost<GetBianMinYingYongConn.Info> {

    public GetBianMinYingYongConn(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jo) {
        // Any status other than "1" leaves data null, and so does a missing status, since
        // optString then gives "". In that case the callback receives null and tips is the only
        // message. An integer 1 in the JSON still reads as "1" through optString.
        Info data = null;
        if (jo.optString("status").equals("1")) {
            // Gson fills fields by matching key names against the full reply; keys with no
            // matching field, such as status and tips, are ignored, and fields whose keys are
            // absent stay null.
            data = new Gson().fromJson(jo.toString(), Info.class);
        }
        // TOAST is assigned on both the success and the failure path, so it always holds this
        // reply's tips; a missing tips key gives "".
        TOAST = jo.optString("tips");
        return data;
    }

    public static class Info {

        private WenziBean wenzi;
        @SerializedName("class")
        private List<ClassBean> classX;
        private List<BannerBean> banner;

        public WenziBean getWenzi() {
            return wenzi;
        }

        public List<ClassBean> getClassX() {
            return classX;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public static class WenziBean {

            private String lc_title;
            private String content;

            public String getLc_title() {
                return lc_title;
            }

            public String getContent() {
                return content;
            }
        }

        public static class ClassBean {

            private String title;
            private List<ClassListBean> class_list;

            public String getTitle() {
                return title;
            }

            public List<ClassListBean> getClass_list() {
                return class_list;
            }

            public static class ClassListBean {

                private String pic;
                private String title;
                private String type;
                private String link;

                public String getPic() {
                    return pic;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public String getLink() {
                    return link;
                }
            }
        }

        public static class BannerBean {

            private String pic;
            private String id;
            private String link;
            private String type;

            public String getPic() {
                return pic;
            }

            public String getId() {
                return id;
            }

            public String getLink() {
                return link;
            }

            public String getType() {
                return type;
            }
        }
    }
}

/*
 * Fetches the self-run mall's home data, a category list and banners, from NetWorkConn.jiekou1 for
 * the given uid and city. parser maps the whole reply with Gson only when status is "1" and
 * returns null otherwise. It always copies tips into TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.AppConfig.NetWorkConn;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.List;

import org.json.JSONObject;

//自营商城首页：分类和轮播图
@HttpInlet(NetWorkConn.jiekou1)
public class PostSelfSupportConn1 extends SJAsyPost<PostSelfSupportConn1.Bean> {
    public String uid;
    public String city;

    public PostSelfSupportConn1(String uid, String city, AsyCallBack<Bean> back) {
        super(back);
        this.uid = uid;
        this.city = city;
    }

    @Override
    protected Bean parser(JSONObject jo) {
        Bean data = null;
        // The status test compares strings, so a missing status reads as "" and yields null, the
        // same result as an explicit failure.
        if (jo.optString("status").equals("1")) {
            data = new Gson().fromJson(jo.toString(), Bean.class);
        }
        TOAST = jo.optString("tips");
        return data;
    }

    public static class Bean {

        @SerializedName("class")
        private List<ClassBean> classX;
        private List<BannerBean> banner;

        public List<ClassBean> getClassX() {
            return classX;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public static class ClassBean {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * This banner reads its link from the key url, while GetBianMinYingYongConn's banner reads
         * link, so each bean type only fits its own endpoint's JSON.
         */
        public static class BannerBean {

            private String pic;
            private String id;
            private String url;
            private String type;

            public String getPic() {
                return pic;
            }

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getType() {
                return type;
            }
        }
    }
}

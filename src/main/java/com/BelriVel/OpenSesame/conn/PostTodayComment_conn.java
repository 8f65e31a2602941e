/*
 * Posts a user's comment text on an item id to todaynews_common_list.php. On success it returns an
 * Info carrying the reply's tips and on failure it returns null; the tips go to the shared TOAST
 * either way.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 今日头条评论接口
 */
@HttpInlet("todaynews_common_list.php")
public class PostTodayComment_conn extends SJAsyPost<PostTodayComment_conn.Info> {

    public String id;
    public String uid;
    public String content;

    public PostTodayComment_conn(String id, String uid, String content, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.id = id;
        this.uid = uid;
        this.content = content;
    }

    @Override
    protected Info parser(JSONObject jo) {

        Info info = null;
        // Any status other than the string "1", including an absent key, takes the failure branch.
        if (jo.optString("status").equals("1")) {

            info = new Info();
            info.tips = jo.optString("tips");

            TOAST = jo.optString("tips");
        }else {
            TOAST = jo.optString("tips");
        }
        return info;
    }

    public class Info {
        public String tips;
    }
}

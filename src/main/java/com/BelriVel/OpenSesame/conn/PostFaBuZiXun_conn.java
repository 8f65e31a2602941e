/*
 * Posts an item to information_add.php from nine strings and a callback; parser returns an Info
 * that copies status and tips when status is "1", and null for any other reply.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

// 我的发布

@HttpInlet("information_add.php")
public class PostFaBuZiXun_conn extends SJAsyPost<PostFaBuZiXun_conn.Info> {

    /**
     * The constructor stores these exactly as passed; nothing here checks them or gives them
     * defaults, so null values stay null.
     */
    public String num;
    public String uid;
    public String dq;
    public String content;
    public String pic1;
    public String pic2;
    public String pic3;
    public String nm;
    public String title;

    public class Info {
        public String status;
        public String tips;
    }

    public PostFaBuZiXun_conn(String num, String uid, String dq, String content, String pic1, String pic2, String pic3, String nm, String title, AsyCallBack<Info> back) {
        super(back);
        this.num = num;
        this.uid = uid;
        this.dq = dq;
        this.content = content;
        this.pic1 = pic1;
        this.pic2 = pic2;
        this.pic3 = pic3;
        this.nm = nm;
        this.title = title;
    }

    @Override
    protected Info parser(JSONObject obj) {
        Info info = null;
        // Only success writes TOAST; a reply with any other status returns null without setting
        // it.
        if (obj.optString("status").equals("1")) {
            info = new Info();
            info.status = obj.optString("status");
            info.tips = obj.optString("tips");
            TOAST = obj.optString("tips");
        }
        return info;
    }
}

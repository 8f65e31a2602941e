/*
 * Adds a comment to a square post: the constructor keeps five strings and the callback, and parser
 * returns an Info holding the reply's message and id only when status is 1, otherwise null.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 广场动态评论(添加)接口
 */

@HttpInlet("san_pl_add.php")
public class PostDtPL_conn extends SJAsyPost<PostDtPL_conn.Info> {

    public String content;
    public String puid;
    public String did;
    public String buid;
    public String pid;

    public class Info {
        public String id;
        public int status;
        public String message;
    }

    public PostDtPL_conn(String content, String puid, String did, String buid, String pid, AsyCallBack<Info> back) {
        super(back);
        this.content = content;
        this.puid = puid;
        this.did = did;
        this.buid = buid;
        this.pid = pid;
    }

    @Override
    protected Info parser(JSONObject obj) {
        Info info = null;
        // A missing status reads as 0 and leads to a null result; in both branches the reply's
        // message is copied into TOAST.
        if (obj.optInt("status") == 1) {
            info = new Info();
            info.message = obj.optString("message");
            info.id = obj.optString("id");
            TOAST = obj.optString("message");
        } else {
            TOAST = obj.optString("message");
        }
        return info;
    }
}

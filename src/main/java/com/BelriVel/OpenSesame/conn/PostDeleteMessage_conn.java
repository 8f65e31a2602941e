/*
 * Request object for deleting a message: the constructor keeps the id and callback, and parser
 * turns the JSON reply into an empty Info when status is "1" and null otherwise.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *   用途： 消息删除的接口
 */

@HttpInlet("del_dynamic.php")
public class PostDeleteMessage_conn extends SJAsyPost<PostDeleteMessage_conn.Info> {
    public String id;

    public PostDeleteMessage_conn(String id, AsyCallBack<Info> back) {
        super(back);
        this.id = id;
    }

    @Override
    protected Info parser(JSONObject obj) {
        Info info = null;
        // optString returns an empty string when status is missing, so that case fails; tips goes
        // into TOAST either way.
        if (obj.optString("status").equals("1")) {
            info = new Info();
            TOAST = obj.optString("tips");
        } else {
            TOAST = obj.optString("tips");
        }
        return info;
    }

    public class Info {
        public String success;
        public String tips;
    }
}

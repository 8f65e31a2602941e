/*
 * Posts a user's comment text on a store to store_pl.php. On success it returns an Info holding
 * the reply's status and tips, and on failure it returns null; in both cases tips are copied into
 * the static TOAST shared across SJAsyPost subclasses.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("store_pl.php")
public class PostStoreCommentConn extends SJAsyPost<PostStoreCommentConn.Info> {

    public String store_id;

    public String uid;
    public String content;

    public PostStoreCommentConn(String store_id, String uid, String content,
                                AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.store_id = store_id;
        this.uid = uid;
        this.content = content;
    }

    @Override
    protected Info parser(JSONObject jo) {

        Info info = null;
        // A missing status reads as an empty string under optString, so it counts as failure.
        if (jo.optString("status").equals("1")) {

            info = new Info();
            info.status = jo.optString("status");
            info.tips = jo.optString("tips");

            TOAST = jo.optString("tips");
        } else {
            TOAST = jo.optString("tips");
        }
        return info;
    }

    public class Info {

        public String status;
        public String tips;

    }

}

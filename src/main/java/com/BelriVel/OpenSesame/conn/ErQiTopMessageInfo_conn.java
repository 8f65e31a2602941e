/*
 * Requests one news item for an id and a user id from news_show.php, and turns a successful reply
 * into an ErQiTopMessageBean with Gson.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.ErQiTopMessageBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("news_show.php")
public class ErQiTopMessageInfo_conn extends SJAsyPost<ErQiTopMessageBean> {
    public String id;
    public String uid;

    public ErQiTopMessageInfo_conn(String id, String uid, AsyCallBack<ErQiTopMessageBean> asyCallBack) {
        super(asyCallBack);
        this.id = id;
        this.uid = uid;
    }

    @Override
    protected ErQiTopMessageBean parser(JSONObject json) {
        ErQiTopMessageBean topMesageNewsBean = null;
        // Status is read as an int, so a reply without it counts as 0 and the result is null.
        // Unlike the sibling requests, this parser does not set TOAST.
        if (json.optInt("status") == 1) {
            topMesageNewsBean = new Gson().fromJson(json.toString(), ErQiTopMessageBean.class);
        }
        return topMesageNewsBean;
    }
}

/*
 * Fetches the comment list for an id from pllist.php and maps a successful reply into a
 * SanQiCommentBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.SanQiCommentBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 三期评论获取接口
 */
@HttpInlet("pllist.php")
public class SanQiComment_conn extends SJAsyPost<SanQiCommentBean> {

    public String id;

    public SanQiComment_conn(String id, AsyCallBack<SanQiCommentBean> asyCallBack) {
        super(asyCallBack);
        this.id = id;
    }

    @Override
    protected SanQiCommentBean parser(JSONObject jo) throws Exception {

        // optInt also converts the string "1" to 1, so both a numeric and a string status pass;
        // anything else returns null without setting TOAST.
        if (jo.optInt("status") == 1) {

            return new Gson().fromJson(jo.toString(), SanQiCommentBean.class);

        }
        return null;

    }
}

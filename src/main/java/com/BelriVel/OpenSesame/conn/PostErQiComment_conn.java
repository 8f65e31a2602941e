/*
 * Requests one page of a store's comments by page and store_id; when status is "1", parser
 * deserializes the full reply into ErQiStoreCommentBean with Gson, and otherwise it returns null.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.ErQiStoreCommentBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 二期店铺详情评论列表
 */

@HttpInlet("store_pl_list.php")
public class PostErQiComment_conn extends SJAsyPost<ErQiStoreCommentBean> {

    public String page;
    public String store_id;

    public PostErQiComment_conn(String page, String store_id, AsyCallBack<ErQiStoreCommentBean> back) {
        super(back);
        this.page = page;
        this.store_id = store_id;
    }

    @Override
    protected ErQiStoreCommentBean parser(JSONObject obj) {
        ErQiStoreCommentBean response = null;
        // optString turns a numeric 1 into "1", so both forms pass; tips reaches TOAST whether or
        // not the bean is built.
        if (obj.optString("status").equals("1")) {
            Gson gson = new Gson();
            response = gson.fromJson(obj.toString(), ErQiStoreCommentBean.class);
            TOAST = obj.optString("tips");
        } else {
            TOAST = obj.optString("tips");
        }
        return response;
    }
}

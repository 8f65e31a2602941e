/*
 * Loads one page of a user's published information list from information_list.php into a
 * ZiXunFaBuBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.ZiXunFaBuBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 资讯发布列表接口
 */
@HttpInlet("information_list.php")
public class PostZiXunFaBu_conn extends SJAsyPost<ZiXunFaBuBean> {

    public String uid;
    public String page;

    public PostZiXunFaBu_conn(String uid, String page, AsyCallBack<ZiXunFaBuBean> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.page = page;
    }

    @Override
    protected ZiXunFaBuBean parser(JSONObject jo) {
        ZiXunFaBuBean jtBean = null;
        // The bean is built whenever status exists, failing or not; tips go to the shared TOAST in
        // both branches, and null is returned only when status is missing.
        if (jo.has("status")) {

            jtBean = new Gson().fromJson(jo.toString(), ZiXunFaBuBean.class);
            TOAST = jo.optString("tips");

        } else {
            TOAST = jo.optString("tips");
        }
        return jtBean;
    }
}

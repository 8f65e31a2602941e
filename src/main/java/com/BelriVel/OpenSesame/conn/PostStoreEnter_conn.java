/*
 * Loads a user's shop onboarding information from start_store.php and maps any reply that has a
 * status key into a StoreEnterBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.StoreEnterBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 我的商铺入驻获取信息
 */
@HttpInlet("start_store.php")
public class PostStoreEnter_conn extends SJAsyPost<StoreEnterBean> {

    public String uid;

    public PostStoreEnter_conn(String uid, AsyCallBack<StoreEnterBean> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
    }

    @Override
    protected StoreEnterBean parser(JSONObject jo) {

        // The bean is built for every status value, including failures, and TOAST is not touched;
        // null comes back only when status is absent.
        if (jo.has("status")) {

            return new Gson().fromJson(jo.toString(), StoreEnterBean.class);

        }
        return null;
    }
}

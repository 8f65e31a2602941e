/*
 * Fetches the shop category list from shop_store_class.php with a GET request that has no fields
 * of its own, and maps a successful reply into a ClassListBean through Gson.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.ClassListBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 商铺分类列表接口
 */
@HttpInlet("shop_store_class.php")
public class PostStoreClass_conn extends SJAsyGet<ClassListBean> {

    public PostStoreClass_conn(AsyCallBack<ClassListBean> asyCallBack) {
        super(asyCallBack);
    }


    @Override
    protected ClassListBean parser(JSONObject jo) {

        // This parser never writes TOAST, so a failing reply leaves SJAsyGet.TOAST at its previous
        // value and returns null.
        if (jo.optString("status").equals("1")) {

            return new Gson().fromJson(jo.toString(), ClassListBean.class);

        }
        return null;
    }
}

/*
 * Requests one page of a user's cart list from gwc_list.php and converts the whole reply into a
 * ShopCartListBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.ShopCartListBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 购物车列表接口
 */
@HttpInlet("gwc_list.php")
public class PostShopCartList_conn extends SJAsyPost<ShopCartListBean> {
    public String uid;
    public String page;

    public PostShopCartList_conn(String uid, String page, AsyCallBack<ShopCartListBean> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.page = page;
    }

    @Override
    protected ShopCartListBean parser(JSONObject jo) {

        // Only a missing status key yields null; a failing status is still passed to
        // ShopCartListBean.objectFromData, and TOAST is never set here.
        if (jo.has("status")) {

            return ShopCartListBean.objectFromData(jo.toString());
        }
        return null;
    }

}

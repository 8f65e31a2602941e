/*
 * Requests one square post's details from uid, did and city; on status 1, parser maps the whole
 * reply onto DongTaiInfoBean with Gson, and otherwise it returns null.
 */
package com.BelriVel.OpenSesame.conn;

import android.util.Log;

import com.BelriVel.OpenSesame.GsonBean.DongTaiInfoBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 广场动态详情(单个)接口
 */
@HttpInlet("san_sq_xiangqing.php")
public class PostDongTaiInfo_conn extends SJAsyPost<DongTaiInfoBean> {

    public String uid;
    public String did;
    public String city;

    public PostDongTaiInfo_conn(String uid, String did, String city, AsyCallBack<DongTaiInfoBean> back) {
        super(back);
        this.uid = uid;
        this.did = did;
        this.city = city;
    }

    @Override
    protected DongTaiInfoBean parser(JSONObject obj) {
        DongTaiInfoBean dongTaiInfoBean = null;
        // optInt reads a missing status as 0, so only an explicit 1 builds the bean; otherwise the
        // status is logged at debug level and message is placed in TOAST.
        if (obj.optInt("status") == 1) {
            dongTaiInfoBean = new Gson().fromJson(obj.toString(), DongTaiInfoBean.class);
        } else {
            Log.d("1535", "ob:" + obj.optInt("status"));
            TOAST = obj.optString("message");
        }
        return dongTaiInfoBean;
    }
}

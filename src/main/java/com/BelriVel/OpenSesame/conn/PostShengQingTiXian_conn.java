/*
 * Submits a withdrawal application (user, name, tel, type, number, price) to w_tixian.php. The
 * parser signals success only by returning a non-null Info, and on either outcome it puts the
 * reply's tips into the shared static TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 申请提现接口
 */
@HttpInlet("w_tixian.php")
public class PostShengQingTiXian_conn extends SJAsyPost<PostShengQingTiXian_conn.Info> {

    public String uid;
    public String name;
    public String tel;
    public String type;
    public String number;
    public String price;

    public PostShengQingTiXian_conn(String uid, String name, String tel, String type, String number,
                                    String price, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.name = name;
        this.tel = tel;
        this.type = type;
        this.number = number;
        this.price = price;
    }

    @Override
    protected Info parser(JSONObject jo) throws Exception {

        Info info = null;
        // On status "1" a fresh Info is returned with status and tips still null, so the message
        // must be read from TOAST; any other or missing status returns null.
        if (jo.optString("status").equals("1")) {
            info = new Info();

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

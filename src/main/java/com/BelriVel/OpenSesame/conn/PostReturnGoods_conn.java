/*
 * Stores uid, order_id and content, plus the Base64 form of the file named by pic. The pic field
 * therefore holds encoded data, not the path passed in. parser returns an Info with status and
 * tips for any reply carrying status, and null otherwise. TOAST is never set.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilBase64;

import org.json.JSONObject;

/**
 * 申请退货
 */
@HttpInlet("application_return_goods.php")
public class PostReturnGoods_conn extends SJAsyPost<PostReturnGoods_conn.Info> {
    public String uid;
    public String order_id;
    public String content;
    public String pic;

    public PostReturnGoods_conn(String uid, String order_id,String content,String pic, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.order_id = order_id;
        this.content = content;
        // The file is encoded inside the constructor, so the path given in the pic argument is not
        // kept anywhere.
        this.pic= UtilBase64.encodeBase64File(pic);
    }

    @Override
    protected Info parser(JSONObject jo) {
        Info info;
        if (jo.has("status")) {
            info = new Info();
            info.status = jo.optString("status");
            info.tips = jo.optString("tips");
        } else {
            info = null;
        }
        return info;
    }

    public class Info {
        public String status;
        public String tips;
    }
}

/*
 * Submits an order to order_add_new.php from uid, id, addid, type, remarks, city and peisong_type,
 * and copies the reply's order fields into an Info. Any reply with a status key becomes an Info,
 * so success must be judged from info.status, and TOAST is never set here.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提交订单接口
 */
@HttpInlet("order_add_new.php")
public class PostTiJiaoOrder_conn extends SJAsyPost<PostTiJiaoOrder_conn.Info> {

    public String uid;
    public String id;
    public String addid;
    public String type;
    public String remarks;
    public String city;
    public String peisong_type;

    public PostTiJiaoOrder_conn(String uid, String id, String addid, String type, String remarks,
                                String city, String peisong_type, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.id = id;
        this.addid = addid;
        this.type = type;
        this.remarks = remarks;
        this.city = city;
        this.peisong_type = peisong_type;
    }

    @Override
    protected Info parser(JSONObject jo) {


        Info info = null;
        // optString fills absent keys with empty strings, so a failing reply yields an Info whose
        // order fields are empty rather than null.
        if (jo.has("status")){

            info = new Info();

            info.status = jo.optString("status");
            info.total_price = jo.optString("total_price");
            info.tips = jo.optString("tips");
            info.ordersn = jo.optString("ordersn");
            info.orders =jo.optString("orders");
            info.oids =jo.optString("oids");
            info.is_order_zero =jo.optString("is_order_zero");
            // optInt gives 0 when order_id is missing or not numeric, so a reply without order_id
            // yields order_id 0, the same as an explicit 0.
            info.order_id = jo.optInt("order_id");

        }
        return info;
    }

    public class Info{

        public String status;
        public String total_price;
        public String tips;
        public String ordersn;
        public String orders;
        public String oids;
        public String is_order_zero;
        public int order_id;

    }
}

/*
 * Request type bound by @HttpInlet to shop_order_common.php that carries uid, order_id and oid and
 * reports back through the AsyCallBack given to the constructor. Its result type Info declares no
 * fields, and no parser override is given.
 */
package com.BelriVel.OpenSesame.OrderInfo;

import com.BelriVel.OpenSesame.conn.SJAsyPost;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

@HttpInlet("shop_order_common.php")
public class PingJia2_conn extends SJAsyPost<PingJia2_conn.Info> {

    public String uid;
    public String order_id;
    public String oid;

    public PingJia2_conn(String uid, String order_id, String oid,
                         AsyCallBack<PingJia2_conn.Info> listener) {
        super(listener);
        this.uid = uid;
        this.order_id = order_id;
        this.oid = oid;
    }

    public class  Info {


    }


}

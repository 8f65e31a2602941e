/*
 * Sends a goods id, uid, spe, num and price to gwc_cart.php to add to the cart, and returns the
 * reply's status and tips.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("gwc_cart.php")
public class PostAdd2ShopCart_conn extends SJAsyPost<PostAdd2ShopCart_conn.Info> {
    public String id;
    public String uid;
    public String spe;
    public String num;
    public String price;

    /**
     * Every value, price included, arrives as a string and is stored unchanged.
     */
    public PostAdd2ShopCart_conn(String id, String uid, String spe, String num, String price, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.id = id;
        this.uid = uid;
        this.spe = spe;
        this.num = num;
        this.price = price;
    }

    @Override
    protected Info parser(JSONObject object) {
        Info info = null;
        // Info is built whenever status is present, without checking its value, so a failed add
        // also returns non-null. TOAST is not set here.
        if (object.has("status")) {
            info = new Info();
            info.status = object.optString("status");
            info.tips = object.optString("tips");
        }
        return info;
    }

    public class Info {
        public String status;
        public String tips;
    }
}

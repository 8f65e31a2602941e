/*
 * Posts uid, id and dq to gwc_okorders.php and returns the reply as an EnterOrderBean.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.EnterOrderBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("gwc_okorders.php")
public class Post2EnterOrder_conn extends SJAsyPost<EnterOrderBean> {
    public String uid;
    public String id;
    public String dq;

    public Post2EnterOrder_conn(String uid, String id, String dq, AsyCallBack<EnterOrderBean> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.id = id;
        this.dq = dq;
    }

    @Override
    protected EnterOrderBean parser(JSONObject object) {

        // As long as status is present, whatever its value, the reply text goes to
        // EnterOrderBean.objectFromData; otherwise the result is null.
        if (object.has("status")) {

            return EnterOrderBean.objectFromData(object.toString());
        }
        return null;
    }

}

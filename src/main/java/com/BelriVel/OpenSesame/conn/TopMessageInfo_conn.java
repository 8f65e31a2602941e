/*
 * Requests pllist.php for one id. When status equals "1", Gson maps the entire reply into a
 * TopMessageBean. Otherwise it returns null and, unlike the neighbouring requests, never writes
 * TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.TopMessageBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("pllist.php")
public class TopMessageInfo_conn extends SJAsyPost<TopMessageBean> {

    public TopMessageInfo_conn(String id,AsyCallBack<TopMessageBean> asyCallBack) {
        super(asyCallBack);
        this.id=id;
    }
    public	String	id;
    @Override
    protected TopMessageBean parser(JSONObject object) {
        TopMessageBean mInfo=null;
        if (object.optString("status").equals("1")) {
            mInfo = new Gson().fromJson(object.toString(),TopMessageBean.class);
        }
        return mInfo;
    }
}

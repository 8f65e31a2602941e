/*
 * Sends uid to member_interface.php and, when the reply's status is "1", binds the whole reply to
 * a ChangePersonBean with Gson. Any other reply gives null, and parser does not touch TOAST.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.ChangePersonBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_interface.php")
public class PostMine_conn extends SJAsyPost<ChangePersonBean> {


    //uid	指令参数


    public String uid;

    public PostMine_conn(String uid, AsyCallBack<ChangePersonBean> back) {
        super(back);
        this.uid = uid;

    }

    @Override
    protected ChangePersonBean parser(JSONObject object){
        // optString yields an empty string for a missing status, so a reply without it returns
        // null instead of throwing.
        return object.optString("status").equals("1") ? new Gson().fromJson(object.toString(), ChangePersonBean.class) : null;
    }
}

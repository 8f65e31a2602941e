/*
 * Sends uid under pay_show.php and maps a successful reply onto RenewBean with Gson. optInt reads
 * both 1 and "1" as 1, and a missing status gives 0, so that reply yields null.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.RenewBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("pay_show.php")
public class PostRenew_conn  extends SJAsyPost<RenewBean> {
    public String uid;
    public PostRenew_conn(String uid, AsyCallBack<RenewBean> back) {
        super(back);
        this.uid=uid;
    }

    @Override
    protected RenewBean parser(JSONObject jo) {
        RenewBean info;
        if(jo.optInt("status")==1){
            Gson gson=new Gson();
            info=gson.fromJson(jo.toString(), RenewBean.class);
        }else{
            info=null;
        }
        return info;
    }
}

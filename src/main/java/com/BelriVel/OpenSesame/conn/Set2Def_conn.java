/*
 * Builds a request for address_del.php carrying uid, aid and act, then parses the reply. A JSON
 * object with a status key becomes an Info holding status and tips, and tips is also copied into
 * the inherited TOAST field. Without a status key, parser returns null.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("address_del.php")
public class Set2Def_conn extends SJAsyPost<Set2Def_conn.Info>{

    public Set2Def_conn(String uid, String aid,String act,AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid=uid;
        this.aid=aid;
        this.act=act;
    }
    public	String	uid;
    public	String	aid;
    public	String	act;
    @Override
    protected Info parser(JSONObject object) {
        Info mInfo = null;
        if (object.has("status")){
            mInfo=new Info();
            mInfo.status=object.optString("status");
            mInfo.tips=object.optString("tips");
            TOAST=object.optString("tips");
        }
        return mInfo;
    }

    public class Info{
        public	String	status;
        public	String	tips;

    }

}

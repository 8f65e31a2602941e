/*
 * Asks edition.php about an edition and a type. For status 1, 2 or 3, Gson maps the full reply
 * into Info (message, url, status), so callers tell these cases apart by Info.status.
 */
package com.BelriVel.OpenSesame.conn;

import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("edition.php")
public class VersionJson extends SJAsyPost<VersionJson.Info>{
    public VersionJson(String edition, String type, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.edition=edition;
        this.type=type;
    }
    public	String	edition;
    public	String	type;
    @Override
    protected Info parser(JSONObject object) {
        Info mInfo = null;
        // optInt returns 0 for a missing or non-numeric status, so such a reply falls through
        // every branch and returns null, just as a status of 4 does.
        if (object.optInt("status")==1){
            mInfo=new Gson().fromJson(object.toString(),Info.class);
        }else if (object.optInt("status")==2){
            mInfo=new Gson().fromJson(object.toString(),Info.class);
        }else if (object.optInt("status")==3){
            mInfo=new Gson().fromJson(object.toString(),Info.class);
        }
        return mInfo;
    }

    public class Info{
        public	String	message;
        public	String	url;
        public	int	status;

    }

}

/*
 * Builds a request with uid and city, and reads only the tips text from its JSON reply into TOAST
 * and, on status "1", into a new Info.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("s_pao_yingye_time.php")
public class PostPaoTuiTimeConn extends SJAsyPost<PostPaoTuiTimeConn.Info> {

    public String uid;
    public String city;

    public PostPaoTuiTimeConn(String uid,String city, AsyCallBack<PostPaoTuiTimeConn.Info> back)
    {
        super(back);
        this.uid = uid;
        this.city = city;
    }


    @Override
    protected PostPaoTuiTimeConn.Info parser(JSONObject jsonObject) throws Exception {
        // Both branches copy tips into TOAST, a field not declared in this class; status is never
        // set on Info, so it stays null.
        if(jsonObject.optString("status").equals("1"))
        {
            PostPaoTuiTimeConn.Info info = new PostPaoTuiTimeConn.Info();
            info.tips = jsonObject.optString("tips");
            TOAST = jsonObject.optString("tips");
            return info;
        }
        else
        {
            TOAST = jsonObject.optString("tips");
            return null;
        }
    }

    public class Info {
        public String status;
        public String tips;
    }
}

/*
 * Uploads one image for a user. The constructor keeps uid and the Base64 form of the file at path.
 * parser returns an Info holding tips only when status is "1", copying tips into TOAST as well;
 * otherwise it returns null.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilBase64;

import org.json.JSONObject;

@HttpInlet("upload_image.php")
public class PostPic_conn  extends SJAsyPost<PostPic_conn.Info> {

    public String uid;

    public String permit_pic;

    public PostPic_conn(String uid,String path, AsyCallBack<Info> back) {
        super(back);
        this.uid=uid;
        // The encoding call runs inside the constructor, and only its result is kept, not the
        // path.
        this.permit_pic= UtilBase64.encodeBase64File(path);
    }

    @Override
    protected Info parser(JSONObject jo) {
        Info info;
        if(jo.optString("status").equals("1")){
            info =new Info();
            info.tips=jo.optString("tips");
            TOAST=jo.optString("tips");
        }else{
            info=null;
        }
        return info;
    }
    public class Info{
        public String tips;

    }
}

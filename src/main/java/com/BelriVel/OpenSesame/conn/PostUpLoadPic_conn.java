/*
 * Uploads a picture for a user to upload_image.php. It returns an Info with the reply's tips on
 * status "1" and null otherwise, and stores the tips in TOAST in both cases.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilBase64;

import org.json.JSONObject;

/**
 * 上传图片接口
 */
@HttpInlet("upload_image.php")
public class PostUpLoadPic_conn extends SJAsyPost<PostUpLoadPic_conn.Info> {

    public String uid;
    public String paper_pic;

    public PostUpLoadPic_conn(String uid, String paper_pic, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        // The paper_pic argument itself is not kept; the field holds the string
        // UtilBase64.encodeBase64File returns for it, computed synchronously in the constructor.
        this.paper_pic = UtilBase64.encodeBase64File(paper_pic);
    }

    @Override
    protected Info parser(JSONObject jo) {

        Info info = null;
        if (jo.optString("status").equals("1")){

            info = new Info();

            info.tips = jo.optString("tips");

            TOAST = jo.optString("tips");
        }else {
            TOAST = jo.optString("tips");
        }
        return info;
    }

    public class Info {
        public String tips;
    }
}

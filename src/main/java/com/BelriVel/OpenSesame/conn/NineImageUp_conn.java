/*
 * Posts up to nine picture values, together with store_id, content and num, to nine.php, and
 * returns the server's tips when the status is "1".
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("nine.php")
public class NineImageUp_conn extends SJAsyPost<NineImageUp_conn.Info> {
    public String pic0;
    public String pic1;
    public String pic2;
    public String pic3;
    public String pic4;
    public String pic5;
    public String pic6;
    public String pic7;
    public String pic8;
    public String store_id;
    public String content;
    public String num;

    /**
     * After the nine pictures the arguments come in the order num, store_id, content. That differs
     * from the field order, so callers must follow the constructor's order and not the fields'.
     */
    public NineImageUp_conn(String pic0, String pic1, String pic2, String pic3, String pic4, String pic5, String pic6, String pic7, String pic8, String num, String store_id, String content, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.pic0 = pic0;
        this.pic1 = pic1;
        this.pic2 = pic2;
        this.pic3 = pic3;
        this.pic4 = pic4;
        this.pic5 = pic5;
        this.pic6 = pic6;
        this.pic7 = pic7;
        this.pic8 = pic8;
        this.store_id = store_id;
        this.content = content;
        this.num = num;
    }

    @Override
    protected Info parser(JSONObject json) {
        // Only tips is filled on success and status stays null. TOAST gets the tips whatever the
        // status is.
        Info info = null;
        if (json.optString("status").equals("1")) {
            info = new Info();
            TOAST = json.optString("tips");
            info.tips = json.optString("tips");
        } else {
            TOAST = json.optString("tips");
        }
        return info;
    }

    public class Info {
        public String status;
        public String tips;
    }
}

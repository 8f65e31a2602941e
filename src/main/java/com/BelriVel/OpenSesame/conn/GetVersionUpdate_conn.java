/*
 * Asks update.php with a GET request for the latest app version, and returns its version_code,
 * version_path, version_name and version_desc.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("update.php")
public class GetVersionUpdate_conn extends SJAsyGet<GetVersionUpdate_conn.Info> {
    public GetVersionUpdate_conn(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject json) {
        Info info = null;
        // This reply uses the keys "success" and "message" instead of "status" and "tips". When
        // success is not "1", the result is null.
        if (json.optString("success").equals("1")) {
            info = new Info();
            info.version_code = json.optString("version_code");
            info.version_path = json.optString("version_path");
            info.version_name = json.optString("version_name");
            info.version_desc = json.optString("version_desc");
            TOAST = json.optString("message");
        } else {
            TOAST = json.optString("message");
        }
        return info;
    }

    /**
     * parser fills only the four version fields, so success and message stay null.
     */
    public class Info {
        public String success;
        public String message;
        public String version_code;
        public String version_path;
        public String version_name;
        public String version_desc;
    }
}

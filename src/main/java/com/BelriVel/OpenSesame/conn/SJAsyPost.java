/*
 * Base class for the POST requests in this package; each construction installs one SecretAESDESede
 * instance as both the request and the response secret.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.secret.SecretAESDESede;

@HttpServer("http://203.0.113.1/interfaces/")
@HttpSecret("key")
public class SJAsyPost<T> extends AsyPost<T> {

    /**
     * One static message shared by all SJAsyPost subclasses, separate from SJAsyGet.TOAST; each
     * parser that sets it replaces the previous reply's text.
     */
    public static  String TOAST = "网络连接异常";

    public SJAsyPost(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);

        SECRET_RESPONSE = SECRET_REQUEST = new SecretAESDESede("YOUR_REQUEST_SECRET_KEY",
               "YOUR_RESPONSE_SECRET_KEY", "DESede/CBC/PKCS7Padding");
    }

}

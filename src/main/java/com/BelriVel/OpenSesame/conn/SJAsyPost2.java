/*
 * POST base for the same server as SJAsyPost, but without HttpSecret or any secret setup, and with
 * its own static TOAST default.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer("http://203.0.113.1/interfaces/")

public class SJAsyPost2<T> extends AsyPost<T> {


    public static  String TOAST = "网络连接异常";

    public SJAsyPost2(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

}

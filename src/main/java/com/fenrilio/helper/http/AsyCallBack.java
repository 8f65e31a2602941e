package com.fenrilio.helper.http;

/**
 * Answers of one request, all on the main thread: onStart, then onSuccess or onFail, then onEnd.
 * type is the number given to execute. Override the ones you need.
 */
public class AsyCallBack<T> {

    public void onStart(int type) throws Exception {
    }

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}

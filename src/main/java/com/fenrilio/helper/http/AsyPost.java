package com.fenrilio.helper.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A conn sent as a POST form: each parameter is one form field.
 */
public abstract class AsyPost<T> extends AsyHttp<T> {

    public AsyPost(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    Request request(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}

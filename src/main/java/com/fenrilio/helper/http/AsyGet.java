/*
 * Builds GET requests for a conn: the URL is parsed, and each parameter collected by AsyHttp is
 * added as a query parameter, so nothing is sent in a body.
 */
package com.fenrilio.helper.http;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A conn sent as a GET: each parameter is one query parameter.
 */
public abstract class AsyGet<T> extends AsyHttp<T> {

    public AsyGet(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    Request request(String url, Map<String, String> params) {
        // A malformed URL makes HttpUrl.get throw, and AsyHttp.execute turns that into onFail.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Key and value are percent-encoded, so "a b&c" still arrives as one parameter.
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}

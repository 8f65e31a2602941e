package com.fenrilio.helper.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Settings shared by every request: the one OkHttpClient, logging, and the loading dialog.
 */
public class Http {

    private static Http instance;

    private OkHttpClient client = new OkHttpClient();
    private boolean isLog;
    private OnStartEndCreateDialog<?> onStartEndCreateDialog;

    public static synchronized Http getInstance() {
        if (instance == null) {
            instance = new Http();
        }
        return instance;
    }

    public void setIsLog(boolean isLog) {
        this.isLog = isLog;
    }

    public void setConnectTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder().connectTimeout(timeout, unit).build();
    }

    public void setReadTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder().readTimeout(timeout, unit).build();
    }

    public void setWriteTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder().writeTimeout(timeout, unit).build();
    }

    public void setOnStartEndCreateDialog(OnStartEndCreateDialog<?> onStartEndCreateDialog) {
        this.onStartEndCreateDialog = onStartEndCreateDialog;
    }

    OkHttpClient client() {
        return client;
    }

    OnStartEndCreateDialog<?> dialog() {
        return onStartEndCreateDialog;
    }

    void log(String text) {
        if (isLog) {
            Log.d("Http", text);
        }
    }

    /**
     * The system property opensesame.server, when set, replaces the server named by @HttpServer
     * (and the backend's address in the pages that Web2Activity opens).
     */
    public static String server(String annotated) {
        String server = System.getProperty("opensesame.server");
        return server == null || server.isEmpty() ? annotated : server;
    }

    /**
     * Creates, shows and dismisses the dialog shown while a request runs.
     */
    public interface OnStartEndCreateDialog<T> {

        T onCreate(Context context);

        void show(T dialog);

        void dismiss(T dialog);
    }
}

/*
 * Runs one HTTP request described by a subclass. execute joins the server and inlet annotation
 * values into the URL and collects the public instance fields as parameters. When the secret
 * annotation is present, it replaces them with one encrypted field, then lets AsyGet or AsyPost
 * build the request. OkHttp runs the call on its own threads; the body is decrypted when needed
 * and parsed by parser(). Every callback and the optional loading dialog then run through one
 * Handler on the main looper: create and show the dialog and call onStart, then dismiss it, call
 * onSuccess or onFail, and finally onEnd.
 */
package com.fenrilio.helper.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.secret.SecretAESDESede;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request of a conn: its public fields are the parameters, @HttpServer + @HttpInlet the URL,
 * and @HttpSecret (when present) the one field that carries them encrypted. The call runs on
 * OkHttp's threads; the callbacks are posted to the main looper.
 */
abstract class AsyHttp<T> {

    protected SecretAESDESede SECRET_REQUEST;
    /**
     * Decrypts the response body, under the same condition and set-up rule as SECRET_REQUEST.
     */
    protected SecretAESDESede SECRET_RESPONSE;

    private final AsyCallBack<T> asyCallBack;

    AsyHttp(AsyCallBack<T> asyCallBack) {
        this.asyCallBack = asyCallBack;
    }

    /**
     * Turns the answer into the result; null means the request failed. Conns override it and may
     * fall back on this one, which reads nothing.
     */
    protected T parser(JSONObject json) throws Exception {
        // With this default, every answer, even a 200 with valid JSON, ends in onFail with an
        // empty toast.
        return null;
    }

    abstract Request request(String url, Map<String, String> params);

    public void execute(Context context) {
        // Defaults: the loading dialog is shown and type 0 is passed to every callback.
        execute(context, true, 0);
    }

    public void execute(Context context, boolean showDialog) {
        execute(context, showDialog, 0);
    }

    @SuppressWarnings("unchecked")
    public void execute(final Context context, boolean showDialog, final int type) {
        final Http http = Http.getInstance();
        final Handler handler = new Handler(Looper.getMainLooper());
        // A null creator, from showDialog false or from no dialog being registered in Http, means
        // no dialog. The cast is unchecked, and the creator only gets back dialogs it made itself.
        final Http.OnStartEndCreateDialog<Object> creator =
                showDialog ? (Http.OnStartEndCreateDialog<Object>) http.dialog() : null;
        // A one-slot array lets the start lambda store the dialog for the later finish post. Both
        // posts run on the main looper in posting order, and the start post is always queued
        // first.
        final Object[] dialog = new Object[1];
        handler.post(() -> {
            if (creator != null) {
                // Going through call() means a throwing dialog creator or onStart is only logged,
                // and the request still goes ahead.
                call(() -> {
                    dialog[0] = creator.onCreate(context);
                    creator.show(dialog[0]);
                });
            }
            call(() -> asyCallBack.onStart(type));
        });

        final HttpSecret secret = getClass().getAnnotation(HttpSecret.class);
        Call call;
        try {
            // A missing @HttpServer or @HttpInlet gives a NullPointerException that the catch
            // below turns into onFail. The two values are joined with no separator, so "base/"
            // plus "x.php" gives "base/x.php".
            String url = Http.server(getClass().getAnnotation(HttpServer.class).value())
                    + getClass().getAnnotation(HttpInlet.class).value();
            Map<String, String> params = params();
            // The log shows the parameters before any encryption.
            http.log("url: " + url + "\nparams: " + params);
            if (secret != null) {
                // The whole map becomes one JSON text, which is encrypted and sent as the single
                // parameter named by secret.value(). For example, {a=1} is sent as the Base64
                // cipher text of {"a":"1"}.
                params = Collections.singletonMap(secret.value(),
                        SECRET_REQUEST.encrypt(new JSONObject(params).toString()));
            }
            call = http.client().newCall(request(url, params));
        } catch (Exception e) {
            // Set-up errors also go through finish, so onStart is still followed by onFail and
            // onEnd.
            finish(handler, creator, dialog, type, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(handler, creator, dialog, type, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T t = null;
                Exception error = null;
                // try-with-resources closes the body on every path, including the throws below.
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    // A non-2xx status becomes an error even though the body was read; its message
                    // gives the toast "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (secret != null) {
                        text = SECRET_RESPONSE.decrypt(text);
                    }
                    http.log("body: " + text);
                    // A body that is not a JSON object makes the constructor throw, and that
                    // exception becomes the error.
                    t = parser(new JSONObject(text));
                } catch (Exception e) {
                    error = e;
                }
                // A null t with no error, meaning parser returned null, still goes to onFail, with
                // an empty toast.
                finish(handler, creator, dialog, type, t, error);
            }
        });
    }

    /**
     * The conn's public instance fields, from its own class up to this one, nulls left out.
     */
    private Map<String, String> params() throws IllegalAccessException {
        Map<String, String> params = new LinkedHashMap<>();
        // Walks from the concrete class up to, but not including, AsyHttp, so this class's own
        // fields are never sent. The first field found under a name wins, so a subclass field
        // hides a same-named one higher up.
        for (Class<?> c = getClass(); c != AsyHttp.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only public instance fields become parameters, so the protected SECRET_* fields
                // and all private fields are left out.
                if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)
                        && !params.containsKey(field.getName())) {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // Null fields are dropped rather than sent as "null"; other values go through
                    // String.valueOf, so an int 3 becomes "3".
                    if (value != null) {
                        params.put(field.getName(), String.valueOf(value));
                    }
                }
            }
        }
        return params;
    }

    private void finish(Handler handler, final Http.OnStartEndCreateDialog<Object> creator,
                        final Object[] dialog, final int type, final T t, final Exception error) {
        // The log runs on the calling thread, which may be an OkHttp thread; only the posted block
        // runs on the main thread.
        if (error != null) {
            Log.w("Http", getClass().getSimpleName() + " failed", error);
        }
        handler.post(() -> {
            // dialog[0] stays null if the creator threw or returned null, and then dismiss is
            // skipped.
            if (creator != null && dialog[0] != null) {
                call(() -> creator.dismiss(dialog[0]));
            }
            // The toast is empty on success; otherwise it is the exception message, or its
            // toString when there is no message.
            String toast = error == null ? "" : error.getMessage() != null ? error.getMessage() : error.toString();
            if (t != null) {
                call(() -> asyCallBack.onSuccess(toast, type, t));
            } else {
                call(() -> asyCallBack.onFail(toast, type));
            }
            call(() -> asyCallBack.onEnd(toast, type));
        });
    }

    /**
     * Catches and logs any exception, so one failing callback cannot stop the dismiss or onEnd
     * steps that follow it.
     */
    private static void call(Step step) {
        try {
            step.run();
        } catch (Exception e) {
            Log.e("Http", "callback failed", e);
        }
    }

    /**
     * Works like Runnable but may throw checked exceptions, which callbacks declare.
     */
    private interface Step {
        void run() throws Exception;
    }
}

/*
 * Drives the paused Robolectric main looper alongside OkHttp's dispatcher so that a test can wait,
 * for at most 15 seconds, until the calls and the callbacks they post are done.
 */
package com.fenrilio.helper.http;

import android.os.Looper;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until every request the framework started has called back. */
public class Requests {

    public static void finish() {
        Dispatcher dispatcher = Http.getInstance().client().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Work that idle() just ran may have posted further callbacks or started new calls.
            // The looper is therefore idled once more and the count checked again before
            // returning.
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                    return;
                }
            }
            try {
                // A short sleep gives OkHttp's worker threads time to complete running calls
                // between polls.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("requests still running");
    }
}

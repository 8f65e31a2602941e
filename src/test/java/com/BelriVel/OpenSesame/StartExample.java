/*
 * Starts the app's launcher activity under Robolectric, using the server whose URL is given in the
 * opensesame.server system property, and walks through at most two screens. For each screen it
 * prints the class name and the non-empty texts of its visible views. Between screens it lets the
 * main looper run two seconds of delayed work, calls Requests.finish(), and builds whatever
 * activity the current screen started. The walk ends early when no activity was started.
 */
package com.BelriVel.OpenSesame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.facebook.soloader.SoLoader;
import com.fenrilio.helper.http.Requests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the host would do it, against a running server stand-in:
 * mvn -q test -Dtest=StartExample -Dopensesame.server=http://127.0.0.1:8080/interfaces/
 * Prints the texts the first screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @BeforeClass
    public static void soLoader() {
        SoLoader.setInTestMode();
    }

    @Test
    public void start() {
        // Fails before any screen is built when the property is missing.
        if (System.getProperty("opensesame.server") == null) {
            throw new IllegalStateException("set -Dopensesame.server to the server stand-in's /interfaces/ URL");
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(EvanApp.getInstance().getPackageName());
        // Takes the first activity that answers the launcher intent, so get(0) throws if the
        // package declares none. Naming that class on the intent lets the built activity receive
        // the same explicit intent it is launched with.
        ResolveInfo info = EvanApp.getInstance().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(activityClass(info.activityInfo.name), launcher).setup().get();
        // The screen is set to null when nothing was started or the intent has no component, since
        // no activity class can be named then. That ends the loop before its two turns.
        for (int i = 0; i < 2 && screen != null; i++) {
            // Idling two seconds of simulated time runs the posts delayed on the main looper
            // before the views are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Requests.finish();
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null || next.getComponent() == null ? null
                    : Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            // The cast is unchecked at runtime because of erasure. A missing class is rethrown
            // unchecked so callers need no throws clause.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all its
     * children, so texts inside GONE or INVISIBLE containers are never printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

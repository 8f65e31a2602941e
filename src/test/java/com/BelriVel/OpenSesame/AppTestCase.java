package com.BelriVel.OpenSesame;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.facebook.soloader.SoLoader;
import com.fenrilio.helper.http.Requests;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import opensesame.server.Server;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets the app under Robolectric and a fresh server stand-in on a free port, with the
 * setting opensesame.server pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Server server;
    /** Clock of the clicks' throttleFirst: click() moves it past the throttle window. */
    private static final TestScheduler CLICK_CLOCK = new TestScheduler();

    @BeforeClass
    public static void soLoader() {
        SoLoader.setInTestMode();
    }

    @Before
    public void startServer() throws Exception {
        RxJavaHooks.setOnComputationScheduler(scheduler -> CLICK_CLOCK);
        server = Server.start(0);
        System.setProperty("opensesame.server", "http://127.0.0.1:" + server.port() + "/interfaces/");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("opensesame.server");
    }

    /** Lets the main looper and the framework's requests run until all have called back. */
    protected static void settle() {
        Requests.finish();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(EvanApp.getInstance(), type));
    }

    /** Starts the activity that the given one asked Android to open, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return start(type, next);
    }

    protected static void click(View view) {
        CLICK_CLOCK.advanceTimeBy(1, TimeUnit.SECONDS);
        view.performClick();
        settle();
    }

    protected static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void logIn(String uid) {
        EvanApp.SJPreferences.saveUID(uid);
    }

    protected static View find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected static View find(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }
}

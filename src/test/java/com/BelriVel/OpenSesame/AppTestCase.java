package com.BelriVel.OpenSesame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_Mine;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.facebook.soloader.SoLoader;
import com.fenrilio.helper.http.Requests;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.onekeyshare.OnekeyShare;
import opensesame.server.Server;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Each test gets the app under Robolectric and a fresh server stand-in on a free port, with the
 * setting opensesame.server pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Server server;
    /** The main screen mineTab() opened. */
    protected ActivityController<MainActivity> mainController;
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
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(type, next(from, type));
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    /** The text of the app's own toast view (MyToastUtils, CustomToast). */
    protected static String myToast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_tx);
    }

    /** The content of the latest popup window. */
    protected static View popup() {
        return shadowOf(EvanApp.getInstance()).getLatestPopupWindow().getContentView();
    }

    /** Lays the window of the view out as on a phone (1080 x 1920). */
    protected static void layout(View view) {
        View top = view.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 1920);
    }

    /** The view and all views under it, parents first. */
    protected static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }

    /** The texts of the shown TextViews, once laid out, in layout order. */
    protected static List<String> texts(View root) {
        layout(root);
        List<String> texts = new ArrayList<>();
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** The first list under the root, laid out. */
    protected static RecyclerView list(View root) {
        layout(root);
        for (View v : all(root)) {
            if (v instanceof RecyclerView) {
                return (RecyclerView) v;
            }
        }
        throw new AssertionError("no list");
    }

    /** The row at the position (null if none), the list scrolled to it and laid out up to 20000 px high. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The rows of the list, without the header and footer of a HeaderAndFooterRecyclerViewAdapter. */
    protected static int items(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter
                ? ((HeaderAndFooterRecyclerViewAdapter) adapter).getInnerAdapter().getItemCount() : adapter.getItemCount();
    }

    /** Scrolls the list to its last row and lets it come to rest, as a finger would: the next page loads. */
    protected static void scrollToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        settle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /** The fragment the activity shows in R.id.fragment_container. */
    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The intent of the activity the given one started next, which must be of the type. */
    protected static Intent next(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The address that the web page the intent opens hands its WebView. */
    protected static String loadedUrl(Intent page) {
        return shadowOf((WebView) find(start(Web2Activity.class, page), R.id.web_container)).getLastLoadedUrl();
    }

    /** The app's main screen on its mine tab. */
    protected Fragment_Mine mineTab() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ((TabLayout) find(mainController.get(), R.id.main_tab)).getTabAt(4).select();
        settle();
        return fragment(mainController.get(), Fragment_Mine.class);
    }

    /** Types as a user does: the cursor ends after the text. */
    protected static void typeAtEnd(View edit, String text) {
        type(edit, text);
        ((EditText) edit).setSelection(text.length());
    }

    /** Opens the emoji panel of the input bar and taps its first emoji. */
    protected static void pickEmoji(View bar) {
        click(bar.findViewById(R.id.emoji_face_btn));
        tapFirstEmoji((ViewGroup) bar.findViewById(R.id.layout_emojikeyboard));
    }

    /** Taps the first emoji of an emoji panel (the pager the app puts in the given container). */
    protected static void tapFirstEmoji(ViewGroup panel) {
        ViewPager pager = (ViewPager) panel.getChildAt(0);
        GridView grid = (GridView) (pager.getChildCount() > 0 ? pager.getChildAt(0) : pager.getAdapter().instantiateItem(pager, 0));
        grid.performItemClick(null, 0, 0);
    }

    /** A small picture file, as the album or the camera would give. */
    protected static File picture(String name) throws Exception {
        File file = new File(EvanApp.getInstance().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC", 0));
        }
        return file;
    }

    /** Notes what the app hands the ShareSDK stand-in, then lets the stand-in run. */
    @Implements(OnekeyShare.class)
    public static class ShadowShare {
        static OnekeyShare last;
        @RealObject
        OnekeyShare real;

        @Implementation
        protected void show(Context context) {
            last = real;
            reflector(ShareReflector.class, real).show(context);
        }

        @ForType(OnekeyShare.class)
        interface ShareReflector {
            @Direct
            void show(Context context);
        }
    }

    /** A field of what the app last shared (needs @Config(shadows = ShadowShare.class)). */
    protected static String shared(String field) throws Exception {
        Field f = OnekeyShare.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(ShadowShare.last);
    }

    /** A registered user: phone 1390000000+uid, no password, the server's head picture, no money. */
    protected JsonObject addUser(String uid, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("mobile", "1390000000" + uid);
        user.addProperty("password", "");
        user.addProperty("username", name);
        user.addProperty("headPic", server.base + "images/head.png");
        user.addProperty("money", "0.00");
        server.array("users").add(user);
        return user;
    }

    /** A registered user, logged in as the login screen leaves it (uid and name stored). */
    protected JsonObject logInAs(String uid, String name) {
        JsonObject user = addUser(uid, name);
        logIn(uid);
        EvanApp.SJPreferences.saveUserName(name);
        return user;
    }

    /** An address of the user in 曲沃县: 张三, phone 139000000+id. */
    protected void addAddress(String id, String uid, String isDefault) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("uid", uid);
        a.addProperty("name", "张三");
        a.addProperty("tel", "139000000" + id);
        a.addProperty("sheng", "山西省");
        a.addProperty("shi", "临汾市");
        a.addProperty("xian", "曲沃县");
        a.addProperty("address", "乐昌镇" + id.substring(1) + "号");
        a.addProperty("zip", "043400");
        a.addProperty("default", isDefault);
        server.array("addresses").add(a);
    }

    /** The store's opening hours. */
    protected void hours(String storeId, String open, String close) {
        JsonObject store = server.find("stores", "id", storeId);
        store.addProperty("open_time", open);
        store.addProperty("close_time", close);
    }

    /** A cart row of user 7: num of the goods at the price. */
    protected void addRow(String id, String storeId, String goodsId, String attr, String price, int num) {
        JsonObject goods = server.find("goods", "id", goodsId);
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("uid", "7");
        row.addProperty("store_id", storeId);
        row.addProperty("goods_id", goodsId);
        row.addProperty("title", goods.get("title").getAsString());
        row.addProperty("picurl", goods.get("picurl").getAsString());
        row.addProperty("attr", attr);
        row.addProperty("price", price);
        row.addProperty("num", String.valueOf(num));
        row.addProperty("selected", "0");
        server.array("carts").add(row);
    }
}

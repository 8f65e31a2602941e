/*
 * Robolectric tests of the app's broadcast handling and its Web2Activity page. broadcast sends an
 * intent through the application and idles the main looper so the registered receiver runs. tap
 * sends a JPush "notification opened" broadcast, checks which activity the app started, starts
 * that activity with the same intent and compares one value read from it. The extras JSON carries
 * a type and usually a bid, and each type number leads to its own screen. Data each screen needs
 * is first added to the server with add.
 */
package com.BelriVel.OpenSesame;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.FourthPhase.ExpressDetailsActivity;
import com.BelriVel.OpenSesame.GoodList.StoreCommentAcitvity;
import com.BelriVel.OpenSesame.MyStore.MyStoreOrderInfoActivity;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.TopMessage.MessageListActivity;
import com.BelriVel.OpenSesame.TopMessage.TopMessagePingJiaActivity;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.jpush.DynamicInfo;
import com.BelriVel.OpenSesame.welcome.WelcomeActivity;
import com.gallarel.Constants;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.util.Base64;
import java.util.Collections;
import java.util.function.Function;

import cn.jpush.android.api.JPushInterface;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestCase {

    /** Sends a broadcast to the app as the system does and lets the registered receiver take it. */
    private static void broadcast(Intent intent) {
        EvanApp.getInstance().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What JPush's service broadcasts when the user taps a notification with these extras. */
    private static Intent notification(String action, String extras) {
        // The category is the app's package, so the broadcast reaches the receiver registered for
        // it.
        return new Intent(action).addCategory("com.BelriVel.OpenSesame")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新消息")
                .putExtra(JPushInterface.EXTRA_ALERT, "您有一条新消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }

    /** Taps a notification, follows the screen the app opens and checks what it shows. */
    private <T extends Activity> void tap(String extras, Class<T> screen, Function<T, String> shown, String expected) {
        // The extras string is passed as the assertion message, so a failure names the
        // notification type. When nothing was started, the class-name check fails against null.
        broadcast(notification(JPushInterface.ACTION_NOTIFICATION_OPENED, extras));
        Intent next = shadowOf(EvanApp.getInstance()).getNextStartedActivity();
        assertEquals(extras, screen.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals(extras, expected, shown.apply(start(screen, next)));
    }

    private void add(String collection, String json) {
        // Replaces {base} with the server's base URL; Gson's lenient parsing accepts the single
        // quotes and unquoted keys used in these strings.
        server.array(collection).add(JsonParser.parseString(json.replace("{base}", server.base)));
    }

    private static String row(Activity a, int list, int position, int id) {
        // Reads a text view inside one row of a RecyclerView on the given screen.
        return text(row((RecyclerView) find(a, list), position), id);
    }

    private static String errand(String id, String status) {
        // An errand order by user 7 whose order_sn is "PT" plus the id, with the given status.
        return "{id:'" + id + "',order_sn:'PT" + id + "',uid:'7',type:'3',status:'" + status + "',created:'1765000000',"
                + "goods_name:'文件一份',weight:'5公斤以内',time:'3小时内送达',distance:'2.22',remark:'',price:'8.00',"
                + "from:{name:'张三',tel:'13800000001',address:'中心街1号',detail:'',lat:'35.64',lng:'111.47'},"
                + "to:{name:'李四',tel:'13800000002',address:'曲沃县人民医院',detail:'',lat:'35.66',lng:'111.47'},log:[]}";
    }

    @Test
    public void eachNotificationTypeOpensItsScreenShowingTheItem() {
        // user 7 owns store 1, which has a paid order; the app is running (getRunningTasks lists its task)
        add("users", "{uid:'7',mobile:'13900000007',username:'小李',headPic:'',money:'0.00',income:'0.00',store_id:'1',store_state:'2'}");
        // Makes user 7 the owner of store 1 so the type 5 notification can open that store's
        // order.
        server.find("stores", "id", "1").addProperty("owner", "7");
        logIn("7");
        add("news_comments", "{id:'41',news_id:'1',uid:'7',content:'展销会几号开始',time:'1765000000'}");
        add("store_comments", "{id:'40',store_id:'2',uid:'7',content:'水果新鲜',time:'1765000000'}");
        add("orders", "{id:'50',order_sn:'SN50',uid:'8',store_id:'1',goods:[{goods_id:'1',title:'刀削面',picurl:'{base}images/goods1.png',"
                + "attr:'大份',price:'13.50',num:'2'}],address:{name:'张三',tel:'13800000008',address:'乐昌镇1号'},goods_price:'27.00',"
                + "freight:'3.00',red:'0.00',total:'30.00',status:'1',time:'1765000000',pay_way:'微信支付',peisong_type:'1'}");
        add("errands", errand("60", "2"));
        add("errands", errand("61", "4"));
        // Marks MainActivity as the top of the running task, so the app counts as running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(EvanApp.getInstance(), MainActivity.class);
        shadowOf((ActivityManager) EvanApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        // a notification that only arrived opens nothing
        broadcast(notification(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\",\"bid\":\"2\"}"));
        // No activity may be started for a notification that was only received.
        assertNull(shadowOf(EvanApp.getInstance()).getNextStartedActivity());

        tap("{\"type\":\"1\",\"bid\":\"2\"}", StoreCommentAcitvity.class,
                a -> row(a, R.id.store_comment_list, 0, R.id.store_comment_content), "水果新鲜");
        // Types 2 and 3 both open DynamicInfo, but each is checked on a different field.
        tap("{\"type\":\"2\",\"bid\":\"4\"}", DynamicInfo.class,
                a -> text(a, R.id.dynamic_tx2), "晋味烧烤夜宵档开张,羊肉串五元三串");
        tap("{\"type\":\"3\",\"bid\":\"2\"}", DynamicInfo.class, a -> text(a, R.id.dynamic_tx1), "鲜果时光");
        String page = server.base + "pages/news1.html";
        // Type 4 loads the given url in the header web view and lists comments of news "1" below
        // it.
        tap("{\"type\":\"4\",\"bid\":\"1\",\"token\":\"2\",\"url\":\"" + page + "\"}", TopMessagePingJiaActivity.class, a -> {
            RecyclerView list = (RecyclerView) find(a, R.id.list);
            return shadowOf((WebView) row(list, 0)).getLastLoadedUrl() + " " + text(
                    ((ViewGroup) row(list, 1).findViewById(R.id.item_container)).getChildAt(0), R.id.tx);
        }, page + " 展销会几号开始");
        tap("{\"type\":\"5\",\"bid\":\"50\"}", MyStoreOrderInfoActivity.class,
                a -> text(a, R.id.order_status_tx) + row(a, R.id.list, 0, R.id.oreder_id), "未处理订单编号：SN50");
        tap("{\"type\":\"6\"}", WelcomeActivity.class, a -> {
            // The welcome screen waits before moving on, so the clock is advanced 2000 ms and the
            // next start must be MainActivity.
            idleFor(2000);
            return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
        }, MainActivity.class.getName());
        // Types 7 and 8 both open errand details, and the status text follows the errand's status:
        // "2" shows 已接单 and "4" shows 已完成.
        tap("{\"type\":\"7\",\"bid\":\"60\"}", ExpressDetailsActivity.class,
                a -> text(a, R.id.express_tx1) + text(a, R.id.express_tx3), "订单编号:PT60已接单");
        tap("{\"type\":\"8\",\"bid\":\"61\"}", ExpressDetailsActivity.class,
                a -> text(a, R.id.express_tx1) + text(a, R.id.express_tx3), "订单编号:PT61已完成");
    }

    @Test
    public void aNotificationTappedWhileTheAppIsClosedOpensItsScreen() {
        // No running task is set here, and the tap must still open the comment screen.
        add("store_comments", "{id:'40',store_id:'2',uid:'7',content:'水果新鲜',time:'1765000000'}");
        tap("{\"type\":\"1\",\"bid\":\"2\"}", StoreCommentAcitvity.class,
                a -> row(a, R.id.store_comment_list, 0, R.id.store_comment_content), "水果新鲜");
    }

    @Test
    public void weChatRefreshRegistersTheAppId() {
        broadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The refresh broadcast must register the app's WeChat id with WXAPIFactory.
        assertEquals(Constants.APP_ID, WXAPIFactory.getRegisteredAppId());
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsPageOrFallsBack() {
        MessageListActivity cards = start(MessageListActivity.class,
                new Intent(EvanApp.getInstance(), MessageListActivity.class).putExtra("type", "1").putExtra("title", "本地资讯"));
        // The city-card list header opens Web2Activity.
        click(find(cards, R.id.list_header));
        Web2Activity web = follow(cards, Web2Activity.class);
        assertEquals("城市名片", text(web, R.id.title_tx));
        String page = shadowOf((WebView) find(web, R.id.web_container)).getLastLoadedUrl();
        // The page is a data URL whose base64 body is decoded to check the header card's text.
        assertTrue(new String(Base64.getDecoder().decode(page.substring(page.indexOf(',') + 1)), UTF_8).contains("晋国早期都城"));

        // the home banners give no title; a page without an address loads nothing
        web = start(Web2Activity.class, new Intent(EvanApp.getInstance(), Web2Activity.class).putExtra("title", ""));
        // An empty title falls back to the default shown title.
        assertEquals("乐居家园", text(web, R.id.title_tx));
        assertEquals("url为空", toast());
        assertNull(shadowOf((WebView) find(web, R.id.web_container)).getLastLoadedUrl());
    }
}

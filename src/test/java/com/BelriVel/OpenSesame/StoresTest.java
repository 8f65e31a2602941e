/*
 * Drives the store and goods screens against the test server's JSON tables and checks both what
 * each screen shows and which rows the server holds afterwards. Each test seeds or edits tables
 * through server, logs a user in where needed, starts an activity, and then clicks and types
 * through the shared helpers, following each started intent to the next screen. The helpers here
 * read cart rows, open store and goods pages with the extras they need, add store comments, pick a
 * size in the open spec popup, switch goods-info tabs, and read private map fields by reflection.
 */
package com.BelriVel.OpenSesame;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.BelriVel.OpenSesame.Activitys.MapActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.GoodList.StoreActivity;
import com.BelriVel.OpenSesame.GoodList.StoreCommentAcitvity;
import com.BelriVel.OpenSesame.GoodList.StoreErQiActivity;
import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_GoodsInfo_Comment;
import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_Goodsinfo_Goods;
import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_Goodsinfo_web;
import com.BelriVel.OpenSesame.Login.LoginActivity;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.StairLayout.SearchActivity;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_Store;
import com.BelriVel.OpenSesame.five.FiveStore2Activity;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoresTest extends AppTestCase {

    @Test
    public void storeTabListsTheCityStoresPagedAndSearchFindsThemByName() {
        for (int i = 0; i < 10; i++) {
            // deepCopy keeps store 5 itself unchanged while each copy gets its own id 90 to 99,
            // title 分店0 to 分店9 and latitude 35.700 to 35.709.
            JsonObject store = server.find("stores", "id", "5").deepCopy();
            store.addProperty("id", "9" + i);
            store.addProperty("title", "分店" + i);
            store.addProperty("lat", "35.70" + i);
            server.array("stores").add(store);
        }
        MainActivity main = start(MainActivity.class);
        Fragment_Store tab = Fragment_Store.newInstance(null, null);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, tab).commitNow();
        settle();

        RecyclerView list = (RecyclerView) find(tab, R.id.store_list);
        // 15 stores of 曲沃县 (尧都药房 is elsewhere), nearest to the city centre first, 10 a page
        assertEquals(10, items(list));
        assertEquals("老王面馆", text(row(list, 0), R.id.store_title));
        assertEquals("0.00Km", text(row(list, 0), R.id.store_km));
        scrollToEnd(list);
        assertEquals(15, items(list));
        assertEquals("分店9", text(row(list, 14), R.id.store_title));

        click(find(tab, R.id.title_menu_btn));
        type(popup().findViewById(R.id.search_data_tx), "鲜果");
        click(popup().findViewById(R.id.search_data_iv));
        SearchActivity search = follow(main, SearchActivity.class);
        RecyclerView found = (RecyclerView) find(search, R.id.search_list);
        assertEquals(1, items(found));
        assertEquals("鲜果时光", text(row(found, 0), R.id.store_title));
        click(row(found, 0));
        // Opening a search result passes the store id as the id extra of the store page, here 2
        // for 鲜果时光.
        Intent store = next(search, FiveStoreActivity.class);
        assertEquals("2", store.getStringExtra("id"));

        // Searching for a name no store has must give the empty-result toast instead of a list.
        start(SearchActivity.class, new Intent(EvanApp.getInstance(), SearchActivity.class).putExtra("data", "火锅"));
        assertEquals("暂无相关商家", toast());
    }

    /**
     * Returns the first cart row that matches both the user and the goods id, or null when there
     * is none. That null is what lets a test check that a row was deleted.
     */
    private JsonObject cartRow(String uid, String goodsId) {
        for (JsonElement e : server.array("carts")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("uid").getAsString().equals(uid) && row.get("goods_id").getAsString().equals(goodsId)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Opens a store page with an empty did extra, meaning it was not opened from a post.
     */
    private FiveStoreActivity storePage(String id) {
        return start(FiveStoreActivity.class, new Intent(EvanApp.getInstance(), FiveStoreActivity.class)
                .putExtra("id", id).putExtra("did", ""));
    }

    @Test
    public void storePageShowsTheStoreAndItsGoodsChangesTheCartCommentsCallsAndMaps() {
        logInAs("7", "小李");
        FiveStoreActivity page = storePage("1");
        assertEquals("老王面馆", text(page, R.id.five_store_name));
        assertEquals("电话:13800000011", text(page, R.id.five_store_phone));
        assertEquals("<0.00Km", text(page, R.id.company_km));
        RecyclerView goods = (RecyclerView) find(page, R.id.five_store_list);
        assertEquals(5, goods.getAdapter().getItemCount());
        // 刀削面 has sizes: no count keys; 牛肉拉面 is counted here
        View daoxiao = row(goods, 0);
        assertEquals("刀削面", text(daoxiao, R.id.five_goods_item_title2));
        assertEquals(View.GONE, daoxiao.findViewById(R.id.five_goods_img2).getVisibility());
        View lamian = row(goods, 1);
        assertEquals("¥11.00", text(lamian, R.id.five_goods_textView22));
        click(lamian.findViewById(R.id.five_goods_img2));
        click(lamian.findViewById(R.id.five_goods_img2));
        assertEquals("2", text(lamian, R.id.five_goods_tx));
        assertEquals("2", cartRow("7", "2").get("num").getAsString());
        assertEquals("1", cartRow("7", "2").get("store_id").getAsString());
        // Two minus clicks bring the count from 2 to 0. At 0 the count is hidden and the server's
        // cart row is deleted, not kept with a num of 0.
        click(lamian.findViewById(R.id.five_goods_img1));
        click(lamian.findViewById(R.id.five_goods_img1));
        assertEquals(View.GONE, lamian.findViewById(R.id.five_goods_tx).getVisibility());
        assertNull(cartRow("7", "2"));
        click(row(goods, 0));
        Intent info = next(page, GoodsInfoActivity.class);
        assertEquals("1", info.getStringExtra("goodsid"));

        // posts tab: the store's post
        click(find(page, R.id.five_store_menu2));
        // The posts and comments tabs reuse the same RecyclerView, so its adapter count changes
        // with the tab selected.
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("新品上市:手工拉面买二送一,欢迎品尝!", text(row(goods, 0), R.id.tx1));

        // comments tab: write one, it is listed
        click(find(page, R.id.five_store_menu3));
        type(find(page, R.id.edit_emoji_text), "面很筋道");
        click(find(page, R.id.emoji_send_btn));
        assertEquals("评论成功", toast());
        assertEquals("面很筋道", server.find("store_comments", "store_id", "1").get("content").getAsString());
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("小李", text(row(goods, 0), R.id.store_comment_name));

        // the phone: pick the number, confirm, the call starts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(find(page, R.id.five_store_phone));
        RecyclerView phones = (RecyclerView) find(page, R.id.five_store_bottom_phone_list);
        click(row(phones, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView().findViewById(R.id.fabu_queding_btn));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000011", call.getDataString());

        click(find(page, R.id.map_btn));
        Intent map = next(page, MapActivity.class);
        // Coordinates go to the map as strings with four decimals: j holds the longitude and w the
        // latitude.
        assertEquals("111.4700", map.getStringExtra("j"));
        assertEquals("35.6400", map.getStringExtra("w"));

        // to the cart: the main screen opens on its cart tab
        click(find(page, R.id.five_qu_jiesuan_btn));
        next(page, MainActivity.class);
        // The stored value 2 is the index of the cart tab, the third of the five tabs on the main
        // screen.
        assertEquals("2", EvanApp.SJPreferences.readShopCarFive());
    }

    private static Intent storeIntent(Class<?> type, String id) {
        return new Intent(EvanApp.getInstance(), type).putExtra("id", id).putExtra("did", "");
    }

    @Test
    public void theOtherStorePagesOpenOnAStoreIdAndShowIt() {
        FiveStore2Activity five2 = start(FiveStore2Activity.class, storeIntent(FiveStore2Activity.class, "2"));
        RecyclerView goods2 = (RecyclerView) find(five2, R.id.five_store2_list1);
        // the header row and the four goods of 鲜果时光
        assertEquals(5, goods2.getAdapter().getItemCount());
        assertEquals("苹果", text(row(goods2, 1), R.id.five_goods2_name));

        StoreActivity store = start(StoreActivity.class, storeIntent(StoreActivity.class, "2"));
        assertEquals("鲜果时光", text(store, R.id.company_name));
        assertEquals("地址:府前街8号", text(store, R.id.company_address));
        RecyclerView goods = (RecyclerView) find(store, R.id.store_info_rv);
        assertEquals("苹果", text(row(goods, 0), R.id.goods_name));

        // opened from the store's post 2, which counts one more view
        StoreErQiActivity erQi = start(StoreErQiActivity.class, storeIntent(StoreErQiActivity.class, "2").putExtra("did", "2"));
        assertEquals("31", server.find("posts", "id", "2").get("browse").getAsString());
        assertEquals("鲜果时光", text(erQi, R.id.company_name));
        assertEquals("查看评论(0)", text(erQi, R.id.store_comment_tx_num1));
        RecyclerView goods3 = (RecyclerView) find(erQi, R.id.store_info_rv);
        assertEquals(4, goods3.getAdapter().getItemCount());
        RecyclerView posts = (RecyclerView) find(erQi, R.id.store_friend_list);
        assertEquals("今日到货新鲜草莓和车厘子,先到先得", text(row(posts, 0), R.id.tx1));
        click(find(erQi, R.id.store_comment_bottom1));
        assertEquals("2", follow(erQi, StoreCommentAcitvity.class).getIntent().getStringExtra("id"));
    }

    /**
     * Adds a store comment with a fresh id from server.newId(). The time is given in seconds and
     * stored as a string.
     */
    private void comment(String storeId, String uid, String content, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", server.newId());
        c.addProperty("store_id", storeId);
        c.addProperty("uid", uid);
        c.addProperty("content", content);
        c.addProperty("time", String.valueOf(time));
        server.array("store_comments").add(c);
    }

    @Test
    public void storeCommentsAreListedNewestFirstAndAddedButNotEmpty() {
        addUser("7", "小李");
        addUser("8", "小王");
        // The second comment is 3600 seconds newer, so the newest-first order puts 送货很快 above
        // 水果新鲜.
        comment("2", "8", "水果新鲜", 1700000000L);
        comment("2", "7", "送货很快", 1700003600L);
        logIn("7");
        StoreCommentAcitvity page = start(StoreCommentAcitvity.class,
                new Intent(EvanApp.getInstance(), StoreCommentAcitvity.class).putExtra("id", "2"));
        RecyclerView list = (RecyclerView) find(page, R.id.store_comment_list);
        assertEquals(2, items(list));
        assertEquals("送货很快", text(row(list, 0), R.id.store_comment_content));
        assertEquals("小王", text(row(list, 1), R.id.store_comment_name));

        // Sending with the text box empty is rejected with a toast and adds nothing, so the list
        // and the server still hold 2 comments.
        click(find(page, R.id.emoji_send_btn));
        assertEquals("请输入评论内容！", toast());
        type(find(page, R.id.edit_emoji_text), "苹果很甜");
        click(find(page, R.id.emoji_send_btn));
        assertEquals("评论成功", toast());
        assertEquals(3, items(list));
        assertEquals("苹果很甜", text(row(list, 0), R.id.store_comment_content));
        // The new comment takes the top row with the name of the logged-in user, and the server
        // now holds 3 comments.
        assertEquals("小李", text(row(list, 0), R.id.store_comment_name));
        assertEquals(3, server.array("store_comments").size());
    }

    /**
     * Switches the pager to a position, lets the work settle, and returns the fragment of the type
     * for that page: 0 goods, 1 web detail, 2 comments. Because && binds tighter than ||, each
     * position and type pair forms one condition. It fails if that fragment was never created.
     */
    private static Fragment page(GoodsInfoActivity activity, int position) {
        ViewPager pager = (ViewPager) find(activity, R.id.store_info_vp);
        pager.setCurrentItem(position);
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (position == 0 && f instanceof Fragment_Goodsinfo_Goods || position == 1 && f instanceof Fragment_Goodsinfo_web
                    || position == 2 && f instanceof Fragment_GoodsInfo_Comment) {
                return f;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Picks value i of the first attribute group in the open spec window. */
    private static void pick(int i) {
        ViewGroup attrs = (ViewGroup) popup().findViewById(R.id.attr_container);
        TagFlowLayout tags = (TagFlowLayout) attrs.getChildAt(1);
        click(tags.getChildAt(i));
    }

    private GoodsInfoActivity goodsPage(String id) {
        // The pic extra is built from the server base URL and the goods id, for example
        // images/goods1.png for goods 1.
        return start(GoodsInfoActivity.class, new Intent(EvanApp.getInstance(), GoodsInfoActivity.class)
                .putExtra("goodsid", id).putExtra("pic", server.base + "images/goods" + id + ".png"));
    }

    @Test
    public void goodsPageShowsTheGoodsPricesItsSizesAddsToTheCartBuysCollectsAndComments() {
        // The hours of store 1 span the whole day, so the cart and buy buttons behave the same
        // whatever time the test runs.
        hours("1", "00:00", "24:00");
        addUser("7", "小李");
        addUser("8", "小王");
        // Seeds one goods comment by user 8 with no pictures, which must appear on the comments
        // page under that user's name.
        JsonObject c = new JsonObject();
        c.addProperty("id", "50");
        c.addProperty("goods_id", "1");
        c.addProperty("order_id", "");
        c.addProperty("uid", "8");
        c.addProperty("content", "分量足");
        c.addProperty("score", "5");
        c.add("pics", new JsonArray());
        c.addProperty("time", "1700000000");
        server.array("goods_comments").add(c);
        logIn("7");

        GoodsInfoActivity activity = goodsPage("1");
        Fragment goods = page(activity, 0);
        assertEquals("刀削面", text(goods.getView(), R.id.goodsinfo_goods_name_tx));
        // 9.50 is the group price and 12.50 the original price, both shown without a currency
        // sign.
        assertEquals("9.50", text(goods.getView(), R.id.goodsinfo_goods_tg_tx));
        assertEquals("12.50", text(goods.getView(), R.id.goodsinfo_goods_yj_tx));
        assertEquals("老王面馆", text(goods.getView(), R.id.goodsinfo_name_tx));
        assertEquals(2, ((ViewPager) goods.getView().findViewById(R.id.storeinfo_goods_banner)).getAdapter().getCount());

        // the big size costs 13.50; two go into the cart
        click(find(activity, R.id.add_shopcar_btn));
        click(popup().findViewById(R.id.join_car));
        // Joining the cart before a size is picked must only toast. pick(1) then selects the big
        // size, whose price and stock replace the popup's figures.
        assertEquals("请选择产品规格", toast());
        pick(1);
        assertEquals("￥13.50", text(popup(), R.id.price));
        assertEquals("库存50件", text(popup(), R.id.num_goods));
        // One click on plus raises the amount from 1 to 2, and the cart row records that num
        // together with the chosen size and its price.
        click(popup().findViewById(R.id.product_add));
        click(popup().findViewById(R.id.join_car));
        assertEquals("加入购物车成功", toast());
        JsonObject row = cartRow("7", "1");
        assertEquals("大份", row.get("attr").getAsString());
        assertEquals("13.50", row.get("price").getAsString());
        assertEquals("2", row.get("num").getAsString());

        // buy one small one now: its own cart row, and the order confirmation opens on it
        click(find(activity, R.id.now_pay));
        pick(0);
        click(popup().findViewById(R.id.buy_now));
        Intent order = next(activity, OrderInfoActivity.class);
        assertEquals(2, order.getIntExtra("page", 0));
        assertEquals("1", order.getStringExtra("type"));
        JsonObject bought = server.find("carts", "id", order.getStringExtra("gid"));
        assertEquals("小份", bought.get("attr").getAsString());
        assertEquals("9.50", bought.get("price").getAsString());
        assertEquals("1", bought.get("num").getAsString());

        click(find(activity, R.id.collect_baby_btn));
        assertEquals("已收藏宝贝", text(activity, R.id.collcet_goods_tx));
        click(find(activity, R.id.collect_store_btn));
        assertEquals("已收藏店铺", text(activity, R.id.collect_store_tx));
        // Collecting the goods and the store makes two favourite rows. Collecting the goods again
        // removes only its row, which leaves the store row first.
        assertEquals(2, server.array("favourites").size());
        click(find(activity, R.id.collect_baby_btn));
        assertEquals("收藏宝贝", text(activity, R.id.collcet_goods_tx));
        assertEquals("store", server.array("favourites").get(0).getAsJsonObject().get("type").getAsString());

        Fragment web = page(activity, 1);
        WebView detail = (WebView) web.getView().findViewById(R.id.goodsinfo_web);
        // The web tab is checked through the HTML handed to loadDataWithBaseURL, not through
        // rendered text.
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("刀削面,老王面馆出品。"));
        Fragment comments = page(activity, 2);
        RecyclerView list = (RecyclerView) comments.getView().findViewById(R.id.goodsinfo_comment_rv);
        assertEquals("分量足", text(row(list, 0), R.id.goodsinfo_comment_content_tx));
        assertEquals("小王", text(row(list, 0), R.id.goodsinfo_comment_username_tx));
    }

    @Test
    public void goodsWithoutSizesGoStraightToTheCartAndLoggedOutLeadsToLogin() {
        hours("1", "00:00", "24:00");
        GoodsInfoActivity activity = goodsPage("2");
        click(find(activity, R.id.add_shopcar_btn));
        // When logged out, adding to the cart opens the login screen with a toast instead of the
        // spec popup.
        next(activity, LoginActivity.class);
        assertEquals("请登录", toast());

        logInAs("7", "小李");
        click(find(activity, R.id.add_shopcar_btn));
        // Goods without sizes can join the cart at once, with no pick. The row keeps the base
        // price and an empty attr.
        click(popup().findViewById(R.id.join_car));
        assertEquals("加入购物车成功", toast());
        assertEquals("11.00", cartRow("7", "2").get("price").getAsString());
        assertEquals("", cartRow("7", "2").get("attr").getAsString());
    }

    /**
     * Reads a field by name even when it is private. The given class must be the one that declares
     * it, because getDeclaredField does not search superclasses.
     */
    private static Object field(Object of, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    @Test
    public void mapShowsTheStorePointAndCentresOnIt() throws Exception {
        FiveStoreActivity page = storePage("4");
        // The first character of the page's distance text is dropped before comparing, since the
        // map screen shows the distance without it.
        String km = text(page, R.id.company_km).substring(1);
        click(find(page, R.id.map_btn));
        MapActivity map = follow(page, MapActivity.class);
        assertEquals("晋味烧烤", text(map, R.id.store_name));
        assertEquals("滨河路21号", text(map, R.id.store_address));
        assertEquals(km, text(map, R.id.store_km));

        BaiduMap baidu = ((MapView) find(map, R.id.map_view)).getMap();
        // The map's private overlays list must hold exactly one item, the store point at 35.652,
        // 111.479, compared to within 1e-9.
        List<?> overlays = (List<?>) field(baidu, BaiduMap.class, "overlays");
        assertEquals(1, overlays.size());
        LatLng point = (LatLng) field(overlays.get(0), overlays.get(0).getClass(), "position");
        assertEquals(35.652, point.latitude, 1e-9);
        assertEquals(111.479, point.longitude, 1e-9);
        // once the location fix is in, the map centres on the store
        MapStatus status = (MapStatus) field(baidu, BaiduMap.class, "mapStatus");
        assertEquals(35.652, status.target.latitude, 1e-9);
        // The status is read after the location fix, so its target is the store point at zoom 14
        // and not the phone's position.
        assertEquals(14f, status.zoom, 0f);
    }

    @Test
    public void aStoreClosedByItsOwnerShowsWhyAndSellsNothing() {
        // State 0 marks store 1 as closed by its owner, while its usual hours stay on record and
        // are shown beside the closed notice.
        server.find("stores", "id", "1").addProperty("state", "0");
        logInAs("7", "小李");
        FiveStoreActivity page = storePage("1");
        assertEquals(View.VISIBLE, find(page, R.id.five_store_tips_view).getVisibility());
        assertEquals("本店暂停营业", text(page, R.id.five_store_tips_tx1));
        assertEquals("营业时间:08:00-22:00", text(page, R.id.five_store_tips_tx2));

        GoodsInfoActivity activity = goodsPage("2");
        // A closed store's goods page toasts the closed notice as soon as it opens.
        assertEquals("本店暂停营业", myToast());
        click(find(activity, R.id.add_shopcar_btn));
        click(find(activity, R.id.now_pay));
        // Neither the cart button nor the buy button opens a popup, and no cart row is written.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(0, server.array("carts").size());
    }
}

package com.BelriVel.OpenSesame;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import opensesame.server.Server;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends AppTestCase {

    @Test
    public void cartTabListsRowsByStoreAndCountsChangeOnTheServer() {
        logInUser();
        hours(server, "1", "00:00", "24:00");
        addRow(server, "21", "1", "1", "小份", "9.50", 1);
        addRow(server, "22", "1", "2", "", "11.00", 2);
        addRow(server, "23", "2", "6", "", "17.00", 1);
        View cart = cartTab();

        List<String> shown = texts(cart);
        assertTrue(shown.containsAll(List.of("老王面馆", "鲜果时光", "刀削面", "小份", "牛肉拉面", "苹果", "￥9.50")));
        assertTrue(shown.indexOf("牛肉拉面") < shown.indexOf("鲜果时光"));

        click(line(cart, "刀削面").findViewById(R.id.view_cb_click));
        assertEquals("合计：￥9.50", text(cart, R.id.price_all));
        assertEquals("去结算(1)", text(cart, R.id.shopcart_bt));

        click(line(cart, "刀削面").findViewById(R.id.item_jia));
        assertEquals("2", row("21").get("num").getAsString());
        assertEquals("2", text(line(cart, "刀削面"), R.id.item_view_num));
        assertEquals("合计：￥19.00", text(cart, R.id.price_all));

        click(line(cart, "牛肉拉面").findViewById(R.id.item_jian));
        assertEquals("1", row("22").get("num").getAsString());
        click(line(cart, "牛肉拉面").findViewById(R.id.item_jian));
        assertEquals("商品数量不能少于1件", toast());
        assertEquals("1", row("22").get("num").getAsString());
    }

    @Test
    public void editModeSavesCountsAndDeletesTheChosenRows() throws Exception {
        logInUser();
        addRow(server, "21", "1", "1", "小份", "9.50", 1);
        addRow(server, "22", "1", "2", "", "11.00", 2);
        View cart = cartTab();

        click(cart.findViewById(R.id.title_menu_btn));
        assertEquals("完成", text(cart, R.id.title_menu_tx));
        click(line(cart, "刀削面").findViewById(R.id.item_jia));
        click(line(cart, "刀削面").findViewById(R.id.item_jia));
        assertEquals("1", row("21").get("num").getAsString());
        Thread.sleep(600);
        click(cart.findViewById(R.id.title_menu_btn));
        assertEquals("3", row("21").get("num").getAsString());
        assertEquals("编辑", text(cart, R.id.title_menu_tx));

        Thread.sleep(600);
        click(cart.findViewById(R.id.title_menu_btn));
        click(line(cart, "牛肉拉面").findViewById(R.id.view_cb_click));
        click(cart.findViewById(R.id.shopcart_del));
        assertNull(row("22"));
        assertFalse(texts(cart).contains("牛肉拉面"));
        assertTrue(texts(cart).contains("刀削面"));
    }

    @Test
    public void settlingChecksTheStoreHoursAndOpensTheConfirmation() {
        logInUser();
        addRow(server, "21", "1", "1", "小份", "9.50", 1);
        View cart = cartTab();
        Activity main = activityOf(cart);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests of the start
        }

        click(cart.findViewById(R.id.shopcart_bt));
        assertEquals("请先选中一件商品", toast());

        hours(server, "1", "00:00", "00:00");
        click(line(cart, "刀削面").findViewById(R.id.view_cb_click));
        click(cart.findViewById(R.id.shopcart_bt));
        assertEquals("商家已打烊，营业时间00:00-00:00", viewToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        hours(server, "1", "00:00", "24:00");
        idleFor(600);
        click(cart.findViewById(R.id.shopcart_bt));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("page", -1));
        assertEquals("21", next.getStringExtra("gid"));
    }

    @Test
    public void confirmingPlacesAnUnpaidOrderThatThePayStepLeavesUnpaid() {
        logInUser();
        hours(server, "1", "00:00", "24:00");
        addAddress(server, "31", "7", "1");
        addRow(server, "21", "1", "1", "小份", "9.50", 2);
        OrderInfoActivity confirm = confirm("21");
        View page = find(confirm, R.id.fragment_container);

        List<String> shown = texts(page);
        assertTrue(shown.containsAll(List.of("收货人：张三", "13900000031", "收货地址：山西省临汾市曲沃县乐昌镇1号",
                "老王面馆", "刀削面", "x2", "商品总价:¥19.00", "配送费:¥3.00", "共计:￥22.00")));

        click(find(confirm, R.id.order_bottom));
        JsonObject order = server.array("orders").get(0).getAsJsonObject();
        assertEquals("0", order.get("status").getAsString());
        assertEquals("22.00", order.get("total").getAsString());
        assertEquals("张三", order.getAsJsonObject("address").get("name").getAsString());
        assertEquals(0, server.array("carts").size());
        assertTrue(find(confirm, R.id.order_pay_view).isShown());
        assertEquals("订单编号：" + order.get("order_sn").getAsString(), text(find(confirm, R.id.order_pay_view), R.id.order_pay_num));
        assertEquals("应付金额：¥22.00", text(find(confirm, R.id.order_pay_view), R.id.order_pay_price));

        click(find(confirm, R.id.order_pay_btn));
        assertEquals("支付未完成", toast());
        assertEquals("0", order.get("status").getAsString());
        assertEquals(1, server.array("orders").size());
    }

    @Test
    public void anOrderTheRedPacketCoversIsSettledFreeAndOneWithoutAddressIsNotSent() {
        logInUser();
        hours(server, "1", "00:00", "24:00");
        addRow(server, "21", "1", "1", "小份", "9.50", 1);
        OrderInfoActivity confirm = confirm("21");
        click(find(confirm, R.id.order_bottom));
        assertTrue(find(confirm, R.id.no_address).isShown());
        assertEquals(0, server.array("orders").size());

        server.find("users", "uid", "7").addProperty("red", "20.00");
        addAddress(server, "31", "7", "1");
        confirm = confirm("21");
        assertTrue(texts(find(confirm, R.id.fragment_container)).containsAll(List.of("¥20.00", "共计:￥0.00")));
        click(find(confirm, R.id.order_bottom));
        JsonObject order = server.array("orders").get(0).getAsJsonObject();
        assertEquals("1", order.get("status").getAsString());
        assertEquals("1", order.get("free").getAsString());
        assertEquals("12.50", order.get("red").getAsString());
        assertEquals("7.50", server.find("users", "uid", "7").get("red").getAsString());
        assertEquals("下单成功", toast());
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("page", -1));
        assertEquals(order.get("id").getAsString(), next.getStringExtra("orderId"));
    }

    /** Order confirmation for the cart rows, as the cart's settle button opens it. */
    private static OrderInfoActivity confirm(String gid) {
        OrderInfoActivity confirm = start(OrderInfoActivity.class, new Intent(EvanApp.getInstance(), OrderInfoActivity.class)
                .putExtra("page", 2).putExtra("type", "2").putExtra("gid", gid));
        layout(find(confirm, R.id.fragment_container));
        return confirm;
    }

    static void addAddress(Server server, String id, String uid, String isDefault) {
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

    private void logInUser() {
        addUser(server, "7");
        logIn("7");
    }

    static void addUser(Server server, String uid) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("mobile", "13912345678");
        user.addProperty("username", "小王");
        user.addProperty("headPic", "head.png");
        user.addProperty("money", "0.00");
        server.array("users").add(user);
    }

    static void hours(Server server, String storeId, String open, String close) {
        for (JsonElement e : server.array("stores")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(storeId)) {
                e.getAsJsonObject().addProperty("open_time", open);
                e.getAsJsonObject().addProperty("close_time", close);
            }
        }
    }

    static void addRow(Server server, String id, String storeId, String goodsId, String attr, String price, int num) {
        JsonObject goods = null;
        for (JsonElement e : server.array("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(goodsId)) {
                goods = e.getAsJsonObject();
            }
        }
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

    private JsonObject row(String id) {
        for (JsonElement e : server.array("carts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens the app's main screen and its cart tab; the fragment's view. */
    private static View cartTab() {
        MainActivity main = start(MainActivity.class);
        ((TabLayout) find(main, R.id.main_tab)).getTabAt(2).select();
        settle();
        View cart = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        layout(cart);
        return cart;
    }

    private static Activity activityOf(View view) {
        return (Activity) view.getContext();
    }

    static void layout(View root) {
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 1920);
    }

    /** The goods line (shop_cart_item_view) showing the title. */
    private static View line(View root, String title) {
        layout(root);
        for (View v : all(root)) {
            if (v.getId() == R.id.item_view_title && ((TextView) v).getText().toString().equals(title)) {
                return (View) v.getParent();
            }
        }
        throw new AssertionError("no line " + title + " in " + texts(root));
    }

    /** The text of the latest toast with its own view (MyToastUtils). */
    static String viewToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tx)).getText().toString();
    }

    static String text(View root, int id) {
        layout(root);
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews, in layout order. */
    static List<String> texts(View root) {
        layout(root);
        List<String> texts = new ArrayList<>();
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }
}

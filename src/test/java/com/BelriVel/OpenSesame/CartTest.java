/*
 * Drives the cart tab of the main screen and the order confirmation it opens against the local
 * test server, seeded through the base class's addRow, hours and addAddress helpers. Each test
 * logs in as user 7, since addRow always files cart rows under uid 7, then taps views through
 * click() and checks both the screen and the server's JSON arrays. Screens that contain lists are
 * laid out before reading, because a RecyclerView creates its rows only during layout. The
 * cartTab, line and row helpers locate the cart fragment, one goods line by its title, and the
 * server-side cart row.
 */
package com.BelriVel.OpenSesame;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends AppTestCase {

    @Test
    public void cartTabListsRowsByStoreAndCountsChangeOnTheServer() {
        // The user must be registered and logged in as uid 7, or the cart rows addRow stores would
        // belong to nobody on screen.
        logInAs("7", "小王");
        // Store 1 open all day, so nothing in this test depends on the clock.
        hours("1", "00:00", "24:00");
        addRow("21", "1", "1", "小份", "9.50", 1);
        addRow("22", "1", "2", "", "11.00", 2);
        addRow("23", "2", "6", "", "17.00", 1);
        // Rows 21 and 22 belong to store 1 and row 23 to store 2, so the cart should show two
        // store groups.
        View cart = cartTab();

        List<String> shown = texts(cart);
        assertTrue(shown.containsAll(List.of("老王面馆", "鲜果时光", "刀削面", "小份", "牛肉拉面", "苹果", "￥9.50")));
        // Both store-1 goods come before the store-2 header, which shows the rows are grouped by
        // store rather than listed in insertion order.
        assertTrue(shown.indexOf("牛肉拉面") < shown.indexOf("鲜果时光"));

        // Ticking one line totals only that line: 1 × 9.50 = ￥9.50, and the settle button counts
        // one ticked line.
        click(line(cart, "刀削面").findViewById(R.id.view_cb_click));
        assertEquals("合计：￥9.50", text(cart, R.id.price_all));
        assertEquals("去结算(1)", text(cart, R.id.shopcart_bt));

        // The plus button writes the new count to the server at once and the ticked total follows
        // it: 2 × 9.50 = ￥19.00.
        click(line(cart, "刀削面").findViewById(R.id.item_jia));
        assertEquals("2", row("21").get("num").getAsString());
        assertEquals("2", text(line(cart, "刀削面"), R.id.item_view_num));
        assertEquals("合计：￥19.00", text(cart, R.id.price_all));

        click(line(cart, "牛肉拉面").findViewById(R.id.item_jian));
        assertEquals("1", row("22").get("num").getAsString());
        // Going below one is refused with a toast, and the server row keeps its count of 1.
        click(line(cart, "牛肉拉面").findViewById(R.id.item_jian));
        assertEquals("商品数量不能少于1件", toast());
        assertEquals("1", row("22").get("num").getAsString());

        // back from another tab the cart is loaded again with nothing ticked, and so is its total
        TabLayout tabs = (TabLayout) cart.getRootView().findViewById(R.id.main_tab);
        // Switching to tab 0 and back to tab 2 makes the cart fragment reload.
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        settle();
        // After the reload nothing is ticked, so both the total and the count drop to zero.
        assertEquals("合计：￥0.00", text(cart, R.id.price_all));
        assertEquals("去结算(0)", text(cart, R.id.shopcart_bt));
    }

    @Test
    public void editModeSavesCountsAndDeletesTheChosenRows() {
        logInAs("7", "小王");
        addRow("21", "1", "1", "小份", "9.50", 1);
        addRow("22", "1", "2", "", "11.00", 2);
        View cart = cartTab();

        // The title button toggles edit mode, and its label switches between 完成 and 编辑.
        click(cart.findViewById(R.id.title_menu_btn));
        assertEquals("完成", text(cart, R.id.title_menu_tx));
        click(line(cart, "刀削面").findViewById(R.id.item_jia));
        click(line(cart, "刀削面").findViewById(R.id.item_jia));
        // In edit mode the count changes stay local until editing ends, so the server still has 1
        // after two taps.
        assertEquals("1", row("21").get("num").getAsString());
        click(cart.findViewById(R.id.title_menu_btn));
        // Leaving edit mode saves the pending count: 1 + 2 = 3.
        assertEquals("3", row("21").get("num").getAsString());
        assertEquals("编辑", text(cart, R.id.title_menu_tx));

        // a count the server refuses is reported
        click(cart.findViewById(R.id.title_menu_btn));
        click(line(cart, "牛肉拉面").findViewById(R.id.item_jian));
        click(line(cart, "牛肉拉面").findViewById(R.id.item_jian));
        // Two minus taps from 2 would ask for 0; the server rejects that on save, the toast
        // reports it, and the row keeps 2.
        click(cart.findViewById(R.id.title_menu_btn));
        assertEquals("商品数量不能少于1件", toast());
        assertEquals("2", row("22").get("num").getAsString());

        click(cart.findViewById(R.id.title_menu_btn));
        click(line(cart, "牛肉拉面").findViewById(R.id.view_cb_click));
        // In edit mode the ticked lines are deleted both on the server and from the list, and the
        // unticked line stays.
        click(cart.findViewById(R.id.shopcart_del));
        assertNull(row("22"));
        assertFalse(texts(cart).contains("牛肉拉面"));
        assertTrue(texts(cart).contains("刀削面"));
    }

    @Test
    public void settlingChecksTheStoreHoursAndOpensTheConfirmation() {
        logInAs("7", "小王");
        addRow("21", "1", "1", "小份", "9.50", 1);
        View cart = cartTab();
        Activity main = (Activity) cart.getContext();
        // getNextStartedActivity pops one intent per call, so this loop empties the queue and the
        // later checks see only intents started by the settle button.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests of the start
        }

        // Settling with nothing ticked is refused with a toast.
        click(cart.findViewById(R.id.shopcart_bt));
        assertEquals("请先选中一件商品", toast());

        // With opening and closing both at 00:00 the store counts as closed. The app shows this
        // message through its own toast view, which is why myToast() is used.
        hours("1", "00:00", "00:00");
        click(line(cart, "刀削面").findViewById(R.id.view_cb_click));
        click(cart.findViewById(R.id.shopcart_bt));
        assertEquals("商家已打烊，营业时间00:00-00:00", myToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The tick from before is still set, so reopening the store lets the same click go
        // through.
        hours("1", "00:00", "24:00");
        click(cart.findViewById(R.id.shopcart_bt));
        Intent next = next(main, OrderInfoActivity.class);
        // Page 2 with the cart row id in gid is the confirmation request that confirm() below
        // reproduces directly.
        assertEquals(2, next.getIntExtra("page", -1));
        assertEquals("21", next.getStringExtra("gid"));
    }

    @Test
    public void confirmingPlacesAnUnpaidOrderThatThePayStepLeavesUnpaid() {
        logInAs("7", "小王");
        hours("1", "00:00", "24:00");
        addAddress("31", "7", "1");
        // Two units at 9.50 give goods worth 19.00, and with the 3.00 delivery fee the order comes
        // to 22.00.
        addRow("21", "1", "1", "小份", "9.50", 2);
        OrderInfoActivity confirm = confirm("21");
        View page = find(confirm, R.id.fragment_container);

        List<String> shown = texts(page);
        // The phone is 139000000 + "31", and the street number is id.substring(1), so "31" becomes
        // 乐昌镇1号.
        assertTrue(shown.containsAll(List.of("收货人：张三", "13900000031", "收货地址：山西省临汾市曲沃县乐昌镇1号",
                "老王面馆", "刀削面", "x2", "商品总价:¥19.00", "配送费:¥3.00", "共计:￥22.00")));

        // Placing the order stores it unpaid (status 0) with the displayed total, copies the
        // address into the order, and empties the cart.
        click(find(confirm, R.id.order_bottom));
        JsonObject order = server.array("orders").get(0).getAsJsonObject();
        assertEquals("0", order.get("status").getAsString());
        assertEquals("22.00", order.get("total").getAsString());
        assertEquals("张三", order.getAsJsonObject("address").get("name").getAsString());
        assertEquals(0, server.array("carts").size());
        assertTrue(find(confirm, R.id.order_pay_view).isShown());
        assertEquals("订单编号：" + order.get("order_sn").getAsString(), text(find(confirm, R.id.order_pay_view), R.id.order_pay_num));
        assertEquals("应付金额：¥22.00", text(find(confirm, R.id.order_pay_view), R.id.order_pay_price));

        // The pay step does not complete here; the order stays unpaid, and no second order is
        // created.
        click(find(confirm, R.id.order_pay_btn));
        assertEquals("支付未完成", toast());
        assertEquals("0", order.get("status").getAsString());
        assertEquals(1, server.array("orders").size());
    }

    @Test
    public void anOrderTheRedPacketCoversIsSettledFreeAndOneWithoutAddressIsNotSent() {
        logInAs("7", "小王");
        hours("1", "00:00", "24:00");
        addRow("21", "1", "1", "小份", "9.50", 1);
        OrderInfoActivity confirm = confirm("21");
        // Without an address the order is not sent: the no-address view shows and the orders array
        // stays empty.
        click(find(confirm, R.id.order_bottom));
        assertTrue(find(confirm, R.id.no_address).isShown());
        assertEquals(0, server.array("orders").size());

        // A 20.00 red packet exceeds the 9.50 + 3.00 = 12.50 the order costs.
        server.find("users", "uid", "7").addProperty("red", "20.00");
        addAddress("31", "7", "1");
        confirm = confirm("21");
        assertTrue(texts(find(confirm, R.id.fragment_container)).containsAll(List.of("¥20.00", "共计:￥0.00")));
        click(find(confirm, R.id.order_bottom));
        JsonObject order = server.array("orders").get(0).getAsJsonObject();
        assertEquals("1", order.get("status").getAsString());
        assertEquals("1", order.get("free").getAsString());
        // Only the order's cost is taken from the red packet: 20.00 − 12.50 leaves 7.50 on the
        // user, and the order is marked paid and free.
        assertEquals("12.50", order.get("red").getAsString());
        assertEquals("7.50", server.find("users", "uid", "7").get("red").getAsString());
        assertEquals("下单成功", toast());
        // A free order skips the pay view and opens page 3 for the new order's id.
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("page", -1));
        assertEquals(order.get("id").getAsString(), next.getStringExtra("orderId"));
    }

    /** Order confirmation for the cart rows, as the cart's settle button opens it. */
    private static OrderInfoActivity confirm(String gid) {
        // The same extras the settle button sends: page 2, type "2", and the cart row ids in gid.
        OrderInfoActivity confirm = start(OrderInfoActivity.class, new Intent(EvanApp.getInstance(), OrderInfoActivity.class)
                .putExtra("page", 2).putExtra("type", "2").putExtra("gid", gid));
        // Laid out so that texts() and isShown() see the confirmation's views.
        layout(find(confirm, R.id.fragment_container));
        return confirm;
    }

    /**
     * The server's cart row with this id. After the row has been deleted this gives null, which
     * the edit-mode test relies on.
     */
    private JsonObject row(String id) {
        return server.find("carts", "id", id);
    }

    /** Opens the app's main screen and its cart tab; the fragment's view. */
    private static View cartTab() {
        MainActivity main = start(MainActivity.class);
        ((TabLayout) find(main, R.id.main_tab)).getTabAt(2).select();
        settle();
        // The fragment in R.id.fragment_container is whichever tab is showing, here the cart.
        View cart = shown(main).getView();
        layout(cart);
        return cart;
    }

    /** The goods line (shop_cart_item_view) showing the title. */
    private static View line(View root, String title) {
        // Layout comes first, since the RecyclerView has no row views until it has been laid out.
        layout(root);
        for (View v : all(root)) {
            if (v.getId() == R.id.item_view_title && ((TextView) v).getText().toString().equals(title)) {
                // The parent of the title holds that line's checkbox, plus, minus and count views,
                // so callers look them up from there.
                return (View) v.getParent();
            }
        }
        // The failure message lists the visible texts, which shows what the cart held instead.
        throw new AssertionError("no line " + title + " in " + texts(root));
    }
}

/*
 * Tests the convenience-service and errand screens end to end under Robolectric, checking both
 * what the screens show and the JSON records the server keeps. Before starting an activity, each
 * test seeds server data: errand opening hours, the user's red-packet balance, addresses or stored
 * errands, because the screens read that data when they load. Screens started for a result are
 * chained by hand: the test peeks the requested intent, follows the started activity, then hands
 * its result code and intent back with receiveResult. Helpers at the end build errand records in
 * the stored shape and read marker positions out of the map by reflection.
 */
package com.BelriVel.OpenSesame;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.BelriVel.OpenSesame.FourthPhase.ConvenienceActivity;
import com.BelriVel.OpenSesame.FourthPhase.ExpressActivity;
import com.BelriVel.OpenSesame.FourthPhase.ExpressDetailsActivity;
import com.BelriVel.OpenSesame.FourthPhase.LookMapActivity;
import com.BelriVel.OpenSesame.FourthPhase.PaoTuiDetailsActivity;
import com.BelriVel.OpenSesame.FourthPhase.PaotuiMapActivity;
import com.BelriVel.OpenSesame.FourthPhase.SearchDiZhiActivity;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_CircleVp1;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_HomePage;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ErrandsTest extends AppTestCase {

    @Test
    public void convenienceShowsTheServicesByClassAndEachOpensItsPage() {
        // Row 6 of the home page's circle list is the convenience entry; follow returns the
        // ConvenienceActivity it started.
        MainActivity main = start(MainActivity.class);
        click(row(circles(main), 6));
        ConvenienceActivity convenience = follow(main, ConvenienceActivity.class);
        RecyclerView classes = (RecyclerView) find(convenience, R.id.convenience_list);
        // Row 0 of the class list is a header with two notice texts and a one-page pager, so
        // service classes begin at row 1.
        View head = row(classes, 0);
        assertEquals("温馨提示", text(head, R.id.convenience_zhuyishixian));
        assertEquals("便民服务,一键直达", text(head, R.id.convenience_zhuyishixian2));
        assertEquals(1, ((ViewPager) head.findViewById(R.id.convenience_vp)).getAdapter().getCount());
        assertEquals("生活缴费", text(row(classes, 1), R.id.convenience_class_title));
        assertEquals("出行", text(row(classes, 2), R.id.convenience_class_title));
        // Each class row nests its own RecyclerView of services; row 1 of the first class is the
        // 电费 item.
        RecyclerView services = (RecyclerView) row(classes, 1).findViewById(R.id.convenience_class_list);
        assertEquals("电费", text(row(services, 1), R.id.convenience_item_con1));
        click(row(services, 1));
        // The started Web2Activity intent carries the item's title and a page url rooted at
        // server.base.
        Intent page = next(convenience, Web2Activity.class);
        assertEquals("电费", page.getStringExtra("title"));
        assertEquals(server.base + "pages/power.html", page.getStringExtra("url"));
    }

    @Test
    public void anErrandIsPlacedFromTheMapAndTheSearchAndLeftUnpaid() {
        // Hours are widened so the errand circle opens. The user record returned by logInAs gets a
        // zero red-packet balance, so the total shows the whole fee.
        openAllDay();
        logInAs("7", "用户7").addProperty("red", "0.00");
        // The sender's name and phone on the errand page are filled from this address of uid 7.
        address("7", "张三", "13800000001");
        PaoTuiDetailsActivity pao = errandPage();
        assertEquals("张三", text(pao, R.id.qingdian_name_et));
        assertEquals("13800000001", text(pao, R.id.qingdian_phone_et));
        // With no end picked yet the distance is 0 and the total is the 5.00 base price.
        assertEquals("0公里", text(pao, R.id.distance_dw_tx));
        assertEquals("5.00元", text(pao, R.id.hejijine_tx2));

        // the start: a place on the map, moved to where the goods are
        pickOnMap(pao, R.id.start_btn, new LatLng(35.68, 111.47));
        // The button shows the first nearby place followed by the map centre to five decimals.
        assertEquals("地点1(35.68000,111.47000)", text(pao, R.id.start_btn));

        // the end: an address searched for
        click(find(pao, R.id.stop_btn));
        // Peeked before following, so the same intent can be handed back to the errand page with
        // receiveResult.
        Intent asked = shadowOf(pao).peekNextStartedActivityForResult().intent;
        PaotuiMapActivity map = follow(pao, PaotuiMapActivity.class);
        click(find(map, R.id.search_map_btn));
        SearchDiZhiActivity search = follow(map, SearchDiZhiActivity.class);
        type(find(search, R.id.search_dizhi_et), "曲沃县人民医院");
        click(find(search, R.id.search_dizhi_btn));
        ((ListView) find(search, R.id.search_dizhi_list)).performItemClick(null, 0, 0);
        // Picking the first search hit finishes the search screen and the map screen too, leaving
        // the chosen address as the map's result.
        assertTrue(search.isFinishing() && map.isFinishing());
        // Without this hand-back the errand page never sees the end address, and distance and fee
        // stay at zero.
        shadowOf(pao).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("曲沃县人民医院", text(pao, R.id.stop_btn));
        // 4.14 km: the 4-5 km fee on top of the base price
        assertEquals("4.14公里", text(pao, R.id.distance_dw_tx));
        // 8.00 is the 5.00 base plus 3.00 for the 4-5 km tier.
        assertEquals("8.00元", text(pao, R.id.hejijine_tx2));

        click(find(pao, R.id.time_btn));
        // The time button opens an AlertDialog; checking item 1 of its list and pressing OK picks
        // one-hour delivery.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getListView().setItemChecked(1, true);
        click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("1小时内送达", text(pao, R.id.time_dw_tx));
        // 11.00 is the 8.00 so far plus 3.00 for the faster delivery.
        assertEquals("11.00元", text(pao, R.id.hejijine_tx2));

        type(find(pao, R.id.paotui_et01), "文件一份");
        type(find(pao, R.id.zhongdian_name_et), "李四");
        type(find(pao, R.id.zhongdian_phone_et), "13900000002");
        click(find(pao, R.id.paotui_xiadan_btn));
        // payment is the billing service's: the pay step answers unpaid
        OrderInfoActivity pay = follow(pao, OrderInfoActivity.class);
        // The posted errand is the first entry in the errands array, so the order number shown on
        // the pay page is checked against its order_sn.
        JsonObject errand = server.array("errands").get(0).getAsJsonObject();
        assertEquals("订单编号：" + errand.get("order_sn").getAsString(), text(pay, R.id.order_pay_num));
        assertEquals("应付金额：¥11.00", text(pay, R.id.order_pay_price));
        click(find(pay, R.id.order_pay_btn));
        // The unpaid answer leaves the stored errand at status "0", while price, distance, time,
        // goods and both ends keep what was entered.
        assertEquals("支付未完成", toast());
        assertEquals("0", errand.get("status").getAsString());
        assertEquals("11.00", errand.get("price").getAsString());
        assertEquals("4.14", errand.get("distance").getAsString());
        assertEquals("1小时内送达", errand.get("time").getAsString());
        assertEquals("文件一份", errand.get("goods_name").getAsString());
        assertEquals("张三", errand.getAsJsonObject("from").get("name").getAsString());
        assertEquals("35.68", errand.getAsJsonObject("from").get("lat").getAsString());
        assertEquals("李四", errand.getAsJsonObject("to").get("name").getAsString());
        assertEquals("曲沃县人民医院", errand.getAsJsonObject("to").get("address").getAsString());
    }

    @Test
    public void anErrandTheRedPacketCoversIsPlacedFreeUnlessItsRedPacketIconIsTicked() {
        openAllDay();
        // A 20.00 balance covers the 5.00 fee, so the total starts at 0.00 with the red packet
        // applied.
        logInAs("7", "用户7").addProperty("red", "20.00");
        PaoTuiDetailsActivity pao = errandPage();
        assertEquals("红包余额:20.00元", text(pao, R.id.redbao_tx1));
        assertEquals("0.00元", text(pao, R.id.hejijine_tx2));
        // Tapping the icon takes the red packet out of the total, which goes back to 5.00.
        click(find(pao, R.id.redbao_iv1));
        assertEquals("5.00元", text(pao, R.id.hejijine_tx2));
        type(find(pao, R.id.paotui_et01), "钥匙");
        click(find(pao, R.id.paotui_xiadan_btn));
        // That order is stored with pay 5.00, and the user's balance stays 20.00.
        assertEquals("5.00", errand(0).get("pay").getAsString());
        assertEquals("20.00", server.find("users", "uid", "7").get("red").getAsString());

        // A fresh page is opened and the icon is left alone, so this time the red packet pays.
        pao = errandPage();
        type(find(pao, R.id.paotui_et01), "钥匙");
        click(find(pao, R.id.paotui_xiadan_btn));
        // settled at once by order_add_zero.php, the errand waits for a rider
        JsonObject free = errand(1);
        assertEquals("0.00", free.get("pay").getAsString());
        assertEquals("5.00", free.get("red").getAsString());
        // Status "1" and a balance of 15.00, which is 20.00 less the 5.00 used.
        assertEquals("1", free.get("status").getAsString());
        assertEquals("15.00", server.find("users", "uid", "7").get("red").getAsString());
        assertEquals("下单成功", myToast());
        // The page finishes and opens the new errand's detail, passing its id as the pid extra.
        assertTrue(pao.isFinishing());
        ExpressDetailsActivity detail = follow(pao, ExpressDetailsActivity.class);
        assertEquals(free.get("id").getAsString(), detail.getIntent().getStringExtra("pid"));
        assertEquals("待接单", text(detail, R.id.express_tx3));
        // With no rider yet, the delivery section stays hidden.
        assertEquals(View.GONE, find(detail, R.id.order_peisong_view).getVisibility());
    }

    @Test
    public void anErrandIsRefusedOutOfHoursWithoutGoodsOrAgreementAndWithAWrongName() {
        logInAs("7", "用户7").addProperty("red", "0.00");
        // Open and close are both 00:00, so any time of day is outside the hours.
        server.data.getAsJsonObject("errand").addProperty("open_time", "00:00");
        server.data.getAsJsonObject("errand").addProperty("close_time", "00:00");
        MainActivity main = start(MainActivity.class);
        // Draining the started activities lets the assertNull below see only what the circle click
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started on its own (its permission requests)
        }
        click(row(circles(main), 5));
        assertEquals("跑腿营业时间为00:00-00:00,请在营业时间内下单", myToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        openAllDay();
        PaoTuiDetailsActivity pao = errandPage();
        // The checks run in order: goods name first, then the sender's name, then the agreement,
        // then the distance range. Each refusal shows its own toast.
        click(find(pao, R.id.paotui_xiadan_btn));
        assertEquals("请输入商品名称及数量", myToast());
        type(find(pao, R.id.paotui_et01), "钥匙");
        // A one-character sender name fails the name check.
        type(find(pao, R.id.qingdian_name_et), "张");
        click(find(pao, R.id.paotui_xiadan_btn));
        assertEquals("请输入正确发货人姓名", myToast());
        type(find(pao, R.id.qingdian_name_et), "张三");
        // The agreement starts ticked, so this click unticks it and the order is refused for that
        // reason.
        click(find(pao, R.id.xy_btn));
        click(find(pao, R.id.paotui_xiadan_btn));
        assertEquals("请阅读并同意跑腿服务协议", myToast());

        // an end about 19 km away, past the last distance tier
        click(find(pao, R.id.xy_btn));
        // The agreement is ticked again. The two picks differ only in latitude.
        pickOnMap(pao, R.id.start_btn, new LatLng(35.68, 111.47));
        pickOnMap(pao, R.id.stop_btn, new LatLng(35.85, 111.47));
        click(find(pao, R.id.paotui_xiadan_btn));
        assertEquals("超出配送范围", myToast());
        // None of the refused orders reached the server.
        assertEquals(0, server.array("errands").size());
    }

    /**
     * Centres the map on place, lets the nearby-place list fill, clicks its first row and passes
     * the map screen's result back to the errand page. The button argument decides whether the
     * start or the end is picked.
     */
    private void pickOnMap(PaoTuiDetailsActivity pao, int button, LatLng place) {
        click(find(pao, button));
        Intent asked = shadowOf(pao).peekNextStartedActivityForResult().intent;
        PaotuiMapActivity map = follow(pao, PaotuiMapActivity.class);
        ((MapView) find(map, R.id.paotui_map)).getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(place).build()));
        // settle lets pending work run, so poi_list holds places around the new centre before it
        // is read.
        settle();
        ListView pois = (ListView) find(map, R.id.poi_list);
        // Row 0 is built with getView and clicked, which the map screen takes as the chosen place.
        click(pois.getAdapter().getView(0, null, pois));
        shadowOf(pao).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    @Test
    public void expressListsTheUsersErrandsAndCancelsOneWaitingForARider() {
        logInAs("7", "用户7").addProperty("red", "0.00");
        // Uid 7 gets two errands, one unpaid and one free waiting for a rider. The errand of uid 8
        // must not be listed.
        JsonObject unpaid = errand("7", "0", "12.00", "0.00");
        JsonObject free = errand("7", "1", "5.00", "5.00");
        errand("8", "1", "6.00", "0.00");
        ExpressActivity express = expressList();
        RecyclerView list = (RecyclerView) find(express, R.id.paotuidingdan_list);
        // Only the two errands of uid 7 are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the free errand, the one added second.
        View first = row(list, 0);
        assertEquals("订单编号:" + free.get("order_sn").getAsString(), text(first, R.id.history_order_item_number));
        assertEquals("待接单", text(first, R.id.history_order_item_price));
        assertEquals("总价:5.00元", text(first, R.id.history_order_item_time));
        assertEquals("申请退款", text(first, R.id.item_order_btn));
        assertEquals("待付款", text(row(list, 1), R.id.history_order_item_price));
        // The unpaid row hides its action button entirely.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_order_btn_view).getVisibility());

        // Refunding the waiting errand sets it to status "6" and returns its 5.00 red packet to
        // the balance (0.00 to 5.00). The unpaid errand is left at "0".
        click(first.findViewById(R.id.item_order_btn_view));
        assertEquals("已退款", text(row(list, 0), R.id.history_order_item_price));
        assertEquals("6", free.get("status").getAsString());
        assertEquals("5.00", server.find("users", "uid", "7").get("red").getAsString());
        assertEquals("0", unpaid.get("status").getAsString());
    }

    @Test
    public void expressDetailShowsTheProgressAndTheRouteOnTheMap() throws Exception {
        logInAs("7", "用户7").addProperty("red", "0.00");
        // Status "2" with a rider object and a second log entry gives a taken errand.
        JsonObject taken = errand("7", "2", "8.00", "0.00");
        JsonObject rider = new JsonObject();
        rider.addProperty("name", "王师傅");
        rider.addProperty("tel", "13700000003");
        rider.addProperty("image", server.base + "images/rider.png");
        taken.add("rider", rider);
        log(taken, "骑手已接单", "1765000600");
        ExpressActivity express = expressList();
        click(row((RecyclerView) find(express, R.id.paotuidingdan_list), 0));
        ExpressDetailsActivity detail = follow(express, ExpressDetailsActivity.class);
        assertEquals("订单编号:" + taken.get("order_sn").getAsString(), text(detail, R.id.express_tx1));
        assertEquals("已接单", text(detail, R.id.express_tx3));
        assertEquals("帮我送", text(detail, R.id.express_tx4));
        assertEquals("中心街1号2单元", text(detail, R.id.express_tx11));
        assertEquals("王师傅", text(detail, R.id.express_tx17));
        assertEquals("联系方式:13700000003", text(detail, R.id.express_tx18));
        // With a rider assigned, the delivery section is shown.
        assertEquals(View.VISIBLE, find(detail, R.id.order_peisong_view).getVisibility());
        RecyclerView steps = (RecyclerView) find(detail, R.id.express_info_list);
        // The steps list shows the log entries in the order they were added.
        assertEquals("订单已提交", text(row(steps, 0), R.id.express_info_tx1));
        assertEquals("骑手已接单", text(row(steps, 1), R.id.express_info_tx1));

        click(find(detail, R.id.look_map_btn1));
        LookMapActivity look = follow(detail, LookMapActivity.class);
        // The two markers stand at the from and to latitudes that errand() stores, 35.64 and
        // 35.66.
        List<LatLng> route = markers(((MapView) find(look, R.id.map_view02)).getMap());
        assertEquals(2, route.size());
        assertEquals(35.64, route.get(0).latitude, 1e-9);
        assertEquals(35.66, route.get(1).latitude, 1e-9);
    }

    // ---- helpers ----

    private void openAllDay() {
        // Hours of 00:00-24:00 keep the errand circle open at any time of day.
        server.data.getAsJsonObject("errand").addProperty("open_time", "00:00");
        server.data.getAsJsonObject("errand").addProperty("close_time", "24:00");
    }

    /** The errand page, opened from its circle on the home page. */
    private static PaoTuiDetailsActivity errandPage() {
        MainActivity main = start(MainActivity.class);
        // Needs open hours and a logged-in user; otherwise the circle only shows a toast and
        // starts nothing.
        click(row(circles(main), 5));
        return follow(main, PaoTuiDetailsActivity.class);
    }

    /** The express list, opened from the mine tab. */
    private ExpressActivity expressList() {
        // The express list is opened from the mine tab and followed from the activity held by
        // mainController.
        click(find(mineTab(), R.id.person_kd));
        return follow(mainController.get(), ExpressActivity.class);
    }

    /**
     * Stores a full address for uid in the addresses array with default "1"; the errand page took
     * its sender fields from such a record.
     */
    private void address(String uid, String name, String tel) {
        JsonObject a = new JsonObject();
        a.addProperty("id", server.newId());
        a.addProperty("uid", uid);
        a.addProperty("name", name);
        a.addProperty("tel", tel);
        a.addProperty("sheng", "山西省");
        a.addProperty("shi", "临汾市");
        a.addProperty("xian", "曲沃县");
        a.addProperty("address", "中心街1号");
        a.addProperty("zip", "043400");
        a.addProperty("default", "1");
        server.array("addresses").add(a);
    }

    /** An errand as s_shop_pao_order_add.php keeps it, from 35.64,111.47 to 35.66,111.47. */
    private JsonObject errand(String uid, String status, String price, String red) {
        JsonObject e = new JsonObject();
        // One new id serves as the record id and as the suffix of order_sn, so each errand gets
        // its own order number.
        String id = server.newId();
        e.addProperty("id", id);
        e.addProperty("order_sn", "PT20251206080000" + id);
        e.addProperty("uid", uid);
        e.addProperty("city", "曲沃县");
        e.addProperty("type", "3");
        e.add("from", place("张三", "中心街1号", "2单元", "35.64"));
        e.add("to", place("李四", "曲沃县人民医院", "", "35.66"));
        e.addProperty("goods_name", "文件一份");
        e.addProperty("weight", "5公斤以内");
        e.addProperty("time", "3小时内送达");
        e.addProperty("distance", "2.22");
        e.addProperty("remark", "");
        e.addProperty("price", price);
        e.addProperty("red", red);
        // pay is price less red, to two decimals: 5.00 - 5.00 gives "0.00", and 12.00 - 0.00 gives
        // "12.00".
        e.addProperty("pay", String.format("%.2f", Double.parseDouble(price) - Double.parseDouble(red)));
        e.addProperty("status", status);
        e.addProperty("created", "1765000000");
        e.add("log", new JsonArray());
        // Every errand starts with the submitted entry, so row 0 of the detail's steps is 订单已提交.
        log(e, "订单已提交", "1765000000");
        server.array("errands").add(e);
        return e;
    }

    /**
     * Only name, address, detail and latitude vary; tel and lng are fixed, so the two ends of an
     * errand differ only in latitude.
     */
    private static JsonObject place(String name, String address, String detail, String lat) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("tel", "13800000001");
        p.addProperty("address", address);
        p.addProperty("detail", detail);
        p.addProperty("lat", lat);
        p.addProperty("lng", "111.47");
        return p;
    }

    private static void log(JsonObject errand, String text, String time) {
        // Appends to the errand's log array, which must already exist; errand() creates it.
        JsonObject l = new JsonObject();
        l.addProperty("text", text);
        l.addProperty("time", time);
        errand.getAsJsonArray("log").add(l);
    }

    private JsonObject errand(int index) {
        // Index follows insertion order in the errands array.
        return server.array("errands").get(index).getAsJsonObject();
    }

    /** Where the map's markers stand (the stand-in keeps them, drawing nothing). */
    @SuppressWarnings("unchecked")
    private static List<LatLng> markers(BaiduMap map) throws Exception {
        // Reads BaiduMap's private overlays list, then each Marker's private position field. Every
        // overlay must be a Marker, or the field read fails.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        Field position = Class.forName("com.baidu.mapapi.map.Marker").getDeclaredField("position");
        position.setAccessible(true);
        List<LatLng> points = new ArrayList<>();
        for (Object marker : (List<Object>) overlays.get(map)) {
            points.add((LatLng) position.get(marker));
        }
        return points;
    }

    private static RecyclerView circles(MainActivity main) {
        // The circle pager may hold several Fragment_CircleVp1 pages; only one whose view exists
        // can be searched, and AssertionError is thrown if there is none.
        Fragment home = fragment(main, Fragment_HomePage.class);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof Fragment_CircleVp1 && f.getView() != null) {
                return (RecyclerView) find(f, R.id.circle_list);
            }
        }
        throw new AssertionError("no circles");
    }
}

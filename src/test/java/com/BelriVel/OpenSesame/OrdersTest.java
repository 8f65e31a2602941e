/*
 * Robolectric tests of the buyer's order screens: the tabbed order list, order detail with its red
 * packet, goods evaluation and after-sales requests. Each test logs in and seeds orders with
 * addOrder. It then opens a screen through an explicit intent whose "page", "position" and status
 * extras choose what is shown. The asserts cover visible texts, toasts and the orders, users and
 * goods_comments arrays. page, sns and row read the current tab of the order list. pickPicture
 * answers the album request with a temporary file so uploads can be checked.
 */
package com.BelriVel.OpenSesame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.OrderInfo.OrderListActivity;
import com.BelriVel.OpenSesame.OrderInfo.PingJiaActivity;
import com.BelriVel.OpenSesame.PersonalSetting.PersonalSettingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import opensesame.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestCase {

    @Test
    public void myOrdersListEachStateAndCancelAndReceiptChangeThem() {
        logInAs("7", "小王");
        // Orders 41, 42 and 43 get statuses "0", "1" and "2"; order 44 belongs to user 8 and must
        // not appear in any list.
        addOrder(server, "41", "7", "0");
        addOrder(server, "42", "7", "1");
        addOrder(server, "43", "7", "2");
        addOrder(server, "44", "8", "0");

        // Tab 0 lists all of user 7's orders with the highest id first, even though they share one
        // time; tab 3 lists only status "2".
        assertEquals(List.of("SN43", "SN42", "SN41"), sns(page(orders("0"))));
        assertEquals(List.of("SN43"), sns(page(orders("3"))));

        PersonalSettingActivity unpaidTab = orders("1");
        View unpaid = page(unpaidTab);
        assertEquals(List.of("SN41"), sns(unpaid));
        // 共3件商品 counts quantities 2 + 1, and ¥33.00 is the goods total 30.00 plus freight 3.00.
        assertTrue(texts(unpaid).containsAll(List.of("老王面馆", "待付款", "刀削面", "x2", "共3件商品", "¥33.00", "取消订单", "付款")));
        // Store 1's hours are set to the whole day before paying is tried.
        hours("1", "00:00", "24:00");
        click(unpaid.findViewById(R.id.payfor_btn));
        OrderInfoActivity pay = follow(unpaidTab, OrderInfoActivity.class);
        assertEquals("应付金额：¥33.00", text(find(pay, R.id.order_pay_view), R.id.order_pay_price));
        // The payment is not completed, so the order keeps status "0".
        click(find(pay, R.id.order_pay_btn));
        assertEquals("支付未完成", toast());
        assertEquals("0", server.find("orders", "id", "41").get("status").getAsString());
        // Cancelling deletes the order from the server, and the tab falls back to its empty view.
        click(unpaid.findViewById(R.id.quxiao_btn));
        assertEquals("订单已取消", toast());
        assertNull(server.find("orders", "id", "41"));
        assertTrue(unpaid.findViewById(R.id.no_order_view).isShown());

        // Tab 2 shows status "1"; its payfor_btn confirms receipt, moving the order to status "2",
        // so it then appears in tab 3.
        View toReceive = page(orders("2"));
        assertEquals(List.of("SN42"), sns(toReceive));
        click(toReceive.findViewById(R.id.payfor_btn));
        assertEquals("已确认收货", toast());
        assertEquals("2", server.find("orders", "id", "42").get("status").getAsString());
        assertEquals(List.of("SN43", "SN42"), sns(page(orders("3"))));
    }

    @Test
    public void orderDetailShowsTheOrderAndGrabsItsRedPacket() {
        logInAs("7", "小王");
        addOrder(server, "42", "7", "1");
        PersonalSettingActivity list = orders("2");
        click(page(list).findViewById(R.id.item_container));
        OrderInfoActivity detail = follow(list, OrderInfoActivity.class);
        View shown = find(detail, R.id.fragment_container);

        assertTrue(texts(shown).containsAll(List.of("订单状态:待收货", "收货人：张三", "13900000031",
                "收货地址：山西省临汾市曲沃县乐昌镇1号", "老王面馆", "订单编号：SN42", "刀削面", "牛肉拉面",
                "商品总价:¥30.00", "配送费:¥3.00", "合计应付:¥33.00", "申请退款", "确认收货")));
        assertTrue(shown.findViewById(R.id.hongbao_view3).isShown());
        // Grabbing the packet shows 1.65, credits the same amount to the user's red balance and
        // sets red_got to "1" on the order.
        click(shown.findViewById(R.id.hongbao_k_btn));
        assertEquals("1.65", text(shown, R.id.hb_tx));
        assertEquals("1.65", server.find("users", "uid", "7").get("red").getAsString());
        assertEquals("1", server.find("orders", "id", "42").get("red_got").getAsString());

        // Page 0 shows the same order under the 订单详情 toolbar, with a single-row list.
        OrderInfoActivity waiting = start(OrderInfoActivity.class, new Intent(EvanApp.getInstance(), OrderInfoActivity.class)
                .putExtra("page", 0).putExtra("orderId", "42"));
        assertEquals("订单详情", text(find(waiting, R.id.id_toolbar), R.id.title_tx));
        assertEquals(1, list(find(waiting, R.id.fragment_container)).getChildCount());
    }

    @Test
    public void evaluatingAReceivedOrderRecordsTheGoodsComments() {
        logInAs("7", "小王");
        addOrder(server, "43", "7", "2");
        OrderInfoActivity detail = detail("43", "2");
        click(find(detail, R.id.order_bottomright_tx));
        PingJiaActivity evaluate = follow(detail, PingJiaActivity.class);
        View rows = find(evaluate, R.id.list);
        // Each line shows its attribute and its line total: 9.50 × 2 = 19.00 and 11.00 × 1 =
        // 11.00.
        assertTrue(texts(rows).containsAll(List.of("刀削面", "小份", "19.00", "未评价", "牛肉拉面", "11.00")));
        assertFalse(texts(rows).contains("已评价"));

        click(list(rows).getChildAt(0));
        OrderInfoActivity page = follow(evaluate, OrderInfoActivity.class);
        View form = find(page, R.id.fragment_container);
        // The form shows the unit price ¥:9.50, quantity X2 and line total ¥:19.00.
        assertTrue(texts(form).containsAll(List.of("刀削面", "小份", "¥:9.50", "X2", "¥:19.00")));
        type(form.findViewById(R.id.evaluate_goods__et), "面很筋道");
        click(form.findViewById(R.id.submit_btn));
        assertEquals("评价成功", toast());
        JsonObject comment = server.array("goods_comments").get(0).getAsJsonObject();
        assertEquals("1", comment.get("goods_id").getAsString());
        assertEquals("43", comment.get("order_id").getAsString());
        assertEquals("面很筋道", comment.get("content").getAsString());
        // Evaluating a goods line leaves the order status at "2".
        assertEquals("2", server.find("orders", "id", "43").get("status").getAsString());
        GoodsInfoActivity goods = start(GoodsInfoActivity.class, new Intent(EvanApp.getInstance(), GoodsInfoActivity.class)
                .putExtra("goodsid", "1").putExtra("pic", ""));
        ((ViewPager) find(goods, R.id.store_info_vp)).setCurrentItem(2);
        settle();
        assertTrue(texts(find(goods, R.id.store_info_vp)).contains("面很筋道"));

        // Reopened, the first line is marked 已评价 and the second 未评价; tapping the first shows the
        // saved text instead of an input box.
        evaluate = start(PingJiaActivity.class, new Intent(EvanApp.getInstance(), PingJiaActivity.class).putExtra("orderId", "43"));
        assertTrue(texts(find(evaluate, R.id.list)).containsAll(List.of("已评价", "未评价")));
        click(list(find(evaluate, R.id.list)).getChildAt(0));
        page = follow(evaluate, OrderInfoActivity.class);
        assertEquals("面很筋道", text(find(page, R.id.fragment_container), R.id.evaluate_goods__tx));
    }

    @Test
    public void theOrderListScreenEvaluatesTooAndAnEmptyTextIsRefused() {
        logInAs("7", "小王");
        addOrder(server, "43", "7", "2");
        // Here orderId carries goods id "2" and dingId the order id 43, which is why the stored
        // comment's goods_id is "2".
        OrderListActivity screen = start(OrderListActivity.class, new Intent(EvanApp.getInstance(), OrderListActivity.class)
                .putExtra("status", 0).putExtra("orderId", "2").putExtra("dingId", "43").putExtra("type", "0")
                .putExtra("title", "牛肉拉面").putExtra("url", "").putExtra("price1", "11.00").putExtra("number", "1")
                .putExtra("price2", "11.00").putExtra("guige", ""));
        View form = find(screen, R.id.fragment_container);
        assertEquals("牛肉拉面", text(form, R.id.evaluate_goods_title));
        click(form.findViewById(R.id.submit_btn));
        // An empty text is refused and nothing is written to goods_comments.
        assertEquals("请填写评价内容", toast());
        assertEquals(0, server.array("goods_comments").size());

        type(form.findViewById(R.id.evaluate_goods__et), "汤很鲜");
        click(form.findViewById(R.id.submit_btn));
        assertEquals("评价成功", toast());
        assertEquals("2", server.array("goods_comments").get(0).getAsJsonObject().get("goods_id").getAsString());
    }

    @Test
    public void refundReturnAndExchangeAreRecordedWithTheirPictures() throws Exception {
        logInAs("7", "小王");
        addOrder(server, "42", "7", "1");
        addOrder(server, "43", "7", "2");
        addOrder(server, "45", "7", "2");

        // The after-sales button differs by tab and status: quxiao_btn on tab 2 asks for a refund,
        // quxiao_btn on tab 3 for a return, and tuhuo_btn for an exchange.
        PersonalSettingActivity list = orders("2");
        click(page(list).findViewById(R.id.quxiao_btn));
        applyFor(follow(list, OrderInfoActivity.class), "不想要了");
        assertEquals("退款申请已提交", toast());
        list = orders("3");
        click(row(page(list), "SN43").findViewById(R.id.quxiao_btn));
        applyFor(follow(list, OrderInfoActivity.class), "尺寸不对");
        assertEquals("退货申请已提交", toast());
        click(row(page(list), "SN45").findViewById(R.id.tuhuo_btn));
        applyFor(follow(list, OrderInfoActivity.class), "换个口味");

        // Each row is order id, expected status and reason: a refund sets "5", a return "3" and an
        // exchange "4".
        String[][] expected = {{"42", "5", "不想要了"}, {"43", "3", "尺寸不对"}, {"45", "4", "换个口味"}};
        for (String[] e : expected) {
            JsonObject order = server.find("orders", "id", e[0]);
            assertEquals(e[1], order.get("status").getAsString());
            JsonObject record = order.getAsJsonObject("after_sale");
            assertEquals(e[2], record.get("reason").getAsString());
            // The picture must have been uploaded to the test server, so its stored URL points
            // under /uploads/ at the server's port.
            assertTrue(record.getAsJsonArray("pics").get(0).getAsString().startsWith("http://127.0.0.1:" + server.port() + "/uploads/"));
        }
        assertTrue(texts(page(orders("0"))).containsAll(List.of("退款", "退货", "换货")));
        // A detail page with status "5" shows the refund record; the amount due, 33.00, includes
        // the 3.00 freight.
        View record = find(detail("42", "5"), R.id.fragment_container);
        assertTrue(texts(record).containsAll(List.of("退款原因:", "不想要了", "退款状态:", "审核中", "SN42", "老王面馆", "应退款(含运费¥3.00)", "¥:33.00")));
    }

    @Test
    public void anEmptyReasonIsRefusedAndTheAfterSalesPagePicksAPicture() throws Exception {
        logInAs("7", "小王");
        addOrder(server, "42", "7", "1");
        // Page 7 is the refund form; submitting with no reason is refused and the status stays
        // "1".
        OrderInfoActivity refund = start(OrderInfoActivity.class, new Intent(EvanApp.getInstance(), OrderInfoActivity.class)
                .putExtra("page", 7).putExtra("orderId", "42"));
        click(find(refund, R.id.tt_tj));
        assertEquals("请填写退款原因", toast());
        assertEquals("1", server.find("orders", "id", "42").get("status").getAsString());

        OrderInfoActivity afterSales = start(OrderInfoActivity.class, new Intent(EvanApp.getInstance(), OrderInfoActivity.class)
                .putExtra("page", 1).putExtra("orderId", "42"));
        File picture = pickPicture(afterSales);
        // On page 1, the picked file's absolute path is shown in tt_info.
        assertEquals(picture.getAbsolutePath(), text(find(afterSales, R.id.fragment_container), R.id.tt_info));
    }

    /** Types the reason, picks a picture and submits an after-sales form. */
    private static void applyFor(OrderInfoActivity form, String reason) throws Exception {
        // The picture is picked first, so the upload has finished (已上传) before the reason is typed
        // and the form is submitted.
        pickPicture(form);
        assertEquals("已上传", text(find(form, R.id.fragment_container), R.id.tt_info));
        type(find(form, R.id.tt_ed), reason);
        click(find(form, R.id.tt_tj));
    }

    /** Taps the picture button and answers the album with a picture file. */
    private static File pickPicture(Activity activity) throws Exception {
        click(find(activity, R.id.tt_bt1));
        // Takes the album intent the tap started and answers it with RESULT_OK and a file URI, as
        // the gallery would.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        File picture = File.createTempFile("pick", ".png");
        // A short file with a .png name is enough for the app to read and upload.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Lets the result handling and upload finish before callers check the screen.
        settle();
        return picture;
    }

    /** My orders at the given tab, as the mine tab opens them. */
    private static PersonalSettingActivity orders(String position) {
        // "setting" 2 opens my orders, and "position" is the tab index as a string.
        return start(PersonalSettingActivity.class, new Intent(EvanApp.getInstance(), PersonalSettingActivity.class)
                .putExtra("setting", 2).putExtra("position", position));
    }

    /** The order page as a tap on an order row opens it. */
    private static OrderInfoActivity detail(String orderId, String status) {
        // Page 3 with action "0" and the order's status in "orderzt" matches what a tap on an
        // order row sends.
        return start(OrderInfoActivity.class, new Intent(EvanApp.getInstance(), OrderInfoActivity.class)
                .putExtra("page", 3).putExtra("orderId", orderId).putExtra("action", "0").putExtra("orderzt", status));
    }

    /** The shown tab's page of my orders. */
    private static View page(PersonalSettingActivity activity) {
        ViewPager pager = (ViewPager) find(shown(activity), R.id.order_list_vp);
        // Takes the fragment for the current pager index from the adapter and uses its root view;
        // it is laid out before being returned.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        layout(page);
        return page;
    }

    /** The order numbers a list page shows. */
    private static List<String> sns(View page) {
        List<String> sns = new java.util.ArrayList<>();
        // An empty list comes back when the recycler is hidden, as after the last order is
        // cancelled.
        if (page.findViewById(R.id.recycler_order).isShown()) {
            for (String t : texts(page)) {
                if (t.startsWith("SN")) {
                    sns.add(t);
                }
            }
        }
        return sns;
    }

    /**
     * Searches only the list's attached children, and throws an AssertionError if none shows the
     * order number.
     */
    private static View row(View page, String sn) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(sn)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no order " + sn);
    }

    /** An order of store 1: 刀削面 (小份) x2 and 牛肉拉面 x1, delivery fee 3.00. */
    static JsonObject addOrder(Server server, String id, String uid, String status) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("order_sn", "SN" + id);
        order.addProperty("pay_sn", "SN" + id);
        order.addProperty("uid", uid);
        order.addProperty("store_id", "1");
        JsonArray goods = new JsonArray();
        goods.add(line(server, "1", "小份", "9.50", "2"));
        goods.add(line(server, "2", "", "11.00", "1"));
        order.add("goods", goods);
        JsonObject address = new JsonObject();
        address.addProperty("name", "张三");
        address.addProperty("tel", "13900000031");
        address.addProperty("address", "山西省临汾市曲沃县乐昌镇1号");
        order.add("address", address);
        order.addProperty("goods_price", "30.00");
        order.addProperty("freight", "3.00");
        order.addProperty("red", "0.00");
        order.addProperty("total", "33.00");
        order.addProperty("peisong_type", "1");
        order.addProperty("remarks", "");
        order.addProperty("status", status);
        order.addProperty("time", "1700000000");
        order.addProperty("pay_way", status.equals("0") ? "" : "在线支付");
        order.addProperty("free", "0");
        order.addProperty("evaluated", "0");
        order.addProperty("red_got", "0");
        server.array("orders").add(order);
        return order;
    }

    private static JsonObject line(Server server, String goodsId, String attr, String price, String num) {
        // The goods id must exist on the server, because the title and picurl are copied from that
        // goods row.
        JsonObject goods = server.find("goods", "id", goodsId);
        JsonObject g = new JsonObject();
        g.addProperty("goods_id", goodsId);
        g.addProperty("title", goods.get("title").getAsString());
        g.addProperty("picurl", goods.get("picurl").getAsString());
        g.addProperty("attr", attr);
        g.addProperty("price", price);
        g.addProperty("num", num);
        return g;
    }
}

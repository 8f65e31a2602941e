/*
 * Exercises the merchant side against the fake server: the open-store tab of MainActivity, the
 * store application form, the store page with its posts, store orders, and income with withdrawal.
 * The helpers build state in order: `user` logs in a storeless user, `ownStore` binds the seeded
 * store 1 to that user, and `storeTab`, `myStore` and `income` open successive screens. The
 * MainActivity and MyStoreActivity controllers are kept in fields, so tests can pause and resume
 * them to make the screens re-read server data. `order` appends orders for store 1 whose times are
 * derived from the shared NOW. Assertions check both the screens and the server's arrays, to
 * confirm what was written or left untouched.
 */
package com.BelriVel.OpenSesame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.BelriVel.OpenSesame.Activitys.FaBuMessageActivity;
import com.BelriVel.OpenSesame.Activitys.RenewActivity;
import com.BelriVel.OpenSesame.MyStore.MyStoreActivity;
import com.BelriVel.OpenSesame.MyStore.MyStoreCheckActivity;
import com.BelriVel.OpenSesame.MyStore.MyStoreClassActivity;
import com.BelriVel.OpenSesame.MyStore.MyStoreInfoActivity;
import com.BelriVel.OpenSesame.MyStore.MyStoreOrderInfoActivity;
import com.BelriVel.OpenSesame.MyStore.fragment.FragmentMyStore;
import com.BelriVel.OpenSesame.MyStore.fragment.Fragment_MyStoreOrderList;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_StoreEnter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchantTest extends AppTestCase {
    /**
     * Seconds since the epoch, taken once when the class loads, so order times and store expiry
     * share one reference point. For example, order "3" gets time NOW - 10800.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    /**
     * Set by `storeTab`; tests pause and resume it so the tab reloads after server data changes.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set only by `myStore`; it lets a test resume the store page after a post is published.
     */
    private ActivityController<MyStoreActivity> store;

    /** A user without a store, logged in. */
    private JsonObject user(String uid) {
        // An empty store_id with store_state "0" marks a user without a store; for such a user the
        // tab offers the application.
        JsonObject user = logInAs(uid, "小李");
        user.addProperty("income", "0.00");
        user.addProperty("store_id", "");
        user.addProperty("store_state", "0");
        return user;
    }

    /** The user owns the seeded store 1 (approved by the backend's admin). */
    private JsonObject ownStore(JsonObject user) {
        // Both the server's seeded store and the user object are changed in place. A screen that
        // loaded earlier shows the change only after a pause and resume. store_state "2" is the
        // state in which the tab offers entry to the store.
        JsonObject store = server.find("stores", "id", "1");
        store.addProperty("owner", user.get("uid").getAsString());
        user.addProperty("store_id", "1");
        user.addProperty("store_state", "2");
        return store;
    }

    /** An order of store 1 placed by user 8, id hours ago. */
    private void order(String id, String status, String total) {
        // The id serves as the order number suffix and as the age in hours, so it must parse as an
        // int. For example, order("3", …) gets order_sn "SN3" and time NOW - 3 * 3600. The goods
        // line is fixed at two items at 13.50, giving goods_price 27.00 plus freight 3.00; only
        // total and status come from the caller.
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("order_sn", "SN" + id);
        order.addProperty("uid", "8");
        order.addProperty("store_id", "1");
        JsonObject g = new JsonObject();
        g.addProperty("title", "刀削面");
        g.addProperty("picurl", server.base + "images/goods1.png");
        g.addProperty("attr", "大份");
        g.addProperty("price", "13.50");
        g.addProperty("num", "2");
        JsonArray goods = new JsonArray();
        goods.add(g);
        order.add("goods", goods);
        JsonObject to = new JsonObject();
        to.addProperty("name", "张三");
        to.addProperty("tel", "13800000008");
        to.addProperty("address", "山西省临汾市曲沃县乐昌镇1号");
        order.add("address", to);
        order.addProperty("goods_price", "27.00");
        order.addProperty("freight", "3.00");
        order.addProperty("total", total);
        order.addProperty("status", status);
        order.addProperty("time", String.valueOf(NOW - 3600 * Integer.parseInt(id)));
        order.addProperty("pay_way", "微信支付");
        order.addProperty("peisong_type", "1");
        server.array("orders").add(order);
    }

    private Fragment_StoreEnter storeTab() {
        // MainActivity is built through a controller so it can later be paused and resumed; tab
        // index 3 is the open-store tab.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ((TabLayout) find(main.get(), R.id.main_tab)).getTabAt(3).select();
        settle();
        return fragment(main.get(), Fragment_StoreEnter.class);
    }

    /** The user's store page, opened from the open-store tab. */
    private MyStoreActivity myStore(JsonObject user) {
        // The store is bound before the tab is opened, so the tab already offers entry to the
        // store when it first loads.
        ownStore(user);
        click(find(storeTab(), R.id.open_store));
        // The Intent the tab started is replayed into a controller, and that controller is kept in
        // `store` so the page can be resumed later.
        store = Robolectric.buildActivity(MyStoreActivity.class, next(main.get(), MyStoreActivity.class)).setup();
        settle();
        return store.get();
    }

    /** The income screen of the store, opened from the store page. */
    private MyStoreInfoActivity income(JsonObject user) {
        MyStoreActivity my = myStore(user);
        click(find(my, R.id.mine_income_tx));
        return start(MyStoreInfoActivity.class, next(my, MyStoreInfoActivity.class));
    }

    /** A row of a list, laid out as on a phone. */
    private static View at(AbsListView list, int position) {
        // List children exist only after a measure and layout pass. A spec of 1080 exact width and
        // at most 5000 height leaves room for every row these tests use. getChildAt counts from
        // the first visible row, hence the offset; the result is null if that position was not
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = (RecyclerView) find(a, id);
        // The first row is requested and discarded before returning, so the list is populated when
        // callers count its adapter items.
        row(list, 0);
        return list;
    }

    /** Answers the picture the form asked the album for. */
    private static void pickPicture(Activity activity, String name) throws Exception {
        // Takes the most recent activity the form started for result, the album request, and
        // answers it with RESULT_OK and a file Uri of the named test picture.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.fromFile(picture(name));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(file));
        settle();
    }

    /** Opens the class screen from the form, expands a group and picks one of its classes. */
    private static MyStoreClassActivity pickClass(Activity form, int group, int child) {
        click(find(form, R.id.askstore_class_tx));
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        MyStoreClassActivity classes = start(MyStoreClassActivity.class, asked);
        ExpandableListView list = (ExpandableListView) find(classes, R.id.list);
        // In an ExpandableListView, flat positions include expanded children. Clicking group g
        // expands it, and its child c then sits at flat position g + 1 + c, provided no earlier
        // group is expanded. For example, group 1 child 1 is position 3. The class screen's result
        // code and Intent are then delivered back to the form by hand.
        list.performItemClick(at(list, group), group, group);
        int position = group + 1 + child;
        list.performItemClick(at(list, position), position, position);
        shadowOf(form).receiveResult(asked, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        return classes;
    }

    private MyStoreActivity applicationForm() {
        // User 7 has no store, so the tab opens MyStoreActivity as the application form, which the
        // title assertion confirms.
        user("7");
        click(find(storeTab(), R.id.open_store));
        MyStoreActivity my = start(MyStoreActivity.class, next(main.get(), MyStoreActivity.class));
        assertEquals("申请开店", text(my, R.id.title_tx));
        return my;
    }

    @Test
    public void openStoreTabShowsTheStoreStateAndRenewalStaysUnpaid() {
        JsonObject user = user("7");
        Fragment_StoreEnter tab = storeTab();
        assertEquals("申请开店", text(tab, R.id.open_store_btn));
        click(find(tab, R.id.open_store));
        // Without a store the tab passes "open" 0. After ownStore and a resume it passes 1. The -1
        // default would show that the extra was missing.
        assertEquals(0, next(main.get(), MyStoreActivity.class).getIntExtra("open", -1));

        JsonObject store = ownStore(user);
        main.pause().resume();
        settle();
        assertEquals("欢迎来到老王面馆", text(tab, R.id.store_enter_content));
        assertEquals("进入我的店铺", text(tab, R.id.open_store_btn));
        click(find(tab, R.id.open_store));
        assertEquals(1, next(main.get(), MyStoreActivity.class).getIntExtra("open", -1));

        // An expiry one day in the past turns the button into renew. Paying without a checked
        // option is refused. With the yearly option checked, the payment does not complete, and
        // the store's expire value must be unchanged.
        store.addProperty("expire", String.valueOf(NOW - 86400));
        main.pause().resume();
        settle();
        assertEquals("立即续费", text(tab, R.id.open_store_btn));
        click(find(tab, R.id.open_store));
        RenewActivity renew = start(RenewActivity.class, next(main.get(), RenewActivity.class));
        ListView prices = (ListView) find(renew, R.id.renew_list);
        assertEquals("一个月    ¥30.00", prices.getAdapter().getItem(0));
        assertEquals("一年    ¥300.00", prices.getAdapter().getItem(1));
        click(find(renew, R.id.renew_pay_btn));
        assertEquals("请选择续费方式", toast());
        prices.setItemChecked(1, true);
        click(find(renew, R.id.renew_pay_btn));
        assertEquals("支付未完成", toast());
        assertEquals(String.valueOf(NOW - 86400), store.get("expire").getAsString());
    }

    @Test
    public void applicationToOpenAStoreIsRecordedAndTheTabShowsItUnderReview() throws Exception {
        MyStoreActivity my = applicationForm();
        Fragment_StoreEnter tab = fragment(main.get(), Fragment_StoreEnter.class);
        type(find(my, R.id.askstore_name_et), "小李水果");
        type(find(my, R.id.askstore_boss_et), "李小明");
        type(find(my, R.id.askstore_idcard_et), "14102119900101123X");
        type(find(my, R.id.askstore_tel_et), "13900000007");
        type(find(my, R.id.askstore_qq_et), "123456");
        type(find(my, R.id.askstore_address_et), "乐昌镇南大街3号");
        // Group 1, child 1 fills the class label. The submission below is expected to carry the
        // server's class ids, shop_class "2" and sc_id "22", rather than list positions.
        pickClass(my, 1, 1);
        assertEquals("干果", text(my, R.id.askstore_class_tx));
        click(find(my, R.id.askstore_area_tx));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("山西省临汾市曲沃县", text(my, R.id.askstore_area_tx));
        click(find(my, R.id.askstore_paper_img));
        pickPicture(my, "paper.png");
        click(find(my, R.id.askstore_permit_img));
        pickPicture(my, "permit.png");
        click(find(my, R.id.askstore_submit));

        assertEquals("申请已提交，请等待审核", toast());
        assertTrue(my.isFinishing());
        // A successful submit is checked on the server: the user's store_state becomes "1", and
        // one store_applications entry records the form, including a permit picture URL under the
        // server's uploads path.
        assertEquals("1", server.find("users", "uid", "7").get("store_state").getAsString());
        JsonObject apply = server.array("store_applications").get(0).getAsJsonObject();
        assertEquals("小李水果", apply.get("shop_name").getAsString());
        assertEquals("2", apply.get("shop_class").getAsString());
        assertEquals("22", apply.get("sc_id").getAsString());
        assertEquals("曲沃县", apply.get("xian").getAsString());
        assertTrue(apply.get("permit_pic").getAsString().startsWith(server.base + "uploads/"));

        main.pause().resume();
        settle();
        // After a resume the tab shows the review state with the applied store name, and its
        // button stops accepting clicks.
        assertEquals("审核中", text(tab, R.id.open_store_btn));
        assertEquals("小李水果", text(tab, R.id.store_enter_content));
        assertFalse(find(tab, R.id.open_store).isClickable());
    }

    @Test
    public void applicationFormRefusesWrongInput() {
        MyStoreActivity my = applicationForm();
        // Each step types one field (null means type nothing), submits, and expects the toast for
        // the first field that is still invalid. The rows therefore follow the form's check order:
        // name, owner, ID number, phone, QQ, then class. The rejected values are a Latin owner
        // name, a lowercase final ID letter, a short phone number and a QQ number with a leading
        // zero.
        String[][] steps = {{null, null, "请填写店铺名称"}, {"askstore_name_et", "小李水果", "请填写正确的店主姓名"},
                {"askstore_boss_et", "Li", "请填写正确的店主姓名"}, {"askstore_boss_et", "李小明", "请填写正确的身份证号"},
                {"askstore_idcard_et", "14102119900101123x", "请填写正确的身份证号"},
                {"askstore_idcard_et", "14102119900101123X", "请填写正确的联系电话"},
                {"askstore_tel_et", "13900", "请填写正确的联系电话"}, {"askstore_tel_et", "13900000007", "请填写正确的QQ号"},
                {"askstore_qq_et", "0123", "请填写正确的QQ号"}, {"askstore_qq_et", "123456", "请选择店铺分类"}};
        for (String[] step : steps) {
            if (step[0] != null) {
                // Field ids are resolved from their resource names at run time, which lets the
                // steps table hold them as strings.
                type(find(my, my.getResources().getIdentifier(step[0], "id", my.getPackageName())), step[1]);
            }
            click(find(my, R.id.askstore_submit));
            assertEquals(step[2], toast());
        }
        // With a class chosen, the area is the only missing field. Nothing may reach
        // store_applications after any of these refusals.
        pickClass(my, 0, 0);
        click(find(my, R.id.askstore_submit));
        assertEquals("请选择所在地区", toast());
        assertEquals(0, server.array("store_applications").size());
    }

    @Test
    public void myStoreShowsItsGoodsAndPostsAndPublishesAndDeletesAPost() throws Exception {
        JsonObject user = user("7");
        user.addProperty("income", "88.50");
        MyStoreActivity my = myStore(user);
        assertEquals("我的店铺", text(my, R.id.title_tx));
        assertEquals("老王面馆", text(my, R.id.mystore_name));
        assertEquals("地址:乐昌镇北大街12号", text(my, R.id.mystore_address));
        assertEquals("88.50", text(my, R.id.mystore_mine_income_tx));
        // The store page is expected to show five info items and one seeded post.
        assertEquals(5, list(my, R.id.mystore_info_rv).getAdapter().getItemCount());
        assertEquals(1, list(my, R.id.fabu_list).getAdapter().getItemCount());

        click(find(my, R.id.mine_order_no));
        // The publish screen refuses an empty post with a toast before any pictures are
        // considered.
        FaBuMessageActivity fabu = start(FaBuMessageActivity.class, next(my, FaBuMessageActivity.class));
        click(find(fabu, R.id.title_menu_tx));
        assertEquals("请填写内容", toast());
        type(find(fabu, R.id.fabu_store_content), "今日特价:刀削面八折");
        GridView pics = (GridView) find(fabu, R.id.fabu_store_pics);
        // Tapping the first grid cell asks for pictures for result. The reply uses result code 1
        // and a "list" string-array extra holding nine picture paths.
        pics.performItemClick(at(pics, 0), 0, 0);
        Intent asked = shadowOf(fabu).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            chosen.add(picture(i + ".png").getPath());
        }
        shadowOf(fabu).receiveResult(asked, 1, new Intent().putStringArrayListExtra("list", chosen));
        // nine pictures: the add cell is gone
        assertEquals(9, pics.getAdapter().getCount());
        click(find(fabu, R.id.title_menu_tx));

        assertEquals("发布成功", toast());
        assertTrue(fabu.isFinishing());
        JsonArray posts = server.array("posts");
        // The published post is the last entry in the server's `posts`, and it keeps all nine
        // pictures.
        JsonObject post = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("1", post.get("store_id").getAsString());
        assertEquals("今日特价:刀削面八折", post.get("content").getAsString());
        assertEquals(9, post.getAsJsonArray("pics").size());

        // Resuming the store page reloads its posts, with the new post expected in the first row.
        // Deleting that post through its confirm dialog removes it from the server and leaves one
        // row.
        store.pause().resume();
        settle();
        View newest = row(list(my, R.id.fabu_list), 0);
        assertEquals(2, list(my, R.id.fabu_list).getAdapter().getItemCount());
        assertEquals("今日特价:刀削面八折", text(newest, R.id.tx1));
        click(newest.findViewById(R.id.tx3));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fabu_queding_btn));
        assertEquals("删除成功", toast());
        assertNull(server.find("posts", "id", post.get("id").getAsString()));
        assertEquals(1, list(my, R.id.fabu_list).getAdapter().getItemCount());
    }

    @Test
    public void aStoreWithTenPostsIsToldTheLimitInsteadOfPublishing() {
        // Nine copies of the first seeded post, with ids "90" to "98", bring the store to ten
        // posts. The post button then shows the limit dialog instead of opening the publish
        // screen.
        for (int i = 0; i < 9; i++) {
            JsonObject post = server.array("posts").get(0).getAsJsonObject().deepCopy();
            post.addProperty("id", "9" + i);
            server.array("posts").add(post);
        }
        MyStoreActivity my = myStore(user("7"));
        assertEquals(10, list(my, R.id.fabu_list).getAdapter().getItemCount());
        click(find(my, R.id.mine_order_no));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.fabu_btn).isShown());
    }

    @Test
    public void storeOrdersAreListedByStateAndOneShowsItsDetail() {
        ownStore(user("7"));
        // Orders 1 and 2 have status 1, order 3 has status 3, order 4 has status 6 and order 5 has
        // status 0. The counters expect 1 finished, 1 in progress and 2 unprocessed; the status-0
        // order appears in none of the lists.
        order("1", "1", "30.00");
        order("2", "1", "30.00");
        order("3", "3", "30.00");
        order("4", "6", "30.00");
        order("5", "0", "30.00");
        MyStoreActivity host = start(MyStoreActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, FragmentMyStore.newInstance(null, null)).commitNow();
        settle();
        assertEquals("1", text(host, R.id.mystore_over_order_tx));
        assertEquals("1", text(host, R.id.mysotre_load_order_tx));
        assertEquals("2", text(host, R.id.mystore_no_order_tx));

        int[] rows = {R.id.mine_order_over, R.id.mine_order_ing, R.id.mine_order_no};
        // Each counter row opens the orders screen with the matching tab preselected. shown[i][0]
        // is that tab's title, and the remaining entries are the order numbers in list order. A
        // row's status label is the first three characters of the tab title.
        String[][] shown = {{"已处理订单", "SN4"}, {"正处理订单", "SN3"}, {"未处理订单", "SN1", "SN2"}};
        MyStoreInfoActivity orders = null;
        for (int i = 0; i < rows.length; i++) {
            click(find(host, rows[i]));
            orders = start(MyStoreInfoActivity.class, next(host, MyStoreInfoActivity.class));
            assertEquals("店铺订单", text(orders, R.id.title_tx));
            TabLayout tabs = (TabLayout) find(orders, R.id.tab_layout);
            assertEquals(shown[i][0], tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
            RecyclerView list = visibleList(orders);
            assertEquals(shown[i].length - 1, items(list));
            for (int j = 1; j < shown[i].length; j++) {
                View row = row(list, j - 1);
                assertEquals("订单编号：" + shown[i][j], text(row, R.id.mystore_order_number));
                assertEquals(shown[i][0].substring(0, 3), text(row, R.id.mystore_order_status));
            }
        }

        // `orders` holds the last screen opened, whose tab is the unprocessed one, so its first
        // row is order SN1 with status 1.
        row(visibleList(orders), 0).performClick();
        MyStoreOrderInfoActivity detail = start(MyStoreOrderInfoActivity.class, next(orders, MyStoreOrderInfoActivity.class));
        assertEquals("订单详情", text(detail, R.id.title_tx));
        assertEquals("未处理", text(detail, R.id.order_status_tx));
        View info = row((RecyclerView) find(detail, R.id.list), 0);
        assertEquals("收货人:张三", text(info, R.id.name));
        assertEquals("合计：¥30.00", text(info, R.id.tot));
        assertEquals("订单编号：SN1", text(info, R.id.oreder_id));
        assertEquals("¥27.00", text(info, R.id.price2));
    }

    /** The order list of the tab the pager shows. */
    private static RecyclerView visibleList(MyStoreInfoActivity orders) {
        // Fragment_MyStoreOrderList hosts one child fragment per tab; the page being shown is the
        // one whose user-visible hint is true. If none is, the test fails.
        Fragment_MyStoreOrderList tabs = fragment(orders, Fragment_MyStoreOrderList.class);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_mystore_list);
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void storeIncomeDropsByWhatIsWithdrawn() {
        JsonObject user = user("7");
        user.addProperty("income", "88.50");
        // The two finished orders, 30.00 and 58.50, add up to the seeded income of 88.50, and each
        // appears as a "+" income row.
        order("4", "6", "30.00");
        order("5", "6", "58.50");
        MyStoreInfoActivity income = income(user);
        assertEquals("我的收入", text(income, R.id.title_tx));
        assertEquals("88.50", text(income, R.id.income_tx));
        RecyclerView list = (RecyclerView) find(income, R.id.mineincome_recyclerview);
        assertEquals(2, items(list));
        View row = row(list, 0);
        assertEquals("订单号:SN4", text(row, R.id.mine_income_item_order));
        assertEquals("+30.00", text(row, R.id.mine_income_item_money));

        // The title menu turns the same screen into the withdrawal form; no new activity is
        // started.
        click(find(income, R.id.title_menu_tx));
        assertEquals("提现", text(income, R.id.title_tx));
        assertEquals("可提现金额:￥88.50", text(income, R.id.mine_money));
        assertEquals("13900000007", text(income, R.id.user_phone));
        type(find(income, R.id.user_name), "李小明");
        type(find(income, R.id.kh_name), "李小明");
        type(find(income, R.id.kh_number), "6222020200001234567");
        type(find(income, R.id.kh_back1), "工商银行");
        type(find(income, R.id.tx_money), "50.5");
        click(find(income, R.id.tx_btn));

        assertEquals("提现申请已提交", toast());
        assertTrue(income.isFinishing());
        // 88.50 - 50.5 leaves 38.00 on the same user object, and the amount is stored with two
        // decimals as "50.50".
        assertEquals("38.00", user.get("income").getAsString());
        JsonObject w = server.array("withdrawals").get(0).getAsJsonObject();
        assertEquals("store", w.get("kind").getAsString());
        assertEquals("50.50", w.get("amount").getAsString());
        assertEquals("6222020200001234567", w.get("account").getAsString());
        assertEquals("工商银行", w.get("kh_bank").getAsString());
    }

    @Test
    public void withdrawalRefusesMissingAccountsAndTooMuch() {
        JsonObject user = user("7");
        user.addProperty("income", "20.00");
        MyStoreInfoActivity form = income(user);
        click(find(form, R.id.title_menu_tx));
        type(find(form, R.id.user_name), "李小明");
        type(find(form, R.id.tx_money), "10");
        // The form checks the account first, then the bank, then the amount; 20.01 exceeds the
        // 20.00 income loaded with the form.
        click(find(form, R.id.tx_btn));
        assertEquals("请输入账号", toast());
        type(find(form, R.id.kh_number), "6222020200001234567");
        click(find(form, R.id.tx_btn));
        assertEquals("请输入开户银行", toast());
        type(find(form, R.id.kh_back1), "工商银行");
        type(find(form, R.id.tx_money), "20.01");
        click(find(form, R.id.tx_btn));
        assertEquals("提现金额不正确", toast());

        // the income went down elsewhere after the form loaded: the server refuses
        user.addProperty("income", "5.00");
        type(find(form, R.id.tx_money), "10");
        // 10 passes the form's check against the 20.00 it loaded, but the server holds 5.00 and
        // refuses. The form stays open and no withdrawal is recorded.
        click(find(form, R.id.tx_btn));
        assertEquals("可提现金额不足", toast());
        assertFalse(form.isFinishing());
        assertEquals(0, server.array("withdrawals").size());
    }

    @Test
    public void checkScreenLeadsHomeAndTheClassScreenListsTheServersClasses() {
        // The check screen is started directly, and its home button starts MainActivity.
        MyStoreCheckActivity check = start(MyStoreCheckActivity.class);
        assertEquals("您的开店申请已提交，请耐心等待审核", text(check, R.id.open_check_tx));
        click(find(check, R.id.back_homepage_btn));
        next(check, MainActivity.class);

        MyStoreActivity form = applicationForm();
        // Group 3, child 1 is flat position 5; it returns id "4" and ids "42". Flat position 4 is
        // then child 0 of the same group.
        MyStoreClassActivity classes = pickClass(form, 3, 1);
        assertEquals("选择店铺分类", text(classes, R.id.title_tx));
        ExpandableListView list = (ExpandableListView) find(classes, R.id.list);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals("鲜花", text(at(list, 3), R.id.store_class_group_tx));
        // Only the expanded group shows the collapse label; the others keep the expand label.
        assertEquals("收起", text(at(list, 3), R.id.store_class_group_flag));
        assertEquals("展开", text(at(list, 0), R.id.store_class_group_flag));
        assertEquals("花店", text(at(list, 4), R.id.store_class_child_tx));
        assertTrue(classes.isFinishing());
        Intent picked = shadowOf(classes).getResultIntent();
        assertEquals("4", picked.getStringExtra("id"));
        assertEquals("42", picked.getStringExtra("ids"));
        assertEquals("绿植", text(form, R.id.askstore_class_tx));
    }
}

/*
 * Robolectric tests for the wallet, withdrawal, earnings, family and my-code screens, run against
 * the test server that AppTestCase provides. Each test seeds users and money_log rows in that
 * server and logs in. It then reaches a screen either by clicking on the mine tab and following
 * the started activity, or by starting the screen directly. Finally it checks the views, the
 * toasts and what the server stored. The system property opensesame.scan holds the uid that a QR
 * scan yields, and it is cleared after every test.
 */
package com.BelriVel.OpenSesame;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.FourthPhase.WalletActivity;
import com.BelriVel.OpenSesame.five.BindShangXianActivity;
import com.BelriVel.OpenSesame.five.CaptureActivity;
import com.BelriVel.OpenSesame.five.FiveMineCodeActivity;
import com.BelriVel.OpenSesame.five.FiveTiXianActivity;
import com.BelriVel.OpenSesame.five.MineEarningsActivity;
import com.BelriVel.OpenSesame.five.MineFamilyActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Instruments the onekeyshare package and installs AppTestCase.ShadowShare, which the my-code test
 * relies on to read the shared site through shared().
 */
@Config(instrumentedPackages = "cn.sharesdk.onekeyshare", shadows = AppTestCase.ShadowShare.class)
public class WalletTest extends AppTestCase {
    /**
     * This is in seconds, like the time field of the log rows. It is fixed once per class load, so
     * an expected order number built as "SN" + NOW matches the one that log() stored.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /**
     * Clears the scanned uid so that a value set by one test cannot drive the capture screen of
     * the next.
     */
    @After
    public void noScan() {
        System.clearProperty("opensesame.scan");
    }

    /**
     * Appends one money_log row whose id is the current row count plus one, so ids run 1, 2, 3 and
     * so on. The order_sn is "SN" plus the time, so two rows logged at the same second share an
     * order number.
     */
    private void log(String uid, String kind, String amount, String title, long time, String from) {
        JsonObject l = new JsonObject();
        l.addProperty("id", String.valueOf(server.array("money_log").size() + 1));
        l.addProperty("uid", uid);
        l.addProperty("kind", kind);
        l.addProperty("amount", amount);
        l.addProperty("title", title);
        l.addProperty("time", String.valueOf(time));
        l.addProperty("from_uid", from);
        l.addProperty("order_sn", "SN" + time);
        server.array("money_log").add(l);
    }

    /**
     * Reads the balance string exactly as the server stores it, for example "9.50".
     */
    private String money(String uid) {
        return server.find("users", "uid", uid).get("money").getAsString();
    }

    @Test
    public void walletListsTheBalanceAndItsFlowPaged() throws Exception {
        logInAs("7", "小李").addProperty("money", "25.00");
        // The rows run from NOW-12h to NOW-1h. The amounts are "1.0" plus i%10: i=0 gives 1.00,
        // i=9 gives 1.09, i=10 gives 1.00 again and i=11 gives 1.01. The newest row is i=11 and
        // the oldest is i=0.
        for (int i = 0; i < 12; i++) {
            log("7", "red", "1.0" + (i % 10), "领取红包", NOW - 3600 * (12 - i), "");
        }
        click(find(mineTab(), R.id.my_money));
        WalletActivity wallet = follow(mainController.get(), WalletActivity.class);
        RecyclerView list = (RecyclerView) find(wallet, R.id.wallet_list);
        assertEquals("25.00", text(row(list, 0), R.id.wallet_tx));
        // the header and the first page of ten, newest first
        assertEquals(11, list.getAdapter().getItemCount());
        View newest = row(list, 1);
        assertEquals("领取红包", text(newest, R.id.wallet_item_str));
        assertEquals("+1.01", text(newest, R.id.wallet_item_money));

        // Scrolling to the end loads the second page, so the oldest row (i=0, +1.00) lands at
        // position 12, right after the header and eleven newer rows.
        scrollToEnd(list);
        assertEquals("+1.00", text(row(list, 12), R.id.wallet_item_money));
        assertEquals(12, items(list));
    }

    /**
     * The balance is set before the wallet starts so that the withdrawal page, opened from the
     * tixian button, shows it.
     */
    private FiveTiXianActivity withdrawal(String money) {
        logInAs("7", "小李").addProperty("money", money);
        WalletActivity wallet = start(WalletActivity.class);
        click(find(wallet, R.id.tixian_btn));
        return follow(wallet, FiveTiXianActivity.class);
    }

    /**
     * Name and phone are always the same; only the account and amount vary. The submit click comes
     * last, so each call is one full attempt.
     */
    private void apply(FiveTiXianActivity page, String account, String amount) {
        type(find(page, R.id.five_tx_name), "小李");
        type(find(page, R.id.five_tx_phone), "13900000007");
        type(find(page, R.id.five_tx_zhanghao), account);
        type(find(page, R.id.five_tx_jine), amount);
        click(find(page, R.id.five_tx_btn));
    }

    @Test
    public void withdrawalToAlipayLowersTheBalance() {
        FiveTiXianActivity page = withdrawal("25.00");
        assertEquals("(可提现金额:¥25.00)", text(page, R.id.five_tx_ktx));
        assertEquals("注:单次提现金额须满10.00元，1-3个工作日到账", text(page, R.id.tx_zhu));
        // Submits 25.00 − 15.5, which leaves 9.50. The amount is stored with two decimals as
        // "15.50", and the default tab files the account as alipay.
        apply(page, "13900000007", "15.5");

        assertEquals("提现申请已提交", toast());
        assertTrue(page.isFinishing());
        assertEquals("9.50", money("7"));
        JsonObject w = server.array("withdrawals").get(0).getAsJsonObject();
        assertEquals("alipay", w.get("account_type").getAsString());
        assertEquals("13900000007", w.get("account").getAsString());
        assertEquals("15.50", w.get("amount").getAsString());
    }

    @Test
    public void withdrawalRefusesWrongAccountsAndAmounts() {
        FiveTiXianActivity page = withdrawal("25.00");
        // Each refusal only toasts. "abc" is not an accepted alipay account. An amount equal to
        // the whole balance, 25, is refused with 提现金额不足. An amount of 5 is under the 10.00
        // minimum, and "15元" is not a number.
        apply(page, "abc", "15");
        assertEquals("请输入正确支付宝收款账号", toast());
        apply(page, "li@example.com", "25");
        assertEquals("提现金额不足", toast());
        apply(page, "li@example.com", "5");
        assertEquals("提现金额须满10.00元", toast());
        apply(page, "li@example.com", "15元");
        assertEquals("请输入正确提现金额", toast());
        // Switching to WeChat changes the hint and the account check, under which "1abcdef" is
        // refused.
        click(find(page, R.id.tixian_wx_btn));
        assertEquals("微信账号", ((TextView) find(page, R.id.five_tx_zhanghao)).getHint().toString());
        apply(page, "1abcdef", "15");
        assertEquals("请输入正确微信收款账号", toast());
        // None of the refused attempts reached the server.
        assertEquals(0, server.array("withdrawals").size());

        // the balance went down elsewhere after the page loaded: the server refuses
        server.find("users", "uid", "7").addProperty("money", "12.00");
        // The page still shows 25.00, so 15 passes the page's own checks, and it is the server
        // that answers 余额不足. The page stays open for another try.
        apply(page, "wx_li2024", "15");
        assertEquals("余额不足", toast());
        assertFalse(page.isFinishing());
        // 12.00 − 11 leaves 1.00, and this withdrawal is filed as wechat.
        apply(page, "wx_li2024", "11");
        assertEquals("提现申请已提交", toast());
        assertEquals("1.00", money("7"));
        assertEquals("wechat", server.array("withdrawals").get(0).getAsJsonObject().get("account_type").getAsString());
    }

    @Test
    public void earningsShowTheMonthAndAllCommissions() {
        logInAs("7", "小李");
        addUser("8", "小张").addProperty("upline", "7");
        // One commission falls in this month and one 400 days ago. The month total is therefore
        // 3.50 and the all-time total 5.50, and the list holds the header plus two rows, three in
        // all.
        log("7", "fenxiao", "3.50", "分销佣金", NOW, "8");
        log("7", "fenxiao", "2.00", "分销佣金", NOW - 400L * 24 * 3600, "8");
        click(find(mineTab(), R.id.mine_earnings_btn));
        MineEarningsActivity page = follow(mainController.get(), MineEarningsActivity.class);
        RecyclerView list = (RecyclerView) find(page, R.id.recycler_mine_earnings);
        View head = row(list, 0);
        assertEquals("3.50", text(head, R.id.yue_shouyi_tx));
        assertEquals("5.50", text(head, R.id.zong_shouyi_tx));
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 1);
        assertEquals("小张", text(first, R.id.mine_earnings_item_name));
        // The order number shown is "SN" plus the row's time, as log() built it.
        assertEquals("订单号:SN" + NOW, text(first, R.id.mine_earnings_item_order));
        assertEquals("+3.50", text(first, R.id.mine_earnings_item_price));
    }

    /**
     * Picks child number "line", counted from 0, of a family row's container and returns the
     * TextView with that id inside it.
     */
    private static TextView cell(View row, int line, int id) {
        LinearLayout table = (LinearLayout) row.findViewById(R.id.mine_family_item_container);
        return (TextView) table.getChildAt(line).findViewById(id);
    }

    @Test
    public void familyScansAndBindsAnUpline() {
        logInAs("7", "小李");
        addUser("8", "小张");
        addUser("9", "小赵").addProperty("upline", "7");
        // The camera permission is granted in advance so that the scan step does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("opensesame.scan", "8");
        click(find(mineTab(), R.id.mine_family_btn));
        // The family screen is built from the intent the main activity started, and the test keeps
        // the controller so it can later pause and resume that screen.
        ActivityController<MineFamilyActivity> family = Robolectric.buildActivity(MineFamilyActivity.class,
                shadowOf(mainController.get()).getNextStartedActivity()).setup();
        settle();
        RecyclerView list = (RecyclerView) find(family.get(), R.id.mine_family_list);
        // Row 1 lists downlines: one person, 小赵, whose upline is 7. Row 0 is the upline section,
        // which offers 绑定 because user 7 has no upline yet.
        View down = row(list, 1);
        assertEquals("1人", text(down, R.id.mine_family_item_tv2));
        assertEquals("小赵", cell(down, 1, R.id.mine_family_item2_tv1).getText().toString());
        TextView bind = (TextView) row(list, 0).findViewById(R.id.mine_family_item_tv2);
        assertEquals("绑定", bind.getText().toString());

        click(bind);
        CaptureActivity capture = follow(family.get(), CaptureActivity.class);
        // The capture screen takes the scanned uid 8 from the property and goes straight to the
        // confirmation page.
        BindShangXianActivity confirm = follow(capture, BindShangXianActivity.class);
        click(find(confirm, R.id.queding_bind_btn));
        assertEquals("绑定成功", toast());
        assertTrue(confirm.isFinishing());
        assertTrue(capture.isFinishing());
        assertEquals("8", server.find("users", "uid", "7").get("upline").getAsString());

        // Pausing and resuming makes the page load again. Row 0 then shows the bound upline 小张 and
        // that user's phone.
        family.pause().resume();
        settle();
        View up = row(list, 0);
        assertEquals("已绑定", text(up, R.id.mine_family_item_tv2));
        assertEquals("小张", cell(up, 1, R.id.mine_family_item2_tv1).getText().toString());
        assertEquals("13900000008", cell(up, 1, R.id.mine_family_item2_tv3).getText().toString());
    }

    @Test
    public void bindingRefusesOnesOwnDownlineAndASecondUpline() {
        logInAs("7", "小李");
        addUser("9", "小赵").addProperty("upline", "7");
        addUser("8", "小张");
        CaptureActivity capture = start(CaptureActivity.class);
        // With no scanned uid set, opening the capture screen only toasts.
        assertEquals("未扫描到二维码", toast());
        System.setProperty("opensesame.scan", "9");
        click(find(capture, R.id.capture_scan_btn));
        BindShangXianActivity confirm = follow(capture, BindShangXianActivity.class);
        click(find(confirm, R.id.queding_bind_btn));
        // User 9 is 7's own downline, so binding 9 as 7's upline is refused and the confirmation
        // page stays open.
        assertEquals("不能绑定自己的下线", toast());
        assertFalse(confirm.isFinishing());

        // The same capture screen is reused as user 9, who already has upline 7. Scanning 8 is
        // refused, and the stored upline stays 7.
        logIn("9");
        System.setProperty("opensesame.scan", "8");
        click(find(capture, R.id.capture_scan_btn));
        confirm = follow(capture, BindShangXianActivity.class);
        click(find(confirm, R.id.queding_bind_btn));
        assertEquals("您已绑定上线", toast());
        assertEquals("7", server.find("users", "uid", "9").get("upline").getAsString());
    }

    @Test
    public void myCodeShowsTheCodePictureAndSharesIt() throws Exception {
        logInAs("7", "小李");
        click(find(mineTab(), R.id.mine_code_btn));
        FiveMineCodeActivity page = follow(mainController.get(), FiveMineCodeActivity.class);
        View code = find(page, R.id.five_mine_code_img);
        // The picture's address is the server base plus images/code_7.png, with 7 being the
        // logged-in uid.
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) code).getController().toString()
                .contains(server.base + "images/code_7.png"));
        // A click on the code image starts a share whose site, as recorded through ShadowShare, is
        // 芝麻开门.
        click(code);
        assertEquals("芝麻开门", shared("site"));
    }
}

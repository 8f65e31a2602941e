/*
 * Robolectric tests drive the mine tab of the main screen and the screens it opens (profile and
 * store editing, collections, settings and logout), checking the views, started intents, toasts
 * and the records held by the test server. Each test either logs in through the base class or
 * stays logged out, then clicks views and follows the activities they start. The server's JSON
 * records are changed in place by the app's requests, so a record fetched once can be re-read
 * after each save. pickPicture answers the picture dialog's activity request, and backToMain
 * replays pause and resume so the tab reloads the saved user.
 */
package com.BelriVel.OpenSesame;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.BelriVel.OpenSesame.Activitys.HomePageMessage;
import com.BelriVel.OpenSesame.AddressManager.AddressManagerActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.ChangeInfo.ChangeInfoAndHead;
import com.BelriVel.OpenSesame.FourthPhase.ExpressActivity;
import com.BelriVel.OpenSesame.FourthPhase.WalletActivity;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.Login.LoginActivity;
import com.BelriVel.OpenSesame.MyStore.MyStoreActivity;
import com.BelriVel.OpenSesame.PersonalSetting.PersonalSettingActivity;
import com.BelriVel.OpenSesame.PersonalSetting.fragment.Fragment_Collect;
import com.BelriVel.OpenSesame.PersonalSetting.fragment.Fragment_List;
import com.BelriVel.OpenSesame.PersonalSetting.fragment.Fragment_Setting;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.StairLayout.ReleaseMessageActivity;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_Mine;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.five.FiveMineCodeActivity;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.five.MineEarningsActivity;
import com.BelriVel.OpenSesame.five.MineFamilyActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Instruments the one-key share package so the ShadowShare class from the base class is applied to
 * it; the share assertions below read the sent parameters through shared().
 */
@Config(instrumentedPackages = "cn.sharesdk.onekeyshare", shadows = AppTestCase.ShadowShare.class)
public class MineTest extends AppTestCase {

    /** What Android does to the main screen when the user comes back to it. */
    private void backToMain() {
        // Pause then resume replays the lifecycle of returning to the main activity, so views that
        // refresh on resume show the edited user; settle follows so the queued work has run before
        // views are read.
        mainController.pause().resume();
        settle();
    }

    /** Picks a row of the head-picture dialog and answers the picture request with the file. */
    private static void pickPicture(FragmentActivity activity, int row, File file) {
        // Granting storage and camera first lets the chosen row open its picker instead of
        // stopping at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The dialog is found by the tag it was shown under, so the caller must already have
        // clicked the view that opens it, or getView below has nothing to return.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select_head");
        ListView rows = (ListView) dialog.getView().findViewById(R.id.listView);
        // Row 0 is the album choice and any other row is the camera, as the branch below checks
        // from the started intent.
        rows.performItemClick(null, row, row);
        settle();
        // The same Intent that was asked for is handed back to receiveResult, so the result
        // reaches the request that started it.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent answer = new Intent();
        if (row == 0) {
            assertEquals("image/*", asked.getType());
            // An album answer carries the picture as a file URI in the data field.
            answer.setData(Uri.fromFile(file));
        } else {
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            // A camera answer carries a Bitmap under the "data" extra, the thumbnail form
            // ACTION_IMAGE_CAPTURE returns when no output URI is given.
            answer.putExtra("data", android.graphics.BitmapFactory.decodeFile(file.getPath()));
        }
        // RESULT_OK makes the activity take the picture as its new head or logo.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        settle();
    }

    @Test
    public void mineTabShowsTheUserOpensItsEntriesAndShares() throws Exception {
        // logInAs returns the user's server record; setting money to "12.50" is what the wallet
        // field shows with a currency sign.
        logInAs("7", "小李").addProperty("money", "12.50");
        Fragment_Mine mine = mineTab();
        MainActivity main = mainController.get();
        assertEquals("小李", text(mine, R.id.textview_me_name));
        assertEquals("¥12.50", text(mine, R.id.five_mine_qianbao));
        assertEquals(View.GONE, find(mine, R.id.textview_me_login).getVisibility());

        // Each row is view id, expected "setting" extra, expected "position" extra, with -1
        // meaning no position at all; for example {me_dsh_position, 2, 2} expects setting 2 and
        // position "2", while {person_setting, 0, -1} expects a null position.
        int[][] settings = {{R.id.person_setting, 0, -1}, {R.id.person_2dcode, 1, -1}, {R.id.order_container, 2, 0},
                {R.id.me_dfk_position, 2, 1}, {R.id.me_dsh_position, 2, 2}, {R.id.me_dpj_position, 2, 3},
                {R.id.collect_baby, 3, -1}};
        for (int[] entry : settings) {
            click(find(mine, entry[0]));
            Intent page = next(main, PersonalSettingActivity.class);
            assertEquals(entry[1], page.getIntExtra("setting", -1));
            assertEquals(entry[2] < 0 ? null : String.valueOf(entry[2]), page.getStringExtra("position"));
        }
        // Each pair is a view id and the activity its click must start; only the target class is
        // checked, not the extras.
        Object[][] screens = {{R.id.me_head_container, ChangeInfoAndHead.class}, {R.id.my_money, WalletActivity.class},
                {R.id.good_address, AddressManagerActivity.class}, {R.id.mine_family_btn, MineFamilyActivity.class},
                {R.id.mine_code_btn, FiveMineCodeActivity.class}, {R.id.mine_earnings_btn, MineEarningsActivity.class},
                {R.id.person_kd, ExpressActivity.class}, {R.id.fabu_zixun, ReleaseMessageActivity.class},
                {R.id.person_title_menu, HomePageMessage.class}};
        for (Object[] entry : screens) {
            click(find(mine, (Integer) entry[0]));
            next(main, (Class<?>) entry[1]);
        }
        click(find(mine, R.id.person_shangchuan));
        Intent intro = next(main, Web2Activity.class);
        assertEquals("功能介绍", intro.getStringExtra("title"));
        // Intro pages are loaded from the server's single-page endpoint by id; help and process
        // pages below use the same form with other ids.
        assertEquals(server.base + "interfaces/danye.php?id=298", loadedUrl(intro));

        click(find(mine, R.id.mine_share_btn));
        assertEquals("芝麻开门", shared("title"));
        // Share url and image are both built from uid 7, the user logged in above.
        assertEquals(server.base + "interfaces/share.php?uid=7", shared("url"));
        assertEquals(server.base + "images/code_7.png", shared("imageUrl"));
    }

    @Test
    public void mineTabLoggedOutLeadsItsEntriesToLogin() {
        // With no logInAs call the tab shows the login prompt and hides the money container.
        Fragment_Mine mine = mineTab();
        MainActivity main = mainController.get();
        assertEquals(View.VISIBLE, find(mine, R.id.textview_me_login).getVisibility());
        assertEquals(View.GONE, find(mine, R.id.mine_money_container).getVisibility());
        // Each of these entries must both show the login toast and start the login screen instead
        // of its own page.
        for (int id : new int[]{R.id.collect_baby, R.id.my_money, R.id.mine_share_btn}) {
            click(find(mine, id));
            assertEquals("请登录", toast());
            next(main, LoginActivity.class);
        }
        // The head container also leads to login, but no toast is checked for it.
        click(find(mine, R.id.me_head_container));
        next(main, LoginActivity.class);
    }

    @Test
    public void profileChangesNameQqAddressAndHeadPicture() throws Exception {
        logInAs("7", "小李");
        Fragment_Mine mine = mineTab();
        click(find(mine, R.id.me_head_container));
        ChangeInfoAndHead change = follow(mainController.get(), ChangeInfoAndHead.class);
        assertEquals("完善资料", text(change, R.id.title_tx));
        assertEquals("13900000007", text(change, R.id.changeperson_phone_tx));

        type(find(change, R.id.changeperson_name_tx), "小王");
        type(find(change, R.id.changeperson_qq_tx), "12345678");
        type(find(change, R.id.changeperson_address_tx), "乐昌镇北大街1号");
        click(find(change, R.id.changeperson_head_position));
        // Row 0 takes the album path, so the head is uploaded from a file URI.
        pickPicture(change, 0, picture("album.png"));
        click(find(change, R.id.changeperson_save_btn));

        assertEquals("资料修改成功", toast());
        assertTrue(change.isFinishing());
        JsonObject user = server.find("users", "uid", "7");
        assertEquals("小王", user.get("username").getAsString());
        assertEquals("12345678", user.get("qq").getAsString());
        assertEquals("乐昌镇北大街1号", user.get("address").getAsString());
        // The new head must be an uploaded file under the server's uploads path, not the local
        // file.
        assertTrue(user.get("headPic").getAsString().startsWith(server.base + "uploads/"));
        backToMain();
        assertEquals("小王", text(mine, R.id.textview_me_name));
        String head = user.get("headPic").getAsString();
        // The head URL saved in preferences must match the server record after returning to the
        // tab.
        assertEquals(head, EvanApp.SJPreferences.readUserHead());

        // saved again without a new picture: the head picture stays
        click(find(mine, R.id.me_head_container));
        change = follow(mainController.get(), ChangeInfoAndHead.class);
        type(find(change, R.id.changeperson_name_tx), "小张");
        click(find(change, R.id.changeperson_save_btn));
        assertEquals("资料修改成功", toast());
        assertEquals("小张", user.get("username").getAsString());
        // The same record object is read again, so an unchanged headPic shows the second save sent
        // no picture field that replaced it.
        assertEquals(head, user.get("headPic").getAsString());
    }

    @Test
    public void profileRefusesABadNameOrQq() {
        logInAs("7", "小李");
        // Started directly with extra type 0 instead of through the tab, so the phone field is
        // typed by hand below.
        ChangeInfoAndHead change = start(ChangeInfoAndHead.class,
                new Intent(EvanApp.getInstance(), ChangeInfoAndHead.class).putExtra("type", 0));
        type(find(change, R.id.changeperson_phone_tx), "13900000007");
        // A one-character name is refused before any request.
        type(find(change, R.id.changeperson_name_tx), "小");
        click(find(change, R.id.changeperson_save_btn));
        assertEquals("用户名不正确！", toast());
        type(find(change, R.id.changeperson_name_tx), "小王");
        // A QQ number starting with 0 is refused even though the name is now valid.
        type(find(change, R.id.changeperson_qq_tx), "0123");
        click(find(change, R.id.changeperson_save_btn));
        assertEquals("请输入正确QQ号！", toast());
        // Neither refused save reached the server, so the original username remains.
        assertEquals("小李", server.find("users", "uid", "7").get("username").getAsString());
    }

    @Test
    public void storeInfoChangesAddressStateAndPicture() throws Exception {
        // Store 1 is tied to user 7 on both sides (store_id on the user, owner on the store) with
        // store_state 2.
        JsonObject user = logInAs("7", "小李");
        user.addProperty("store_id", "1");
        user.addProperty("store_state", "2");
        JsonObject store = server.find("stores", "id", "1");
        store.addProperty("owner", "7");
        // what the store page keeps of mine_store2.php's answer
        EvanApp.SJPreferences.saveStoreVer("0");
        EvanApp.SJPreferences.saveStoreChangeName(store.get("title").getAsString());
        EvanApp.SJPreferences.saveStoreChangeAddress(store.get("address").getAsString());
        EvanApp.SJPreferences.saveStoreChangePhone(store.get("tel").getAsString());
        EvanApp.SJPreferences.saveMyStoreIcon(store.get("logo").getAsString());
        EvanApp.SJPreferences.saveOpenStoreStatus("1");
        // The "open" extra of 1 opens the store page in the mode whose title menu leads to store
        // editing.
        MyStoreActivity myStore = start(MyStoreActivity.class,
                new Intent(EvanApp.getInstance(), MyStoreActivity.class).putExtra("open", 1));
        click(find(myStore, R.id.title_menu_tx));
        ChangeInfoAndHead change = follow(myStore, ChangeInfoAndHead.class);
        assertEquals("修改店铺信息", text(change, R.id.title_tx));

        type(find(change, R.id.changestore_address_tx), "乐昌镇南大街8号");
        // One click turns the open switch off; after saving, the server state becomes "3".
        click(find(change, R.id.changestore_open_status_iv));
        assertEquals("关闭", text(change, R.id.changestore_open_status2));
        click(find(change, R.id.changestore_headicon));
        // Row 1 takes the camera path, so the logo is uploaded from a Bitmap.
        pickPicture(change, 1, picture("camera.png"));
        click(find(change, R.id.changestoreinfo_btn));

        assertEquals("店铺信息修改成功", toast());
        assertTrue(change.isFinishing());
        assertEquals("乐昌镇南大街8号", store.get("address").getAsString());
        assertEquals("3", store.get("state").getAsString());
        String logo = store.get("logo").getAsString();
        assertTrue(logo.startsWith(server.base + "uploads/"));

        // a store with a fixed name saved again without a new picture: the logo stays
        EvanApp.SJPreferences.saveStoreVer("1");
        EvanApp.SJPreferences.saveMyStoreIcon(logo);
        click(find(myStore, R.id.title_menu_tx));
        change = follow(myStore, ChangeInfoAndHead.class);
        type(find(change, R.id.changestore_address_tx), "乐昌镇南大街9号");
        click(find(change, R.id.changestoreinfo_btn));
        assertEquals("店铺信息修改成功", toast());
        assertEquals("乐昌镇南大街9号", store.get("address").getAsString());
        assertEquals(logo, store.get("logo").getAsString());
    }

    /**
     * Adds a favourite of user 7 directly to the server array; every entry gets the same time
     * value, so any ordering seen in the lists does not come from differing times.
     */
    private void favourite(String type, String id) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", "7");
        f.addProperty("type", type);
        f.addProperty("target_id", id);
        f.addProperty("time", "1700000000");
        server.array("favourites").add(f);
    }

    /**
     * Counts favourites of one type across the whole array; with two goods and one removed, it
     * returns 1.
     */
    private int favourites(String type) {
        int n = 0;
        for (com.google.gson.JsonElement e : server.array("favourites")) {
            n += e.getAsJsonObject().get("type").getAsString().equals(type) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void collectionsListGoodsAndStoresAndRemoveSome() {
        logInAs("7", "小李");
        favourite("goods", "1");
        favourite("goods", "2");
        favourite("store", "1");
        favourite("store", "2");
        click(find(mineTab(), R.id.collect_baby));
        PersonalSettingActivity page = follow(mainController.get(), PersonalSettingActivity.class);
        assertEquals("我的收藏", text(page, R.id.title_tx));
        Fragment_Collect collect = fragment(page, Fragment_Collect.class);
        // The collection page holds its lists as child fragments, goods at index 0 and stores at
        // index 1.
        Fragment_List goods = (Fragment_List) collect.getChildFragmentManager().getFragments().get(0);
        Fragment_List stores = (Fragment_List) collect.getChildFragmentManager().getFragments().get(1);
        RecyclerView goodsList = (RecyclerView) find(goods, R.id.list);
        assertEquals(2, goodsList.getAdapter().getItemCount());
        // newest first: goods 2 then goods 1
        assertEquals(server.find("goods", "id", "2").get("title").getAsString(),
                text(row(goodsList, 0), R.id.item_title));
        // Clicking a row opens the goods page with the row's id as a string extra.
        row(goodsList, 0).performClick();
        assertEquals("2", next(page, GoodsInfoActivity.class).getStringExtra("goodsid"));

        // The title menu switches the page into edit mode, relabelling itself and showing the
        // bottom action bar.
        click(find(page, R.id.title_menu_btn));
        assertEquals("完成", text(page, R.id.title_menu_tx));
        assertEquals(View.VISIBLE, find(collect, R.id.collect_btm).getVisibility());
        click(find(collect, R.id.edit_btn));
        // Deleting with nothing selected is refused with a toast and removes nothing.
        assertEquals("请最少选择1个", toast());
        // Selects the first row, goods 2, through its check area rather than the row click, which
        // would open the goods page.
        click(row(goodsList, 0).findViewById(R.id.ll));
        click(find(collect, R.id.edit_btn));
        assertEquals(1, goodsList.getAdapter().getItemCount());
        assertEquals(1, favourites("goods"));
        // Only goods 1 remains, so the first entry of the array now targets it.
        assertEquals("1", server.array("favourites").get(0).getAsJsonObject().get("target_id").getAsString());

        ((TabLayout) find(collect, R.id.collect_tab)).getTabAt(1).select();
        settle();
        RecyclerView storeList = (RecyclerView) find(stores, R.id.list);
        assertEquals(2, storeList.getAdapter().getItemCount());
        // Row 1 is store 1, since the list shows newest first.
        row(storeList, 1).performClick();
        assertEquals("1", next(page, FiveStoreActivity.class).getStringExtra("id"));
        // Select-all then delete removes every store favourite, leaving the list and the server
        // array without stores.
        click(find(collect, R.id.edit_selectall));
        click(find(collect, R.id.edit_btn));
        assertEquals(0, storeList.getAdapter().getItemCount());
        assertEquals(0, favourites("store"));
    }

    @Test
    public void settingsClearTheCacheCheckTheVersionAndShowThePages() throws Exception {
        logInAs("7", "小李");
        Fragment_Mine mine = mineTab();
        click(find(mine, R.id.person_setting));
        PersonalSettingActivity page = follow(mainController.get(), PersonalSettingActivity.class);
        Fragment_Setting setting = fragment(page, Fragment_Setting.class);
        assertEquals("设置", text(page, R.id.title_tx));
        assertEquals("当前版本:V1.0", text(setting, R.id.version_code));

        // A file is placed in the cache directory so clearing can be proven by its removal.
        File cached = new File(page.getCacheDir(), "pictures/one.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(find(setting, R.id.clean_container));
        assertEquals("清除本应用内部缓存完成", toast());
        assertFalse(cached.exists());

        click(find(setting, R.id.version_container));
        assertEquals("当前已是最新版本", toast());
        // While the server's version is not newer, only a toast appears and no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        JsonObject version = server.data.getAsJsonObject("version");
        // Raising the server's version code to 2 makes the check offer an update named by
        // version_name.
        version.addProperty("version_code", "2");
        version.addProperty("version_name", "1.1");
        click(find(setting, R.id.version_container));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
        // Accepting the offer starts an activity whose data is the APK download URL.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(server.base + "download/app.apk", shadowOf(page).getNextStartedActivity().getDataString());

        click(find(setting, R.id.help_container));
        Intent help = next(page, Web2Activity.class);
        assertEquals("使用帮助", help.getStringExtra("title"));
        assertEquals(server.base + "interfaces/danye.php?id=78", loadedUrl(help));
        // The process-introduction page is opened from the mine tab, which stays alive behind the
        // settings page.
        click(find(mine, R.id.person_zhuce));
        Intent steps = next(mainController.get(), Web2Activity.class);
        assertEquals("流程介绍", steps.getStringExtra("title"));
        assertEquals(server.base + "interfaces/danye.php?id=297", loadedUrl(steps));

        click(find(mine, R.id.person_2dcode));
        PersonalSettingActivity code = follow(mainController.get(), PersonalSettingActivity.class);
        assertEquals("扫一扫上面的二维码，加入芝麻开门", text(code, R.id.code_tx));
    }

    @Test
    public void logOutClearsTheUserAndStopsPush() {
        logInAs("7", "小李");
        // Push is resumed first so the stop done by logout can be observed.
        JPushInterface.resumePush(null);
        // A saved city must survive logout, showing only user data is cleared.
        EvanApp.SJPreferences.saveZhenShiCity("曲沃县");
        Fragment_Mine mine = mineTab();
        click(find(mine, R.id.person_setting));
        // The request is peeked, not taken, so follow can still use it and the intent stays
        // available for the result below.
        Intent asked = shadowOf(mainController.get()).peekNextStartedActivityForResult().intent;
        PersonalSettingActivity page = follow(mainController.get(), PersonalSettingActivity.class);
        Fragment_Setting setting = fragment(page, Fragment_Setting.class);
        click(find(setting, R.id.exit_btn));
        // The exit confirmation is shown as the first child fragment of the settings fragment.
        DialogFragment dialog = (DialogFragment) setting.getChildFragmentManager().getFragments().get(0);
        assertEquals("确定退出当前账号?", text(dialog.getView(), R.id.exit_tx1));
        click(dialog.getView().findViewById(R.id.exit_button2));

        assertEquals("已退出登录！", toast());
        assertTrue(page.isFinishing());
        // After logout the stored UID is "-1", the logged-out value.
        assertEquals("-1", EvanApp.SJPreferences.readUID());
        assertEquals("曲沃县", EvanApp.SJPreferences.readZhenShiCity());
        assertTrue(JPushInterface.isPushStopped(null));
        assertEquals("", JPushInterface.getAlias());
        // Handing the page's result code back to the main activity is what makes the tab redraw as
        // logged out.
        shadowOf(mainController.get()).receiveResult(asked, shadowOf(page).getResultCode(), null);
        settle();
        assertEquals(View.VISIBLE, find(mine, R.id.textview_me_login).getVisibility());
    }
}

/*
 * Tests the home page and the screens it opens under Robolectric, checking texts and started
 * intents against seeded server data. Tests change server arrays or saved preferences before
 * starting MainActivity, because the home page loads the city's data when it starts; pull reruns
 * the refresh listener to reload after a change. Opened screens are either followed or checked
 * through the intent MainActivity started, with assertOpens comparing the target class and string
 * extras. Helpers read texts from RecyclerView rows, find the home page's pager pages, drag lists
 * to load further pages and read the index-letter overlay from the window manager.
 */
package com.BelriVel.OpenSesame;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BelriVel.OpenSesame.Activitys.GuessYouLikeActivity;
import com.BelriVel.OpenSesame.Activitys.HomePageMessage;
import com.BelriVel.OpenSesame.Activitys.SelectCityActivity;
import com.BelriVel.OpenSesame.Activitys.fragment.Fragment_GuessYouLikeList;
import com.BelriVel.OpenSesame.FourthPhase.ConvenienceActivity;
import com.BelriVel.OpenSesame.FourthPhase.MoreShopActivity;
import com.BelriVel.OpenSesame.FourthPhase.PaoTuiDetailsActivity;
import com.BelriVel.OpenSesame.GoodList.CompanyInfoActivity;
import com.BelriVel.OpenSesame.GoodList.GoodListActivity;
import com.BelriVel.OpenSesame.StairLayout.Search2Activity;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_Banner;
import com.BelriVel.OpenSesame.TopMessage.MessageListActivity;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.six2.SelfSupportShop2Activity;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_CircleVp1;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_GuessVp1;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_HomePage;
import com.google.gson.JsonObject;

import org.junit.Test;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    @Test
    public void homePageShowsTheCitySectionsAndPullToRefreshReloads() throws Exception {
        MainActivity main = start(MainActivity.class);
        Fragment_HomePage home = home(main);
        assertEquals("曲沃县", text(home, R.id.city_tx));
        // The count of the city's stores is shown with the 家 suffix.
        assertEquals("5家", text(home, R.id.home_store_number));
        assertEquals(4, ((ViewPager) find(home, R.id.homepage_banner)).getAdapter().getCount());
        List<String> circles = texts(list(page(home, Fragment_CircleVp1.class), R.id.circle_list), R.id.item_tx);
        // Eight circles sit on the first circle page, with 美食 first.
        assertEquals(8, circles.size());
        assertEquals("美食", circles.get(0));
        // recommended stores of the city, best selling first
        assertEquals(asList("老王面馆", "鲜果时光", "曲沃百货超市", "晋味烧烤"),
                texts((RecyclerView) find(home, R.id.push_store_list), R.id.store_title));
        // guess you like: the city's stores, nearest first
        assertEquals(asList("老王面馆", "鲜果时光", "曲沃百货超市", "晋味烧烤", "花语鲜花店"),
                texts(list(page(home, Fragment_GuessVp1.class), R.id.guess_list), R.id.textView9));
        // six news titles, two to a marquee entry
        ViewGroup marquee = (ViewGroup) find(home, R.id.marview);
        assertEquals(3, marquee.getChildCount());
        // The first marquee entry's first child holds the first news title.
        assertEquals("曲沃县举办春季农产品展销会", ((TextView) ((ViewGroup) marquee.getChildAt(0)).getChildAt(0)).getText().toString());
        click(find(home, R.id.group_buy_img1));
        // The first group-buy picture opens goods 2.
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("goodsid"));

        // After store 0 is un-recommended, a pull drops it from the list. This shows that the
        // refresh reloads from the server instead of keeping the old rows.
        server.array("stores").get(0).getAsJsonObject().addProperty("tuijian", "0");
        pull((SwipeRefreshLayout) find(home, R.id.refresh));
        assertEquals(asList("鲜果时光", "曲沃百货超市", "晋味烧烤"),
                texts((RecyclerView) find(home, R.id.push_store_list), R.id.store_title));
    }

    @Test
    public void groupBuyPicturesOpenTheGoodsTheyShow() {
        // Index 4 is removed before 3 so the second removal still hits the intended entry. The
        // three that remain leave picture 4 with nothing to open.
        server.array("group_buy").remove(4);
        server.array("group_buy").remove(3);
        MainActivity main = start(MainActivity.class);
        Fragment_HomePage home = home(main);
        click(find(home, R.id.group_buy_img3));
        assertOpens(shadowOf(main).getNextStartedActivity(), GoodsInfoActivity.class, "goodsid", "8");
        shadowOf(main).clearNextStartedActivities();
        click(find(home, R.id.group_buy_img4));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aCityNotServedFallsBackToTheDefaultCity() {
        // 临汾市 is saved as the located city. Since it is not served, the home page shows the
        // default 曲沃县 and the saved city is overwritten with it.
        EvanApp.SJPreferences.saveDw("临汾市");
        Fragment_HomePage home = home(start(MainActivity.class));
        assertEquals("曲沃县", text(home, R.id.city_tx));
        assertEquals("曲沃县", EvanApp.SJPreferences.readCityTx());
    }

    @Test
    public void selectCityListsTheCitiesByLetterAndTheChosenOneReloadsTheHomePage() {
        MainActivity main = start(MainActivity.class);
        Fragment_HomePage home = home(main);
        click(find(home, R.id.address_poistion));
        // Peeked before following, so the intent can be handed back to MainActivity later.
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        SelectCityActivity select = follow(main, SelectCityActivity.class);
        // Cities are sorted by letter, each group led by its letter. 尧都区 and 运城市 share one Y
        // header.
        assertEquals(asList("B", "北京市", "H", "侯马市", "Q", "曲沃县", "T", "太原市", "Y", "尧都区", "运城市"),
                texts((RecyclerView) find(select, R.id.select_list), R.id.city_item_tx));
        assertEquals("尧都区", text(select, R.id.hot_city2_tx));

        View letters = find(select, R.id.letter_selector);
        // The index view is laid out by hand at 30x260; the touch at y 195 falls three quarters of
        // the way down, on T.
        letters.layout(0, 0, 30, 260);
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 195, 0));
        settle();
        assertEquals("T", overlay(select).getText().toString());

        EditText edit = (EditText) find(select, R.id.edit_city);
        type(edit, "沈");
        // A search with no match only shows a toast.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索城市未找到！", toast());
        type(edit, "尧");
        // Typing a matching character opens a popup list holding the one matching city.
        ListView found = (ListView) popup().findViewById(R.id.listView2);
        assertEquals(1, found.getAdapter().getCount());
        click(found.getAdapter().getView(0, null, found));
        assertTrue(select.isFinishing());
        // The finished screen returns the chosen city's id, "2" for 尧都区.
        assertEquals("2", shadowOf(select).getResultIntent().getStringExtra("id"));

        // 尧都区 has one ad, fewer than 曲沃县: every section of its home page still loads
        JsonObject ad = server.find("ads", "id", "1").deepCopy();
        ad.addProperty("id", "4");
        ad.addProperty("city", "尧都区");
        server.array("ads").add(ad);
        // Handing the result back reloads the home page for 尧都区; settle lets that loading finish
        // before the checks.
        shadowOf(main).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();
        assertEquals("尧都区", text(home, R.id.city_tx));
        assertEquals("1家", text(home, R.id.home_store_number));
        // 尧都区 has no recommended stores, and one store is guessed.
        assertEquals(asList(), texts((RecyclerView) find(home, R.id.push_store_list), R.id.store_title));
        assertEquals(asList("尧都药房"), texts(list(page(home, Fragment_GuessVp1.class), R.id.guess_list), R.id.textView9));
        assertEquals("尧都区", EvanApp.SJPreferences.readCityTx());
    }

    @Test
    public void searchFindsGoodsAndStoresByWordAndRefusesAnEmptyWord() {
        MainActivity main = start(MainActivity.class);
        click(find(home(main), R.id.search_con));
        Search2Activity search = follow(main, Search2Activity.class);
        type(find(search, R.id.search_tx), "面");
        click(find(search, R.id.go));
        assertEquals("搜索成功", toast());
        RecyclerView results = (RecyclerView) find(search, R.id.search_list);
        // 面 matches three goods.
        assertEquals(asList("刀削面", "牛肉拉面", "油泼面"), texts(results, R.id.goods_name));
        click(row(results, 1));
        assertEquals("2", shadowOf(search).getNextStartedActivity().getStringExtra("goodsid"));

        // top_left opens a popup whose tx2 item switches the search to stores, and the hint
        // changes to match.
        click(find(search, R.id.top_left));
        click(popup().findViewById(R.id.tx2));
        assertEquals("搜索店铺", ((EditText) find(search, R.id.search_tx)).getHint().toString());
        type(find(search, R.id.search_tx), "花");
        click(find(search, R.id.go));
        assertEquals(asList("花语鲜花店"), texts(results, R.id.store_title));
        click(row(results, 0));
        Intent store = next(search, FiveStoreActivity.class);
        assertEquals("5", store.getStringExtra("id"));

        // A word of only a space is refused like an empty one.
        type(find(search, R.id.search_tx), " ");
        click(find(search, R.id.go));
        assertEquals("请输入搜索内容", toast());
    }

    @Test
    public void moreShopsListsTheRecommendedStoresNearestFirst() {
        MainActivity main = start(MainActivity.class);
        click(find(home(main), R.id.homepage_ckgd_btn));
        MoreShopActivity more = follow(main, MoreShopActivity.class);
        RecyclerView stores = (RecyclerView) find(more, R.id.more_recycler);
        assertEquals(asList("老王面馆", "鲜果时光", "曲沃百货超市", "晋味烧烤"), texts(stores, R.id.store_title));
        // The first store shows a distance under 0.00 Km.
        assertEquals("<0.00Km", texts(stores, R.id.store_km).get(0));
        click(row(stores, 1));
        assertEquals("2", shadowOf(more).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void guessYouLikeListsTheCityStoresPageByPage() {
        // Eight copies of store 0 get ids "101" to "108", which gives 13 stores in the city.
        for (int i = 1; i <= 8; i++) {
            JsonObject store = server.array("stores").get(0).getAsJsonObject().deepCopy();
            store.addProperty("id", "10" + i);
            store.addProperty("title", "新店" + i);
            server.array("stores").add(store);
        }
        MainActivity main = start(MainActivity.class);
        click(find(home(main), R.id.guess_more));
        GuessYouLikeActivity guess = follow(main, GuessYouLikeActivity.class);
        Fragment_GuessYouLikeList first = null;
        // Takes the first child fragment of the activity's first fragment, which is the first
        // tab's list.
        for (Fragment f : guess.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            first = first == null ? (Fragment_GuessYouLikeList) f : first;
        }
        TabLayout tabs = (TabLayout) find(guess, R.id.tab);
        assertEquals("最热", tabs.getTabAt(1).getText().toString());
        RecyclerView list = list(first, R.id.guess_list);
        // The first page holds 10 stores; the drag loads the remaining 3, ending with 花语鲜花店.
        assertEquals(10, texts(list, R.id.guesslikeyou_tx).size());
        drag(list);
        assertEquals(13, texts(list, R.id.guesslikeyou_tx).size());
        assertEquals("花语鲜花店", texts(list, R.id.guesslikeyou_tx).get(12));
    }

    @Test
    public void guessYouLikeTabsListTheStoresNearestBestSellingAndNewestFirst() {
        // 200 sales put store 5 at the top of the best-selling tab.
        server.find("stores", "id", "5").addProperty("sales", "200");
        MainActivity main = start(MainActivity.class);
        click(find(home(main), R.id.guess_more));
        GuessYouLikeActivity guess = follow(main, GuessYouLikeActivity.class);
        ViewPager pages = (ViewPager) find(guess, R.id.guess_youlike_rv);
        List<List<String>> lists = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ((TabLayout) find(guess, R.id.tab)).getTabAt(i).select();
            settle();
            Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(i);
            lists.add(texts(list(page, R.id.guess_list), R.id.guesslikeyou_tx));
        }
        // The tabs sort nearest first, best selling first and newest first.
        assertEquals(java.util.Arrays.asList(asList("老王面馆", "鲜果时光", "曲沃百货超市", "晋味烧烤", "花语鲜花店"),
                asList("花语鲜花店", "老王面馆", "鲜果时光", "曲沃百货超市", "晋味烧烤"),
                asList("花语鲜花店", "晋味烧烤", "曲沃百货超市", "鲜果时光", "老王面馆")), lists);
    }

    @Test
    public void messagesListTheUsersMessagesNewestFirstAndMarkThemRead() throws Exception {
        // Two messages are seeded for uid 5 and one for uid 6, which must not be listed.
        addUser("5", "小李");
        message("5", "订单已发货", "1765003600");
        message("5", "欢迎加入", "1765000000");
        message("6", "别人的消息", "1765000000");
        logIn("5");
        MainActivity main = start(MainActivity.class);
        Fragment_HomePage home = home(main);
        ImageView status = (ImageView) find(home, R.id.homepage_message_status);
        // An unread message shows the message_status1 icon.
        assertEquals(R.mipmap.message_status1, shadowOf(status.getDrawable()).getCreatedFromResId());

        click(find(home, R.id.top_Message));
        HomePageMessage messages = follow(main, HomePageMessage.class);
        RecyclerView list = (RecyclerView) find(messages, R.id.message_list);
        assertEquals(asList("订单已发货", "欢迎加入"), texts(list, R.id.system_title_tx));
        // The time is formatted from seconds times 1000 in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1765003600000L)),
                texts(list, R.id.time_tx).get(0));
        // Opening the list marks only uid 5's messages read.
        assertEquals("1", server.find("messages", "uid", "5").get("read").getAsString());
        assertEquals("0", server.find("messages", "uid", "6").get("read").getAsString());
        pull((SwipeRefreshLayout) find(home, R.id.refresh));
        // After a pull, with nothing unread, the icon changes to message_status0.
        assertEquals(R.mipmap.message_status0, shadowOf(status.getDrawable()).getCreatedFromResId());

        // logIn("-1") leaves no user, so the list screen shows a toast and its empty text.
        logIn("-1");
        HomePageMessage refused = start(HomePageMessage.class);
        assertEquals("请先登录", toast());
        assertEquals(View.VISIBLE, find(refused, R.id.no_message_tx).getVisibility());
    }

    @Test
    public void eachBannerAndCircleOpensItsTarget() {
        // A home tab of type "1" adds a ninth circle (row 8) that opens a company list for class
        // 9.
        JsonObject tab = new JsonObject();
        tab.addProperty("id", "9");
        tab.addProperty("title", "医院");
        tab.addProperty("type", "1");
        tab.addProperty("class_id", "1");
        tab.addProperty("tab_status", "0");
        server.array("home_tabs").add(tab);
        MainActivity main = start(MainActivity.class);
        Fragment_HomePage home = home(main);

        ViewPager banners = (ViewPager) find(home, R.id.homepage_banner);
        Intent[] opened = new Intent[4];
        // For banner i the pager is moved to page i and settled. Then the Fragment_Banner whose id
        // argument is i+1 is clicked, because neighbouring pages also hold banners with views.
        for (int i = 0; i < 4; i++) {
            banners.setCurrentItem(i, false);
            settle();
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof Fragment_Banner && f.getView() != null && f.getArguments().getString("id").equals("" + (i + 1))) {
                    click(find(f, R.id.homepage_banner_img));
                }
            }
            opened[i] = shadowOf(main).getNextStartedActivity();
        }
        // The four banners open a store, goods, a web page and a company.
        assertOpens(opened[0], FiveStoreActivity.class, "id", "1", "did", "");
        assertOpens(opened[1], GoodsInfoActivity.class, "goodsid", "2");
        assertOpens(opened[2], Web2Activity.class, "url", server.base + "pages/about.html", "title", "");
        assertOpens(opened[3], CompanyInfoActivity.class, "id", "1");

        RecyclerView circles = list(page(home, Fragment_CircleVp1.class), R.id.circle_list);
        click(row(circles, 0));
        Intent stores = shadowOf(main).getNextStartedActivity();
        assertOpens(stores, GoodListActivity.class, "id", "1", "title", "美食", "classid", "1");
        // The int extra type is 0 for a class's stores and 1 for a home tab's companies.
        assertEquals(0, stores.getIntExtra("type", -1));
        click(row(circles, 4));
        assertOpens(shadowOf(main).getNextStartedActivity(), MessageListActivity.class, "type", "1", "title", "本地资讯");
        click(row(circles, 5));
        // The errand circle is refused while no one is logged in.
        assertEquals("请先登录", myToast());
        addUser("5", "小李");
        // errands open all day
        server.data.getAsJsonObject("errand").addProperty("open_time", "00:00");
        server.data.getAsJsonObject("errand").addProperty("close_time", "24:00");
        logIn("5");
        click(row(circles, 5));
        assertOpens(shadowOf(main).getNextStartedActivity(), PaoTuiDetailsActivity.class);
        click(row(circles, 6));
        assertOpens(shadowOf(main).getNextStartedActivity(), ConvenienceActivity.class);
        click(row(circles, 7));
        assertOpens(shadowOf(main).getNextStartedActivity(), SelfSupportShop2Activity.class);
        click(row(circles, 8));
        Intent companies = shadowOf(main).getNextStartedActivity();
        assertOpens(companies, GoodListActivity.class, "id", "9", "title", "医院", "ftype", "1");
        assertEquals(1, companies.getIntExtra("type", -1));
    }

    // ---- helpers ----

    private static void assertOpens(Intent intent, Class<?> type, String... extras) {
        // extras come as name/value pairs of string extras, so the array must have an even length;
        // only those names are compared.
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    private void message(String uid, String title, String time) {
        JsonObject m = new JsonObject();
        // The id is the array size plus one, so the third message added gets "3".
        m.addProperty("id", server.array("messages").size() + 1 + "");
        m.addProperty("uid", uid);
        m.addProperty("title", title);
        m.addProperty("content", title + "。");
        m.addProperty("time", time);
        m.addProperty("read", "0");
        server.array("messages").add(m);
    }

    /** The letter shown over the city list while the index is touched. */
    private static TextView overlay(Activity activity) {
        // Returns the first visible TextView added to the activity's window, which is where the
        // index letter is shown.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no overlay shown");
    }

    /** Drags the list up by a screen and lets go; the list settles at its end. */
    private static void drag(RecyclerView list) {
        // The list is measured and laid out at 1080x100 so it can scroll. The finger then moves
        // from y 90 up to 0 in 10-pixel steps 10 ms apart, and idleFor lets the scroll and any
        // page load finish.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        long t = 0;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 90, 0));
        for (int y = 80; y >= 0; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 500, 0, 0));
        idleFor(1000);
    }

    private static Fragment_HomePage home(MainActivity main) {
        return fragment(main, Fragment_HomePage.class);
    }

    /** The first page the home page's pagers show of the given kind. */
    private static <T extends Fragment> T page(Fragment home, Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return (RecyclerView) find(fragment, id);
    }

    /** The text of the view with the id in each row of the list. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // A null adapter gives an empty list, and rows without a view of that id are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            View view = row == null ? null : row.findViewById(id);
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static List<String> asList(String... texts) {
        return java.util.Arrays.asList(texts);
    }

    /** Pulls the list down as far as it goes: the layout's refresh listener runs. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener and calls onRefresh directly, because setRefreshing(true)
        // alone shows the spinner without calling the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }
}

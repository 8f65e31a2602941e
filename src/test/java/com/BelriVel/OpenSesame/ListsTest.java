/*
 * Drives the goods-listing screens end to end against the fake backend in `server`: a category or
 * card-class list opened through GoodListActivity, the flash-sale sessions of Time2BuyActivity,
 * and the self-support shop with its cart. Each test starts an activity with helpers from
 * AppTestCase, reads rows out of RecyclerViews, clicks them and checks the Intent or activity that
 * follows. Every expected count and title therefore depends on the data seeded in `server`. The
 * `session` helper links a flash-sale tab position to its list fragment by matching the fragment's
 * "param1" argument against that tab's id in the `flash_tabs` array.
 */
package com.BelriVel.OpenSesame;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.BelriVel.OpenSesame.Activitys.MapActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.CompanyInfoActivity;
import com.BelriVel.OpenSesame.GoodList.GoodListActivity;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.GoodList.Time2BuyActivity;
import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_Time2BuyList;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.six2.SelfSupportShop2Activity;
import com.BelriVel.OpenSesame.six2.ShopCarActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ListsTest extends AppTestCase {

    /** Opens what a home circle of a category (type 0) or of a card class (type 1) opens. */
    private static GoodListActivity list(Intent extras) {
        // The caller's extras are copied onto an explicit Intent built on the application context,
        // so callers pass only id, type, title and the key for their kind: classid for a category,
        // ftype for a card class.
        return start(GoodListActivity.class, new Intent(EvanApp.getInstance(), GoodListActivity.class).putExtras(extras));
    }

    @Test
    public void categoryListsTheCityStoresOfItSortedAndByKind() {
        // Type 0 with classid "1" selects the category list; the test expects exactly two stores,
        // in the order checked below.
        GoodListActivity activity = list(new Intent().putExtra("id", "1").putExtra("type", 0)
                .putExtra("title", "美食").putExtra("classid", "1"));
        Fragment list = shown(activity);
        assertEquals("美食", text(list.getView(), R.id.title_tx));
        RecyclerView stores = (RecyclerView) list.getView().findViewById(R.id.good_list);
        assertEquals(2, items(stores));
        assertEquals("老王面馆", text(row(stores, 0), R.id.store_title));
        assertEquals("晋味烧烤", text(row(stores, 1), R.id.store_title));

        // the goods kinds of the category's stores; picking one keeps the stores selling it
        click(list.getView().findViewById(R.id.title_menu_btn));
        View pop = popup();
        RecyclerView kinds = (RecyclerView) pop.findViewById(R.id.class_recyclerView);
        // The kinds popup holds three entries; index 2 is sold by only the second store, so
        // picking it shrinks the list from 2 rows to 1 and copies the kind's label into the title
        // menu.
        assertEquals(3, kinds.getAdapter().getItemCount());
        assertEquals("烤串", text(row(kinds, 2), R.id.select_tx));
        click(row(kinds, 2));
        assertEquals("烤串", text(list.getView(), R.id.title_menu_tx));
        assertEquals(1, items(stores));
        assertEquals("晋味烧烤", text(row(stores, 0), R.id.store_title));
        click(row(stores, 0));
        // The store page receives the store's server id "4" as a String extra, not the row
        // position 0.
        Intent store = next(activity, FiveStoreActivity.class);
        assertEquals("4", store.getStringExtra("id"));
    }

    @Test
    public void cardListShowsTheClassCompaniesSearchesThemAndOpensOneWithItsMap() {
        // A home tab with id 34 is appended to `home_tabs` before the list is opened with that
        // same id and type 1.
        JsonObject tab = new JsonObject();
        tab.addProperty("id", "34");
        tab.addProperty("title", "医院");
        tab.addProperty("picurl", server.base + "images/tab34.png");
        tab.addProperty("type", "0");
        tab.addProperty("class_id", "1");
        tab.addProperty("tab_status", "2");
        server.array("home_tabs").add(tab);
        GoodListActivity activity = list(new Intent().putExtra("id", "34").putExtra("type", 1)
                .putExtra("title", "医院").putExtra("ftype", "2"));
        Fragment cards = shown(activity);
        RecyclerView list = (RecyclerView) cards.getView().findViewById(R.id.companyList);
        assertEquals(2, items(list));
        assertEquals("曲沃县人民医院", text(row(list, 0), R.id.companylist_title));
        assertEquals("曲沃县中医院", text(row(list, 1), R.id.companylist_title));

        // Search is checked in three steps: an empty box gives a prompt toast, a term that matches
        // no company gives the no-results toast, and a matching term narrows the list to one row,
        // which is then opened.
        click(cards.getView().findViewById(R.id.search_iv));
        assertEquals("请输入搜索内容", toast());
        type(cards.getView().findViewById(R.id.search_tx), "银行");
        click(cards.getView().findViewById(R.id.search_iv));
        assertEquals("暂无搜索结果", toast());
        type(cards.getView().findViewById(R.id.search_tx), "中医");
        click(cards.getView().findViewById(R.id.search_iv));
        assertEquals(1, items(list));
        click(row(list, 0));

        // `follow` yields the started CompanyInfoActivity itself, whereas `next` yields only an
        // Intent; the instance is needed here to read its fields and click its map button.
        CompanyInfoActivity info = follow(activity, CompanyInfoActivity.class);
        assertEquals("曲沃县中医院", text(info, R.id.company_name));
        assertEquals("地址:府前街20号", text(info, R.id.company_address));
        assertEquals("电话:03575000002", text(info, R.id.company_phone));
        click(find(info, R.id.goto_map));
        Intent map = next(info, MapActivity.class);
        // The coordinates arrive as String extras "j" and "w" and are compared as exact strings,
        // so any change in number formatting breaks the test.
        assertEquals("111.475", map.getStringExtra("j"));
        assertEquals("35.645", map.getStringExtra("w"));
    }

    @Test
    public void flashSaleShowsTheSessionsAndEachListsItsGoods() {
        Time2BuyActivity activity = start(Time2BuyActivity.class);
        TabLayout tabs = (TabLayout) find(activity, R.id.time2buy_tablayout);
        // Two sessions are seeded: the first is in progress and the second has not started. The
        // tab status labels, the row buttons and the countdown caption all reflect this.
        assertEquals(2, tabs.getTabCount());
        assertEquals("10:00", text(tabs.getTabAt(0).getCustomView(), R.id.item_time));
        assertEquals("抢购中", text(tabs.getTabAt(0).getCustomView(), R.id.item_status));
        assertEquals("即将开始", text(tabs.getTabAt(1).getCustomView(), R.id.item_status));

        RecyclerView on = (RecyclerView) session(activity, 0).getView().findViewById(R.id.time2buy_list);
        assertEquals(2, items(on));
        assertEquals("刀削面", text(row(on, 0), R.id.item_title));
        assertEquals("5.00", text(row(on, 0), R.id.sale_price_tx));
        assertEquals("剩余20件", text(row(on, 0), R.id.textView11));
        assertEquals("立即抢购", text(row(on, 0), R.id.button));
        // Only the buy button of an in-progress row is clicked; it opens the goods page with the
        // goods id as a String extra.
        click(row(on, 0).findViewById(R.id.button));
        Intent goods = next(activity, GoodsInfoActivity.class);
        assertEquals("1", goods.getStringExtra("goodsid"));

        tabs.getTabAt(1).select();
        // `settle()` runs after the tab is selected so the pager has switched pages before the
        // second session's fragment is looked up.
        settle();
        Fragment next = session(activity, 1);
        RecyclerView later = (RecyclerView) next.getView().findViewById(R.id.time2buy_list);
        assertEquals("香蕉", text(row(later, 0), R.id.item_title));
        assertEquals("暂未开始", text(row(later, 0), R.id.button));
        assertEquals("距离开抢时间:", text(next.getView(), R.id.tx1));
    }

    /**
     * The loop keeps the last fragment whose "param1" argument equals `flash_tabs[position].id`,
     * and the pager's current item is also asserted. If no fragment matches, null is returned and
     * the caller fails at getView. For example, position 1 returns the fragment created for the
     * second flash tab.
     */
    private Fragment session(Time2BuyActivity activity, int position) {
        ViewPager pager = (ViewPager) find(activity, R.id.time2buy_vp);
        Fragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_Time2BuyList && f.getArguments().getString("param1")
                    .equals(server.array("flash_tabs").get(position).getAsJsonObject().get("id").getAsString())) {
                found = f;
            }
        }
        assertEquals(position, pager.getCurrentItem());
        return found;
    }

    @Test
    public void selfSupportShopListsClassesAndGoodsAddsToItsCartAndOpensTheCart() {
        // The cart entry written to the server is later expected to carry store_id "7", the same
        // value as the uid logged in here.
        logInAs("7", "小李");
        SelfSupportShop2Activity shop = start(SelfSupportShop2Activity.class);
        RecyclerView classes = (RecyclerView) find(shop, R.id.self_support_shop_list1);
        RecyclerView goods = (RecyclerView) find(shop, R.id.self_support_shop_list2);
        assertEquals("粮油", text(row(classes, 0), R.id.self_support_left_tx));
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("菜籽油 5L", text(row(goods, 1), R.id.self_support_right_title));
        // Clicking the second class replaces the right-hand list with that class's single item,
        // priced ¥29.00.
        click(row(classes, 1));
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("¥29.00", text(row(goods, 0), R.id.self_support_right_price));

        click(row(goods, 0));
        GoodsInfoActivity info = follow(shop, GoodsInfoActivity.class);
        // The add button opens a popup, and its join button records the cart entry; the entry is
        // then looked up in the server's `carts` by goods_id "103".
        click(find(info, R.id.add_shopcar_btn));
        View window = popup();
        click(window.findViewById(R.id.join_car));
        assertEquals("加入购物车成功", toast());
        JsonObject row = server.find("carts", "goods_id", "103");
        assertEquals("7", row.get("store_id").getAsString());
        assertEquals("29.00", row.get("price").getAsString());

        click(find(shop, R.id.six_js_btn));
        ShopCarActivity cart = follow(shop, ShopCarActivity.class);
        // The cart screen is checked by collecting every text under its decor view and looking for
        // one goods title.
        assertTrue(texts(cart.getWindow().getDecorView()).contains("矿泉水 24瓶"));
    }
}

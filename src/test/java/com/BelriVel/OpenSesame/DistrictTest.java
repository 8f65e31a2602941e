/*
 * Exercises the business-district feed, a single post's detail page, keyword search and the three
 * picture viewers against the local test server's posts, users and favourites arrays. Each test
 * opens a screen through the base class's start, follow or the feed helper, taps views through
 * click(), and then checks toasts, view state and the server JSON that the taps changed. Feed rows
 * are read with row(), which scrolls to a position and lays the list out so that the row exists.
 * Like, collect and comment all need a logged-in user, and the logged-out test checks that they
 * change nothing without one.
 */
package com.BelriVel.OpenSesame;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.BelriVel.OpenSesame.Activitys.ImageeyeActivity;
import com.BelriVel.OpenSesame.Activitys.ImageeyeActivity2;
import com.BelriVel.OpenSesame.Activitys.LookImageActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_BusinessDistrict;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.BelriVel.OpenSesame.jpush.DynamicInfo;
import com.BelriVel.OpenSesame.sanQi.BusinessDistrictSearchActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DistrictTest extends AppTestCase {

    /**
     * The server's stored post with this id, whose likes and comments arrays the tests inspect
     * after each tap.
     */
    private JsonObject post(String id) {
        return server.find("posts", "id", id);
    }

    /**
     * Selects tab 1 and returns the feed fragment that is showing.
     */
    private Fragment_BusinessDistrict feed(MainActivity main) {
        TabLayout tabs = (TabLayout) find(main, R.id.main_tab);
        tabs.getTabAt(1).select();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments left in the manager but hidden by tab switching are skipped, so only the
            // visible feed is returned.
            if (f instanceof Fragment_BusinessDistrict && !f.isHidden()) {
                return (Fragment_BusinessDistrict) f;
            }
        }
        throw new AssertionError("no feed shown");
    }

    @Test
    public void feedListsPostsAndLikesCommentsCollectsAndOpens() {
        logInAs("7", "小李");
        MainActivity main = start(MainActivity.class);
        Fragment_BusinessDistrict feed = feed(main);
        RecyclerView list = (RecyclerView) find(feed, R.id.recycler_list);
        // header + the five posts of the default city 曲沃县, newest first
        assertEquals(6, list.getAdapter().getItemCount());
        // Row 0 is the header, so row 1 is the newest post, post 5, from store 5.
        View first = row(list, 1);
        assertEquals("花语鲜花店", text(first, R.id.store_name));

        // a post deleted since the feed loaded takes no like
        server.array("posts").remove(post("4"));
        click(row(list, 2).findViewById(R.id.zan_ll));
        assertEquals("该动态不存在", toast());
        // The refused like leaves the heart unselected.
        assertFalse(row(list, 2).findViewById(R.id.zan_iv).isSelected());

        click(first.findViewById(R.id.zan_ll));
        assertEquals("点赞成功", toast());
        assertEquals("1", text(first, R.id.zan_tx));
        // The like goes to the server as the user's uid in the post's likes array, and the shown
        // count goes from 0 to 1.
        assertTrue(post("5").getAsJsonArray("likes").toString().contains("\"7\""));

        click(first.findViewById(R.id.collect_icon));
        assertEquals("收藏成功", toast());
        assertTrue(first.findViewById(R.id.collect_icon).isSelected());
        // bound again, the row keeps its like, count and collection
        list.getAdapter().notifyItemChanged(1);
        settle();
        first = row(list, 1);
        assertTrue(first.findViewById(R.id.zan_iv).isSelected());
        assertEquals("1", text(first, R.id.zan_tx));
        assertTrue(first.findViewById(R.id.collect_icon).isSelected());
        JsonObject fav = server.array("favourites").get(0).getAsJsonObject();
        // A collected post is stored as a favourite of type store, targeting the post's store 5
        // and belonging to user 7.
        assertEquals("store:5:7", fav.get("type").getAsString() + ":" + fav.get("target_id").getAsString() + ":" + fav.get("uid").getAsString());
        click(first.findViewById(R.id.collect_icon));
        assertEquals("已取消收藏", toast());
        assertFalse(first.findViewById(R.id.collect_icon).isSelected());
        assertEquals(0, server.array("favourites").size());

        click(first.findViewById(R.id.pinglun_tx));
        // Tapping the comment button shows the comment input bar.
        assertEquals(View.VISIBLE, find(feed, R.id.comment_btn).getVisibility());
        click(find(feed, R.id.emoji_send_btn));
        assertEquals("评论不能为空", toast());
        typeAtEnd(find(feed, R.id.edit_emoji_text), "花真好看");
        pickEmoji(find(feed, R.id.emojiLayout));
        click(find(feed, R.id.emoji_send_btn));
        assertEquals("评论成功", toast());
        JsonObject comment = post("5").getAsJsonArray("comments").get(0).getAsJsonObject();
        // The emoji is appended at the cursor, which typeAtEnd left after the text, so the content
        // is the text followed by one bracketed emoji code.
        assertTrue(comment.get("content").getAsString().matches("花真好看\\[.+]"));
        assertEquals("7", comment.get("uid").getAsString());
        first = row(list, 1);
        RecyclerView comments = (RecyclerView) first.findViewById(R.id.recycler_pinglun);
        // The new comment is the first row of the post's nested comment list, and it shows the
        // stored content.
        View mine = row(comments, 0);
        assertEquals(comment.get("content").getAsString(), text(mine, R.id.pinglun_con));

        // Tapping one's own comment offers deletion in a dialog, and confirming it empties the
        // post's comments.
        click(mine);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fabu_queding_btn));
        assertEquals("删除成功", toast());
        assertEquals(0, post("5").getAsJsonArray("comments").size());

        // The store name opens that store's page with the store id 5 as extra.
        click(first.findViewById(R.id.store_name));
        Intent store = next(main, FiveStoreActivity.class);
        assertEquals("5", store.getStringExtra("id"));

        // the second post (晋味烧烤) shows its three pictures in the grid
        assertEquals(3, ((GridView) row(list, 2).findViewById(R.id.busin_pic_list)).getAdapter().getCount());
        // The first post's picture opens the viewer on its single picture, so the indicator reads
        // 1/1.
        click(first.findViewById(R.id.iv_06));
        ImageeyeActivity eye = follow(main, ImageeyeActivity.class);
        assertEquals("1/1", text(eye, R.id.indicator));
    }

    @Test
    public void postDetailShowsCommentsAndTakesLikesRepliesAndDeletes() {
        // Both users are registered. The second login overwrites the stored uid, so 小李 (7) is the
        // acting user and 老张 (8) only authors the seeded comment.
        logInAs("8", "老张");
        logInAs("7", "小李");
        JsonObject other = new JsonObject();
        other.addProperty("id", "900");
        other.addProperty("uid", "8");
        other.addProperty("content", "串很香");
        other.addProperty("reply_to", "");
        other.addProperty("time", "1765120000");
        post("4").getAsJsonArray("comments").add(other);

        // Post 4's detail page is opened directly by its id extra.
        DynamicInfo info = start(DynamicInfo.class, new Intent(EvanApp.getInstance(), DynamicInfo.class).putExtra("id", "4"));
        assertEquals("晋味烧烤", text(info, R.id.dynamic_tx1));
        assertEquals("晋味烧烤夜宵档开张,羊肉串五元三串", text(info, R.id.dynamic_tx2));
        assertEquals("46", text(info, R.id.see_tx));
        RecyclerView comments = (RecyclerView) find(info, R.id.recycler_pinglun);
        assertEquals("串很香", text(row(comments, 0), R.id.pinglun_con));

        click(find(info, R.id.zan_ll));
        assertEquals("点赞成功", toast());
        assertEquals("1", text(info, R.id.zan_tx));
        assertTrue(find(info, R.id.zan_iv).isSelected());

        click(find(info, R.id.pinglun_tx));
        click(find(info, R.id.emoji_send_btn));
        assertEquals("评论不能为空", toast());
        typeAtEnd(find(info, R.id.edit_emoji_text), "明天再来");
        pickEmoji(find(info, R.id.emojiLayout));
        click(find(info, R.id.emoji_send_btn));
        assertEquals("评论成功", toast());

        // the other's comment is now second: tapping it replies to 老张
        click(row(comments, 1));
        typeAtEnd(find(info, R.id.edit_emoji_text), "同意");
        click(find(info, R.id.emoji_send_btn));
        JsonArray stored = post("4").getAsJsonArray("comments");
        assertEquals(3, stored.size());
        // The server appends, so the reply is stored third and points at comment 900, while the
        // screen shows it first as 小李回复老张:.
        assertEquals("900", stored.get(2).getAsJsonObject().get("reply_to").getAsString());
        assertEquals("小李回复老张:", text(row(comments, 0), R.id.pinglun_name));

        // Row 1 is now the emoji comment posted earlier, one of the user's own, so tapping it
        // offers deletion rather than a reply.
        click(row(comments, 1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fabu_queding_btn));
        assertEquals("删除成功", toast());
        assertEquals(2, stored.size());
        // What stays is the seeded comment and the reply, the reply second.
        assertTrue(stored.get(1).getAsJsonObject().get("content").getAsString().startsWith("同意"));

        click(find(info, R.id.dynamic_collect_icon));
        assertEquals("收藏成功", toast());
        assertTrue(find(info, R.id.dynamic_collect_icon).isSelected());
        assertEquals("4", server.array("favourites").get(0).getAsJsonObject().get("target_id").getAsString());

        click(find(info, R.id.dynamic_icon));
        // The store icon opens a page with the post's id 4.
        assertEquals("4", shadowOf(info).getNextStartedActivity().getStringExtra("id"));
        GridView pictures = (GridView) find(info, R.id.dynamic_pic_list);
        // The second picture of three opens the viewer at index 1, which shows as 2/3.
        pictures.performItemClick(null, 1, 1);
        ImageeyeActivity eye = follow(info, ImageeyeActivity.class);
        assertEquals("2/3", text(eye, R.id.indicator));
    }

    @Test
    public void loggedOutUserIsAskedToLogInAndNothingChanges() {
        DynamicInfo info = start(DynamicInfo.class, new Intent(EvanApp.getInstance(), DynamicInfo.class).putExtra("id", "2"));
        assertEquals("鲜果时光", text(info, R.id.dynamic_tx1));
        for (int id : new int[]{R.id.zan_ll, R.id.dynamic_collect_icon, R.id.pinglun_tx}) {
            // Clearing the toasts before each tap makes each assertion see the toast of that tap
            // alone.
            ShadowToast.reset();
            click(find(info, id));
            assertEquals("请登录", toast());
        }
        // The comment bar is never opened, and the post and favourites stay unchanged.
        assertEquals(View.GONE, find(info, R.id.emojiLayout).getVisibility());
        assertEquals(0, post("2").getAsJsonArray("likes").size());
        assertEquals(0, server.array("favourites").size());
    }

    @Test
    public void searchFindsPostsByKeyword() {
        logInAs("7", "小李");
        MainActivity main = start(MainActivity.class);
        click(find(feed(main), R.id.search_to));
        BusinessDistrictSearchActivity search = follow(main, BusinessDistrictSearchActivity.class);
        // An empty keyword is refused with a toast before any search runs.
        click(find(search, R.id.business_btn));
        assertEquals("请输入您要搜索的内容", toast());

        type(find(search, R.id.business_et), "烧烤");
        click(find(search, R.id.business_btn));
        RecyclerView list = (RecyclerView) find(search, R.id.search_list);
        // Of the seeded posts only 晋味烧烤 matches 烧烤, and the search list has no header, so row 0 is
        // the match.
        assertEquals(1, list.getAdapter().getItemCount());
        View found = row(list, 0);
        assertEquals("晋味烧烤", text(found, R.id.store_name));

        type(find(search, R.id.business_et), "火锅");
        click(find(search, R.id.business_btn));
        // A keyword without matches shows the empty view with its message.
        assertEquals(View.VISIBLE, find(search, R.id.search_no_data).getVisibility());
        assertEquals("没有找到相关动态", text(search, R.id.no_search_tx));
    }

    @Test
    public void pictureViewersPageThroughTheirPictures() {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            urls.add(server.base + "images/p" + i + ".png");
        }
        ImageeyeActivity eye = start(ImageeyeActivity.class, new Intent(EvanApp.getInstance(), ImageeyeActivity.class)
                .putStringArrayListExtra("list", urls).putExtra("position", 0));
        ViewPager pager = (ViewPager) find(eye, R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // The indicator is the current index plus one over the count: index 2 of 3 shows 3/3.
        assertEquals("3/3", text(eye, R.id.indicator));

        LookImageActivity look = start(LookImageActivity.class, new Intent(EvanApp.getInstance(), LookImageActivity.class)
                .putStringArrayListExtra("list", urls).putExtra("position", 1));
        pager = (ViewPager) find(look, R.id.vp_list);
        assertEquals(3, pager.getAdapter().getCount());
        // This viewer opens at the position extra, here index 1.
        assertEquals(1, pager.getCurrentItem());

        // the picker's list ends with the empty "add" entry, which the viewer leaves out
        ArrayList<String> picked = new ArrayList<>(urls);
        picked.add("");
        ImageeyeActivity2 eye2 = start(ImageeyeActivity2.class, new Intent(EvanApp.getInstance(), ImageeyeActivity2.class)
                .putStringArrayListExtra("list", picked).putExtra("position", 0));
        pager = (ViewPager) find(eye2, R.id.pager);
        // The trailing empty entry is not counted, so the three pictures show as 1/3.
        assertEquals("1/3", text(eye2, R.id.indicator));
        pager.setCurrentItem(1);
        assertEquals("2/3", text(eye2, R.id.indicator));
        // Deleting the current picture removes it from the pager, which goes from three pages to
        // two.
        click(find(eye2, R.id.delete_img_btn));
        assertEquals(2, pager.getAdapter().getCount());
        click(find(eye2, R.id.back_btn));
        // Back returns result code 101, with a list that has one entry fewer than the four that
        // were handed in.
        assertEquals(101, shadowOf(eye2).getResultCode());
        assertEquals(3, shadowOf(eye2).getResultIntent().getStringArrayListExtra("list").size());
    }
}

/*
 * Robolectric tests that drive the news, city-card and comment screens against the test server,
 * then check both the views and the stored JSON. Each test first seeds or edits the server's
 * "news" and "news_comments" arrays, often by copying an existing news item as a template. It then
 * starts a screen through the list helper or an explicit intent and works it with the AppTestCase
 * helpers. The asserts cover toasts, list rows and what the server recorded. The photos helper
 * backs the gallery picker with files in the cache directory, served by a content provider
 * registered under the "media" authority, so the publish test can pick real paths.
 */
package com.BelriVel.OpenSesame;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.BelriVel.OpenSesame.Activitys.PhotoWallActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.StairLayout.ReleaseMessageActivity;
import com.BelriVel.OpenSesame.TopMessage.ErQiMessageActivity;
import com.BelriVel.OpenSesame.TopMessage.MessageInfoActivity;
import com.BelriVel.OpenSesame.TopMessage.MessageListActivity;
import com.BelriVel.OpenSesame.TopMessage.TopMessagePingJiaActivity;
import com.BelriVel.OpenSesame.Web.WebActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on the server already holding news items with ids 1 and 3, since the tests deep-copy them
 * as templates for new rows.
 */
public class NewsTest extends AppTestCase {

    /**
     * The title extra is added only when one is given, so a null title leaves the intent without a
     * "title" key at all.
     */
    private MessageListActivity list(String type, String title) {
        Intent intent = new Intent(EvanApp.getInstance(), MessageListActivity.class).putExtra("type", type);
        if (title != null) {
            intent.putExtra("title", title);
        }
        return start(MessageListActivity.class, intent);
    }

    @Test
    public void newsListPagesAndCityCardsSearchAndOpenTheWebPage() {
        // Adds eight copies of news 3 so the list has more than one page: 10 rows load at first,
        // and the total becomes 14 after scrolling.
        for (int i = 0; i < 8; i++) {
            JsonObject n = server.find("news", "id", "3").deepCopy();
            // Ids "500" to "507" do not collide with the seeded ids, so server lookups by id stay
            // unique.
            n.addProperty("id", "50" + i);
            n.addProperty("title", "旧闻" + i);
            // Times rise with i, so 旧闻0 has the smallest time of the eight and is expected as the
            // very last row, index 13.
            n.addProperty("time", String.valueOf(1700000000 + i));
            server.array("news").add(n);
        }
        MessageListActivity news = list("0", null);
        assertEquals("城区新增三条公交线路", text(news, R.id.textView2));
        RecyclerView list = (RecyclerView) find(news, R.id.message_list);
        assertEquals(10, items(list));
        assertEquals("夏季防暑降温小贴士", text(row(list, 0), R.id.textView4));
        // Scrolling to the end triggers the next page load, which brings the adapter from 10 to 14
        // items.
        scrollToEnd(list);
        assertEquals(14, items(list));
        assertEquals("旧闻0", text(row(list, 13), R.id.textView4));

        // Type "1" with a title opens the city-card list, which shows a different header item and
        // only 4 cards.
        MessageListActivity cards = list("1", "本地资讯");
        assertEquals("晋国古都曲沃", text(cards, R.id.textView2));
        list = (RecyclerView) find(cards, R.id.message_list);
        assertEquals(4, items(list));
        // Search checks run in order: an empty box only warns, an unknown city gives a not-found
        // toast, and a matching keyword narrows the same list to one card.
        click(find(cards, R.id.search_data_iv));
        assertEquals("请输入关键字搜索城市！", toast());
        type(find(cards, R.id.search_data_tx), "北京");
        click(find(cards, R.id.search_data_iv));
        assertEquals("没有找到相关城市名片", toast());
        type(find(cards, R.id.search_data_tx), "羊汤");
        click(find(cards, R.id.search_data_iv));
        assertEquals(1, items(list));
        View card = row(list, 0);
        assertEquals("曲沃特产:羊汤与麻花", text(card, R.id.textView4));

        // Tapping the remaining card opens WebActivity with the card's page.
        click(card);
        WebActivity web = follow(cards, WebActivity.class);
        assertEquals("城市名片", text(web, R.id.title_tx));
        String page = shadowOf((WebView) find(web, R.id.web_container)).getLastLoadedUrl();
        // The loaded URL is a data URL; the text after the first comma is base64 HTML, decoded
        // here to find the card's body text.
        assertTrue(new String(Base64.getDecoder().decode(page.substring(page.indexOf(',') + 1)), UTF_8).contains("汤鲜肉嫩"));
    }

    @Test
    public void headlinePageTakesCommentsButNotEmptyOnes() {
        // User 7 is logged in so the stored comment can be checked for uid "7".
        logInAs("7", "小李");
        // mParam1 "0" with id "2" selects the headline page for news 2, while about:blank keeps
        // the web view from loading a real page.
        WebActivity web = start(WebActivity.class, new Intent(EvanApp.getInstance(), WebActivity.class)
                .putExtra("url", "about:blank").putExtra("mParam1", "0").putExtra("id", "2"));
        assertEquals("今日头条", text(web, R.id.title_tx));
        click(find(web, R.id.comment_bottom));
        View popup = popup();
        // The first submit has an empty box and must be refused with a toast before anything is
        // stored.
        click(popup.findViewById(R.id.comment_btn));
        assertEquals("请您填写评论内容！", toast());
        type(popup.findViewById(R.id.comment_et), "好消息[微笑]");
        click(popup.findViewById(R.id.comment_btn));
        assertEquals("评论成功", toast());
        // The new comment is read at index 0, which assumes news_comments holds no earlier rows in
        // this test.
        JsonObject comment = server.array("news_comments").get(0).getAsJsonObject();
        assertEquals("好消息[微笑]", comment.get("content").getAsString());
        assertEquals("2", comment.get("news_id").getAsString());
        assertEquals("7", comment.get("uid").getAsString());
    }

    /**
     * Appends a comment straight to the server with a fixed time and returns it. The app is
     * bypassed, so no toast or list refresh follows.
     */
    private JsonObject comment(String id, String newsId, String uid, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("news_id", newsId);
        c.addProperty("uid", uid);
        c.addProperty("content", content);
        c.addProperty("time", "1765200000");
        server.array("news_comments").add(c);
        return c;
    }

    @Test
    public void newsDetailTakesCommentsLikesAndDeletesOnesOwn() {
        // User 8 must exist so the new post can show its author's name in the list.
        addUser("8", "老张");
        logInAs("7", "小李");
        // A comment by user 8 on news 6; because user 7 is logged in, its delete control is
        // expected to be hidden.
        comment("900", "6", "8", "记得多喝水");
        // Builds an info post by user 8 from news 1, with pv "0" and a later time than the seeded
        // news, so it sorts to row 0. Opening it should raise the view count to 1.
        JsonObject info = server.find("news", "id", "1").deepCopy();
        info.addProperty("id", "3000");
        info.addProperty("title", "寻找走失的小狗");
        info.addProperty("content", "黄色小狗,在北大街走失");
        info.addProperty("kind", "info");
        info.addProperty("uid", "8");
        info.addProperty("anonymous", "0");
        info.addProperty("top", "0");
        info.addProperty("pv", "0");
        info.addProperty("time", "1799999999");
        server.array("news").add(info);

        MessageListActivity news = list("0", null);
        RecyclerView rows = (RecyclerView) find(news, R.id.message_list);
        assertEquals("老张", text(row(rows, 0), R.id.view01_tx2));
        // Row 1 is expected to be news 6, the item the seeded comment belongs to.
        click(row(rows, 1));
        TopMessagePingJiaActivity detail = follow(news, TopMessagePingJiaActivity.class);
        RecyclerView list = (RecyclerView) find(detail, R.id.list);
        // Row 0 of the detail list is the header, so the comment container is read from row 1.
        ViewGroup comments = (ViewGroup) row(list, 1).findViewById(R.id.item_container);
        assertEquals("记得多喝水", text(comments.getChildAt(0), R.id.tx));
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.tx_dele).getVisibility());

        click(find(detail, R.id.emoji_send_btn));
        assertEquals("请您填写评论内容!", toast());
        // Text is typed first and an emoji is appended after it, which is why the check below uses
        // startsWith rather than equals.
        typeAtEnd(find(detail, R.id.edit_emoji_text), "收到");
        pickEmoji(find(detail, R.id.emojiLayout));
        click(find(detail, R.id.emoji_send_btn));
        assertEquals("评论成功", toast());
        assertEquals(2, server.array("news_comments").size());
        // The row is looked up again because the list rebinds after posting; the newest comment is
        // expected as the first child.
        comments = (ViewGroup) row(list, 1).findViewById(R.id.item_container);
        assertTrue(text(comments.getChildAt(0), R.id.tx).startsWith("收到"));
        // The own comment shows a delete control; deleting it asks for confirmation in a dialog
        // before the server row goes away.
        click(comments.getChildAt(0).findViewById(R.id.tx_dele));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fabu_queding_btn));
        assertEquals("删除成功", toast());
        assertEquals(1, server.array("news_comments").size());

        // Opens the new post from row 0, which increments its pv on the server.
        click(row(rows, 0));
        detail = follow(news, TopMessagePingJiaActivity.class);
        list = (RecyclerView) find(detail, R.id.list);
        View head = row(list, 0);
        assertEquals("寻找走失的小狗", text(head, R.id.tx3));
        // pv went from "0" to 1 because the detail screen was opened once.
        assertEquals("浏览量:1", text(head, R.id.tx1));
        click(head.findViewById(R.id.zan_btn));
        assertEquals("点赞成功", toast());
        assertEquals("1", text(head, R.id.zixun_zan_tx));
        // The likes array holds the liking user's uid exactly once after a single tap.
        assertEquals("[\"7\"]", server.find("news", "id", "3000").getAsJsonArray("likes").toString());

        // MessageInfoActivity with id "6" and type "0" lists the comments of news 6, including the
        // one seeded by the helper.
        MessageInfoActivity infoPage = start(MessageInfoActivity.class, new Intent(EvanApp.getInstance(), MessageInfoActivity.class)
                .putExtra("id", "6").putExtra("type", "0"));
        RecyclerView infoList = (RecyclerView) find(infoPage, R.id.info_list);
        assertEquals("记得多喝水", text(row(infoList, 0), R.id.tx));
    }

    @Test
    public void publishLocalNewsWithEmojiAndPicturesThenItShowsInTheList() throws Exception {
        logInAs("7", "小李");
        // Two gallery files are prepared before the screens start, so the photo wall's query finds
        // them.
        photos(2);
        // Write permission is granted up front, so the publish flow runs with it already held.
        shadowOf(EvanApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent toList = new Intent(EvanApp.getInstance(), MessageListActivity.class).putExtra("type", "0");
        // Kept as a controller so the same list can be paused and resumed after publishing, to
        // check that it reloads.
        ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class, toList).setup();
        settle();
        MessageListActivity news = controller.get();
        click(find(news, R.id.title_menu_tx));
        ErQiMessageActivity publish = follow(news, ErQiMessageActivity.class);
        // Lets delayed work on the publish screen run before the first tap.
        idleFor(100);

        // Validation runs title first, then content, so each empty field gives its own toast.
        click(find(publish, R.id.right_btn));
        assertEquals("请填写标题", toast());
        // The title is typed with a space, yet the stored title below has none, so the app strips
        // it.
        type(find(publish, R.id.fabu_title), "周末 集市");
        click(find(publish, R.id.right_btn));
        assertEquals("请填写内容", toast());

        GridView grid = (GridView) find(publish, R.id.gv01);
        // The grid starts with one cell; tapping it opens a popup whose tv_01 choice starts the
        // photo wall.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(popup().findViewById(R.id.tv_01));
        // The launched intent is started by hand, and the wall's result is handed back to the
        // publish screen with receiveResult, standing in for the system's result delivery.
        Intent pick = shadowOf(publish).getNextStartedActivity();
        PhotoWallActivity wall = start(PhotoWallActivity.class, pick);
        GridView wallGrid = (GridView) find(wall, R.id.photo_wall_grid);
        assertEquals(2, wallGrid.getAdapter().getCount());
        // Both gallery items are selected by position; no item view is needed for the grid's click
        // handling.
        wallGrid.performItemClick(null, 0, 0);
        wallGrid.performItemClick(null, 1, 1);
        click(find(wall, R.id.title_menu_tx));
        shadowOf(publish).receiveResult(pick, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
        // Two picked pictures plus the original cell give three grid cells.
        assertEquals(3, grid.getAdapter().getCount());

        EditText body = (EditText) find(publish, R.id.fabu_user_matter);
        // Focus moves to the body first, and the emoji tapped below ends up at the end of the
        // content text.
        body.requestFocus();
        type(body, "早上八点开市");
        ViewGroup content = (ViewGroup) find(publish, R.id.content_container);
        // The last child of the content container opens the emoji panel checked below.
        click(content.getChildAt(content.getChildCount() - 1));
        ViewGroup faces = (ViewGroup) find(publish, R.id.face_container);
        assertEquals(View.VISIBLE, faces.getVisibility());
        tapFirstEmoji(faces);
        click(find(publish, R.id.right_btn));

        assertEquals("发布成功", toast());
        assertTrue(publish.isFinishing());
        // The new post is the last entry of the news array.
        JsonObject posted = server.array("news").get(server.array("news").size() - 1).getAsJsonObject();
        assertEquals("周末集市", posted.get("title").getAsString());
        // The content must be the typed body followed by one bracketed emoji code.
        assertTrue(posted.get("content").getAsString().matches("早上八点开市\\[.+]"));
        // Kind, uid and city are joined into one string so all three are compared in a single
        // assertion.
        assertEquals("info:7:曲沃县", posted.get("kind").getAsString() + ":" + posted.get("uid").getAsString() + ":" + posted.get("city").getAsString());
        assertEquals(2, posted.getAsJsonArray("pics").size());

        // A pause and resume makes the list reload, so the new post shows as the first row.
        controller.pause().resume();
        settle();
        View first = row((RecyclerView) find(news, R.id.message_list), 0);
        assertEquals("周末集市", text(first, R.id.view01_tx1));
        assertEquals("小李", text(first, R.id.view01_tx2));
    }

    /**
     * Adds an info post copied from news 1 with the given id, author and title.
     */
    private void info(String id, String uid, String title) {
        JsonObject n = server.find("news", "id", "1").deepCopy();
        n.addProperty("id", id);
        n.addProperty("title", title);
        n.addProperty("kind", "info");
        n.addProperty("uid", uid);
        n.addProperty("anonymous", "0");
        n.addProperty("top", "0");
        // The time is "17990000" plus the id, e.g. "1799000033" for id 33, so a higher id is newer
        // and sorts first.
        n.addProperty("time", "17990000" + id);
        server.array("news").add(n);
    }

    @Test
    public void myPostsListOnlyMineAndDeleteOne() {
        logInAs("7", "小李");
        addUser("8", "老张");
        info("31", "7", "出售二手自行车");
        info("32", "8", "招聘服务员");
        info("33", "7", "寻找走失的小狗");
        // Opens the user's posts from the mine tab on the main screen.
        click(find(mineTab(), R.id.fabu_zixun));
        ReleaseMessageActivity mine = follow(mainController.get(), ReleaseMessageActivity.class);
        RecyclerView list = (RecyclerView) find(mine, R.id.zixun_list);
        // Only posts 31 and 33 belong to user 7; post 33 has the later time, so it is row 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("寻找走失的小狗", text(row(list, 0), R.id.tx1));

        // Row 1 is post 31, and its open intent carries id "31" with type "1".
        click(row(list, 1));
        Intent open = next(mine, TopMessagePingJiaActivity.class);
        assertEquals("31:1", open.getStringExtra("id") + ":" + open.getStringExtra("type"));

        // tx4 is the delete control, and it asks for confirmation in a dialog.
        click(row(list, 0).findViewById(R.id.tx4));
        assertEquals("确定删除本条资讯吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tx)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fabu_queding_btn));
        assertEquals("删除成功", toast());
        assertNull(server.find("news", "id", "33"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("出售二手自行车", text(row(list, 0), R.id.tx1));

        // Deleting the last own post shows the empty view, while the other user's post 32 is left
        // untouched.
        click(row(list, 0).findViewById(R.id.tx4));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fabu_queding_btn));
        assertEquals(View.VISIBLE, find(mine, R.id.no_zixun_view).getVisibility());
        assertEquals("招聘服务员", server.find("news", "id", "32").get("title").getAsString());
    }

    /** Pictures in the phone's gallery, as the media provider lists them. */
    private static void photos(int count) throws Exception {
        // Builds one cache file per picture, named photo0.png, photo1.png and so on.
        List<File> files = new ArrayList<>();
        // The same decoded bytes are written to every file.
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c+YMAATMAmU5mmUsAAAAAElFTkSuQmCC");
        for (int i = 0; i < count; i++) {
            File file = new File(EvanApp.getInstance().getCacheDir(), "photo" + i + ".png");
            Files.write(file.toPath(), png);
            files.add(file);
        }
        // Every query, whatever its URI, selection or order, returns a single DATA column listing
        // the file paths, which is what the photo wall reads.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (File file : files) {
                    cursor.addRow(new Object[]{file.getPath()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Writes are not supported: insert returns null, and delete and update report zero
                // rows.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}

/*
 * Stand-in for the app's backend: the scripts of local news, city cards, comments, publishing and my posts.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static opensesame.server.Server.message;

class News {

    static void register(Server s) {
        // Seeded news (kind "news") show as web pages (type "2"); users' posts ("info") as type "1".
        s.script("todaynews_list1.php", r -> {
            List<JsonObject> news = list(s, "news", r.get("city"), "", "");
            if (news.isEmpty()) {
                return Server.fail("暂无资讯");
            }
            JsonObject o = page(r, news, n -> {
                boolean info = n.get("kind").getAsString().equals("info");
                JsonObject user = s.find("users", "uid", n.get("uid").getAsString());
                JsonObject item = card(n, "picture1");
                item.addProperty("type", info ? "1" : "2");
                boolean anonymous = user == null || n.get("anonymous").getAsString().equals("1");
                item.addProperty("name", !info ? "本地资讯" : anonymous ? "匿名" : user.get("username").getAsString());
                item.addProperty("pl_num", String.valueOf(comments(s, n.get("id").getAsString()).size()));
                item.addProperty("zan_num", String.valueOf(likes(n).size()));
                return item;
            }, "list");
            o.add("top", top(news, "picture1"));
            return o;
        });

        s.script("city_list.php", r -> {
            List<JsonObject> cards = list(s, "city_cards", r.get("city"), "", "");
            if (cards.isEmpty()) {
                return Server.fail("暂无城市名片");
            }
            JsonObject o = page(r, cards, n -> card(n, "picurl"), "city_list");
            o.add("top", top(cards, "picurl1"));
            return o;
        });

        s.script("city_search.php", r -> {
            String key = r.get("serch_tx").trim();
            List<JsonObject> cards = list(s, "city_cards", r.get("city"), key, "");
            if (key.isEmpty() || cards.isEmpty()) {
                return Server.fail("没有找到相关城市名片");
            }
            return page(r, cards, n -> card(n, "picurl"), "city_list");
        });

        s.script("todaynews_common_list.php", r -> {
            if (r.user() == null) {
                return Server.fail("请先登录");
            }
            if (s.find("news", "id", r.get("id")) == null) {
                return Server.fail("该资讯不存在");
            }
            if (r.get("content").trim().isEmpty()) {
                return Server.fail("评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.newId());
            c.addProperty("news_id", r.get("id"));
            c.addProperty("uid", r.get("uid"));
            c.addProperty("content", r.get("content"));
            c.addProperty("time", Server.now());
            s.array("news_comments").add(c);
            return Server.ok("评论成功");
        });

        s.script("news_show.php", r -> {
            JsonObject n = s.find("news", "id", r.get("id"));
            if (n == null) {
                return Server.fail("该资讯不存在");
            }
            n.addProperty("pv", String.valueOf(n.get("pv").getAsInt() + 1));
            JsonObject o = Server.ok("");
            o.addProperty("title", n.get("title").getAsString());
            o.addProperty("content", n.get("content").getAsString());
            o.addProperty("hits", n.get("pv").getAsString());
            o.addProperty("datetime", Server.localDate(n.get("time").getAsString(), "yyyy-MM-dd HH:mm"));
            o.add("pic", n.has("pics") ? n.getAsJsonArray("pics").deepCopy() : new JsonArray());
            o.addProperty("is_zan", likes(n).contains(new JsonPrimitive(r.get("uid"))) ? 1 : 0);
            o.addProperty("num", String.valueOf(likes(n).size()));
            o.add("pllist", commentList(s, n.get("id").getAsString()));
            return o;
        });

        s.script("pllist.php", r -> {
            if (s.find("news", "id", r.get("id")) == null) {
                return Server.fail("该资讯不存在");
            }
            JsonObject o = Server.ok("");
            o.add("list", commentList(s, r.get("id")));
            return o;
        });

        s.script("san_news_zan.php", r -> {
            JsonObject n = s.find("news", "id", r.get("nid"));
            if (r.user() == null || n == null) {
                return message("0", r.user() == null ? "请先登录" : "该资讯不存在");
            }
            JsonArray likes = likes(n);
            boolean liked = likes.remove(new JsonPrimitive(r.get("uid")));
            if (!liked) {
                likes.add(r.get("uid"));
            }
            JsonObject o = message("1", liked ? "已取消点赞" : "点赞成功");
            o.addProperty("num", String.valueOf(likes.size()));
            o.addProperty("is_zan", liked ? 0 : 1);
            return o;
        });

        s.script("del_news_pl.php", r -> {
            JsonObject c = s.find("news_comments", "id", r.get("id"));
            if (c == null) {
                return Server.fail("该评论已删除");
            }
            s.array("news_comments").remove(c);
            return Server.ok("删除成功");
        });

        // num pictures come Base64 in pic1..pic3; nm "1" publishes anonymously.
        s.script("information_add.php", r -> {
            if (r.user() == null) {
                return Server.fail("请先登录");
            }
            if (r.get("title").trim().isEmpty() || r.get("content").trim().isEmpty()) {
                return Server.fail("标题和内容不能为空");
            }
            JsonArray pics = new JsonArray();
            for (int i = 1; i <= Math.min(3, r.getInt("num", 0)); i++) {
                if (!r.get("pic" + i).isEmpty()) {
                    pics.add(s.upload(r.get("pic" + i)));
                }
            }
            JsonObject n = new JsonObject();
            n.addProperty("id", s.newId());
            n.addProperty("title", r.get("title"));
            n.addProperty("picurl", pics.size() > 0 ? pics.get(0).getAsString() : "");
            n.addProperty("content", r.get("content"));
            n.addProperty("time", Server.now());
            n.addProperty("pv", "0");
            n.addProperty("city", r.get("dq"));
            n.addProperty("top", "0");
            n.addProperty("uid", r.get("uid"));
            n.addProperty("kind", "info");
            n.addProperty("anonymous", r.get("nm"));
            n.add("pics", pics);
            s.array("news").add(n);
            return Server.ok("发布成功");
        });

        s.script("information_list.php", r -> {
            List<JsonObject> mine = list(s, "news", "", "", r.get("uid"));
            if (r.user() == null || mine.isEmpty()) {
                return Server.fail("您还没有发布过资讯");
            }
            return page(r, mine, n -> card(n, "picurl"), "list");
        });

        s.script("del_information.php", r -> {
            JsonObject n = s.find("news", "id", r.get("id"));
            if (n == null || !n.get("kind").getAsString().equals("info")) {
                return Server.fail("该资讯不存在");
            }
            s.array("news").remove(n);
            for (JsonObject c : comments(s, r.get("id"))) {
                s.array("news_comments").remove(c);
            }
            return Server.ok("删除成功");
        });
    }

    private interface Item {
        JsonObject of(JsonObject entry);
    }

    /** Entries of the city (all when empty) with key in title or content, of uid (any when empty), newest first. */
    private static List<JsonObject> list(Server s, String array, String city, String key, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            JsonObject n = e.getAsJsonObject();
            if ((city.isEmpty() || n.get("city").getAsString().equals(city))
                    && (uid.isEmpty() || n.has("uid") && n.get("uid").getAsString().equals(uid))
                    && (n.get("title").getAsString().contains(key) || n.get("content").getAsString().contains(key))) {
                list.add(n);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return list;
    }

    private static JsonObject page(Request r, List<JsonObject> entries, Item item, String key) {
        JsonObject o = Server.ok("");
        JsonArray list = new JsonArray();
        for (JsonObject n : Server.page(o, r, entries, true, false)) {
            list.add(item.of(n));
        }
        o.add(key, list);
        return o;
    }

    /** id, title, pv, time, url and the picture under the name the bean reads. */
    private static JsonObject card(JsonObject n, String picture) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.get("id").getAsString());
        o.addProperty("title", n.get("title").getAsString());
        o.addProperty(picture, n.get("picurl").getAsString());
        o.addProperty("pv", n.get("pv").getAsString());
        o.addProperty("time", Server.localDate(n.get("time").getAsString(), "yyyy-MM-dd HH:mm"));
        o.addProperty("url", url(n));
        return o;
    }

    /** The entries flagged top, else the newest one: the app always shows the first. */
    private static JsonArray top(List<JsonObject> entries, String picture) {
        JsonArray top = new JsonArray();
        for (JsonObject n : entries) {
            if (n.get("top").getAsString().equals("1")) {
                top.add(card(n, picture));
            }
        }
        if (top.size() == 0) {
            top.add(card(entries.get(0), picture));
        }
        for (JsonElement e : top) {
            JsonObject n = Server.find(entries, "id", e.getAsJsonObject().get("id").getAsString());
            e.getAsJsonObject().addProperty("content", n.get("content").getAsString().replaceAll("<[^>]*>", ""));
        }
        return top;
    }

    /** The entry as a page of its own (the server serves no pages, so the page travels in the URL). */
    private static String url(JsonObject n) {
        String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + n.get("title").getAsString()
                + "</h3>" + n.get("content").getAsString() + "</body></html>";
        return "data:text/html;charset=utf-8;base64," + Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray likes(JsonObject n) {
        if (!n.has("likes")) {
            n.add("likes", new JsonArray());
        }
        return n.getAsJsonArray("likes");
    }

    private static List<JsonObject> comments(Server s, String newsId) {
        return Server.where(s.array("news_comments"), "news_id", newsId);
    }

    /** Newest first: {pic, name, time, content, uid, id}. */
    private static JsonArray commentList(Server s, String newsId) {
        JsonArray list = new JsonArray();
        List<JsonObject> comments = comments(s, newsId);
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            JsonObject user = s.find("users", "uid", c.get("uid").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsString());
            o.addProperty("uid", c.get("uid").getAsString());
            o.addProperty("name", user == null ? "" : user.get("username").getAsString());
            o.addProperty("pic", user == null ? "" : user.get("headPic").getAsString());
            o.addProperty("content", c.get("content").getAsString());
            o.addProperty("time", Server.localDate(c.get("time").getAsString(), "yyyy-MM-dd HH:mm"));
            list.add(o);
        }
        return list;
    }
}

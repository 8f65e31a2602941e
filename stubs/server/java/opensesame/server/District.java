/*
 * Stand-in for the app's backend: the scripts of the business-district feed, likes, comments, search.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static opensesame.server.Server.message;
import static opensesame.server.Server.now;

class District {

    static void register(Server s) {
        // The feed: the posts of the city's stores, newest first, with the home banners on top.
        s.script("san_storesq_list.php", r -> {
            JsonObject o = page(s, r, posts(s, r.get("city"), ""));
            JsonArray banner = new JsonArray();
            for (JsonElement e : s.array("banners")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("banner", b.get("picture").getAsString());
                item.addProperty("url", b.get("url").getAsString());
                item.addProperty("type", b.get("type").getAsString());
                banner.add(item);
            }
            o.add("banner", banner);
            return o;
        });

        s.script("san_sqsearch.php", r -> {
            List<JsonObject> found = posts(s, r.get("city"), r.get("key").trim());
            if (found.isEmpty()) {
                return message("0", "没有找到相关动态");
            }
            return page(s, r, found);
        });

        s.script("san_sq_xiangqing.php", r -> {
            JsonObject post = s.find("posts", "id", r.get("did"));
            if (post == null || s.find("stores", "id", post.get("store_id").getAsString()) == null) {
                return message("0", "该动态不存在");
            }
            post.addProperty("browse", String.valueOf(post.get("browse").getAsInt() + 1));
            JsonObject o = message("1", "");
            JsonArray dynamic = new JsonArray();
            dynamic.add(item(s, post, r.get("uid")));
            o.add("dynamic", dynamic);
            return o;
        });

        s.script("san_dynamic_zan.php", r -> {
            JsonObject post = s.find("posts", "id", r.get("did"));
            if (r.user() == null) {
                return message("0", "请先登录");
            }
            if (post == null) {
                return message("0", "该动态不存在");
            }
            JsonArray likes = post.getAsJsonArray("likes");
            // remove reports whether the uid was there, so a single call toggles the like.
            boolean liked = likes.remove(new JsonPrimitive(r.get("uid")));
            if (!liked) {
                likes.add(r.get("uid"));
            }
            JsonObject o = message("1", liked ? "已取消点赞" : "点赞成功");
            o.addProperty("num", String.valueOf(likes.size()));
            return o;
        });

        // buid/pid "0": a comment on the post; otherwise a reply to comment pid.
        s.script("san_pl_add.php", r -> {
            JsonObject post = s.find("posts", "id", r.get("did"));
            if (s.find("users", "uid", r.get("puid")) == null) {
                return message("0", "请先登录");
            }
            if (post == null) {
                return message("0", "该动态不存在");
            }
            if (r.get("content").trim().isEmpty()) {
                return message("0", "评论内容不能为空");
            }
            String replyTo = r.get("pid").equals("0") ? "" : r.get("pid");
            if (!replyTo.isEmpty() && comment(post, replyTo) == null) {
                return message("0", "该评论已删除");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.newId());
            c.addProperty("uid", r.get("puid"));
            c.addProperty("content", r.get("content"));
            c.addProperty("reply_to", replyTo);
            c.addProperty("time", now());
            post.getAsJsonArray("comments").add(c);
            JsonObject o = message("1", "评论成功");
            o.addProperty("id", c.get("id").getAsString());
            return o;
        });

        // act "pl": did is a comment id; "dt": did is a post id. Only one's own may go.
        s.script("san_pl_del.php", r -> {
            String uid = r.get("uid");
            // One pass serves both acts: "dt" matches a post by id, "pl" searches each post's
            // comments, and the first match decides.
            for (JsonElement e : s.array("posts")) {
                JsonObject post = e.getAsJsonObject();
                if (r.get("act").equals("dt") && post.get("id").getAsString().equals(r.get("did"))) {
                    if (!post.get("uid").getAsString().equals(uid)) {
                        return message("0", "只能删除自己的动态");
                    }
                    s.array("posts").remove(post);
                    return message("1", "删除成功");
                }
                JsonObject c = r.get("act").equals("pl") ? comment(post, r.get("did")) : null;
                if (c != null) {
                    if (!c.get("uid").getAsString().equals(uid)) {
                        return message("0", "只能删除自己的评论");
                    }
                    post.getAsJsonArray("comments").remove(c);
                    return message("1", "删除成功");
                }
            }
            return message("0", "该内容已删除");
        });

        // type is the state the app shows: "0" not collected (collect it), "1" collected (drop it).
        // Answers: 1 collected, 3 was already, 4 dropped, 5 was not collected, 2 refused.
        s.script("san_favorite_shop.php", r -> {
            String uid = r.get("uid");
            String store = r.get("gid");
            if (r.user() == null || s.find("stores", "id", store) == null) {
                return message("2", r.user() == null ? "请先登录" : "该店铺不存在");
            }
            JsonObject fav = Stores.favourite(s, uid, "store", store);
            if (r.get("type").equals("1")) {
                if (fav == null) {
                    return message("5", "您还没有收藏该店铺");
                }
                s.array("favourites").remove(fav);
                return message("4", "已取消收藏");
            }
            if (fav != null) {
                return message("3", "您已收藏过该店铺");
            }
            Stores.addFavourite(s, uid, "store", store);
            return message("1", "收藏成功");
        });
    }

    /** The posts of stores in the city (all when city is empty) whose text or store has key. */
    private static List<JsonObject> posts(Server s, String city, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("posts")) {
            JsonObject post = e.getAsJsonObject();
            JsonObject store = s.find("stores", "id", post.get("store_id").getAsString());
            if (store == null || !city.isEmpty() && !store.get("city").getAsString().equals(city)) {
                continue;
            }
            if (post.get("content").getAsString().contains(key) || store.get("title").getAsString().contains(key)) {
                list.add(post);
            }
        }
        // The time is read as a long, so each post's time must parse as a number or the sort
        // throws.
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return list;
    }

    private static JsonObject page(Server s, Request r, List<JsonObject> posts) {
        JsonObject o = message("1", "");
        JsonArray dynamic = new JsonArray();
        for (JsonObject post : Server.page(o, r, posts, true, true)) {
            dynamic.add(item(s, post, r.get("uid")));
        }
        o.add("dynamic", dynamic);
        return o;
    }

    private static JsonObject item(Server s, JsonObject post, String uid) {
        JsonObject store = s.find("stores", "id", post.get("store_id").getAsString());
        JsonArray likes = post.getAsJsonArray("likes");
        JsonObject o = new JsonObject();
        o.addProperty("dynamic_id", post.get("id").getAsString());
        o.addProperty("store_id", store.get("id").getAsString());
        o.addProperty("store_title", store.get("title").getAsString());
        o.addProperty("logo", store.get("logo").getAsString());
        o.addProperty("user_id", post.get("uid").getAsString());
        o.addProperty("content", post.get("content").getAsString());
        o.addProperty("time", Server.localDate(post.get("time").getAsString(), "yyyy-MM-dd HH:mm"));
        o.addProperty("lc_browse", post.get("browse").getAsString());
        o.addProperty("zan_num", String.valueOf(likes.size()));
        o.addProperty("is_zan", likes.contains(new JsonPrimitive(uid)) ? 1 : 0);
        o.addProperty("fav_type", Stores.favourite(s, uid, "store", store.get("id").getAsString()) != null ? 1 : 0);
        JsonArray pic = new JsonArray();
        for (JsonElement p : post.getAsJsonArray("pics")) {
            JsonObject one = new JsonObject();
            one.addProperty("pics", p.getAsString());
            pic.add(one);
        }
        o.add("pic", pic);
        // Newest comment first, as the app puts a new one at the head.
        JsonArray pl = new JsonArray();
        JsonArray comments = post.getAsJsonArray("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i).getAsJsonObject();
            JsonObject by = s.find("users", "uid", c.get("uid").getAsString());
            // A reply whose target comment has been deleted shows as a plain comment, with "0" in
            // hf_plid, hf_pluid and hf_plname.
            JsonObject to = comment(post, c.get("reply_to").getAsString());
            JsonObject toUser = to == null ? null : s.find("users", "uid", to.get("uid").getAsString());
            JsonObject one = new JsonObject();
            one.addProperty("pl_id", c.get("id").getAsString());
            one.addProperty("pluid", c.get("uid").getAsString());
            one.addProperty("plname", by == null ? "" : by.get("username").getAsString());
            one.addProperty("plimage", by == null ? "" : by.get("headPic").getAsString());
            one.addProperty("content", c.get("content").getAsString());
            one.addProperty("time", Server.localDate(c.get("time").getAsString(), "yyyy-MM-dd HH:mm"));
            one.addProperty("hf_plid", to == null ? "0" : to.get("id").getAsString());
            one.addProperty("hf_pluid", to == null ? "0" : to.get("uid").getAsString());
            one.addProperty("hf_plname", toUser == null ? "0" : toUser.get("username").getAsString());
            one.addProperty("hf_image", toUser == null ? "" : toUser.get("headPic").getAsString());
            pl.add(one);
        }
        o.add("pl", pl);
        return o;
    }

    private static JsonObject comment(JsonObject post, String id) {
        return Server.find(post.getAsJsonArray("comments"), "id", id);
    }
}

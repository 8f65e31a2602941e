/*
 * Stand-in for the app's backend: the scripts of store lists and pages, goods detail, comments on stores and goods, favourites.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static opensesame.server.Server.now;
import static opensesame.server.Server.page;
import static opensesame.server.Server.text;

class Stores {

    static void register(Server s) {
        // The store tab: the city's open stores, nearest first.
        s.script("shop_city.php", r -> {
            List<JsonObject> found = byDistance(r, cityStores(s, r.get("city"), ""));
            if (found.isEmpty()) {
                return Server.fail("该城市暂无商家");
            }
            JsonObject o = Server.ok("");
            o.add("shop_city", storeRows(s, r, page(o, r, found)));
            return o;
        });

        // Stores of the city whose name or description holds the words; status "2" finds none.
        s.script("search_store.php", r -> {
            List<JsonObject> found = byDistance(r, cityStores(s, r.get("city"), r.get("serch_tx").trim()));
            if (found.isEmpty()) {
                return Server.status("2", "暂无相关商家");
            }
            JsonObject o = Server.ok("共找到" + found.size() + "家商家");
            o.add("shop_city", storeRows(s, r, page(o, r, found)));
            return o;
        });

        // The store page: type "1" its goods (with the user's cart counts), "2" its posts, "3" its
        // comments, each paged, and always the store's header and hours.
        s.script("shop_store.php", r -> {
            JsonObject store = s.find("stores", "id", r.get("id"));
            if (store == null) {
                return Server.fail("店铺不存在");
            }
            JsonObject o = storeHead(s, r, store);
            o.addProperty("wm_type", text(store, "type"));
            String type = r.get("type");
            if (type.equals("2")) {
                o.add("Store_dt", postRows(s, page(o, r, posts(s, store))));
            } else if (type.equals("3")) {
                List<JsonObject> comments = comments(s, store);
                o.addProperty("store_pl", comments.isEmpty() ? "0" : "1");
                JsonArray list = new JsonArray();
                for (JsonObject c : page(o, r, comments)) {
                    JsonObject row = commentRow(s, c);
                    row.addProperty("id", text(c, "id"));
                    row.addProperty("uid", text(c, "uid"));
                    list.add(row);
                }
                o.add("store_pllist", list);
            } else {
                List<JsonObject> goods = storeGoods(s, store);
                o.addProperty("goods_status", goods.isEmpty() ? "0" : "1");
                JsonArray list = new JsonArray();
                for (JsonObject g : page(o, r, goods)) {
                    JsonObject row = goodsRow(g);
                    JsonObject cart = cartRow(s, r.get("uid"), text(g, "id"), "");
                    row.addProperty("number", cart == null ? "0" : text(cart, "num"));
                    // goods with attributes are bought from their own page, not with the +/- keys
                    row.addProperty("types", g.getAsJsonArray("attrs").size() > 0 ? "1" : "0");
                    list.add(row);
                }
                o.add("store_goodlist", list);
            }
            return o;
        });

        // The store page of the district and the second-phase screens: header, goods (paged) and
        // the store's posts; opened from a post (did), that post counts one more view.
        s.script("shop_store1.php", r -> {
            JsonObject store = s.find("stores", "id", r.get("id"));
            if (store == null) {
                return Server.fail("店铺不存在");
            }
            JsonObject post = s.find("posts", "id", r.get("did"));
            if (post != null && text(post, "store_id").equals(text(store, "id")) && r.getInt("page", 1) == 1) {
                post.addProperty("browse", String.valueOf((post.has("browse") ? post.get("browse").getAsInt() : 0) + 1));
            }
            JsonObject o = storeHead(s, r, store);
            List<JsonObject> goods = storeGoods(s, store);
            o.addProperty("goods_status", goods.isEmpty() ? "0" : "1");
            JsonArray list = new JsonArray();
            for (JsonObject g : page(o, r, goods)) {
                list.add(goodsRow(g));
            }
            o.add("store_goodlist", list);
            o.add("Store_dt", postRows(s, posts(s, store)));
            return o;
        });

        // One step up (action "1") or down ("0") of a goods without attributes in the user's
        // cart; at 0 the row goes.
        s.script("wm_gwc.php", r -> {
            if (r.user() == null) {
                return Server.fail("请先登录");
            }
            JsonObject goods = goods(s, r.get("id"));
            if (goods == null) {
                return Server.fail("商品不存在");
            }
            JsonObject row = cartRow(s, r.get("uid"), r.get("id"), "");
            int num = row == null ? 0 : row.get("num").getAsInt();
            if (r.get("action").equals("1")) {
                if (num + 1 > goods.get("stock").getAsInt()) {
                    return Server.fail("库存不足");
                }
                if (row == null) {
                    row = addCartRow(s, r.get("uid"), goods, "", text(goods, "price"), 0);
                }
                row.addProperty("num", String.valueOf(num + 1));
                return Server.ok("已加入购物车");
            }
            if (row == null) {
                return Server.fail("购物车中没有该商品");
            }
            if (num <= 1) {
                s.array("carts").remove(row);
            } else {
                row.addProperty("num", String.valueOf(num - 1));
            }
            return Server.ok("已从购物车减少");
        });

        s.script("store_pl.php", r -> {
            if (r.user() == null) {
                return Server.fail("请先登录");
            }
            if (s.find("stores", "id", r.get("store_id")) == null) {
                return Server.fail("店铺不存在");
            }
            if (r.get("content").trim().isEmpty()) {
                return Server.fail("请输入评论内容");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.newId());
            c.addProperty("store_id", r.get("store_id"));
            c.addProperty("uid", r.get("uid"));
            c.addProperty("content", r.get("content"));
            c.addProperty("time", now());
            s.array("store_comments").add(c);
            return Server.ok("评论成功");
        });

        s.script("store_pl_list.php", r -> {
            JsonObject store = s.find("stores", "id", r.get("store_id"));
            if (store == null) {
                return Server.fail("店铺不存在");
            }
            List<JsonObject> comments = comments(s, store);
            JsonObject o = Server.ok("");
            o.addProperty("pl_num", String.valueOf(comments.size()));
            JsonArray list = new JsonArray();
            for (JsonObject c : page(o, r, comments)) {
                list.add(commentRow(s, c));
            }
            o.add("list", list);
            return o;
        });

        // Collect or un-collect: "fav_good" the goods gid, "fav_store" the store of the goods gid,
        // "dtfav_store" the store gid.
        s.script("favorite_shop.php", r -> {
            if (r.user() == null) {
                return Server.fail("请先登录");
            }
            String act = r.get("act");
            String type = act.equals("fav_good") ? "goods" : "store";
            String target = r.get("gid");
            if (act.equals("fav_good") || act.equals("fav_store")) {
                JsonObject goods = goods(s, target);
                if (goods == null) {
                    return Server.fail("商品不存在");
                }
                target = act.equals("fav_good") ? target : text(goods, "store_id");
            } else if (!act.equals("dtfav_store") || s.find("stores", "id", target) == null) {
                return Server.fail("收藏失败");
            }
            JsonObject fav = favourite(s, r.get("uid"), type, target);
            if (fav != null) {
                s.array("favourites").remove(fav);
                return Server.ok("已取消收藏");
            }
            addFavourite(s, r.get("uid"), type, target);
            return Server.ok("收藏成功");
        });

        // The goods page: pictures, attributes ("guige", one empty group when there are none,
        // types "2"), parameters, the store, the user's favourites, and whether the store sells now.
        s.script("shop_shopinfo.php", r -> {
            JsonObject goods = goods(s, r.get("id"));
            JsonObject store = goods == null ? null : s.find("stores", "id", text(goods, "store_id"));
            if (store == null) {
                JsonObject o = Server.fail("商品不存在");
                o.addProperty("manual_state", "2");
                o.addProperty("manual_state_tips", "商品不存在");
                return o;
            }
            JsonObject o = hours(Server.ok(""), store);
            JsonArray attrs = goods.getAsJsonArray("attrs");
            o.addProperty("types", attrs.size() > 0 ? "1" : "2");
            JsonObject info = new JsonObject();
            info.addProperty("info_content", text(goods, "content"));
            JsonArray pics = new JsonArray();
            for (JsonElement p : goods.has("pics") ? goods.getAsJsonArray("pics") : single(goods.get("picurl"))) {
                JsonObject pic = new JsonObject();
                pic.add("banner_list", p);
                pics.add(pic);
            }
            info.add("banner_list", pics);
            JsonArray guige = new JsonArray();
            JsonArray canshu = new JsonArray();
            for (JsonElement e : attrs) {
                JsonObject attr = e.getAsJsonObject();
                JsonObject group = new JsonObject();
                group.addProperty("normid", text(attr, "id"));
                group.addProperty("normname", text(attr, "name"));
                JsonArray selected = new JsonArray();
                List<String> names = new ArrayList<>();
                for (JsonElement v : attr.getAsJsonArray("values")) {
                    JsonObject value = new JsonObject();
                    value.addProperty("values", text(v.getAsJsonObject(), "name"));
                    value.addProperty("values_id", text(v.getAsJsonObject(), "id"));
                    selected.add(value);
                    names.add(text(v.getAsJsonObject(), "name"));
                }
                group.add("selected", selected);
                guige.add(group);
                JsonObject param = new JsonObject();
                param.addProperty("keys", text(attr, "name"));
                param.addProperty("valuse", String.join("/", names));
                canshu.add(param);
            }
            if (guige.size() == 0) {
                JsonObject group = new JsonObject();
                group.addProperty("normid", "");
                group.addProperty("normname", "");
                group.add("selected", new JsonArray());
                guige.add(group);
            }
            info.add("guige", guige);
            info.add("canshu", canshu);
            info.addProperty("store_id", text(store, "id"));
            info.addProperty("info_name", text(goods, "title"));
            info.addProperty("info_group_price", text(goods, "price"));
            info.addProperty("info_old_price", goods.has("old_price") ? text(goods, "old_price") : text(goods, "price"));
            info.addProperty("info_sold", goods.has("sales") ? text(goods, "sales") : "0");
            info.addProperty("store_picurl", text(store, "logo"));
            info.addProperty("store_name", text(store, "title"));
            info.addProperty("store_address", text(store, "address"));
            info.addProperty("store_tel", text(store, "tel"));
            info.addProperty("num", goods.get("stock").getAsInt());
            info.addProperty("store_qq", text(store, "qq"));
            String uid = r.get("uid");
            info.addProperty("store_fav_good", favourite(s, uid, "goods", text(goods, "id")) != null ? "1" : "0");
            info.addProperty("store_fav_store", favourite(s, uid, "store", text(store, "id")) != null ? "1" : "0");
            info.addProperty("info_emsn", Server.money(Cart.emsnPrice(store)));
            JsonArray result = new JsonArray();
            result.add(info);
            o.add("result", result);
            return o;
        });

        // Price and stock of one combination of attribute values (arr: value ids).
        s.script("shop_attr_num.php", r -> {
            JsonObject goods = goods(s, r.get("id"));
            String price = goods == null ? null : price(goods, r.get("arr"));
            if (price == null) {
                return Server.fail("该规格不存在");
            }
            JsonObject o = Server.ok("");
            o.addProperty("num", text(goods, "stock"));
            o.addProperty("price", price);
            return o;
        });

        s.script("gwc_cart.php", r -> {
            JsonObject[] row = new JsonObject[1];
            JsonObject failed = addToCart(s, r, false, row);
            return failed != null ? failed : Server.ok("加入购物车成功");
        });

        // Buy now: the goods go into a cart row of their own, which the order confirmation
        // (gwc_okorders.php) reads by the gid returned.
        s.script("buy_now.php", r -> {
            JsonObject[] row = new JsonObject[1];
            JsonObject failed = addToCart(s, r, true, row);
            if (failed != null) {
                return failed;
            }
            JsonObject o = Server.ok("");
            o.addProperty("gid", text(row[0], "id"));
            return o;
        });

        // The evaluations of a goods, newest first.
        s.script("shop_comment.php", r -> {
            List<JsonObject> found = Server.where(s.array("goods_comments"), "goods_id", r.get("id"));
            Collections.reverse(found);
            JsonObject o = Server.ok("");
            JsonArray list = new JsonArray();
            for (JsonObject c : page(o, r, found)) {
                JsonObject user = s.find("users", "uid", text(c, "uid"));
                JsonObject order = s.find("orders", "id", text(c, "order_id"));
                String guige = "";
                if (order != null) {
                    for (JsonElement g : order.getAsJsonArray("goods")) {
                        if (text(g.getAsJsonObject(), "goods_id").equals(r.get("id"))) {
                            guige = text(g.getAsJsonObject(), "attr");
                        }
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("picurl", user == null ? "" : text(user, "headPic"));
                row.addProperty("name", user == null ? "" : text(user, "username"));
                row.addProperty("time", Server.date(text(c, "time")));
                row.addProperty("content", text(c, "content"));
                row.addProperty("buy_time", order == null ? "" : Server.date(text(order, "time")));
                row.addProperty("guige", guige);
                list.add(row);
            }
            o.add("evaluate_list", list);
            return o;
        });
    }

    /** Adds num of goods id (with the attribute value ids spe) to the user's cart. */
    private static JsonObject addToCart(Server s, Request r, boolean own, JsonObject[] row) {
        if (r.user() == null) {
            return Server.fail("请先登录");
        }
        JsonObject goods = goods(s, r.get("id"));
        if (goods == null) {
            return Server.fail("商品不存在");
        }
        JsonObject store = s.find("stores", "id", text(goods, "store_id"));
        if (store == null || !Cart.open(store) || !Cart.inHours(store)) {
            return Server.fail("商家休息中,暂不能购买");
        }
        String price = price(goods, r.get("spe"));
        if (price == null) {
            return Server.fail("请选择商品规格");
        }
        int num = r.getInt("num", 0);
        if (num < 1) {
            return Server.fail("至少选择一件商品");
        }
        String attr = attrText(goods, r.get("spe"));
        row[0] = own ? null : cartRow(s, r.get("uid"), text(goods, "id"), attr);
        int had = row[0] == null ? 0 : row[0].get("num").getAsInt();
        if (had + num > goods.get("stock").getAsInt()) {
            return Server.fail("库存不足");
        }
        if (row[0] == null) {
            row[0] = addCartRow(s, r.get("uid"), goods, attr, price, 0);
        }
        row[0].addProperty("num", String.valueOf(had + num));
        return null;
    }

    /** The price of the goods with the attribute values of the comma list ids (none: its price); null for an unknown or incomplete choice. */
    static String price(JsonObject goods, String ids) {
        JsonArray attrs = goods.getAsJsonArray("attrs");
        List<String> chosen = ids.trim().isEmpty() ? new ArrayList<>() : java.util.Arrays.asList(ids.split(","));
        if (chosen.size() != attrs.size()) {
            return null;
        }
        double base = goods.get("price").getAsDouble();
        double price = base;
        for (int i = 0; i < attrs.size(); i++) {
            JsonObject value = value(attrs.get(i).getAsJsonObject(), chosen.get(i).trim());
            if (value == null) {
                return null;
            }
            price += value.get("price").getAsDouble() - base;
        }
        return Server.money(price);
    }

    /** "大份" for one group, "规格:大份 口味:辣" style names joined for several. */
    private static String attrText(JsonObject goods, String ids) {
        JsonArray attrs = goods.getAsJsonArray("attrs");
        List<String> names = new ArrayList<>();
        String[] chosen = ids.split(",");
        for (int i = 0; i < attrs.size(); i++) {
            names.add(text(value(attrs.get(i).getAsJsonObject(), chosen[i].trim()), "name"));
        }
        return String.join(",", names);
    }

    private static JsonObject value(JsonObject attr, String id) {
        return Server.find(attr.getAsJsonArray("values"), "id", id);
    }

    /** The user's cart row of a goods with this attribute text, or null. */
    static JsonObject cartRow(Server s, String uid, String goodsId, String attr) {
        for (JsonElement e : s.array("carts")) {
            JsonObject row = e.getAsJsonObject();
            if (text(row, "uid").equals(uid) && text(row, "goods_id").equals(goodsId) && text(row, "attr").equals(attr)) {
                return row;
            }
        }
        return null;
    }

    static JsonObject addCartRow(Server s, String uid, JsonObject goods, String attr, String price, int num) {
        JsonObject row = new JsonObject();
        row.addProperty("id", s.newId());
        row.addProperty("uid", uid);
        row.addProperty("store_id", text(goods, "store_id"));
        row.addProperty("goods_id", text(goods, "id"));
        row.addProperty("title", text(goods, "title"));
        row.addProperty("picurl", text(goods, "picurl"));
        row.addProperty("attr", attr);
        row.addProperty("price", price);
        row.addProperty("num", String.valueOf(num));
        row.addProperty("selected", "1");
        s.array("carts").add(row);
        return row;
    }

    /** A goods of a store, or of the self-support shop (whose store is self_shop.store_id). */
    static JsonObject goods(Server s, String id) {
        JsonObject goods = s.find("goods", "id", id);
        if (goods != null || !s.data.has("self_shop")) {
            return goods;
        }
        JsonObject shop = s.data.getAsJsonObject("self_shop");
        JsonObject found = Server.find(shop.getAsJsonArray("goods"), "id", id);
        if (found == null) {
            return null;
        }
        JsonObject own = found.deepCopy();
        own.addProperty("store_id", text(shop, "store_id"));
        if (!own.has("attrs")) {
            own.add("attrs", new JsonArray());
        }
        return own;
    }

    static JsonObject favourite(Server s, String uid, String type, String target) {
        for (JsonElement e : s.array("favourites")) {
            JsonObject f = e.getAsJsonObject();
            if (text(f, "uid").equals(uid) && text(f, "type").equals(type) && text(f, "target_id").equals(target)) {
                return f;
            }
        }
        return null;
    }

    static void addFavourite(Server s, String uid, String type, String target) {
        JsonObject fav = new JsonObject();
        fav.addProperty("uid", uid);
        fav.addProperty("type", type);
        fav.addProperty("target_id", target);
        fav.addProperty("time", now());
        s.array("favourites").add(fav);
    }

    /** The open stores of the city (all cities when empty) whose title or text holds key. */
    private static List<JsonObject> cityStores(Server s, String city, String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.array("stores")) {
            JsonObject st = e.getAsJsonObject();
            if ((city.isEmpty() || text(st, "city").equals(city)) && text(st, "state").equals("1")
                    && (text(st, "title").contains(key) || text(st, "content").contains(key))) {
                found.add(st);
            }
        }
        return found;
    }

    static List<JsonObject> byDistance(Request r, List<JsonObject> places) {
        List<JsonObject> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingDouble(p -> km(r, p)));
        return sorted;
    }

    private static JsonArray storeRows(Server s, Request r, List<JsonObject> stores) {
        JsonArray rows = new JsonArray();
        for (JsonObject st : stores) {
            JsonObject row = new JsonObject();
            row.addProperty("picurl", text(st, "logo"));
            row.addProperty("title", text(st, "title"));
            row.addProperty("content", text(st, "content"));
            row.addProperty("distance", distance(r, st));
            row.addProperty("id", text(st, "id"));
            rows.add(row);
        }
        return rows;
    }

    /** The header of a store page and its hours state, as the store conns read them. */
    private static JsonObject storeHead(Server s, Request r, JsonObject store) {
        JsonObject o = hours(Server.ok(""), store);
        JsonObject head = new JsonObject();
        head.addProperty("store_id", text(store, "id"));
        head(head, r, store, true);
        head.addProperty("pl_num", String.valueOf(comments(s, store).size()));
        JsonArray heads = new JsonArray();
        heads.add(head);
        o.add("store", heads);
        o.add("Store_bkgpic", pictures(store));
        return o;
    }

    /** store_name to weidu of a store header (this page's and Merchant's); distance: "distance" too. */
    static void head(JsonObject head, Request r, JsonObject store, boolean distance) {
        head.addProperty("store_name", text(store, "title"));
        head.addProperty("store_picurl", text(store, "logo"));
        head.addProperty("store_address", text(store, "address"));
        head.addProperty("store_tel", text(store, "tel"));
        head.addProperty("store_qq", text(store, "qq"));
        head.addProperty("store_content", text(store, "content"));
        head.addProperty("Store_location", distance(r, store));
        if (distance) {
            head.addProperty("distance", distance(r, store));
        }
        JsonArray banners = banners(store);
        head.addProperty("Store_adurl", banners.size() > 0 ? banners.get(banners.size() - 1).getAsString() : text(store, "logo"));
        head.addProperty("jingdu", text(store, "lng"));
        head.addProperty("weidu", text(store, "lat"));
    }

    /** The store's banners as Store_bkgpic lists them. */
    static JsonArray pictures(JsonObject store) {
        JsonArray banners = banners(store);
        JsonArray pics = new JsonArray();
        for (int i = 0; i < banners.size(); i++) {
            JsonObject pic = new JsonObject();
            pic.addProperty("id", i + 1);
            pic.add("picurl", banners.get(i));
            pics.add(pic);
        }
        return pics;
    }

    private static JsonArray banners(JsonObject store) {
        return store.has("banners") ? store.getAsJsonArray("banners") : new JsonArray();
    }

    /** manual_state "1" open by the hours / "2" closed by the owner; yingye_status "1" in / "2" out of the hours. */
    private static JsonObject hours(JsonObject o, JsonObject store) {
        String time = "营业时间:" + text(store, "open_time") + "-" + text(store, "close_time");
        boolean open = Cart.open(store);
        o.addProperty("manual_state", open ? "1" : "2");
        o.addProperty("manual_state_tips", open ? "本店已打烊" : "本店暂停营业");
        o.addProperty("manual_time", time);
        o.addProperty("yingye_status", Cart.inHours(store) ? "1" : "2");
        o.addProperty("yingye_time", time);
        o.addProperty("yingye_status_tips", "本店已打烊," + time);
        return o;
    }

    static List<JsonObject> storeGoods(Server s, JsonObject store) {
        return Server.where(s.array("goods"), "store_id", text(store, "id"));
    }

    static JsonObject goodsRow(JsonObject g) {
        JsonObject row = new JsonObject();
        row.addProperty("id", text(g, "id"));
        row.addProperty("name", text(g, "title"));
        row.addProperty("picurl", text(g, "picurl"));
        row.addProperty("price", text(g, "price"));
        row.addProperty("sold", text(g, "sales"));
        return row;
    }

    /** The store's posts, newest first. */
    static List<JsonObject> posts(Server s, JsonObject store) {
        List<JsonObject> found = Server.where(s.array("posts"), "store_id", text(store, "id"));
        Collections.reverse(found);
        return found;
    }

    static JsonArray postRows(Server s, List<JsonObject> posts) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : posts) {
            JsonObject row = new JsonObject();
            row.addProperty("id", text(p, "id"));
            row.addProperty("content", text(p, "content"));
            row.addProperty("time", Server.date(text(p, "time")));
            JsonArray pics = new JsonArray();
            for (JsonElement pic : p.has("pics") ? p.getAsJsonArray("pics") : new JsonArray()) {
                JsonObject one = new JsonObject();
                one.add("picurl", pic);
                pics.add(one);
            }
            row.add("pics", pics);
            rows.add(row);
        }
        return rows;
    }

    /** The store's comments, newest first. */
    private static List<JsonObject> comments(Server s, JsonObject store) {
        List<JsonObject> found = Server.where(s.array("store_comments"), "store_id", text(store, "id"));
        Collections.reverse(found);
        return found;
    }

    private static JsonObject commentRow(Server s, JsonObject c) {
        JsonObject user = s.find("users", "uid", text(c, "uid"));
        JsonObject row = new JsonObject();
        row.addProperty("uname", user == null ? "" : text(user, "username"));
        row.addProperty("upic", user == null ? "" : text(user, "headPic"));
        row.addProperty("time", Server.date(text(c, "time")));
        row.addProperty("content", text(c, "content"));
        return row;
    }

    /** Km from the position asked for (lat2/lng2; when unknown, the centre of the city asked for) to the place, "" when neither is known. */
    static String distance(Request r, JsonObject place) {
        double km = km(r, place);
        return Double.isNaN(km) ? "" : String.format(Locale.US, "%.2f", km);
    }

    private static double km(Request r, JsonObject place) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(r.get("lat2"));
            lng = Double.parseDouble(r.get("lng2"));
            if (lat == -1 && lng == -1) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            JsonObject city = r.server.find("cities", "name", r.get("city"));
            if (city == null) {
                return Double.NaN;
            }
            lat = city.get("lat").getAsDouble();
            lng = city.get("lng").getAsDouble();
        }
        return Server.km(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}

/*
 * Stand-in for the app's backend: the scripts of home page, city, search, recommended stores, guess-you-like, messages.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import static opensesame.server.Server.PAGE_ROW;
import static opensesame.server.Server.copy;
import static opensesame.server.Server.text;

class Home {
    /** The located position of the app when the phone gives none. */
    static final double[] DEFAULT_POINT = {35.64, 111.47};
    /** Order states that are still going on: unpaid, to ship, to confirm. */
    static final List<String> ORDERS_GOING = Arrays.asList("0", "1", "2");
    /** Errand states that are still going on: waiting for a rider, taken, on the way. */
    static final List<String> ERRANDS_GOING = Arrays.asList("1", "2", "3");

    static void register(Server s) {
        s.script("index1.php", r -> {
            String city = r.get("city");
            double[] from = point(s, r, city);
            List<JsonObject> stores = stores(s, city);
            JsonObject o = Server.ok("");
            o.addProperty("dnum", String.valueOf(stores.size()));

            JsonArray banners = new JsonArray();
            for (JsonElement e : s.array("banners")) {
                banners.add(copy(e.getAsJsonObject(), "picture", "id", "url", "type"));
            }
            o.add("banner_list", banners);

            // A circle's kind is its "tab_status" (0 goods classes, 1 news, 2 stores, 3 services),
            // its sub kind its "type" ("4" the self-support shop).
            JsonArray tabs = new JsonArray();
            for (JsonElement e : s.array("home_tabs")) {
                tabs.add(copy(e.getAsJsonObject(), "picurl", "title", "id", "class_id", "tab_status", "type"));
            }
            o.add("homepage_tab", tabs);

            JsonArray group = new JsonArray();
            for (JsonElement e : s.array("group_buy")) {
                JsonObject goods = s.find("goods", "id", e.getAsString());
                if (goods != null && inCity(s, goods, city)) {
                    JsonObject g = new JsonObject();
                    g.addProperty("tu", text(goods, "picurl"));
                    g.addProperty("goods_id", text(goods, "id"));
                    group.add(g);
                }
            }
            o.add("group_buy", group);

            // the goods of the flash sale now on (status "1")
            JsonArray flash = new JsonArray();
            for (JsonElement e : s.array("flash_goods")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject tab = s.find("flash_tabs", "id", text(f, "tab_id"));
                JsonObject goods = s.find("goods", "id", text(f, "goods_id"));
                if (tab != null && text(tab, "status").equals("1") && goods != null && inCity(s, goods, city)) {
                    double price = Double.parseDouble(text(f, "price"));
                    double old = Double.parseDouble(text(goods, "price"));
                    JsonObject sale = new JsonObject();
                    sale.addProperty("picurl", text(goods, "picurl"));
                    sale.addProperty("title", text(goods, "title"));
                    sale.addProperty("content", text(goods, "content").replaceAll("<[^>]*>", ""));
                    sale.addProperty("orginal_price", text(goods, "price"));
                    sale.addProperty("sale_price", text(f, "price"));
                    sale.addProperty("discount", String.format("%.1f", price * 10 / old));
                    flash.add(sale);
                }
            }
            o.add("flash_sale", flash);

            JsonArray ads = new JsonArray();
            for (JsonElement e : s.array("ads")) {
                if (text(e.getAsJsonObject(), "city").equals(city)) {
                    ads.add(copy(e.getAsJsonObject(), "wz", "picurl", "type", "gid", "url"));
                }
            }
            o.add("advertisement", ads);

            JsonArray recommended = new JsonArray();
            for (JsonObject store : sorted(stores, st -> -num(st, "sales"))) {
                if (text(store, "tuijian").equals("1") && recommended.size() < 5) {
                    recommended.add(pushStore(store, from));
                }
            }
            o.add("recommond_store", recommended);

            JsonArray news = new JsonArray();
            for (JsonElement e : s.array("news")) {
                JsonObject n = e.getAsJsonObject();
                if (text(n, "city").equals(city) && text(n, "kind").equals("news")) {
                    news.add(copy(n, "title"));
                }
            }
            o.add("todaynews", news);

            JsonObject user = r.user();
            int unread = 0;
            for (JsonObject m : messages(s, r.get("uid"))) {
                unread += text(m, "read").equals("1") ? 0 : 1;
            }
            JsonObject status = new JsonObject();
            status.addProperty("message_status", unread > 0 ? "1" : "0");
            o.add("message_status", status);

            JsonObject guess = new JsonObject();
            guess.add("near", guess(sorted(stores, st -> km(from, st))));
            guess.add("hot", guess(sorted(stores, st -> -num(st, "sales"))));
            guess.add("new", guess(sorted(stores, st -> -num(st, "id"))));
            o.add("guess_youlike", guess);

            // the newest orders, each with its buyer's phone number (the app masks it)
            JsonArray tongzhi = new JsonArray();
            JsonArray orders = s.array("orders");
            for (int i = orders.size() - 1; i >= 0 && tongzhi.size() < 5; i--) {
                JsonObject buyer = s.find("users", "uid", text(orders.get(i).getAsJsonObject(), "uid"));
                if (buyer != null) {
                    JsonObject t = new JsonObject();
                    t.addProperty("tongzhi", "恭喜" + text(buyer, "mobile") + "下单成功");
                    tongzhi.add(t);
                }
            }
            o.add("tongzhi", tongzhi);

            int going = 0;
            int errands = 0;
            if (user != null) {
                for (JsonElement e : orders) {
                    JsonObject order = e.getAsJsonObject();
                    going += r.get("uid").equals(text(order, "uid"))
                            && ORDERS_GOING.contains(text(order, "status")) ? 1 : 0;
                }
                for (JsonElement e : s.array("errands")) {
                    JsonObject errand = e.getAsJsonObject();
                    errands += r.get("uid").equals(text(errand, "uid"))
                            && ERRANDS_GOING.contains(text(errand, "status")) ? 1 : 0;
                }
            }
            o.addProperty("store_num", String.valueOf(going));
            o.addProperty("pao_order_num", String.valueOf(errands));
            return o;
        });

        // whether the app serves the city; the app falls back to its default city when not
        s.script("city_pd.php", r -> s.find("cities", "name", r.get("city")) != null
                ? Server.ok("") : Server.fail("该城市暂未开通"));

        s.script("c_list.php", r -> {
            JsonArray hot = new JsonArray();
            JsonArray all = new JsonArray();
            for (JsonElement e : s.array("cities")) {
                JsonObject c = e.getAsJsonObject();
                if (text(c, "hot").equals("1")) {
                    hot.add(copy(c, "name", "id"));
                }
                all.add(copy(c, "name", "id"));
            }
            JsonObject o = Server.ok("");
            o.add("host_city", hot);
            o.add("xian_list", all);
            return o;
        });

        // type "0": stores whose name or address holds the word; "1": goods whose name holds it
        s.script("class_search.php", r -> {
            String word = r.get("search_tx").trim();
            if (word.isEmpty()) {
                return Server.fail("请输入搜索内容");
            }
            String city = r.get("city");
            double[] from = point(s, r, city);
            List<JsonObject> found = new ArrayList<>();
            if (r.get("type").equals("0")) {
                for (JsonObject store : sorted(stores(s, city), st -> km(from, st))) {
                    if (text(store, "title").contains(word) || text(store, "address").contains(word)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("picurl", text(store, "logo"));
                        row.addProperty("name", text(store, "title"));
                        row.addProperty("address", text(store, "address"));
                        row.addProperty("str2", String.format("%.2f", km(from, store)));
                        row.addProperty("id", text(store, "id"));
                        found.add(row);
                    }
                }
            } else {
                for (JsonElement e : s.array("goods")) {
                    JsonObject goods = e.getAsJsonObject();
                    if (text(goods, "title").contains(word) && inCity(s, goods, city)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("picurl", text(goods, "picurl"));
                        row.addProperty("name", text(goods, "title"));
                        row.addProperty("goods_volume", text(goods, "sales"));
                        row.addProperty("goods_price", text(goods, "price"));
                        row.addProperty("id", text(goods, "id"));
                        found.add(row);
                    }
                }
            }
            return page(r, found, "products_list", found.isEmpty() ? "没有找到相关结果" : "搜索成功");
        });

        s.script("store_tuijian_s.php", r -> {
            String city = r.get("city");
            double[] from = point(s, r, city);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject store : sorted(stores(s, city), st -> km(from, st))) {
                if (text(store, "tuijian").equals("1")) {
                    rows.add(pushStore(store, from));
                }
            }
            return page(r, rows, "store_list", "");
        });

        // the stores of the city; sort_id "1" nearest first, "2" best selling, "3" newest
        s.script("like_more_list.php", r -> {
            String city = r.get("city");
            double[] from = point(s, r, city);
            Function<JsonObject, Double> order = st -> km(from, st);
            if (r.get("sort_id").equals("2")) {
                order = st -> -num(st, "sales");
            } else if (r.get("sort_id").equals("3")) {
                order = st -> -num(st, "id");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject store : sorted(stores(s, city), order)) {
                JsonObject row = new JsonObject();
                row.addProperty("name", text(store, "title"));
                row.addProperty("picture", text(store, "logo"));
                row.addProperty("id", text(store, "id"));
                rows.add(row);
            }
            return page(r, rows, "list", "");
        });

        // the user's messages, newest first; those on the page asked for are now read
        s.script("message.php", r -> {
            if (r.user() == null) {
                return Server.fail("请先登录");
            }
            List<JsonObject> mine = messages(s, r.get("uid"));
            mine.sort(Comparator.comparingLong((JsonObject m) -> (long) num(m, "time")).reversed());
            int from = (Math.max(1, r.getInt("page", 1)) - 1) * PAGE_ROW;
            JsonArray list = new JsonArray();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (JsonObject m : mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE_ROW, mine.size()))) {
                m.addProperty("read", "1");
                JsonObject row = new JsonObject();
                row.addProperty("name", text(m, "title"));
                row.addProperty("time", format.format(new Date((long) num(m, "time") * 1000)));
                row.addProperty("content", text(m, "content"));
                list.add(row);
            }
            JsonObject o = Server.ok("");
            o.add("message_list", list);
            return o;
        });
    }

    /** The open stores of the city. */
    private static List<JsonObject> stores(Server s, String city) {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement e : s.array("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (text(store, "city").equals(city) && text(store, "state").equals("1")) {
                stores.add(store);
            }
        }
        return stores;
    }

    private static boolean inCity(Server s, JsonObject goods, String city) {
        JsonObject store = s.find("stores", "id", text(goods, "store_id"));
        return store != null && text(store, "city").equals(city) && text(store, "state").equals("1");
    }

    private static List<JsonObject> messages(Server s, String uid) {
        return Server.where(s.array("messages"), "uid", uid);
    }

    private static JsonObject pushStore(JsonObject store, double[] from) {
        JsonObject row = new JsonObject();
        row.addProperty("img", text(store, "logo"));
        row.addProperty("name", text(store, "title"));
        row.addProperty("content", text(store, "content"));
        row.addProperty("distance", String.format("%.2f", km(from, store)));
        row.addProperty("id", text(store, "id"));
        return row;
    }

    private static JsonArray guess(List<JsonObject> stores) {
        JsonArray list = new JsonArray();
        for (JsonObject store : stores.subList(0, Math.min(16, stores.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", text(store, "id"));
            row.addProperty("title", text(store, "title"));
            row.addProperty("picture", text(store, "logo"));
            list.add(row);
        }
        return list;
    }

    /** One page (page field, 1-based) of the rows under the key, with the paging fields. */
    private static JsonObject page(Request r, List<JsonObject> rows, String key, String tips) {
        JsonObject o = Server.ok(tips);
        JsonArray list = new JsonArray();
        for (JsonObject row : Server.page(o, r, rows)) {
            list.add(row);
        }
        o.add(key, list);
        return o;
    }

    /** The point asked from (lat2, lng2), else the city's centre, else the default position. */
    private static double[] point(Server s, Request r, String city) {
        try {
            double lat = Double.parseDouble(r.get("lat2"));
            double lng = Double.parseDouble(r.get("lng2"));
            if (lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180 && !(lat == -1 && lng == -1)) {
                return new double[]{lat, lng};
            }
        } catch (NumberFormatException e) {
            // no position given
        }
        JsonObject c = s.find("cities", "name", city);
        return c == null ? DEFAULT_POINT : new double[]{num(c, "lat"), num(c, "lng")};
    }

    private static double km(double[] from, JsonObject store) {
        return Server.km(from[0], from[1], num(store, "lat"), num(store, "lng"));
    }

    private static double num(JsonObject o, String field) {
        try {
            return Double.parseDouble(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> sorted(List<JsonObject> list, Function<JsonObject, Double> key) {
        List<JsonObject> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparing(key));
        return copy;
    }
}

/*
 * Stand-in for the app's backend: the scripts of category lists, city cards (companies), flash sales, the self-support shop.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static opensesame.server.Server.text;

class Lists {

    static void register(Server s) {
        // The stores of a home category (id) in the city; class_id "0" or a class of the kinds
        // found there; sort_way_id 0 recommended, 1 nearest, 2 best selling, 3 most commented.
        s.script("class1.php", r -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonElement e : s.array("stores")) {
                JsonObject st = e.getAsJsonObject();
                if (text(st, "class_id").equals(r.get("id")) && text(st, "city").equals(r.get("city"))
                        && text(st, "state").equals("1")) {
                    stores.add(st);
                }
            }
            // the kinds are the goods classes of these stores, one per name
            Map<String, JsonObject> kinds = new LinkedHashMap<>();
            for (JsonElement e : s.array("store_classes")) {
                JsonObject c = e.getAsJsonObject();
                if (stores.contains(s.find("stores", "id", text(c, "store_id"))) && !kinds.containsKey(text(c, "name"))) {
                    kinds.put(text(c, "name"), c);
                }
            }
            JsonObject kind = s.find("store_classes", "id", r.get("class_id"));
            if (kind != null) {
                List<JsonObject> of = new ArrayList<>();
                for (JsonObject st : stores) {
                    for (JsonElement e : s.array("store_classes")) {
                        JsonObject c = e.getAsJsonObject();
                        if (text(c, "store_id").equals(text(st, "id")) && text(c, "name").equals(text(kind, "name")) && !of.contains(st)) {
                            of.add(st);
                        }
                    }
                }
                stores = of;
            }
            switch (r.get("sort_way_id")) {
                case "1":
                    stores = Stores.byDistance(r, stores);
                    break;
                case "2":
                    stores.sort(Comparator.comparingInt((JsonObject st) -> -st.get("sales").getAsInt()));
                    break;
                case "3":
                    stores.sort(Comparator.comparingInt((JsonObject st) -> -count(s, "store_comments", "store_id", text(st, "id"))));
                    break;
                default:
                    stores.sort(Comparator.comparing((JsonObject st) -> !text(st, "tuijian").equals("1")));
                    break;
            }
            JsonObject o = Server.ok(stores.isEmpty() ? "该分类暂无商家" : "");
            o.addProperty("classstatus", kinds.isEmpty() ? "0" : "1");
            JsonArray kindList = new JsonArray();
            for (JsonObject c : kinds.values()) {
                JsonObject row = new JsonObject();
                row.addProperty("name", text(c, "name"));
                row.addProperty("id", text(c, "id"));
                kindList.add(row);
            }
            o.add("kind_list", kindList);
            o.addProperty("prostatus", stores.isEmpty() ? "0" : "1");
            JsonArray products = new JsonArray();
            for (JsonObject st : Server.page(o, r, stores)) {
                JsonObject row = new JsonObject();
                row.addProperty("picurl", text(st, "logo"));
                row.addProperty("name", text(st, "title"));
                row.addProperty("address", text(st, "address"));
                row.addProperty("str2", Stores.distance(r, st));
                row.addProperty("id", text(st, "id"));
                products.add(row);
            }
            o.add("products_list", products);
            return o;
        });

        // The companies (city cards) of the class that the home tab id leads to, nearest first.
        s.script("company_list.php", r -> {
            List<JsonObject> found = companies(s, r, "");
            if (found == null) {
                return Server.fail("该分类不存在");
            }
            JsonObject o = Server.ok(found.isEmpty() ? "暂无相关信息" : "");
            o.add("company_list", companyRows(r, Server.page(o, r, found)));
            return o;
        });

        s.script("company_search.php", r -> {
            List<JsonObject> found = companies(s, r, r.get("search_tx").trim());
            if (found == null || found.isEmpty()) {
                return Server.status("2", "暂无搜索结果");
            }
            JsonObject o = Server.ok("");
            o.add("result", companyRows(r, Server.page(o, r, found)));
            return o;
        });

        // One company; url is its description as a page, company_x/company_y its longitude/latitude.
        s.script("company_detail.php", r -> {
            JsonObject c = s.find("companies", "id", r.get("id"));
            if (c == null) {
                return Server.fail("该信息不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("icon", text(c, "picurl"));
            row.addProperty("logo", text(c, "picurl"));
            row.addProperty("name", text(c, "title"));
            row.addProperty("address", text(c, "address"));
            row.addProperty("tel", text(c, "tel"));
            row.addProperty("distance", Stores.distance(r, c));
            row.addProperty("qq", text(c, "qq"));
            String page = "<html><body><h3>" + text(c, "title") + "</h3><p>" + text(c, "content") + "</p></body></html>";
            row.addProperty("url", "data:text/html;charset=utf-8;base64,"
                    + Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8)));
            row.addProperty("company_x", text(c, "lng"));
            row.addProperty("company_y", text(c, "lat"));
            JsonArray list = new JsonArray();
            list.add(row);
            JsonObject o = Server.ok("");
            o.add("company", list);
            return o;
        });

        // The day's flash sale sessions: type "0" to come, "1" on, "2" over (the session's status).
        s.script("flash_sale.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("flash_tabs")) {
                JsonObject tab = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", text(tab, "id"));
                row.addProperty("time", text(tab, "time"));
                row.addProperty("type", text(tab, "status"));
                row.addProperty("changci", text(tab, "status").equals("1") ? "抢购中"
                        : text(tab, "status").equals("0") ? "即将开始" : "已结束");
                list.add(row);
            }
            if (list.size() == 0) {
                return Server.fail("暂无抢购场次");
            }
            JsonObject o = Server.ok("");
            o.add("flash_sale", list);
            return o;
        });

        // The goods of one session (listings = session id): flash price, stock left, and the
        // seconds to its start (to come) or end (on: the next session's start, else midnight).
        s.script("flash_sale_list.php", r -> {
            JsonObject tab = s.find("flash_tabs", "id", r.get("listings"));
            if (tab == null) {
                return Server.fail("该场次不存在");
            }
            List<JsonObject> found = Server.where(s.array("flash_goods"), "tab_id", text(tab, "id"));
            JsonObject o = Server.ok("");
            String status = text(tab, "status");
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime end = status.equals("0") ? at(now, text(tab, "time")) : LocalDate.now().plusDays(1).atStartOfDay();
            for (JsonElement e : s.array("flash_tabs")) {
                LocalDateTime next = at(now, text(e.getAsJsonObject(), "time"));
                if (status.equals("1") && next.isAfter(at(now, text(tab, "time"))) && next.isBefore(end)) {
                    end = next;
                }
            }
            long seconds = status.equals("2") ? 0 : Math.max(0, now.until(end, ChronoUnit.SECONDS));
            o.addProperty("type", status);
            o.addProperty("time", String.valueOf(seconds));
            o.addProperty("end_time", end.toLocalTime().toString());
            JsonArray banner = new JsonArray();
            JsonArray list = new JsonArray();
            for (JsonObject f : Server.page(o, r, found)) {
                JsonObject goods = Stores.goods(s, text(f, "goods_id"));
                JsonObject pic = new JsonObject();
                pic.addProperty("pic", text(goods, "picurl"));
                pic.addProperty("id", text(goods, "id"));
                banner.add(pic);
                JsonObject row = new JsonObject();
                row.addProperty("picurl", text(goods, "picurl"));
                row.addProperty("name", text(goods, "title"));
                row.addProperty("sale_price", text(f, "price"));
                row.addProperty("old_price", text(goods, "price"));
                row.addProperty("kucun", text(f, "num"));
                row.addProperty("type", f.get("num").getAsInt() > 0 ? "1" : "0");
                row.addProperty("id", text(goods, "id"));
                list.add(row);
            }
            o.add("banner", banner);
            o.add("shop_list", list);
            return o;
        });

        s.script("ownshop_index.php", r -> {
            JsonObject shop = s.data.getAsJsonObject("self_shop");
            JsonArray banner = new JsonArray();
            for (JsonElement e : shop.getAsJsonArray("banner")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("pic", text(b, "picture"));
                row.addProperty("id", text(b, "id"));
                row.addProperty("url", text(b, "url"));
                row.addProperty("type", text(b, "type"));
                banner.add(row);
            }
            JsonObject o = Server.ok("");
            o.add("class", shop.getAsJsonArray("classes"));
            o.add("banner", banner);
            return o;
        });

        // The self-support goods of one class (id), paged.
        s.script("ownshop_goods_list.php", r -> {
            List<JsonObject> found = Server.where(s.data.getAsJsonObject("self_shop").getAsJsonArray("goods"), "class_id", r.get("id"));
            if (found.isEmpty()) {
                return Server.fail("该分类暂无商品");
            }
            JsonObject o = Server.ok("");
            JsonArray list = new JsonArray();
            for (JsonObject g : Server.page(o, r, found)) {
                list.add(Server.copy(g, "id", "title", "picurl", "price"));
            }
            o.add("list", list);
            return o;
        });
    }

    /** The companies in the city of the class the home tab id names, whose name holds key; null for an unknown tab. */
    private static List<JsonObject> companies(Server s, Request r, String key) {
        JsonObject tab = s.find("home_tabs", "id", r.get("id"));
        if (tab == null) {
            return null;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.array("companies")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "class_id").equals(text(tab, "class_id")) && text(c, "city").equals(r.get("city"))
                    && text(c, "title").contains(key)) {
                found.add(c);
            }
        }
        return Stores.byDistance(r, found);
    }

    private static JsonArray companyRows(Request r, List<JsonObject> companies) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : companies) {
            JsonObject row = new JsonObject();
            row.addProperty("picture", text(c, "picurl"));
            row.addProperty("name", text(c, "title"));
            row.addProperty("address", text(c, "address"));
            row.addProperty("distance", Stores.distance(r, c));
            row.addProperty("id", text(c, "id"));
            rows.add(row);
        }
        return rows;
    }

    private static int count(Server s, String array, String field, String value) {
        return Server.where(s.array(array), field, value).size();
    }

    /** Today at hh:mm. */
    private static LocalDateTime at(LocalDateTime now, String hhmm) {
        return now.toLocalDate().atTime(LocalTime.parse(hhmm));
    }
}

/*
 * Stand-in for the app's backend: the scripts of the cart, order confirmation and order creation.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static opensesame.server.Server.PAGE_ROW;
import static opensesame.server.Server.money;

class Cart {

    static void register(Server s) {
        // The user's cart, one entry per store (paged by store), each with its goods lines:
        // id = goods id, gid = cart row id, spe = the chosen attributes.
        s.script("gwc_list.php", r -> {
            if (r.user() == null) {
                return Server.fail("请先登录");
            }
            Map<String, List<JsonObject>> byStore = byStore(rows(s, r.get("uid"), null));
            if (byStore.isEmpty()) {
                return Server.fail("购物车还是空的");
            }
            List<String> storeIds = new ArrayList<>(byStore.keySet());
            int page = Math.max(1, r.getInt("page", 1));
            JsonArray shopCart = new JsonArray();
            // Paging is by store, not by row: page 2 covers store indexes PAGE_ROW up to
            // 2*PAGE_ROW-1, capped at the number of stores.
            for (int i = (page - 1) * PAGE_ROW; i < Math.min(storeIds.size(), page * PAGE_ROW); i++) {
                JsonObject store = s.find("stores", "id", storeIds.get(i));
                JsonObject item = new JsonObject();
                item.addProperty("store_id", storeIds.get(i));
                item.addProperty("store_picurl", store == null ? "" : store.get("logo").getAsString());
                item.addProperty("store_title", store == null ? "" : store.get("title").getAsString());
                item.addProperty("manual_state", store != null && open(store) && inHours(store) ? "1" : "0");
                JsonArray goods = new JsonArray();
                for (JsonObject row : byStore.get(storeIds.get(i))) {
                    JsonObject g = new JsonObject();
                    g.addProperty("id", row.get("goods_id").getAsString());
                    g.addProperty("picurl", row.get("picurl").getAsString());
                    g.addProperty("title", row.get("title").getAsString());
                    g.addProperty("content", row.get("attr").getAsString());
                    g.addProperty("price", row.get("price").getAsString());
                    g.addProperty("count", row.get("num").getAsString());
                    g.addProperty("spe", row.get("attr").getAsString());
                    g.addProperty("gid", row.get("id").getAsString());
                    goods.add(g);
                }
                item.add("shop_goods", goods);
                shopCart.add(item);
            }
            JsonObject o = Server.ok("");
            Server.paging(o, page, storeIds.size(), false);
            o.add("shop_cart", shopCart);
            return o;
        });

        // One step up (action "1") or down ("0") of one cart row.
        s.script("gwc_num_edit.php", r -> {
            JsonObject row = s.own("carts", r.get("gid"), r.get("uid"));
            if (row == null) {
                return Server.fail("购物车中没有该商品");
            }
            int num = row.get("num").getAsInt();
            if (r.get("action").equals("1")) {
                JsonObject goods = s.find("goods", "id", row.get("goods_id").getAsString());
                if (goods != null && num + 1 > goods.get("stock").getAsInt()) {
                    return Server.fail("库存不足");
                }
                num++;
            } else {
                if (num <= 1) {
                    return Server.fail("商品数量不能少于1件");
                }
                num--;
            }
            row.addProperty("num", String.valueOf(num));
            return Server.ok("修改成功");
        });

        // The counts edited in the cart's edit mode: gid lists goods ids and num their counts, in
        // the order the cart lists them; the k-th line of a goods is the k-th row of that goods.
        s.script("gwc_edit.php", r -> {
            String[] gids = r.get("gid").split(",");
            String[] nums = r.get("num").split(",");
            if (r.user() == null || gids.length != nums.length) {
                return Server.fail("修改失败");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (List<JsonObject> list : byStore(rows(s, r.get("uid"), null)).values()) {
                rows.addAll(list);
            }
            List<JsonObject> used = new ArrayList<>();
            List<Integer> counts = new ArrayList<>();
            for (int i = 0; i < gids.length; i++) {
                int num;
                try {
                    num = Integer.parseInt(nums[i].trim());
                } catch (NumberFormatException e) {
                    return Server.fail("修改失败");
                }
                if (num < 1) {
                    return Server.fail("商品数量不能少于1件");
                }
                // Each entry takes the first row of that goods not yet used, in cart order. So gid
                // "5,5" with num "2,3" sets the first row of goods 5 to 2 and the second to 3; an
                // id with no unused row left is skipped.
                for (JsonObject row : rows) {
                    if (!used.contains(row) && row.get("goods_id").getAsString().equals(gids[i].trim())) {
                        used.add(row);
                        counts.add(num);
                        break;
                    }
                }
            }
            // The counts are written only after every num has parsed and is at least 1, so one bad
            // entry leaves every row unchanged.
            for (int i = 0; i < used.size(); i++) {
                used.get(i).addProperty("num", String.valueOf(counts.get(i)));
            }
            return Server.ok("修改成功");
        });

        s.script("gwc_del.php", r -> {
            List<JsonObject> rows = rows(s, r.get("uid"), r.get("gid"));
            if (rows.isEmpty()) {
                return Server.fail("请选择要删除的商品");
            }
            for (JsonObject row : rows) {
                s.array("carts").remove(row);
            }
            return Server.ok("删除成功");
        });

        // Whether the store takes orders now: manual_state is the owner's switch, yingye_status
        // the opening hours.
        s.script("w_yingye_time.php", r -> {
            JsonObject store = s.find("stores", "id", r.get("store_id"));
            if (store == null) {
                return Server.fail("店铺不存在");
            }
            String hours = store.get("open_time").getAsString() + "-" + store.get("close_time").getAsString();
            JsonObject o = Server.ok("");
            o.addProperty("manual_state", open(store) ? "1" : "0");
            o.addProperty("manual_state_tips", "商家暂停营业，请稍后再来");
            o.addProperty("yingye_status", inHours(store) ? "1" : "0");
            o.addProperty("yingye_status_tips", "商家已打烊，营业时间" + hours);
            return o;
        });

        // Order confirmation for the cart rows in id: the default address, the goods by store,
        // the fees and the user's red packet money.
        s.script("gwc_okorders.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            Map<String, List<JsonObject>> byStore = byStore(rows(s, r.get("uid"), r.get("id")));
            if (byStore.isEmpty()) {
                return Server.fail("请选择商品");
            }
            JsonObject o = Server.ok("");
            JsonObject address = defaultAddress(s, r.get("uid"));
            if (address != null) {
                JsonObject addr = new JsonObject();
                addr.addProperty("name", address.get("name").getAsString());
                addr.addProperty("tel", address.get("tel").getAsString());
                addr.addProperty("address", addressText(address));
                addr.addProperty("addr_id", address.get("id").getAsString());
                o.add("addr", addr);
            }
            int num = 0;
            double goodsPrice = 0;
            double peisong = 0;
            double emsn = 0;
            boolean local = true;
            JsonArray goodInfo = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byStore.entrySet()) {
                JsonObject store = s.find("stores", "id", e.getKey());
                JsonObject item = new JsonObject();
                item.addProperty("store_label", store.get("logo").getAsString());
                item.addProperty("store_name", store.get("title").getAsString());
                item.addProperty("store_id", e.getKey());
                JsonArray goods = new JsonArray();
                for (JsonObject row : e.getValue()) {
                    double line = row.get("price").getAsDouble() * row.get("num").getAsInt();
                    JsonObject g = new JsonObject();
                    g.addProperty("guige", row.get("attr").getAsString());
                    g.addProperty("picurl", row.get("picurl").getAsString());
                    g.addProperty("count", row.get("num").getAsString());
                    g.addProperty("title", row.get("title").getAsString());
                    g.addProperty("price", row.get("price").getAsString());
                    g.addProperty("totalrice", money(line));
                    goods.add(g);
                    num += row.get("num").getAsInt();
                    goodsPrice += line;
                }
                item.add("goods", goods);
                goodInfo.add(item);
                peisong += store.get("peisong_price").getAsDouble();
                emsn += emsnPrice(store);
                local &= store.get("city").getAsString().equals(r.get("dq"));
            }
            o.addProperty("num", String.valueOf(num));
            o.add("good_info", goodInfo);
            o.addProperty("pirce", money(goodsPrice));
            o.addProperty("total_price", money(goodsPrice));
            o.addProperty("emsn_price", money(emsn));
            o.addProperty("peisong_price", money(peisong));
            // Delivery by errand runner ("1") only where every store is in the user's city.
            o.addProperty("pao_type", local ? "1" : "2");
            o.addProperty("redbao", red(user));
            return o;
        });

        // Places one unpaid order per store from the cart rows in id. type "1" spends the red
        // packet money; peisong_type "1" is the local delivery fee, "2" the freight. An order
        // the red packet covers in full comes back with is_order_zero "1" (order_add_zero.php).
        s.script("order_add_new.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            Map<String, List<JsonObject>> byStore = byStore(rows(s, r.get("uid"), r.get("id")));
            if (byStore.isEmpty()) {
                return Server.fail("请选择商品");
            }
            JsonObject address = s.find("addresses", "id", r.get("addid"));
            if (address == null || !address.get("uid").getAsString().equals(r.get("uid"))) {
                return Server.fail("请选择收货地址");
            }
            double red = r.get("type").equals("1") ? Double.parseDouble(red(user)) : 0;
            String time = Server.now();
            String paySn = null;
            List<String> ids = new ArrayList<>();
            double total = 0;
            for (Map.Entry<String, List<JsonObject>> e : byStore.entrySet()) {
                JsonObject store = s.find("stores", "id", e.getKey());
                boolean local = store.get("city").getAsString().equals(r.get("city"));
                String peisongType = local && r.get("peisong_type").equals("1") ? "1" : "2";
                double freight = peisongType.equals("1") ? store.get("peisong_price").getAsDouble() : emsnPrice(store);
                double goodsPrice = 0;
                JsonArray goods = new JsonArray();
                for (JsonObject row : e.getValue()) {
                    JsonObject g = new JsonObject();
                    for (String key : new String[]{"goods_id", "title", "picurl", "attr", "price", "num"}) {
                        g.add(key, row.get(key));
                    }
                    goods.add(g);
                    goodsPrice += row.get("price").getAsDouble() * row.get("num").getAsInt();
                    s.array("carts").remove(row);
                }
                // For example, with red 10.00: store A with goods 6 plus freight 2 uses 8 and
                // leaves 2, and store B then uses at most 2. The user's balance is set to what is
                // left only when type is "1".
                double used = Math.min(red, goodsPrice + freight);
                red -= used;
                JsonObject order = new JsonObject();
                String id = s.newId();
                String sn = Server.date(Server.now(), "yyyyMMddHHmmss") + id;
                // All orders placed by one call share the first order's sn as their pay_sn, and
                // order_add_zero.php matches on it to settle them together.
                paySn = paySn == null ? sn : paySn;
                order.addProperty("id", id);
                order.addProperty("order_sn", sn);
                order.addProperty("pay_sn", paySn);
                order.addProperty("uid", r.get("uid"));
                order.addProperty("store_id", e.getKey());
                order.add("goods", goods);
                JsonObject to = new JsonObject();
                to.addProperty("name", address.get("name").getAsString());
                to.addProperty("tel", address.get("tel").getAsString());
                to.addProperty("address", addressText(address));
                order.add("address", to);
                order.addProperty("goods_price", money(goodsPrice));
                order.addProperty("freight", money(freight));
                order.addProperty("red", money(used));
                order.addProperty("total", money(goodsPrice + freight - used));
                order.addProperty("peisong_type", peisongType);
                order.addProperty("remarks", r.get("remarks"));
                order.addProperty("status", "0");
                order.addProperty("time", time);
                order.addProperty("pay_way", "");
                order.addProperty("free", "0");
                order.addProperty("evaluated", "0");
                order.addProperty("red_got", "0");
                s.array("orders").add(order);
                ids.add(id);
                total += goodsPrice + freight - used;
            }
            if (r.get("type").equals("1")) {
                user.addProperty("red", money(red));
            }
            JsonObject o = Server.ok("下单成功");
            o.addProperty("total_price", money(total));
            o.addProperty("ordersn", paySn);
            o.addProperty("orders", paySn);
            o.addProperty("oids", String.join("_", ids));
            o.addProperty("order_id", Integer.parseInt(ids.get(0)));
            o.addProperty("is_order_zero", money(total).equals("0.00") ? "1" : "0");
            return o;
        });

        // Settles an order that costs nothing (all paid by the red packet): it goes on to be
        // delivered. Orders that cost money are left unpaid: payment is a billing service.
        s.script("order_add_zero.php", r -> {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement e : s.array("orders")) {
                JsonObject order = e.getAsJsonObject();
                String sn = r.get("order_sn");
                if (sn.equals(order.get("order_sn").getAsString())
                        || order.has("pay_sn") && sn.equals(order.get("pay_sn").getAsString())) {
                    orders.add(order);
                }
            }
            if (orders.isEmpty()) {
                // An errand (s_shop_pao_order_add.php) the red packet pays in full.
                JsonObject errand = s.find("errands", "order_sn", r.get("order_sn"));
                if (errand == null) {
                    return Server.fail("订单不存在");
                }
                if (!errand.get("status").getAsString().equals("0") || errand.get("pay").getAsDouble() > 0) {
                    return Server.fail("该订单不能免单");
                }
                errand.addProperty("status", "1");
                errand.addProperty("free", "1");
                JsonObject o = Server.ok("下单成功");
                o.addProperty("order_id", errand.get("id").getAsString());
                return o;
            }
            for (JsonObject order : orders) {
                if (!order.get("status").getAsString().equals("0") || order.get("total").getAsDouble() > 0) {
                    return Server.fail("该订单不能免单");
                }
            }
            for (JsonObject order : orders) {
                order.addProperty("status", "1");
                order.addProperty("free", "1");
                order.addProperty("pay_way", "红包抵扣");
            }
            JsonObject o = Server.ok("下单成功");
            o.addProperty("order_id", orders.get(0).get("id").getAsString());
            return o;
        });
    }

    /** The user's cart rows, all or those whose id is in the comma list ids (in that order). */
    static List<JsonObject> rows(Server s, String uid, String ids) {
        List<JsonObject> rows = new ArrayList<>();
        if (ids == null) {
            for (JsonElement e : s.array("carts")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    rows.add(e.getAsJsonObject());
                }
            }
            return rows;
        }
        for (String id : ids.split(",")) {
            JsonObject row = s.own("carts", id.trim(), uid);
            if (row != null && !rows.contains(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    static Map<String, List<JsonObject>> byStore(List<JsonObject> rows) {
        Map<String, List<JsonObject>> byStore = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            byStore.computeIfAbsent(row.get("store_id").getAsString(), k -> new ArrayList<>()).add(row);
        }
        return byStore;
    }

    /** The user's default address, else the first one, else null. */
    static JsonObject defaultAddress(Server s, String uid) {
        JsonObject first = null;
        for (JsonElement e : s.array("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("uid").getAsString().equals(uid)) {
                if (a.get("default").getAsString().equals("1")) {
                    return a;
                }
                first = first == null ? a : first;
            }
        }
        return first;
    }

    static String addressText(JsonObject a) {
        return a.get("sheng").getAsString() + a.get("shi").getAsString() + a.get("xian").getAsString()
                + a.get("address").getAsString();
    }

    static String red(JsonObject user) {
        return user.has("red") ? user.get("red").getAsString() : "0.00";
    }

    /** The freight by post; a store without its own takes the usual 8.00. */
    static double emsnPrice(JsonObject store) {
        return store.has("emsn_price") ? store.get("emsn_price").getAsDouble() : 8.0;
    }

    static boolean open(JsonObject store) {
        return store.get("state").getAsString().equals("1");
    }

    /** Whether now lies in the store's hours ("HH:mm", "24:00" the end of the day). */
    static boolean inHours(JsonObject store) {
        int now = LocalTime.now().getHour() * 60 + LocalTime.now().getMinute();
        int from = minutes(store.get("open_time").getAsString());
        int to = minutes(store.get("close_time").getAsString());
        // A range that wraps past midnight, such as 22:00 to 02:00 (1320 to 120), counts as open
        // when now is at or after 1320, or before 120.
        return from <= to ? from <= now && now < to : now >= from || now < to;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }
}

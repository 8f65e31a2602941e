/*
 * Stand-in for the app's backend: the scripts of errands, express orders and convenience services.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static opensesame.server.Server.PAGE_ROW;

class Errands {
    /** The app's service buttons send these types. */
    private static final String[] TYPES = {"", "帮我买", "帮我取", "帮我送"};
    /** Errand status -> what the lists show; the app keys its buttons and views on the number. */
    private static final String[] STATES = {"待付款", "待接单", "已接单", "配送中", "已完成", "退款中", "已退款", "已取消"};

    static void register(Server s) {
        s.script("s_bmfw_index.php", r -> {
            JsonObject seed = s.data.getAsJsonObject("convenience");
            JsonObject wenzi = new JsonObject();
            wenzi.addProperty("lc_title", seed.get("wenzi_title").getAsString());
            wenzi.addProperty("content", seed.get("wenzi").getAsString());
            JsonArray banner = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("banner")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("id", b.get("id"));
                o.add("pic", b.get("picture"));
                o.add("link", b.get("url"));
                o.add("type", b.get("type"));
                banner.add(o);
            }
            JsonArray classes = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("classes")) {
                JsonArray list = new JsonArray();
                for (JsonElement i : e.getAsJsonObject().getAsJsonArray("list")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add("title", item.get("title"));
                    o.add("pic", item.get("picurl"));
                    // a service is a web page unless the seed makes it a store ("1") or goods ("2")
                    o.addProperty("type", item.has("type") ? item.get("type").getAsString() : "3");
                    o.add("link", item.has("link") ? item.get("link") : item.get("url"));
                    list.add(o);
                }
                JsonObject c = new JsonObject();
                c.add("title", e.getAsJsonObject().get("title"));
                c.add("class_list", list);
                classes.add(c);
            }
            JsonObject o = Server.ok("");
            o.add("wenzi", wenzi);
            o.add("class", classes);
            o.add("banner", banner);
            return o;
        });

        s.script("s_pao_yingye_time.php", r -> {
            JsonObject errand = settings(s);
            if (!Cart.inHours(errand)) {
                return Server.fail("跑腿营业时间为" + hours(errand) + ",请在营业时间内下单");
            }
            return Server.ok("营业中");
        });

        // The errand page: fees, hours, banner, the user's red packet money and the contacts to
        // start from (the sender from the default address, the receiver of the last errand).
        s.script("s_pao_index.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            JsonObject errand = settings(s);
            JsonObject o = Server.ok("");
            JsonObject address = Cart.defaultAddress(s, r.get("uid"));
            o.addProperty("start_name", address == null ? "" : address.get("name").getAsString());
            o.addProperty("start_tel", address == null ? "" : address.get("tel").getAsString());
            List<JsonObject> mine = errands(s, r.get("uid"));
            o.addProperty("end_name", mine.isEmpty() ? "" : mine.get(0).getAsJsonObject("to").get("name").getAsString());
            o.addProperty("end_tel", mine.isEmpty() ? "" : mine.get(0).getAsJsonObject("to").get("tel").getAsString());
            o.addProperty("kefu", s.data.get("service_tel").getAsString());
            o.addProperty("yingye_time", "营业时间:" + hours(errand));
            o.addProperty("yingye_jianjie", errand.get("intro").getAsString());
            o.addProperty("link", errand.get("link").getAsString());
            o.addProperty("basic_price", errand.get("base_price").getAsString());
            double red = Double.parseDouble(Cart.red(user));
            // the app reads exactly "0" as "no red packet"
            o.addProperty("red_price", red > 0 ? Server.money(red) : "0");
            JsonArray banner = new JsonArray();
            for (JsonElement e : errand.getAsJsonArray("banner")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", b.get("id"));
                item.add("pic", b.get("picture"));
                item.add("url", b.get("url"));
                item.add("type", b.get("type"));
                banner.add(item);
            }
            o.add("banner", banner);
            JsonArray weight = new JsonArray();
            for (JsonElement e : errand.getAsJsonArray("weights")) {
                JsonObject w = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("weight_id", w.get("id"));
                item.add("weigh_content", w.get("content"));
                item.add("weight_price", w.get("price"));
                weight.add(item);
            }
            o.add("weight", weight);
            JsonArray times = new JsonArray();
            for (JsonElement e : errand.getAsJsonArray("times")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("time_id", t.get("id"));
                item.add("time_content", t.get("content"));
                item.add("time_price", t.get("price"));
                times.add(item);
            }
            o.add("times", times);
            JsonArray distance = new JsonArray();
            for (JsonObject tier : tiers(errand)) {
                JsonObject item = new JsonObject();
                item.add("distance_id", tier.get("id"));
                item.add("distance_start", tier.get("start"));
                item.add("distance_end", tier.get("end"));
                item.add("distance_content", tier.get("content"));
                item.add("distance_price", tier.get("price"));
                distance.add(item);
            }
            o.add("distance", distance);
            return o;
        });

        // Places an unpaid errand. red_type "1" spends the red packet money on it (the page shows the
        // total less the red packet until its red packet icon is ticked, which sends "0"); an errand
        // the red packet pays in full comes back with is_order_zero "1" (settled by order_add_zero.php).
        s.script("s_shop_pao_order_add.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            if (r.get("goods_name").isEmpty()) {
                return Server.fail("请输入商品名称及数量");
            }
            if (r.get("start_dingwei").isEmpty() || r.get("start_lat").isEmpty()) {
                return Server.fail("请选择配送起点");
            }
            if (r.get("end_dingwei").isEmpty() || r.get("end_lat").isEmpty()) {
                return Server.fail("请选择配送终点");
            }
            JsonObject errand = settings(s);
            JsonObject weight = Server.find(errand.getAsJsonArray("weights"), "id", r.get("weight_id"));
            JsonObject time = Server.find(errand.getAsJsonArray("times"), "id", r.get("time_id"));
            JsonObject tier = null;
            for (JsonObject t : tiers(errand)) {
                tier = t.get("id").getAsString().equals(r.get("distance_id")) ? t : tier;
            }
            if (weight == null || time == null || tier == null) {
                return Server.fail("请选择物品重量和配送时间");
            }
            double km = Server.km(Double.parseDouble(r.get("start_lat")), Double.parseDouble(r.get("start_lng")),
                    Double.parseDouble(r.get("end_lat")), Double.parseDouble(r.get("end_lng")));
            if (km > errand.get("max_km").getAsDouble()) {
                return Server.fail("超出配送范围(" + errand.get("max_km").getAsString() + "公里)");
            }
            double price = errand.get("base_price").getAsDouble() + weight.get("price").getAsDouble()
                    + time.get("price").getAsDouble() + tier.get("price").getAsDouble();
            double red = r.get("red_type").equals("1") ? Math.min(Double.parseDouble(Cart.red(user)), price) : 0;
            user.addProperty("red", Server.money(Double.parseDouble(Cart.red(user)) - red));
            String id = s.newId();
            String now = Server.now();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("order_sn", "PT" + Server.date(Server.now(), "yyyyMMddHHmmss") + id);
            o.addProperty("uid", r.get("uid"));
            o.addProperty("city", r.get("city"));
            o.addProperty("type", r.get("type"));
            o.add("from", place(r, "start"));
            o.add("to", place(r, "end"));
            o.addProperty("goods_name", r.get("goods_name"));
            o.addProperty("weight", weight.get("content").getAsString());
            o.addProperty("time", time.get("content").getAsString());
            o.addProperty("distance", String.format(Locale.US, "%.2f", km));
            o.addProperty("remark", r.get("content"));
            o.addProperty("price", Server.money(price));
            o.addProperty("red", Server.money(red));
            o.addProperty("pay", Server.money(price - red));
            o.addProperty("status", "0");
            o.addProperty("created", now);
            log(o, "订单已提交");
            s.array("errands").add(o);
            JsonObject answer = Server.ok("下单成功");
            answer.addProperty("order_sn", o.get("order_sn").getAsString());
            answer.addProperty("order_id", Integer.parseInt(id));
            answer.addProperty("is_order_zero", price - red > 0 ? "0" : "1");
            answer.addProperty("price", o.get("pay").getAsString());
            return answer;
        });

        s.script("s_shop_pao_order.php", r -> {
            List<JsonObject> mine = errands(s, r.get("uid"));
            int page = Math.max(1, r.getInt("page", 1));
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * PAGE_ROW; i < Math.min(mine.size(), page * PAGE_ROW); i++) {
                JsonObject e = mine.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("pao_id", e.get("id").getAsString());
                item.addProperty("order_sn", e.get("order_sn").getAsString());
                item.addProperty("order_type", e.get("status").getAsString());
                item.addProperty("zt", state(e));
                item.addProperty("pao_type", type(e));
                item.addProperty("goods_name", e.get("goods_name").getAsString());
                item.addProperty("start_site", site(e.getAsJsonObject("from")));
                item.addProperty("end_site", site(e.getAsJsonObject("to")));
                item.addProperty("content", e.get("remark").getAsString());
                item.addProperty("price", e.get("price").getAsString());
                result.add(item);
            }
            JsonObject o = Server.ok("");
            Server.paging(o, page, mine.size(), true);
            o.add("result", result);
            return o;
        });

        // act "cancel" takes back an errand no rider has taken yet (its red packet money goes
        // back to the user), act "receive" confirms that a delivered errand arrived.
        s.script("cancel_order_pao.php", r -> {
            JsonObject e = s.own("errands", r.get("order_id"), r.get("uid"));
            if (e == null) {
                return Server.fail("订单不存在");
            }
            String status = e.get("status").getAsString();
            if (r.get("act").equals("cancel") && status.equals("1")) {
                JsonObject user = r.user();
                user.addProperty("red", Server.money(Double.parseDouble(Cart.red(user)) + e.get("red").getAsDouble()));
                e.addProperty("status", "6");
                log(e, "订单已取消,费用已退回");
                return Server.ok("订单已取消");
            }
            if (r.get("act").equals("receive") && status.equals("3")) {
                e.addProperty("status", "4");
                log(e, "已确认收货");
                return Server.ok("已确认收货");
            }
            return Server.fail("订单状态已改变,请刷新");
        });

        s.script("s_shop_pao_order_detail.php", r -> {
            JsonObject e = s.find("errands", "id", r.get("pao_id"));
            if (e == null) {
                return Server.fail("订单不存在");
            }
            JsonObject from = e.getAsJsonObject("from");
            JsonObject to = e.getAsJsonObject("to");
            JsonObject result = new JsonObject();
            result.add("order_sn", e.get("order_sn"));
            result.addProperty("time", Server.date(e.get("created").getAsString()));
            result.addProperty("zt", state(e));
            result.addProperty("type", type(e));
            result.add("goods_name", e.get("goods_name"));
            result.add("weight", e.get("weight"));
            result.add("goods_time", e.get("time"));
            result.addProperty("juli", e.get("distance").getAsString() + "公里");
            result.add("conent", e.get("remark"));
            result.add("price", e.get("price"));
            result.addProperty("start_site", site(from));
            result.add("start_lianxi_name", from.get("name"));
            result.add("start_lianxi_tel", from.get("tel"));
            result.add("start_lat", from.get("lat"));
            result.add("start_lng", from.get("lng"));
            result.addProperty("end_site", site(to));
            result.add("end_lianxi_name", to.get("name"));
            result.add("end_lianxi_tel", to.get("tel"));
            result.add("end_lat", to.get("lat"));
            result.add("end_lng", to.get("lng"));
            // the rider, once one has taken the errand
            JsonObject rider = e.has("rider") ? e.getAsJsonObject("rider") : new JsonObject();
            JsonObject logistics = new JsonObject();
            logistics.addProperty("name", rider.has("name") ? rider.get("name").getAsString() : "");
            logistics.addProperty("tel", rider.has("tel") ? rider.get("tel").getAsString() : "");
            logistics.addProperty("image", rider.has("image") ? rider.get("image").getAsString() : "");
            JsonArray steps = new JsonArray();
            for (JsonElement l : e.has("log") ? e.getAsJsonArray("log") : new JsonArray()) {
                JsonObject step = new JsonObject();
                step.add("kuai_jie", l.getAsJsonObject().get("text"));
                step.addProperty("jie_time", Server.date(l.getAsJsonObject().get("time").getAsString()));
                steps.add(step);
            }
            logistics.add("logistics", steps);
            JsonObject o = Server.ok("");
            o.add("order_result", result);
            o.add("order_logistics", logistics);
            return o;
        });
    }

    private static JsonObject settings(Server s) {
        return s.data.getAsJsonObject("errand");
    }

    private static String hours(JsonObject errand) {
        return errand.get("open_time").getAsString() + "-" + errand.get("close_time").getAsString();
    }

    /** The distance fees: base_km is in the base price, each further km costs km_price more, up to max_km. */
    private static List<JsonObject> tiers(JsonObject errand) {
        int base = errand.get("base_km").getAsInt();
        int max = errand.get("max_km").getAsInt();
        double kmPrice = errand.get("km_price").getAsDouble();
        List<JsonObject> tiers = new ArrayList<>();
        for (int end = base, i = 0; end <= max; end++, i++) {
            JsonObject t = new JsonObject();
            int start = i == 0 ? 0 : end - 1;
            t.addProperty("id", String.valueOf(i + 1));
            t.addProperty("start", String.valueOf(start));
            t.addProperty("end", String.valueOf(end));
            t.addProperty("content", start + "-" + end + "公里");
            t.addProperty("price", Server.money(i * kmPrice));
            tiers.add(t);
        }
        return tiers;
    }

    /** The start or end point of an errand from the request's start_* or end_* fields. */
    private static JsonObject place(Request r, String end) {
        JsonObject p = new JsonObject();
        p.addProperty("name", r.get(end + "_name"));
        p.addProperty("tel", r.get(end + "_tel"));
        p.addProperty("address", r.get(end + "_dingwei"));
        p.addProperty("detail", r.get(end + "_dizhi"));
        p.addProperty("lat", r.get(end + "_lat"));
        p.addProperty("lng", r.get(end + "_lng"));
        return p;
    }

    private static String site(JsonObject p) {
        return p.get("address").getAsString() + p.get("detail").getAsString();
    }

    private static String type(JsonObject e) {
        int t = Integer.parseInt(e.get("type").getAsString());
        return t > 0 && t < TYPES.length ? TYPES[t] : "";
    }

    private static String state(JsonObject e) {
        return STATES[Integer.parseInt(e.get("status").getAsString())];
    }

    private static void log(JsonObject e, String text) {
        JsonObject l = new JsonObject();
        l.addProperty("text", text);
        l.addProperty("time", Server.now());
        if (!e.has("log")) {
            e.add("log", new JsonArray());
        }
        e.getAsJsonArray("log").add(l);
    }

    /** The user's errands, newest first. */
    private static List<JsonObject> errands(Server s, String uid) {
        List<JsonObject> mine = Server.where(s.array("errands"), "uid", uid);
        Collections.reverse(mine);
        return mine;
    }
}

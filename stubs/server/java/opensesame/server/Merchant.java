/*
 * Stand-in for the app's backend: the scripts of opening a store, my store, store posts, store orders, income and withdrawal.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static opensesame.server.Server.date;
import static opensesame.server.Server.now;
import static opensesame.server.Server.page;

class Merchant {
    /** A store shows at most this many posts; publishing more is refused. */
    static final int MAX_POSTS = 10;
    /** The store-order tabs' type: "2" unprocessed (paid, to ship), "1" processing, "0" done. */
    static final String[] ORDER_STATES = {"已处理", "正处理", "未处理"};

    static void register(Server s) {
        // The open-store tab. type: 0 no store, 1 open, 2 applied (under review), 3 expired.
        s.script("start_store.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            JsonObject o = Server.ok("");
            JsonObject store = store(s, user);
            String state = text(user, "store_state");
            String payable = s.array("renew").size() > 0 ? "1" : "0";
            if (state.equals("2") && store != null) {
                boolean expired = !text(store, "expire").isEmpty()
                        && Long.parseLong(text(store, "expire")) < System.currentTimeMillis() / 1000;
                o.addProperty("type", expired ? "3" : "1");
                o.addProperty("name", text(store, "title"));
                o.addProperty("pic", text(store, "logo"));
                o.addProperty("text", expired ? "店铺已于" + date(text(store, "expire"), "yyyy-MM-dd") + "到期，请续费"
                        : text(store, "expire").isEmpty() ? "店铺长期有效" : "店铺有效期至" + date(text(store, "expire"), "yyyy-MM-dd"));
            } else if (state.equals("1")) {
                JsonObject apply = application(s, user);
                o.addProperty("type", "2");
                o.addProperty("name", apply == null ? "" : text(apply, "shop_name"));
                o.addProperty("pic", s.base + "images/store_enter.png");
                o.addProperty("text", "您的开店申请已提交，请等待审核");
            } else {
                o.addProperty("type", "0");
                o.addProperty("name", "在芝麻开门开一家自己的店，同城顾客送上门");
                o.addProperty("pic", s.base + "images/store_enter.png");
                o.addProperty("text", "");
            }
            o.addProperty("pay_start", payable);
            return o;
        });

        // The renewal prices of the user's store.
        s.script("pay_show.php", r -> {
            JsonObject user = r.user();
            if (user == null || store(s, user) == null) {
                return Server.fail("您还没有店铺");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("renew")) {
                list.add(Server.copy(e.getAsJsonObject(), "id", "name", "price"));
            }
            JsonObject o = Server.ok("");
            o.add("list", list);
            return o;
        });

        // The groups of store classes and their sub-classes a store applies under.
        s.script("shop_store_class.php", r -> {
            JsonObject o = Server.ok("");
            o.add("result", s.array("shop_classes"));
            return o;
        });

        // An application to open a store, kept until the backend's admin approves it.
        s.script("application_store.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            if (text(user, "store_state").equals("1")) {
                return Server.fail("您已提交过开店申请，请等待审核");
            }
            if (text(user, "store_state").equals("2")) {
                return Server.fail("您已开通店铺");
            }
            for (String field : new String[]{"shop_name", "shopkeeper", "idcard", "tel", "shop_class", "sc_id", "xian", "address"}) {
                if (r.get(field).trim().isEmpty()) {
                    return Server.fail("请填写完整的开店信息");
                }
            }
            if (r.get("paper_pic").isEmpty() || r.get("permit_pic").isEmpty()) {
                return Server.fail("请上传营业执照和许可证");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", s.newId());
            a.addProperty("uid", text(user, "uid"));
            for (String field : new String[]{"shop_name", "shopkeeper", "idcard", "tel", "keeper_qq", "promoter_tel",
                    "shop_class", "sc_id", "province", "city", "xian", "address"}) {
                a.addProperty(field, r.get(field).trim());
            }
            a.addProperty("paper_pic", s.upload(r.get("paper_pic")));
            a.addProperty("permit_pic", s.upload(r.get("permit_pic")));
            a.addProperty("time", now());
            a.addProperty("state", "0");
            s.array("store_applications").add(a);
            user.addProperty("store_state", "1");
            return Server.ok("申请已提交，请等待审核");
        });

        // My store: its header, income and order counts, all its posts, and a page of its goods.
        s.script("mine_store2.php", r -> {
            JsonObject user = r.user();
            JsonObject store = user == null ? null : store(s, user);
            if (store == null) {
                return Server.fail("您还没有店铺");
            }
            List<JsonObject> goods = Stores.storeGoods(s, store);
            JsonObject o = Server.ok("");
            o.addProperty("goods_status", goods.isEmpty() ? "0" : "1");
            JsonArray goodsRows = new JsonArray();
            for (JsonObject g : page(o, r, goods)) {
                goodsRows.add(Stores.goodsRow(g));
            }
            o.add("store_goodlist", goodsRows);

            JsonObject head = new JsonObject();
            head.addProperty("income", income(user));
            head.addProperty("processed", String.valueOf(orders(s, store, "0").size()));
            head.addProperty("processing", String.valueOf(orders(s, store, "1").size()));
            head.addProperty("unprocess", String.valueOf(orders(s, store, "2").size()));
            Stores.head(head, r, store, false);
            head.addProperty("store_revise", store.has("revise") ? text(store, "revise") : "0");
            head.addProperty("store_state", text(store, "state"));
            head.addProperty("pay_type", s.array("renew").size() > 0 ? "1" : "0");
            head.addProperty("xtel", s.data.has("service_tel") ? s.data.get("service_tel").getAsString() : "");
            JsonArray heads = new JsonArray();
            heads.add(head);
            o.add("store", heads);
            o.add("Store_bkgpic", Stores.pictures(store));
            o.add("Store_dt", Stores.postRows(s, Stores.posts(s, store)));
            return o;
        });

        // A post of the store: store_id is the owner's user id; pic0..pic8 the pictures (Base64),
        // num how many there are.
        s.script("nine.php", r -> {
            JsonObject user = s.find("users", "uid", r.get("store_id"));
            JsonObject store = user == null ? null : store(s, user);
            if (store == null) {
                return Server.fail("您还没有店铺");
            }
            if (r.get("content").trim().isEmpty()) {
                return Server.fail("请填写内容");
            }
            if (Stores.posts(s, store).size() >= MAX_POSTS) {
                return Server.fail("发布信息已达上限");
            }
            JsonArray pics = new JsonArray();
            for (int i = 0; i < Math.min(9, r.getInt("num", 0)); i++) {
                if (!r.get("pic" + i).isEmpty()) {
                    pics.add(s.upload(r.get("pic" + i)));
                }
            }
            JsonObject post = new JsonObject();
            post.addProperty("id", s.newId());
            post.addProperty("store_id", text(store, "id"));
            post.addProperty("uid", text(user, "uid"));
            post.addProperty("content", r.get("content").trim());
            post.add("pics", pics);
            post.addProperty("time", now());
            post.addProperty("browse", "0");
            post.add("likes", new JsonArray());
            post.add("comments", new JsonArray());
            s.array("posts").add(post);
            return Server.ok("发布成功");
        });

        s.script("del_dynamic.php", r -> {
            JsonObject post = s.find("posts", "id", r.get("id"));
            if (post == null) {
                return Server.fail("该动态不存在");
            }
            s.array("posts").remove(post);
            return Server.ok("删除成功");
        });

        // The store's orders of one tab (type, see ORDER_STATES), newest first.
        s.script("mine_store_indent.php", r -> {
            JsonObject user = r.user();
            JsonObject store = user == null ? null : store(s, user);
            if (store == null) {
                return Server.fail("您还没有店铺");
            }
            JsonObject o = Server.ok("");
            JsonArray list = new JsonArray();
            for (JsonObject order : page(o, r, orders(s, store, r.get("type")))) {
                JsonObject row = new JsonObject();
                JsonArray goods = order.getAsJsonArray("goods");
                row.addProperty("id", text(order, "id"));
                row.addProperty("order_id", text(order, "order_sn"));
                row.addProperty("pic", goods.size() > 0 ? text(goods.get(0).getAsJsonObject(), "picurl") : "");
                row.addProperty("receiver_name", text(order.getAsJsonObject("address"), "name"));
                row.addProperty("order_time", date(text(order, "time"), "yyyy-MM-dd HH:mm"));
                row.addProperty("order_type", ORDER_STATES[Integer.parseInt(tab(order))]);
                list.add(row);
            }
            o.add("order_list", list);
            return o;
        });

        // One order of the store; order_id is its id.
        s.script("mine_indent_detail.php", r -> {
            JsonObject user = r.user();
            JsonObject store = user == null ? null : store(s, user);
            JsonObject order = s.find("orders", "id", r.get("order_id"));
            if (store == null || order == null || !text(order, "store_id").equals(text(store, "id"))) {
                return Server.fail("订单不存在");
            }
            JsonObject o = Server.ok("");
            JsonObject to = order.getAsJsonObject("address");
            JsonObject address = new JsonObject();
            address.addProperty("name", text(to, "name"));
            address.addProperty("tel", text(to, "tel"));
            address.addProperty("adds", text(to, "address"));
            o.add("address", address);
            JsonArray goods = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("picurl", text(g, "picurl"));
                row.addProperty("title", text(g, "title"));
                row.addProperty("guige", text(g, "attr"));
                row.addProperty("price", text(g, "price"));
                row.addProperty("count", text(g, "num"));
                row.addProperty("totalrice", Server.money(new BigDecimal(text(g, "price")).multiply(new BigDecimal(text(g, "num")))));
                goods.add(row);
            }
            o.add("goods_list", goods);
            o.addProperty("count_price", text(order, "goods_price"));
            o.addProperty("msn_price", text(order, "freight"));
            o.addProperty("all_price", text(order, "total"));
            o.addProperty("order_id", text(order, "order_sn"));
            boolean paid = !text(order, "status").equals("0");
            o.addProperty("pay_way", paid ? text(order, "pay_way") : "未支付");
            JsonObject buyer = s.find("users", "uid", text(order, "uid"));
            o.addProperty("pay_user", buyer == null ? "" : text(buyer, "mobile"));
            o.addProperty("order_time", date(text(order, "time"), "yyyy-MM-dd HH:mm"));
            o.addProperty("pay_time", paid ? date(order.has("pay_time") ? text(order, "pay_time") : text(order, "time"), "yyyy-MM-dd HH:mm") : "");
            o.addProperty("deliver_time", order.has("deliver_time") ? date(text(order, "deliver_time"), "yyyy-MM-dd HH:mm") : "");
            o.addProperty("d_mode", text(order, "peisong_type").equals("1") ? "商家配送" : "快递");
            o.addProperty("payment", paid ? ORDER_STATES[Integer.parseInt(tab(order))] : "待付款");
            return o;
        });

        // The store's income: the total left and the finished orders that brought it, newest first.
        s.script("mine_info.php", r -> {
            JsonObject user = r.user();
            JsonObject store = user == null ? null : store(s, user);
            if (store == null) {
                return Server.fail("您还没有店铺");
            }
            JsonObject o = Server.ok("");
            o.addProperty("tot", income(user));
            JsonArray list = new JsonArray();
            for (JsonObject order : page(o, r, orders(s, store, "0"))) {
                JsonObject row = new JsonObject();
                row.addProperty("order_sn", text(order, "order_sn"));
                row.addProperty("time", date(text(order, "time"), "yyyy-MM-dd HH:mm"));
                row.addProperty("money", text(order, "total"));
                list.add(row);
            }
            o.add("info_list", list);
            return o;
        });

        // The payee of the user's last store withdrawal, to fill the form with.
        s.script("Withdrawals.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            JsonObject last = null;
            for (JsonElement e : s.array("withdrawals")) {
                JsonObject w = e.getAsJsonObject();
                if (text(w, "uid").equals(text(user, "uid")) && text(w, "kind").equals("store")) {
                    last = w;
                }
            }
            JsonObject o = Server.ok("");
            o.addProperty("name", last == null ? "" : text(last, "name"));
            o.addProperty("tell", last == null ? text(user, "mobile") : text(last, "tel"));
            o.addProperty("qq", last == null ? text(user, "qq") : text(last, "qq"));
            o.addProperty("khname", last == null ? "" : text(last, "kh_name"));
            o.addProperty("card_number", last == null ? "" : text(last, "kh_account"));
            o.addProperty("bank", last == null ? "" : text(last, "kh_bank"));
            return o;
        });

        // A withdrawal from the store's income (show_type "2"), to a bank card or else to the QQ account.
        s.script("money_show.php", r -> {
            JsonObject user = r.user();
            if (user == null || store(s, user) == null) {
                return Server.fail("您还没有店铺");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.get("withdraw_price"));
            } catch (NumberFormatException e) {
                return Server.fail("提现金额不正确");
            }
            BigDecimal income = new BigDecimal(income(user));
            if (amount.signum() <= 0 || amount.scale() > 2) {
                return Server.fail("提现金额不正确");
            }
            if (amount.compareTo(income) > 0) {
                return Server.fail("可提现金额不足");
            }
            boolean bank = !r.get("kh_account").trim().isEmpty();
            if (!bank && r.get("qq").trim().isEmpty()) {
                return Server.fail("请输入账号");
            }
            user.addProperty("income", Server.money(income.subtract(amount)));
            JsonObject w = new JsonObject();
            w.addProperty("id", s.newId());
            w.addProperty("uid", text(user, "uid"));
            w.addProperty("kind", "store");
            w.addProperty("amount", Server.money(amount));
            w.addProperty("account", bank ? r.get("kh_account").trim() : r.get("qq").trim());
            w.addProperty("account_type", bank ? "bank" : "qq");
            for (String field : new String[]{"name", "tel", "qq", "kh_name", "kh_account", "kh_bank"}) {
                w.addProperty(field, r.get(field).trim());
            }
            w.addProperty("time", now());
            w.addProperty("state", "0");
            s.array("withdrawals").add(w);
            return Server.ok("提现申请已提交");
        });
    }

    /** The user's open store (users.store_id, or the store he owns), or null. */
    static JsonObject store(Server s, JsonObject user) {
        if (!text(user, "store_state").equals("2")) {
            return null;
        }
        JsonObject store = text(user, "store_id").isEmpty() ? null : s.find("stores", "id", text(user, "store_id"));
        return store != null ? store : s.find("stores", "owner", text(user, "uid"));
    }

    private static JsonObject application(Server s, JsonObject user) {
        JsonObject found = null;
        for (JsonElement e : s.array("store_applications")) {
            if (text(e.getAsJsonObject(), "uid").equals(text(user, "uid"))) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    /** The tab an order of the store falls in: "2" to ship, "1" shipped or in after-sales, "0" done; null unpaid. */
    private static String tab(JsonObject order) {
        switch (text(order, "status")) {
            case "1":
                return "2";
            case "2":
            case "3":
            case "4":
            case "5":
                return "1";
            case "6":
                return "0";
            default:
                return null;
        }
    }

    /** The store's paid orders of one tab, newest first. */
    private static List<JsonObject> orders(Server s, JsonObject store, String tab) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (text(order, "store_id").equals(text(store, "id")) && tab.equals(tab(order))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(text(b, "time")), Long.parseLong(text(a, "time"))));
        return found;
    }

    private static String income(JsonObject user) {
        return user.has("income") ? text(user, "income") : "0.00";
    }

    /** Server.text, "" for a missing object too. */
    static String text(JsonObject o, String field) {
        return o == null ? "" : Server.text(o, field);
    }
}

/*
 * Stand-in for the app's backend: the scripts of wallet, withdrawals, earnings, family and referral code.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static opensesame.server.Server.PAGE_ROW;
import static opensesame.server.Server.text;

class Wallet {
    /** The least a user may withdraw at a time. */
    static final String FULL_PRICE = "10.00";

    static void register(Server s) {
        // the balance and its flow (red packets, commissions, withdrawals), newest first
        s.script("member_mymoney.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            List<JsonObject> log = log(s, user, null);
            int total = Math.max(1, (log.size() + PAGE_ROW - 1) / PAGE_ROW);
            int page = Math.max(1, Math.min(r.getInt("page", 1), total));
            JsonArray jilu = new JsonArray();
            for (JsonObject l : log.subList(Math.min(log.size(), (page - 1) * PAGE_ROW), Math.min(log.size(), page * PAGE_ROW))) {
                JsonObject row = new JsonObject();
                row.addProperty("time", Server.localDate(l.get("time").getAsString(), "yyyy-MM-dd HH:mm"));
                String amount = l.get("amount").getAsString();
                row.addProperty("t_money", amount.startsWith("-") ? amount : "+" + amount);
                row.addProperty("str", l.get("title").getAsString());
                jilu.add(row);
            }
            JsonObject o = Server.ok("");
            o.addProperty("money", Mine.money(user));
            o.addProperty("page", page);
            o.addProperty("total_page", total);
            o.addProperty("len", jilu.size());
            o.addProperty("total_num", log.size());
            o.add("jilu", jilu);
            return o;
        });

        s.script("w_tixian_list.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            JsonObject o = Server.ok("");
            o.addProperty("price", Mine.money(user));
            o.addProperty("full_price", FULL_PRICE);
            o.addProperty("full_tips", "单次提现金额须满" + FULL_PRICE + "元，1-3个工作日到账");
            return o;
        });

        // type "1" Alipay, "2" WeChat; number: the account; price: the amount
        s.script("w_tixian.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.get("price"));
            } catch (NumberFormatException e) {
                return Server.fail("提现金额不正确");
            }
            if (amount.scale() > 2) {
                return Server.fail("提现金额不正确");
            }
            BigDecimal balance = new BigDecimal(Mine.money(user));
            if (!r.get("type").equals("1") && !r.get("type").equals("2") || r.get("number").trim().isEmpty()) {
                return Server.fail("请选择收款账号");
            }
            if (amount.compareTo(new BigDecimal(FULL_PRICE)) < 0) {
                return Server.fail("提现金额须满" + FULL_PRICE + "元");
            }
            if (amount.compareTo(balance) > 0) {
                return Server.fail("余额不足");
            }
            String left = Server.money(balance.subtract(amount));
            user.addProperty("money", left);
            String time = Server.now();
            JsonObject w = new JsonObject();
            w.addProperty("id", s.newId());
            w.addProperty("uid", user.get("uid").getAsString());
            w.addProperty("kind", "user");
            w.addProperty("amount", Server.money(amount));
            w.addProperty("account", r.get("number").trim());
            w.addProperty("account_type", r.get("type").equals("1") ? "alipay" : "wechat");
            w.addProperty("name", r.get("name"));
            w.addProperty("tel", r.get("tel"));
            w.addProperty("time", time);
            w.addProperty("state", "0");
            s.array("withdrawals").add(w);
            JsonObject l = new JsonObject();
            l.addProperty("id", s.newId());
            l.addProperty("uid", user.get("uid").getAsString());
            l.addProperty("kind", "withdraw");
            l.addProperty("amount", "-" + Server.money(amount));
            l.addProperty("title", r.get("type").equals("1") ? "提现到支付宝" : "提现到微信");
            l.addProperty("time", time);
            s.array("money_log").add(l);
            return Server.ok("提现申请已提交");
        });

        // the commissions (money_log kind "fenxiao", with order_sn and from_uid) the downlines brought
        s.script("my_fenxiao_jilu.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            List<JsonObject> log = log(s, user, "fenxiao");
            String month = Server.localDate(Server.now(), "yyyy-MM");
            BigDecimal monthSum = BigDecimal.ZERO.setScale(2);
            BigDecimal allSum = BigDecimal.ZERO.setScale(2);
            for (JsonObject l : log) {
                BigDecimal a = new BigDecimal(l.get("amount").getAsString());
                allSum = allSum.add(a);
                if (Server.localDate(l.get("time").getAsString(), "yyyy-MM").equals(month)) {
                    monthSum = monthSum.add(a);
                }
            }
            JsonObject o = Server.ok("success");
            JsonArray list = new JsonArray();
            for (JsonObject l : Server.page(o, r, log, true, true)) {
                JsonObject from = s.find("users", "uid", text(l, "from_uid"));
                JsonObject row = new JsonObject();
                row.addProperty("date", Server.localDate(l.get("time").getAsString(), "yyyy-MM-dd"));
                row.addProperty("order_sn", text(l, "order_sn"));
                row.addProperty("price", l.get("amount").getAsString());
                row.addProperty("name", from == null ? "" : text(from, "username"));
                list.add(row);
            }
            o.addProperty("month_price", monthSum.toPlainString());
            o.addProperty("history_price", allSum.toPlainString());
            o.add("list", list);
            return o;
        });

        // the upline (name "" when none) and the downlines with what each brought in
        s.script("w_fenxiao_family.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            String uid = user.get("uid").getAsString();
            JsonObject upper = s.find("users", "uid", text(user, "upline"));
            JsonObject o = Server.ok("");
            o.add("upper_member", member(upper, text(user, "upline_time"),
                    upper == null ? "" : text(upper, "mobile")));
            JsonArray down = new JsonArray();
            for (JsonElement e : s.array("users")) {
                JsonObject d = e.getAsJsonObject();
                if (text(d, "upline").equals(uid)) {
                    BigDecimal brought = BigDecimal.ZERO.setScale(2);
                    for (JsonObject l : log(s, user, "fenxiao")) {
                        if (text(l, "from_uid").equals(d.get("uid").getAsString())) {
                            brought = brought.add(new BigDecimal(l.get("amount").getAsString()));
                        }
                    }
                    down.add(member(d, text(d, "upline_time"), brought.toPlainString()));
                }
            }
            o.addProperty("member_down_num", down.size());
            o.add("down_member", down);
            return o;
        });

        // user_id_upper: the text of the upline's 2D code, his uid
        s.script("w_fenxiao.php", r -> {
            JsonObject user = s.find("users", "uid", r.get("user_id"));
            JsonObject upper = s.find("users", "uid", r.get("user_id_upper"));
            if (user == null) {
                return Server.fail("请先登录");
            }
            if (upper == null) {
                return Server.fail("二维码无效");
            }
            if (upper == user) {
                return Server.fail("不能绑定自己");
            }
            if (!text(user, "upline").isEmpty()) {
                return Server.fail("您已绑定上线");
            }
            for (JsonObject u = upper; u != null; u = s.find("users", "uid", text(u, "upline"))) {
                if (u == user) {
                    return Server.fail("不能绑定自己的下线");
                }
            }
            user.addProperty("upline", upper.get("uid").getAsString());
            user.addProperty("upline_time", Server.now());
            return Server.ok("绑定成功");
        });

        s.script("w_code.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            JsonObject o = Server.ok("");
            o.addProperty("url", Mine.codePicture(s, user.get("uid").getAsString()));
            return o;
        });
    }

    /** The user's money_log entries (of one kind, or all), newest first. */
    private static List<JsonObject> log(Server s, JsonObject user, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.array("money_log")) {
            JsonObject l = e.getAsJsonObject();
            if (text(l, "uid").equals(user.get("uid").getAsString())
                    && (kind == null || text(l, "kind").equals(kind))) {
                found.add(0, l);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(b.get("time").getAsString()),
                Long.parseLong(a.get("time").getAsString())));
        return found;
    }

    private static JsonObject member(JsonObject user, String since, String tel) {
        JsonObject m = new JsonObject();
        m.addProperty("image", user == null ? "" : text(user, "headPic"));
        m.addProperty("name", user == null ? "" : text(user, "username"));
        m.addProperty("datetime", since.isEmpty() ? "" : Server.localDate(since, "yyyy-MM-dd"));
        m.addProperty("tel", tel);
        return m;
    }
}

/*
 * Stand-in for the app's backend: the scripts of my orders, order detail, red packets, evaluation, after-sales.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Orders {
    /** The order states as the app names them (OrderAdapter): 0 to 6. */
    static final String[] STATES = {"待付款", "待收货", "待评价", "退货", "换货", "退款", "已完成"};

    static void register(Server s) {
        // action: 0 all, 1 unpaid, 2 to receive, 3 to evaluate, 4 return, 5 exchange, 6 refund.
        s.script("shop_order_new.php", r -> {
            if (r.user() == null) {
                return Server.fail("请先登录");
            }
            int action = r.getInt("action", 0);
            String[] statusOf = {null, "0", "1", "2", "3", "4", "5"};
            List<JsonObject> found = new ArrayList<>();
            JsonArray orders = s.array("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (order.get("uid").getAsString().equals(r.get("uid")) && (action <= 0 || action > 6
                        || order.get("status").getAsString().equals(statusOf[action]))) {
                    found.add(order);
                }
            }
            int page = Math.max(1, r.getInt("page", 1));
            if (found.isEmpty()) {
                return Server.fail("暂无订单");
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * Server.PAGE_ROW; i < Math.min(found.size(), page * Server.PAGE_ROW); i++) {
                JsonObject order = found.get(i);
                JsonObject store = s.find("stores", "id", order.get("store_id").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("store_picurl", store.get("logo").getAsString());
                item.addProperty("store_title", store.get("title").getAsString());
                item.addProperty("payment", STATES[order.get("status").getAsInt()]);
                item.addProperty("add_time", Server.date(order.get("time").getAsString()));
                item.addProperty("order_sn", order.get("order_sn").getAsString());
                int num = 0;
                for (JsonElement g : order.getAsJsonArray("goods")) {
                    num += g.getAsJsonObject().get("num").getAsInt();
                }
                item.addProperty("totnum", String.valueOf(num));
                item.addProperty("count_price", order.get("total").getAsString());
                item.addProperty("msn_price", order.get("freight").getAsString());
                item.addProperty("order_zt", order.get("status").getAsString());
                item.add("shop_goods", goods(order));
                item.addProperty("order_id", order.get("id").getAsString());
                item.addProperty("store_id", order.get("store_id").getAsString());
                list.add(item);
            }
            JsonObject o = Server.ok("");
            Server.paging(o, page, found.size(), false);
            o.add("shop_cart", list);
            return o;
        });

        // act "cancel" drops an unpaid order (its red packet money goes back to the user),
        // act "receive" confirms that a delivered order arrived.
        s.script("cancel_order_new.php", r -> {
            JsonObject order = order(s, r);
            if (order == null) {
                return Server.fail("订单不存在");
            }
            String status = order.get("status").getAsString();
            if (r.get("act").equals("cancel") && status.equals("0")) {
                JsonObject user = r.user();
                user.addProperty("red", Server.money(Double.parseDouble(Cart.red(user)) + order.get("red").getAsDouble()));
                s.array("orders").remove(order);
                return Server.ok("订单已取消");
            }
            if (r.get("act").equals("receive") && status.equals("1")) {
                order.addProperty("status", "2");
                return Server.ok("已确认收货");
            }
            return Server.fail("订单状态已改变，请刷新");
        });

        // The order's detail (Fragment_OrderInfo) and its after-sales record (Fragment_SalesReturn).
        s.script("shopinfo_payment.php", r -> {
            JsonObject order = order(s, r);
            if (order == null) {
                return Server.fail("订单不存在");
            }
            JsonObject store = s.find("stores", "id", order.get("store_id").getAsString());
            String status = order.get("status").getAsString();
            boolean afterSale = status.equals("3") || status.equals("4") || status.equals("5");
            JsonObject o = Server.ok("");
            o.add("address_info", order.getAsJsonObject("address"));
            JsonObject info = new JsonObject();
            info.addProperty("order_time", Server.date(order.get("time").getAsString()));
            info.addProperty("orderlist_id", order.get("order_sn").getAsString());
            info.addProperty("pay_way", order.get("pay_way").getAsString());
            info.addProperty("red_type", redOffered(order) ? "1" : "0");
            info.addProperty("price_type", order.get("free").getAsString());
            info.addProperty("pricered", order.get("red").getAsString());
            // Under after-sales the total is what is to be paid back.
            info.addProperty("total_price", order.get(afterSale ? "total" : "goods_price").getAsString());
            info.addProperty("tot_price", order.get("total").getAsString());
            info.addProperty("whether_pei_type", order.has("peisong_type") ? order.get("peisong_type").getAsString() : "2");
            info.addProperty("emsn_price", order.get("freight").getAsString());
            o.add("order_info", info);
            JsonObject storeInfo = new JsonObject();
            storeInfo.addProperty("store_picurl", store.get("logo").getAsString());
            storeInfo.addProperty("store_title", store.get("title").getAsString());
            storeInfo.addProperty("store_address", store.get("address").getAsString());
            storeInfo.addProperty("store_tel", store.get("tel").getAsString());
            storeInfo.addProperty("store_qq", store.get("qq").getAsString());
            storeInfo.addProperty("store_id", store.get("id").getAsString());
            storeInfo.add("goods_info", goods(order));
            o.add("store_info", storeInfo);
            o.add("pei_member", new JsonArray());
            o.add("wuliu", new JsonArray());
            JsonObject back = new JsonObject();
            JsonObject record = order.has("after_sale") ? order.getAsJsonObject("after_sale") : null;
            back.addProperty("return_reasons", record == null ? "" : record.get("reason").getAsString());
            back.addProperty("return_time", record == null ? "" : Server.date(record.get("time").getAsString()));
            back.addProperty("return_zt", record == null ? "" : record.get("state").getAsString().equals("0") ? "审核中" : "已处理");
            o.add("return", back);
            return o;
        });

        // A paid order hands out one red packet: 5% of what was paid, spent on a later order.
        s.script("receive_red.php", r -> {
            JsonObject order = order(s, r);
            if (order == null) {
                return Server.fail("订单不存在");
            }
            if (!redOffered(order)) {
                return Server.fail("该订单没有可领取的红包");
            }
            double price = Math.max(0.01, Math.round(order.get("total").getAsDouble() * 5) / 100.0);
            JsonObject user = r.user();
            user.addProperty("red", Server.money(Double.parseDouble(Cart.red(user)) + price));
            order.addProperty("red_got", "1");
            JsonObject o = Server.ok("恭喜您抢到红包");
            o.addProperty("price", Server.money(price));
            return o;
        });

        // The goods lines of an order to evaluate: id is the goods id, pl_type "1" once evaluated.
        s.script("application_order_list.php", r -> {
            JsonObject order = order(s, r);
            if (order == null) {
                return Server.fail("订单不存在");
            }
            JsonArray result = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject comment = comment(s, order, g.get("goods_id").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("pl_type", comment == null ? "0" : "1");
                item.addProperty("goods_pic", g.get("picurl").getAsString());
                item.addProperty("shop_name", g.get("title").getAsString());
                item.addProperty("goods_price", g.get("price").getAsString());
                item.addProperty("goods_tot", Server.money(g.get("price").getAsDouble() * g.get("num").getAsInt()));
                item.addProperty("goods_num", g.get("num").getAsString());
                item.addProperty("spe", g.get("attr").getAsString());
                item.addProperty("id", g.get("goods_id").getAsString());
                item.addProperty("pl_content", comment == null ? "" : comment.get("content").getAsString());
                result.add(item);
            }
            JsonObject o = Server.ok("");
            o.add("result", result);
            return o;
        });

        // Evaluating goods gid of a received order oid (PostPingJia3_conn, PostPingJia2_conn;
        // PingJia2_conn names the goods order_id).
        s.script("shop_order_common1.php", r -> evaluate(s, r, r.get("gid"), r.get("oid")));
        s.script("shop_order_common.php", r -> evaluate(s, r, r.get("gid").isEmpty() ? r.get("order_id") : r.get("gid"), r.get("oid")));
        // Evaluating goods gid without naming the order: the user's received order holding it.
        s.script("shop_common.php", r -> {
            JsonArray orders = s.array("orders");
            for (JsonElement e : orders) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("uid").getAsString().equals(r.get("uid")) && order.get("status").getAsString().equals("2")
                        && line(order, r.get("gid")) != null && comment(s, order, r.get("gid")) == null) {
                    return evaluate(s, r, r.get("gid"), order.get("id").getAsString());
                }
            }
            return Server.fail("没有可评价的订单");
        });

        s.script("application_return_goods.php", r -> afterSale(s, r, "3", "2", "退货", r.get("pic")));
        s.script("return_barter.php", r -> afterSale(s, r, "4", "2", "换货", r.get("pic")));
        s.script("return_money.php", r -> afterSale(s, r, "5", "1", "退款", r.get("picurl")));
    }

    /** The user's order named by order_id, or null. */
    private static JsonObject order(Server s, Request r) {
        return s.own("orders", r.get("order_id"), r.get("uid"));
    }

    private static JsonArray goods(JsonObject order) {
        JsonArray list = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("picurl", g.get("picurl").getAsString());
            item.addProperty("title", g.get("title").getAsString());
            item.addProperty("spe", g.get("attr").getAsString());
            item.addProperty("price", g.get("price").getAsString());
            item.addProperty("totalrice", Server.money(g.get("price").getAsDouble() * g.get("num").getAsInt()));
            item.addProperty("count", g.get("num").getAsString());
            list.add(item);
        }
        return list;
    }

    /** A red packet waits on an order that was paid with money and has not given one yet. */
    private static boolean redOffered(JsonObject order) {
        String status = order.get("status").getAsString();
        return (status.equals("1") || status.equals("2") || status.equals("6"))
                && order.get("free").getAsString().equals("0")
                && !(order.has("red_got") && order.get("red_got").getAsString().equals("1"));
    }

    private static JsonObject line(JsonObject order, String goodsId) {
        return Server.find(order.getAsJsonArray("goods"), "goods_id", goodsId);
    }

    private static JsonObject comment(Server s, JsonObject order, String goodsId) {
        for (JsonElement e : s.array("goods_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("order_id").getAsString().equals(order.get("id").getAsString())
                    && c.get("goods_id").getAsString().equals(goodsId)) {
                return c;
            }
        }
        return null;
    }

    /** Records the comment on goods gid of order oid; the order is done once all its goods are. */
    private static JsonObject evaluate(Server s, Request r, String gid, String oid) {
        JsonObject order = s.own("orders", oid, r.get("uid"));
        if (order == null) {
            return Server.fail("订单不存在");
        }
        if (!order.get("status").getAsString().equals("2")) {
            return Server.fail("该订单不能评价");
        }
        if (line(order, gid) == null) {
            return Server.fail("订单中没有该商品");
        }
        if (comment(s, order, gid) != null) {
            return Server.fail("该商品已评价");
        }
        if (r.get("content").trim().isEmpty()) {
            return Server.fail("请填写评价内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", s.newId());
        c.addProperty("goods_id", gid);
        c.addProperty("order_id", oid);
        c.addProperty("uid", r.get("uid"));
        c.addProperty("content", r.get("content").trim());
        c.addProperty("score", "5");
        c.add("pics", new JsonArray());
        c.addProperty("time", Server.now());
        s.array("goods_comments").add(c);
        boolean all = true;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            all &= comment(s, order, e.getAsJsonObject().get("goods_id").getAsString()) != null;
        }
        if (all) {
            order.addProperty("evaluated", "1");
            order.addProperty("status", "6");
        }
        return Server.ok("评价成功");
    }

    /** An after-sales request (type 3 return, 4 exchange, 5 refund) on an order in state from. */
    private static JsonObject afterSale(Server s, Request r, String type, String from, String name, String pic) {
        JsonObject order = order(s, r);
        if (order == null) {
            return Server.fail("订单不存在");
        }
        if (!order.get("status").getAsString().equals(from)) {
            return Server.fail("该订单不能申请" + name);
        }
        if (r.get("content").trim().isEmpty()) {
            return Server.fail("请填写" + name + "原因");
        }
        JsonObject record = new JsonObject();
        record.addProperty("type", type);
        record.addProperty("reason", r.get("content").trim());
        JsonArray pics = new JsonArray();
        if (!pic.isEmpty()) {
            pics.add(s.upload(pic));
        }
        record.add("pics", pics);
        record.addProperty("time", Server.now());
        record.addProperty("state", "0");
        order.add("after_sale", record);
        order.addProperty("status", type);
        return Server.ok(name + "申请已提交");
    }
}

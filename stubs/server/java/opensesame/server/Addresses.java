/*
 * Stand-in for the app's backend: the scripts of delivery addresses.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Addresses {

    static void register(Server s) {
        s.script("member_address.php", r -> {
            if (r.user() == null) {
                return Server.fail("请先登录");
            }
            JsonArray result = new JsonArray();
            for (JsonElement e : s.array("addresses")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(r.get("uid"))) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    a.remove("uid");
                    result.add(a);
                }
            }
            JsonObject o = Server.ok("");
            o.add("result", result);
            return o;
        });

        // aid "-1" adds an address, any other aid edits that one; act "1" makes it the default.
        s.script("address_edit.php", r -> {
            if (r.user() == null) {
                return Server.fail("请先登录");
            }
            boolean add = r.get("aid").equals("-1");
            JsonObject a = add ? new JsonObject() : s.own("addresses", r.get("aid"), r.get("uid"));
            if (a == null) {
                return Server.fail("该地址不存在");
            }
            if (r.get("name").trim().isEmpty()) {
                return Server.fail("收货人不能为空");
            }
            if (!r.get("tel").matches("1[3-9]\\d{9}")) {
                return Server.fail("手机号码格式有误，请重新输入");
            }
            if (add) {
                a.addProperty("id", s.newId());
                a.addProperty("uid", r.get("uid"));
                a.addProperty("default", "0");
                s.array("addresses").add(a);
            }
            a.addProperty("name", r.get("name").trim());
            a.addProperty("tel", r.get("tel"));
            a.addProperty("sheng", r.get("c_provinces"));
            a.addProperty("shi", r.get("c_city"));
            a.addProperty("xian", r.get("c_area"));
            a.addProperty("address", r.get("address"));
            a.addProperty("zip", r.get("postcode"));
            // The user's first address is the default one.
            if (r.get("act").equals("1") || Cart.defaultAddress(s, r.get("uid")) == a) {
                setDefault(s, a);
            }
            return Server.ok(add ? "添加成功" : "修改成功");
        });

        // act "default" makes aid the default address, act "del" deletes it.
        s.script("address_del.php", r -> {
            JsonObject a = s.own("addresses", r.get("aid"), r.get("uid"));
            if (a == null) {
                return Server.fail("该地址不存在");
            }
            if (r.get("act").equals("default")) {
                setDefault(s, a);
                return Server.ok("设置成功");
            }
            if (r.get("act").equals("del")) {
                s.array("addresses").remove(a);
                JsonObject next = Cart.defaultAddress(s, r.get("uid"));
                if (next != null) {
                    setDefault(s, next);
                }
                return Server.ok("删除成功");
            }
            return Server.fail("操作失败");
        });
    }

    private static void setDefault(Server s, JsonObject chosen) {
        for (JsonElement e : s.array("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("uid").getAsString().equals(chosen.get("uid").getAsString())) {
                a.addProperty("default", a == chosen ? "1" : "0");
            }
        }
    }
}

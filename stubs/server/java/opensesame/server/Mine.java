/*
 * Stand-in for the app's backend: the scripts of the mine page, profile, pictures, store info, collections, version check.
 */
package opensesame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static opensesame.server.Server.text;

class Mine {

    static void register(Server s) {
        s.script("member_interface.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("用户不存在");
            }
            String uid = user.get("uid").getAsString();
            JsonObject m = new JsonObject();
            m.addProperty("name", text(user, "username"));
            m.addProperty("image", text(user, "headPic"));
            m.addProperty("address", text(user, "address"));
            m.addProperty("qq", text(user, "qq"));
            m.addProperty("tel", user.has("tel") ? text(user, "tel") : text(user, "mobile"));
            m.addProperty("withdrawals_price", money(user));
            m.addProperty("num_price", money(user));
            // what the mine page shares: the user's invitation, with his code picture
            m.addProperty("title", "芝麻开门");
            m.addProperty("body", text(user, "username") + "邀请您加入芝麻开门，同城好店一网打尽");
            m.addProperty("url", s.base + "interfaces/share.php?uid=" + uid);
            m.addProperty("img", codePicture(s, uid));
            JsonArray msg = new JsonArray();
            msg.add(m);
            JsonObject o = Server.ok("");
            o.add("msg", msg);
            return o;
        });

        // picurl: the head picture as Base64, or "" to keep the one there is
        s.script("shop_member.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            if (r.get("name").trim().isEmpty()) {
                return Server.fail("用户名不能为空");
            }
            user.addProperty("username", r.get("name").trim());
            user.addProperty("tel", r.get("tel"));
            user.addProperty("qq", r.get("qq"));
            user.addProperty("address", r.get("address"));
            if (!r.get("picurl").isEmpty()) {
                user.addProperty("headPic", s.upload(r.get("picurl")));
            }
            return Server.ok("资料修改成功");
        });

        // a licence (permit_pic) or certificate (paper_pic) picture of the user
        s.script("upload_image.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            String field = r.get("permit_pic").isEmpty() ? "paper_pic" : "permit_pic";
            if (r.get(field).isEmpty()) {
                return Server.fail("请选择图片");
            }
            user.addProperty(field, s.upload(r.get(field)));
            return Server.ok("上传成功");
        });

        // store_state: "1" open, "3" closed; picurl as in shop_member.php
        s.script("store_edit.php", r -> {
            JsonObject user = r.user();
            JsonObject store = user == null ? null : s.find("stores", "owner", user.get("uid").getAsString());
            if (store == null) {
                return Server.fail("您还没有店铺");
            }
            if (r.get("name").trim().isEmpty() || r.get("address").trim().isEmpty()) {
                return Server.fail("店铺名和地址不能为空");
            }
            store.addProperty("title", r.get("name").trim());
            store.addProperty("address", r.get("address").trim());
            if (!r.get("tel").isEmpty()) {
                store.addProperty("tel", r.get("tel"));
            }
            if (r.get("store_state").equals("1") || r.get("store_state").equals("3")) {
                store.addProperty("state", r.get("store_state"));
            }
            if (!r.get("picurl").isEmpty()) {
                store.addProperty("logo", s.upload(r.get("picurl")));
            }
            return Server.ok("店铺信息修改成功");
        });

        // act "fav_good" or "fav_store": the user's favourites, newest first
        s.script("shop_treasure.php", r -> {
            boolean goods = r.get("act").equals("fav_good");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : favourites(s, r.get("uid"), goods ? "goods" : "store")) {
                String id = f.get("target_id").getAsString();
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                if (goods) {
                    JsonObject g = s.find("goods", "id", id);
                    if (g == null) {
                        continue;
                    }
                    row.addProperty("image", g.get("picurl").getAsString());
                    row.addProperty("name", g.get("title").getAsString());
                    row.addProperty("price", g.get("price").getAsString());
                    row.addProperty("goods_volume", g.get("sales").getAsString());
                } else {
                    JsonObject st = s.find("stores", "id", id);
                    if (st == null) {
                        continue;
                    }
                    row.addProperty("image", st.get("logo").getAsString());
                    row.addProperty("name", st.get("title").getAsString());
                    row.addProperty("address", st.get("address").getAsString());
                    row.addProperty("distance", distance(r.get("lat2"), r.get("lng2"), st));
                }
                rows.add(row);
            }
            if (rows.isEmpty()) {
                return Server.fail("暂无收藏");
            }
            JsonObject o = Server.ok("");
            JsonArray list = new JsonArray();
            for (JsonObject row : Server.page(o, r, rows, true, false)) {
                list.add(row);
            }
            o.add(goods ? "shop" : "store", list);
            return o;
        });

        // gid / id: one or more ids, comma separated
        s.script("shop_del.php", r -> unfavourite(s, r.get("uid"), "goods", r.get("gid")));
        s.script("store_del.php", r -> unfavourite(s, r.get("uid"), "store", r.get("id")));

        s.script("update.php", r -> {
            JsonObject v = s.data.getAsJsonObject("version");
            JsonObject o = new JsonObject();
            o.addProperty("success", "1");
            o.addProperty("message", "");
            for (String key : new String[]{"version_code", "version_name", "version_path", "version_desc"}) {
                o.addProperty(key, v.get(key).getAsString());
            }
            return o;
        });

        // edition: the installed version code. 1 up to date, 2 a newer one may be had, 3 the
        // installed one is below the version's min_code (when set) and must be updated.
        s.script("edition.php", r -> {
            JsonObject v = s.data.getAsJsonObject("version");
            int edition = r.getInt("edition", 0);
            JsonObject o = new JsonObject();
            if (edition >= v.get("version_code").getAsInt()) {
                o.addProperty("status", 1);
                o.addProperty("message", "当前已是最新版本");
            } else if (v.has("min_code") && edition < v.get("min_code").getAsInt()) {
                o.addProperty("status", 3);
                o.addProperty("message", "当前版本已停用，请更新");
            } else {
                o.addProperty("status", 2);
                o.addProperty("message", "发现新版本");
            }
            o.addProperty("url", v.get("version_path").getAsString());
            return o;
        });

        // whether the account may be used: status "1" yes, "0" frozen or unknown
        s.script("user_yz.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("用户不存在");
            }
            if (text(user, "frozen").equals("1")) {
                return Server.fail("您的账号已被冻结");
            }
            return Server.ok("账号正常");
        });
    }

    /** The picture of the user's 2D code; its text is the uid (see Wallet's w_fenxiao.php). */
    static String codePicture(Server s, String uid) {
        return s.base + "images/code_" + uid + ".png";
    }

    static String money(JsonObject user) {
        return user.has("money") ? user.get("money").getAsString() : "0.00";
    }

    private static List<JsonObject> favourites(Server s, String uid, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.array("favourites")) {
            JsonObject f = e.getAsJsonObject();
            if (text(f, "uid").equals(uid) && text(f, "type").equals(type)) {
                found.add(0, f);
            }
        }
        return found;
    }

    private static JsonObject unfavourite(Server s, String uid, String type, String ids) {
        if (s.find("users", "uid", uid) == null) {
            return Server.fail("请先登录");
        }
        List<String> wanted = Arrays.asList(ids.split(","));
        int removed = 0;
        for (JsonObject f : favourites(s, uid, type)) {
            if (wanted.contains(f.get("target_id").getAsString())) {
                s.array("favourites").remove(f);
                removed++;
            }
        }
        return removed == 0 ? Server.fail("收藏不存在") : Server.ok("已取消收藏");
    }

    /** Km from the point asked for to the store, "" when no point is given. */
    private static String distance(String lat, String lng, JsonObject store) {
        try {
            return String.format("%.2f", Server.km(Double.parseDouble(lat), Double.parseDouble(lng),
                    store.get("lat").getAsDouble(), store.get("lng").getAsDouble()));
        } catch (RuntimeException e) {
            return "";
        }
    }
}

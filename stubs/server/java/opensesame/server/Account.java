/*
 * Stand-in for the app's backend: the account scripts (SMS code, register, log in, forget and
 * change the password). The SMS gateway is itself a stand-in: the code is logged, not returned;
 * registering and resetting check it.
 */
package opensesame.server;

import com.google.gson.JsonObject;

import java.util.Random;

class Account {
    private static final Random RANDOM = new Random();

    static void register(Server s) {
        // the last code sent to each phone, kept in the state as "sms": {phone: code}
        JsonObject codes = new JsonObject();
        s.data.add("sms", codes);

        s.script("yzm.php", r -> {
            String tel = r.get("tel");
            boolean known = s.find("users", "mobile", tel) != null;
            if (r.get("action").equals("1") && known) {
                return Server.fail("该手机号已注册");
            }
            if (r.get("action").equals("2") && !known) {
                return Server.fail("该手机号未注册");
            }
            // %06d pads with zeros, so a draw of 42 sends "000042".
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.addProperty(tel, code);
            Server.LOG.info("SMS code for " + tel + ": " + code);
            return Server.ok("验证码已发送");
        });

        s.script("member_register.php", r -> {
            String mobile = r.get("mobile");
            if (!codes.has(mobile) || !r.get("yzm").equals(codes.get(mobile).getAsString())) {
                return Server.fail("验证码不正确");
            }
            if (s.find("users", "mobile", mobile) != null) {
                return Server.fail("该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", s.newId());
            user.addProperty("mobile", mobile);
            user.addProperty("password", r.get("password"));
            user.addProperty("username", mobile);
            user.addProperty("headPic", s.base + "images/head.png");
            user.addProperty("money", "0.00");
            s.array("users").add(user);
            codes.remove(mobile);
            return Server.ok("注册成功");
        });

        s.script("member_denglu.php", r -> {
            JsonObject user = s.find("users", "mobile", r.get("name"));
            if (user == null || !user.get("password").getAsString().equals(r.get("password"))) {
                return Server.fail("用户名或密码错误");
            }
            JsonObject o = Server.ok("登录成功");
            o.addProperty("uid", user.get("uid").getAsString());
            o.addProperty("username", user.get("username").getAsString());
            o.addProperty("headPic", user.get("headPic").getAsString());
            return o;
        });

        s.script("find_password.php", r -> {
            String mobile = r.get("mobile");
            JsonObject user = s.find("users", "mobile", mobile);
            if (user == null) {
                return Server.fail("该手机号未注册");
            }
            if (!codes.has(mobile) || !r.get("yzm").equals(codes.get(mobile).getAsString())) {
                return Server.fail("验证码不正确");
            }
            user.addProperty("password", r.get("password"));
            codes.remove(mobile);
            return Server.ok("密码已重置");
        });

        s.script("update_password.php", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            if (!user.get("password").getAsString().equals(r.get("oldpwd"))) {
                return Server.fail("原密码不正确");
            }
            user.addProperty("password", r.get("newpwd"));
            return Server.ok("密码修改成功");
        });
    }
}

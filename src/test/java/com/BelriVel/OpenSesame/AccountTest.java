/*
 * Drives the login screens end to end against the test case's server: registering with an SMS
 * code, input checks on the register form, logging in, and resetting or changing a password. Each
 * test starts LoginActivity on a page, types into fields by id, and asserts the toast and what the
 * server then holds. Stored passwords are compared as the MD5 hex of their UTF-8 text. The helpers
 * read the SMS code and the user record for one fixed phone number.
 */
package com.BelriVel.OpenSesame;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.Login.LoginActivity;
import com.BelriVel.OpenSesame.Login.fragment.Fragment_ChangePwd;
import com.BelriVel.OpenSesame.Login.fragment.Fragment_ForgetPwd;
import com.BelriVel.OpenSesame.Login.fragment.Fragment_Login;
import com.BelriVel.OpenSesame.Login.fragment.Fragment_Regist;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.fenrilio.helper.util.UtilMD5;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

import cn.jpush.android.api.JPushInterface;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestCase {
    /**
     * Eleven digits starting with 1, the form UtilMatches.checkMobile accepts; every helper keys
     * on this number.
     */
    private static final String PHONE = "13912345678";

    private LoginActivity login(int page) {
        // The "login" extra picks the starting page: the tests use 0 for the login form, 2 for
        // forgotten password and 3 for change password.
        return start(LoginActivity.class, new Intent(EvanApp.getInstance(), LoginActivity.class).putExtra("login", page));
    }

    private String smsCode() {
        // Reads the code the server recorded for PHONE, so it must come after a get-code click.
        return server.data.getAsJsonObject("sms").get(PHONE).getAsString();
    }

    private JsonObject user() {
        return server.find("users", "mobile", PHONE);
    }

    /**
     * Seeds uid 7 with the MD5 of password, the same form a registration stores, so login and
     * change checks compare like with like.
     */
    private void addUser(String password) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", "7");
        user.addProperty("mobile", PHONE);
        user.addProperty("password", UtilMD5.MD5Encode(password, "UTF-8"));
        user.addProperty("username", "小王");
        user.addProperty("headPic", "head.png");
        server.array("users").add(user);
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheUserOnce() {
        LoginActivity activity = login(0);
        // Switches to registration inside the same activity; the shown fragment is read back to
        // confirm it.
        click(find(activity, R.id.login_to_regist_end));
        Fragment regist = shown(activity);
        assertTrue(regist instanceof Fragment_Regist);

        type(find(regist, R.id.regist_et_phone), PHONE);
        click(find(regist, R.id.getyzm_btn));
        assertEquals("验证码已发送", toast());
        // The code typed is the one the server issued for PHONE.
        type(find(regist, R.id.regist_et_yzm), smsCode());
        type(find(regist, R.id.regist_et_pwd), "abc123");
        type(find(regist, R.id.regist_et_repwd), "abc123");
        find(regist, R.id.regist_cb).performClick();
        click(find(regist, R.id.regist_btn));

        assertEquals("注册成功", toast());
        // The server holds the MD5 hex of abc123, not the plain text.
        assertEquals(UtilMD5.MD5Encode("abc123", "UTF-8"), user().get("password").getAsString());
        assertTrue(shown(activity) instanceof Fragment_Login);

        // A second round with the same number is refused at the get-code step, and the user count
        // stays 1.
        click(find(activity, R.id.login_to_regist_end));
        regist = shown(activity);
        type(find(regist, R.id.regist_et_phone), PHONE);
        click(find(regist, R.id.getyzm_btn));
        assertEquals("该手机号已注册", toast());
        assertEquals(1, server.array("users").size());
    }

    @Test
    public void registerFormRefusesWrongInputAndShowsTheAgreement() throws Exception {
        LoginActivity activity = login(0);
        click(find(activity, R.id.login_to_regist_end));
        Fragment regist = shown(activity);

        click(find(regist, R.id.regist_content_center));
        // The agreement link opens Web2Activity on a URL built on the server's base, and the page
        // is fetched to check its title.
        String agreement = loadedUrl(next(activity, Web2Activity.class));
        assertEquals(server.base + "interfaces/danye.php?id=77", agreement);
        try (InputStream page = new URL(agreement).openStream()) {
            assertTrue(new String(page.readAllBytes(), UTF_8).contains("<title>会员协议</title>"));
        }

        // Asking for a code with the phone field still empty gives the wrong-number toast.
        click(find(regist, R.id.getyzm_btn));
        assertEquals("手机号码不正确", toast());

        type(find(regist, R.id.regist_et_phone), PHONE);
        type(find(regist, R.id.regist_et_pwd), "abc123");
        // A repeat of abc124 does not match abc123, so submitting is refused with the mismatch
        // toast.
        type(find(regist, R.id.regist_et_repwd), "abc124");
        click(find(regist, R.id.regist_btn));
        assertEquals("两次密码不一致", toast());

        type(find(regist, R.id.regist_et_repwd), "abc123");
        // 000000 is not the issued code, so registration is refused and no user is created.
        type(find(regist, R.id.regist_et_yzm), "000000");
        find(regist, R.id.regist_cb).performClick();
        click(find(regist, R.id.regist_btn));
        assertEquals("验证码不正确", toast());
        assertEquals(0, server.array("users").size());
    }

    @Test
    public void logInStoresTheUserAndSetsThePushAlias() {
        addUser("abc123");
        LoginActivity activity = login(0);
        Fragment form = shown(activity);

        type(find(form, R.id.login_et_username), PHONE);
        // A wrong password leaves readUID at -1, the value it has before any login in this test.
        type(find(form, R.id.login_et_pwd), "abc999");
        click(find(form, R.id.login_btn));
        assertEquals("用户名或密码错误", toast());
        assertEquals("-1", EvanApp.SJPreferences.readUID());

        type(find(form, R.id.login_et_pwd), "abc123");
        click(find(form, R.id.login_btn));
        assertEquals("登录成功", toast());
        // A successful login copies uid, name and head from the server's user and sets the push
        // alias to the uid; then the activity finishes.
        assertEquals("7", EvanApp.SJPreferences.readUID());
        assertEquals("小王", EvanApp.SJPreferences.readUserName());
        assertEquals("head.png", EvanApp.SJPreferences.readUserHead());
        assertEquals("7", JPushInterface.getAlias());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        addUser("abc123");
        LoginActivity activity = login(2);
        Fragment forget = shown(activity);
        assertTrue(forget instanceof Fragment_ForgetPwd);

        type(find(forget, R.id.forget_et_phone), PHONE);
        click(find(forget, R.id.forget_getyzm_btn));
        type(find(forget, R.id.forget_et_yzm), smsCode());
        type(find(forget, R.id.forget_et_pwd), "new456");
        type(find(forget, R.id.forget_et_repwd), "new456");
        click(find(forget, R.id.forget_btn));

        assertEquals("密码已重置", toast());
        assertEquals(UtilMD5.MD5Encode("new456", "UTF-8"), user().get("password").getAsString());
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        addUser("abc123");
        // Signs in as the seeded uid 7 first; the old password is then checked against that user's
        // stored hash.
        logIn("7");
        LoginActivity activity = login(3);
        Fragment change = shown(activity);
        assertTrue(change instanceof Fragment_ChangePwd);

        type(find(change, R.id.cpwd_old), "abc000");
        type(find(change, R.id.cpwd_new), "new456");
        // The change form's submit button has the id forget_btn, the same id as on the
        // forgotten-password form.
        click(find(change, R.id.forget_btn));
        assertEquals("原密码不正确", toast());

        // The new password is still typed from the failed try, so only the old field is filled
        // again.
        type(find(change, R.id.cpwd_old), "abc123");
        click(find(change, R.id.forget_btn));
        assertEquals("密码修改成功", toast());
        assertEquals(UtilMD5.MD5Encode("new456", "UTF-8"), user().get("password").getAsString());
    }
}

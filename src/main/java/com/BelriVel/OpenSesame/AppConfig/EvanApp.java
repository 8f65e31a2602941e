/*
 * Serves as the app's Application object. In onCreate it starts the third-party SDKs, the image
 * loaders and the shared Http client, and it fills static fields that the rest of the app reads
 * through getInstance and the public statics. The other methods are helpers called on that
 * instance or statically: regex checks on user input, number and time formatting, keyboard control
 * and asset reading. CheckLogin and IsFirst read SJPreferences, so they need onCreate to have run
 * first.
 */
package com.BelriVel.OpenSesame.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.util.LogUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.BelriVel.OpenSesame.Login.LoginActivity;
import com.BelriVel.OpenSesame.dialog.LoadingDialog;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pgyersdk.crash.PgyCrashManager;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.scale.ScaleScreenHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EvanApp extends AppApplication {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    static EvanApp instance;
    public static GlobalFragment fm;
    public static BottomFragment fb;
    /**
     * The field has the same name as its type. In expressions such as SJPreferences.readUID(),
     * Java resolves the simple name to this variable first, so those calls use the instance built
     * in onCreate and throw NullPointerException while it is still null.
     */
    public static SJPreferences SJPreferences;
    public static ScaleScreenHelper scaleScreenHelper;

    public static EvanApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before providers and onCreate, so classes in secondary dex files are loadable by
        // the base class and by the SDK setup below.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        Fresco.initialize(this);
        instance = this;
        // Both fragments are plain objects created once per process. They are not attached to any
        // FragmentManager here, so what they hold lives only in memory.
        fm = new GlobalFragment();
        fb = new BottomFragment();
        SDKInitializer.initialize(this);
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        // Must be built before anything calls CheckLogin or IsFirst, because both read it.
        SJPreferences = new SJPreferences(this, "hjssj");
        scaleScreenHelper = ScaleScreenHelperFactory.create(EvanApp.this, 1080);
        PgyCrashManager.register(this);
        instance = this;
        //网络请求框架设置
        Http.getInstance().setIsLog(false);
        // Connect, read and write timeouts are each 300 seconds, or five minutes, set on the
        // shared Http singleton.
        Http.getInstance().setConnectTimeout(300, TimeUnit.SECONDS);
        Http.getInstance().setReadTimeout(300, TimeUnit.SECONDS);
        Http.getInstance().setWriteTimeout(300, TimeUnit.SECONDS);
        // Gives Http a factory for its progress dialog. It builds a LoadingDialog from the context
        // Http passes in, then shows and dismisses it through these callbacks.
        Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog<LoadingDialog>() {
            @Override
            public LoadingDialog onCreate(Context context) {
                return new LoadingDialog(context);
            }
            @Override
            public void show(LoadingDialog dialog) {
                dialog.show();
            }
            @Override
            public void dismiss(LoadingDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true only for MEDIA_MOUNTED. A read-only mount reports MEDIA_MOUNTED_READ_ONLY and
     * yields false.
     */
    public boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * The folder sits under the app's private data directory. mkdir creates only the last level,
     * which is enough because dataDir already exists. The path is returned whether or not mkdir
     * succeeds.
     */
    public String ExFilesPath() {
        File folder = new File(getApplicationInfo().dataDir + "/hotelbook/");
        if (!folder.exists()) {
            folder.mkdir();
        }
        return folder.getAbsolutePath();
    }

    /**
     * 半角转换为全角
     */
    public static String ToDBC(String input) {
        // Space 32 becomes ideographic space 12288. Chars 33 to 126 shift by 65248, e.g. 'A' 65
        // becomes 'Ａ' 65313. All others stay as they are, and null input throws.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                //半角中的空格是32，全角32后面的才是。
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }


    /**
     * Returns false on every call. Login state is tested by CheckLogin instead.
     */
    public boolean getIsLogin() {
        return false;
    }

    /**
     * Returns true when the code stored in SJPreferences equals the installed package's
     * versionCode. It returns false when they differ or when the package lookup throws. For
     * example, stored 5 and installed 6 give false.
     */
    public boolean IsFirst() {
        boolean isFirst = false;
        PackageManager pm = getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
            int versionName = SJPreferences.readVersionCode();
            if (versionName == versionCode) {
                isFirst = true;
            } else {
                isFirst = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return isFirst;
    }

    /**
     * Parses the string as seconds since the epoch and multiplies by 1000 to get Date's
     * milliseconds. It then formats the date in the default time zone with Chinese unit labels.
     * Non-numeric input throws NumberFormatException, which is not caught.
     */
    public String getData(String string) {
        long s = Long.valueOf(string);
        Date date = new Date(s * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Rounds to two decimals with DecimalFormat's default HALF_EVEN mode and no grouping, so
     * "3.14159" gives "3.14" and "7" gives "7.00". The decimal separator follows the default
     * locale, and null or non-numeric input throws.
     */
    public String Turn2Double(String string) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        string = decimalFormat.format(Double.parseDouble(string));
        return string;
    }


    /**
     * Uses the same rounding to a whole number, so under HALF_EVEN "2.5" gives "2" and "3.5" gives
     * "4".
     */
    public String TurnDouble(String string) {
        DecimalFormat decimalFormat = new DecimalFormat("######0");
        string = decimalFormat.format(Double.parseDouble(string));
        return string;
    }

    /**
     * 验证手机格式
     */
    public static boolean checkMobile(String number) {
        // Accepts 11-character strings starting with 1, for example "13812345678". A null number
        // throws inside the try and yields false.
        try {
            String reg = "^1[3|4|5|7|8][0-9]\\d{8}$";
            return number.matches(reg);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 邮编
     */
    public static boolean checkPostcode(String number) {
        // Accepts exactly six digits. A null number yields false through the catch.
        try {
            String reg = "^[0-9]{6}$";
            return number.matches(reg);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks an 18-character layout: six digits not starting with 0, a year not starting with 0,
     * two month digits, two day digits, three digits, then a digit or an upper-case X. A
     * lower-case x fails.
     */
    public boolean checkIdCard(String usernames) {
        try {
            String exp = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
            return usernames.matches(exp);
        } catch (Exception e) {
        }
        return false;
    }

    public boolean checkOpenStoreBossName(String usernames) {
        try {
            String exp = "^[\\u4e00-\\u9fa5]{2,5}$";
            return usernames.matches(exp);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Accepts two to eleven characters mixing that CJK range, ASCII letters and digits.
     */
    public boolean checkUserName(String usernames) {
        try {

            String exp = "^[\\u4e00-\\u9fa5A-Za-z0-9]{2,11}$";//用户昵称过滤

            return usernames.matches(exp);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The star allows zero digits, so the empty string passes, and any non-digit fails.
     */
    public boolean checkNumber(String codenumber) {
        try {

            String exp = "^[0-9]*$";

            return codenumber.matches(exp);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * matches() requires the whole string to fit, so surrounding spaces fail. Each domain label
     * before the last needs at least two characters, and the last label must be 2 to 14 letters.
     */
    public boolean checkZFBUserName(String usernames) {
        try {

            String exp = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}";

            return usernames.matches(exp);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Requires a letter followed by 5 to 19 letters, digits, hyphens or underscores, so 6 to 20
     * characters in all.
     */
    public boolean checkWXUserName(String usernames) {
        try {

            String exp = "^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+$";

            return usernames.matches(exp);
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * SHOW_FORCED keeps the keyboard open until it is explicitly hidden. showSoftInput only acts
     * when the view is the focused one.
     */
    public void showKeyboard(View view)//开启键盘
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * @Title: missKeyboard
     * @Description: 隐藏键盘
     */
    public void missKeyboard(View view) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs only the view's window token, so any view in the same window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘

    }

    /**
     * @Title: missOrShow
     * @Description: 如果键盘显示就隐藏，如果键盘隐藏就显示
     */
    public void missOrShow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown. With HIDE_NOT_ALWAYS it
        // stays open if it was opened with SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The first branch takes an optional area code: three or four characters, the first from the
     * class [0,4] and the rest digits. It then takes one or more groups of seven or eight digits
     * and an optional hyphen with one to four digits. The second branch takes an 11-digit number
     * starting with 1.
     */
    public boolean checkTel(String tel) {
        try {


            String exp = "^([0,4][0-9]{2,3})?([0-9]{7,8})+(-[0-9]{1,4})?$|(^1[3|4|5|6|7|8][0-9]\\d{8}$)";

            return tel.matches(exp);
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Splits a second count into days, hours, minutes and seconds with integer division. It shows
     * only from the largest non-zero unit down, without zero padding. For example, 90061 gives
     * "1天1小时1分1秒", while 125 takes the minute branch and gives "00:2:5s".
     */
    public String getData(int Time_cut) {
        int mTime_cut = Time_cut;
        int day = mTime_cut / (24 * 3600);
        int hours = (mTime_cut - (day * 24 * 3600)) / 3600;
        int minute = (mTime_cut - (day * 24 * 3600 + hours * 3600)) / 60;
        int seconds = (mTime_cut - (day * 24 * 3600 + hours * 3600)) - minute * 60;
        String time;
        if (day != 0) {
            time = day + "天" + hours + "小时" + minute + "分" + seconds + "秒";
        } else if (hours != 0) {
            time = hours + "小时" + minute + "分" + seconds + "秒";
        } else if (minute != 0) {
            time = "00:" + minute + ":" + seconds + "s";
        } else {
            time = "" + seconds + "秒";
        }
        return time;
    }

    /**
     * Uses the same split, but each branch keeps only two units and drops the rest without
     * rounding. For example, 90061 gives "1天1小时" and 3700 gives "1小时1分".
     */
    public String getData2(int Time_cut) {
        int mTime_cut = Time_cut;
        int day = mTime_cut / (24 * 3600);
        int hours = (mTime_cut - (day * 24 * 3600)) / 3600;
        int minute = (mTime_cut - (day * 24 * 3600 + hours * 3600)) / 60;
        int seconds = (mTime_cut - (day * 24 * 3600 + hours * 3600)) - minute * 60;
        String time;
        if (day != 0) {
            time = day + "天" + hours + "小时" ;
        } else if (hours != 0) {
            time = hours + "小时" + minute + "分" ;
        } else if (minute != 0) {
            time = minute + "分" + seconds + "秒";
        } else {
            time = seconds + "秒";
        }
        return time;
    }

    /**
     * Requires five or more digits with no leading zero, so "10000" passes and "01234" fails. Null
     * is caught, logged and gives false.
     */
    public boolean checkQQ(String qq) {
        boolean flag = false;
        try {
            String userasz = "[1-9][0-9]{4,}";
            flag = qq.matches(userasz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * Accepts six to sixteen characters: a letter or digit first, then letters, digits or
     * underscores, since \w covers all three.
     */
    public boolean checkPwd(String pwd) {
        boolean flag = false;
        try {
            String userasz = "^[a-zA-Z0-9]\\w{5,15}$";
            flag = pwd.matches(userasz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Treats a stored UID of "-1" as logged out. It then opens LoginActivity with extra login=0
     * under request code 1, so the caller's onActivityResult sees requestCode 1. It returns false
     * so the caller can stop.
     */
    public boolean CheckLogin(Activity act) {
        boolean flag = true;

        if (SJPreferences.readUID().equals("-1")) {
            flag = false;
            act.startActivityForResult(new Intent(act, LoginActivity.class)
                    .putExtra("login", 0), 1);
            ToastUtils.show(act, "请登录");
        }

        return flag;
    }

    /**
     * Any failure, including a missing asset, is logged and yields "", so callers cannot tell a
     * missing file from an empty one.
     */
    public String readText(Context context, String path) {
        LogUtils.debug("read assets file as text: " + path);
        String text = "";
        try {
            InputStream inputStream = context.getResources().getAssets().open(path);
            text = ConvertUtils.toString(inputStream);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return text;
    }

    public void setNoCopy(EditText et) {
        // Returning false from onCreateActionMode cancels the selection action mode, so the cut,
        // copy and paste bar never opens.
        et.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // Blocks the full-screen extracted editing UI. setImeOptions replaces any options set on
        // the field earlier, such as an IME action.
        et.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /**
     * Masks the middle four digits of each run of eleven digits, so "13812345678" gives
     * "138****5678". A string without eleven consecutive digits comes back unchanged, and null
     * throws.
     */
    public static String phoneFormat(String phone){
        String regex = "(\\d{3})\\d{4}(\\d{4})";
        return phone.replaceAll(regex, "$1****$2");
    }

}

/* Stand-in for LogUtils of the qqtheme AndroidPicker library: writes to android.util.Log. */
package cn.qqtheme.framework.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }
}

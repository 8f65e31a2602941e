/* Stand-in for Pgyer's PgyCrashManager crash reporting: there is no report service here; it only records the registration. */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    private static boolean registered;

    public static void register(Context context) {
        registered = true;
    }
}

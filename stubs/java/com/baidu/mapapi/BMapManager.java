/* Stand-in for the Baidu map SDK's BMapManager: holds the application context SDKInitializer was given. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    static Context context;

    public static Context getContext() {
        return context;
    }
}

/* Stand-in for the WeChat SDK's WXAPIFactory: no WeChat client here; its api only records the app id registered. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private static String registeredAppId;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }
        };
    }

    /** Stand-in only: the app id last registered with the WeChat client, so a run can see it. */
    public static String getRegisteredAppId() {
        return registeredAppId;
    }
}

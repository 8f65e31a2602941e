/*
 * Reports whether notifications for this app are enabled, asking the support library's
 * NotificationManagerCompat for the given context.
 */
package com.BelriVel.OpenSesame.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    /**
     * 通知栏权限是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

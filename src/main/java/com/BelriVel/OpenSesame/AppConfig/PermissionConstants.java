/*
 * Holds request codes for runtime permission calls and the list of four permissions to request.
 * The codes 1 to 5 are distinct, so a result callback can tell the requests apart.
 */
package com.BelriVel.OpenSesame.AppConfig;

import android.Manifest;

public class PermissionConstants {
    public static final int QUEST_CODE_LOCTION = 1;
    public static final int QUEST_CODE_SEND_SMS = 2;
    public static final int QUEST_CODE_CAMERA = 3;
    //全权限集合
    public static final int QUEST_CODE_ALL = 4;
    //打电话权限
    public static final int QUEST_CODE_CALL_PHONE = 5;
    //申请的权限集合
    public static final String[] permArray = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.SEND_SMS
            , Manifest.permission.CAMERA
            , Manifest.permission.CALL_PHONE
    };
}

/*
 * Holds static debug settings: a flag that is off by default and a log tag.
 */
package com.BelriVel.OpenSesame.PickView;

public class AppConfig {

    // Debug Utils
    public static boolean DEBUG_ENABLE = false;

    public static String DEBUG_TAG = "janedoe";

}

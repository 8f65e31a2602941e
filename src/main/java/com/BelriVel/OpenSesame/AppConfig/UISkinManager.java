/*
 * Holds the backend interface path and the backend root path as shared static string constants.
 */
package com.BelriVel.OpenSesame.AppConfig;

public class UISkinManager {

    /**
     * 后台接口地址
     */
    public static final String url_path = "http://203.0.113.10/interfaces/";

    /**
     * 后台根地址
     */
    public static final String url_path2 = "http://203.0.113.10/";



}

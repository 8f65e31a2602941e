/*
 * Builds the external storage root path, with a trailing slash, once when the object is created.
 */
package com.EvanMao.Tool;

import android.os.Environment;

/**
 * SD 卡路径
 */
public class FileUtils {

    private final String SDPATH;

    public FileUtils() {
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    public String getSDPATH() {
        return SDPATH;
    }
}

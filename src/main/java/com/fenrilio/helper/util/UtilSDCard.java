package com.fenrilio.helper.util;

import android.os.Environment;

public class UtilSDCard {

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

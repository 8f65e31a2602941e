/*
 * Empties the app's internal cache directory by walking it depth first and deleting every file and
 * folder inside it, while leaving the cache folder itself in place.
 */
package com.EvanMao.Tool;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用缓存
 */
public class DataCleanManager {

    /**
     * 删除 /data/data/包名/cache 下的全部内容
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    private static void deleteFilesIn(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        // listFiles gives null when the path is not a readable directory, which ends that branch
        // of the walk.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Directories are emptied first because File.delete fails on a non-empty directory;
            // failed deletes are ignored.
            if (file.isDirectory()) {
                deleteFilesIn(file);
            }
            file.delete();
        }
    }
}

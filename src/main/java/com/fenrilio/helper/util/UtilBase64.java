/*
 * Reads a whole file into memory and returns it as Base64 text without line breaks, or null when
 * the path is null or reading fails.
 */
package com.fenrilio.helper.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UtilBase64 {

    /**
     * The file's bytes as Base64 text (no line breaks); null when there is no file to read.
     */
    public static String encodeBase64File(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1, so the whole file must fit on the heap.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP leaves out the newlines that the DEFAULT flag adds to the output.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.w("UtilBase64", "cannot read " + path, e);
            return null;
        }
    }
}

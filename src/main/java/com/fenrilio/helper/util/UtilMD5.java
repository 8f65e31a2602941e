/*
 * Hashes a text with MD5 after encoding it in a chosen charset, and returns the digest as
 * lowercase hex.
 */
package com.fenrilio.helper.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilMD5 {

    /**
     * MD5 of the text's bytes in the given charset, as 32 lowercase hex digits.
     */
    public static String MD5Encode(String text, String charset) {
        try {
            // The charset decides the bytes, so the same text hashed as UTF-8 and as UTF-16 gives
            // different results; an unknown charset name ends as IllegalArgumentException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff mask and %02x padding turn the byte 0x0a into "0a", so 16 bytes
                // always give 32 digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

package com.fenrilio.helper.secret;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES text cipher: encrypt with one key, decrypt with the other. Each key is its UTF-8
 * bytes zero-padded or cut to 24 bytes, its first 8 bytes are the IV, and the cipher text travels
 * as Base64. Plain JVM only (no android.*), so a server can use the same class.
 */
public class SecretAESDESede {

    private final byte[] encryptKey;
    private final byte[] decryptKey;
    private final String transformation;

    public SecretAESDESede(String encryptKey, String decryptKey, String transformation) {
        this.encryptKey = key(encryptKey);
        this.decryptKey = key(decryptKey);
        this.transformation = transformation;
    }

    public String encrypt(String text) {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, encryptKey, text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    public String decrypt(String text) {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, decryptKey, Base64.getDecoder().decode(text.trim()));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private byte[] cipher(int mode, byte[] key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(key, 0, 8));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] key(String key) {
        return Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
    }
}

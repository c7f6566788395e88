package com.zenrovik.polo.encrypt;

import android.util.Base64;

import com.zenrovik.polo.utility.Utility;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC with PKCS5 padding. The key text is zero-padded or cut to 16 bytes; the output is
// Base64 of the IV followed by the cipher text, so that decrypt needs only the key.
public class Encryption2 {

    public static String encrypt(String key, String iv, String text) throws Exception {
        byte[] ivBytes = Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(ivBytes));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(ivBytes, 16 + encrypted.length);
        System.arraycopy(encrypted, 0, out, 16, encrypted.length);
        return Base64.encodeToString(out, Base64.DEFAULT);
    }

    public static String decrypt(String key, String text) throws Exception {
        byte[] in = Base64.decode(text, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    // A fresh, unpredictable IV for each message: 12 bytes of the app's SecureRandom as 16 Base64 characters.
    public static String newIv() {
        byte[] random = new byte[12];
        Utility.RANDOM.nextBytes(random);
        return Base64.encodeToString(random, Base64.NO_WRAP);
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}

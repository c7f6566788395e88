/*
 * Encrypts and decrypts strings through Encryption2 with a key fixed inside each method, and both
 * methods use the same key.
 */
package com.zenrovik.polo.encrypt;

import android.util.Log;

public class AESHelper {

    public static String encryption(String strNormalText) {
        String seedValue = "KEY_PLACEHOLDER_";
        String strEncryptedText = "";

        try {
            // A fresh IV is requested on each call, and carriage returns and newlines are removed
            // so the result fits on one line.
            strEncryptedText = Encryption2.encrypt(seedValue, Encryption2.newIv(), strNormalText).replace("\n", "").replace("\r", "");
        } catch (Exception e) {
            // Any failure is only logged and the empty string is returned, so callers cannot tell
            // a failure from an empty result.
            Log.d("Background Task", e.toString());
        }

        return strEncryptedText;

    }


    public static String decryption(String strEncryptedText) {


        // This must match the key in encryption, or decryption fails and returns the empty string.
        String seedValue = "KEY_PLACEHOLDER_";

        String strDecryptedText = "";

        try {

            strDecryptedText = Encryption2.decrypt(seedValue, strEncryptedText);
        } catch (Exception e) {
            Log.d("Background Task", e.toString());
        }

        return strDecryptedText;

    }

}

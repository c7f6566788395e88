/*
 * Wraps Encryption2 encryption and decryption with a key supplied by the caller, and returns the
 * empty string when either fails.
 */
package com.zenrovik.polo.encrypt;

import android.util.Log;

public class AESHelperToken {


    public static String encryption(String strNormalText, String key) {
        String strEncryptedText = "";

        try {
            // Unlike AESHelper.encryption, this keeps any line breaks in the output.
            strEncryptedText = Encryption2.encrypt(key, Encryption2.newIv(), strNormalText);
        } catch (Exception e) {
            Log.d("Background Task", e.toString());
        }

        return strEncryptedText;

    }
    public static String decryption(String strEncryptedText, String key) {



        String strDecryptedText = "";

        try {

            strDecryptedText = Encryption2.decrypt(key, strEncryptedText);
        } catch (Exception e) {
            // Failures are only logged, so a wrong key or a malformed input gives the empty
            // string.
            Log.d("Background Task", e.toString());
        }

        return strDecryptedText;

    }

}

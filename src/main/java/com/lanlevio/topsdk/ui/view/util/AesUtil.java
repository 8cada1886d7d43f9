package com.lanlevio.topsdk.ui.view.util;

import android.util.Base64;

import com.lanlevio.topsdk.ui.okhttp.utils.HttpURLConst;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts top SDK request bodies: AES/ECB/PKCS5Padding with HttpURLConst.AESKEY, Base64 text.
 */
public class AesUtil {
    /** The Base64 (NO_WRAP) AES cipher text of the UTF-8 bytes of text. */
    public static String encode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the UTF-8 bytes of AESKEY. AES accepts only 16, 24 or 32 bytes; any other
            // length makes init throw.
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(HttpURLConst.AESKEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP gives a single line with no line breaks.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, a bad key length included, comes out as this unchecked exception.
            throw new IllegalStateException("AES encryption failed", e);
        }
    }
}

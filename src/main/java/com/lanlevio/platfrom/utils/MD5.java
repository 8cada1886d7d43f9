package com.lanlevio.platfrom.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5 {
    /** Lower-case hex MD5 of the UTF-8 bytes of s. */
    public static String getStringMD5String(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // The 16 digest bytes give 32 characters.
        StringBuilder hex = new StringBuilder(32);
        for (byte b : digest) {
            // Each byte gives two hex digits, high nibble first. The 0xf mask drops sign
            // extension, so byte -1 gives "ff".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}

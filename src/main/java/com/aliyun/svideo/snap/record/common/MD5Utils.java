/*
 * Hashes a string with MD5 and returns lowercase hex text, or null if MD5 is unavailable.
 */
package com.aliyun.svideo.snap.record.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String getMD5(String content) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, and a null content throws.
            digest.update(content.getBytes());
            result = getHashString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking each nibble with 0xF gives two digits per byte, so -1 becomes "ff", 10
            // becomes "0a", and results are 32 characters.
            builder.append(Integer.toHexString((b >> 4) & 0xF));
            builder.append(Integer.toHexString(b & 0xF));
        }
        return builder.toString();
    }
}

/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters, using a
 * shared lookup table.
 */
package com.obdarex.withu.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Util {

    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String md5(String message) {
        String md5 = message;
        // Null or empty input is returned unchanged instead of being hashed.
        if (!TextUtils.isEmpty(message)) {
            try {
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                algorithm.update(message.getBytes());
                byte[] digest = algorithm.digest();
                md5 = new String(toHexChars(digest));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return md5;
    }

    protected static char[] toHexChars(byte[] token) {
        int j = 0;
        final int l = token.length;
        final char[] out = new char[l << 1];
        for (int i = 0; i < l; i++) {
            // Masking before the shift keeps the byte's sign out of the index. Example: 0xA5 gives
            // 'a', then '5'.
            out[j++] = hexDigits[(0xF0 & token[i]) >>> 4];
            out[j++] = hexDigits[0x0F & token[i]];
        }
        return out;
    }
}

/*
 * Encodes bytes to standard Base64, padding with '=' characters. The static initializer fills the
 * 64-character alphabet (A-Z, a-z, 0-9, '+', '/') before any method can run. Every public method
 * funnels into encodeWithLength, which reads input three bytes at a time and writes four output
 * characters per group.
 */
package com.obdarex.util;

public class Base64Encoder
{
    static private char[] ALPHABET;
    static private byte[] DECODE_TABLE;

    /**
     * getBytes with no argument uses the platform default charset, so the output depends on that
     * charset for non-ASCII text.
     */
    public static String encodeString(String raw) {
        return new String(encodeToChars(raw.getBytes()));
    }

    public static char[] encodeToChars(byte[] data) {
	    return encodeWithLength(data, data.length);
    }

    public static String encodeToString(byte[] data) {
	    return new String(encodeWithLength(data, data.length));
    }

    public static char[] encodeWithLength(byte[] data, int len) {
        // Number of characters that carry data, without padding. For len = 4: (16 + 2) / 3 = 6,
        // while the array below has (4 + 2) / 3 * 4 = 8 slots, so the last two become '='.
        int out = ((len << 2) + 2) / 3;
        char[] chars = new char[(len + 2) / 3 * 4];
        int j = 0;
        int i = 0;
        while (i < len) {
            int i0;
            int i1;
            int o0;
            // Masking with 255 turns signed bytes into values from 0 to 255 before shifting.
            int i2 = (data[i++] & 255);
            // A missing second or third byte in the final group is treated as zero.
            if (i < len) {
                i0 = (data[i++] & 255);
            } else {
                i0 = 0;
            }
            if (i < len) {
                i1 = (data[i++] & 255);
            } else {
                i1 = 0;
            }
            int o1 = i2 >>> 2;
            int o2 = ((i2 & 3) << 4) | (i0 >>> 4);
            int o3 = ((i0 & 15) << 2) | (i1 >>> 6);
            int o4 = i1 & 63;
            int i3 = j + 1;
            chars[j] = ALPHABET[o1];
            int i32 = i3 + 1;
            chars[i3] = ALPHABET[o2];
            // Slots at or past out get 61, the '=' character. For len = 1, out is 2, so slots 2
            // and 3 are both '='.
            if (i32 < out) {
                o0 = ALPHABET[o3];
            } else {
                o0 = 61;
            }
            chars[i32] = (char) o0;
            i3 = i32 + 1;
            if (i3 < out) {
                o0 = ALPHABET[o4];
            } else {
                o0 = 61;
            }
            chars[i3] = (char) o0;
            j = i3 + 1;
        }
        return chars;
    }

    static {
        int i;
        ALPHABET = new char[64];
        int i0 = 0;
        char i1 = 'A';
        while (true) {
            if (i1 > 'Z') {
                break;
            }
            ALPHABET[i0] = i1;
            i1 = (char) (i1 + 1);
            i0++;
        }
        i1 = 'a';
        while (i1 <= 'z') {
            ALPHABET[i0] = i1;
            i1 = (char) (i1 + 1);
            i0++;
        }
        i1 = '0';
        while (i1 <= '9') {
            ALPHABET[i0] = i1;
            i1 = (char) (i1 + 1);
            i0++;
        }
        ALPHABET[i0] = '+';
        ALPHABET[i0 + 1] = '/';
        // Maps each ASCII code from 0 to 127 to its 6-bit value, or to -1 for characters outside
        // the alphabet; the encoding methods do not read it.
        DECODE_TABLE = new byte[128];
        for (i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (i = 0; i < 64; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }
}

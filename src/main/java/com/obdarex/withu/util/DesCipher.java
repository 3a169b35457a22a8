/*
 * Wraps a pair of DES ciphers built from one key, so strings can be encrypted to hex text and
 * decrypted back. The constructor derives an 8-byte key and initialises both ciphers once. Each
 * encrypt or decrypt call runs doFinal on the matching instance, and the static helpers convert
 * between bytes and lowercase hex.
 */
package com.obdarex.withu.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;
    private static String defaultKey = "des-key-placeholder";

    public DesCipher(String strKey) throws Exception {
        Key key = buildKey(strKey.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public DesCipher() throws Exception {
        this(DesCipher.defaultKey);
    }

    public static String bytesToHex(byte[] b) throws Exception {
        int len = b.length;
        StringBuffer stringBuffer = new StringBuffer(len * 2);
        for (int n = 0; n < len; n++) {
            int i = b[n];
            // Java bytes are signed, and adding 256 maps -128..-1 to 128..255. Example: -1 becomes
            // 255 and prints "ff", and 10 prints "0a".
            while (i < 0) {
                i = i + 256;
            }
            if (i < 16)
                stringBuffer.append("0");
            stringBuffer.append(Integer.toString(i, 16));
        }
        return stringBuffer.toString();
    }

    public static byte[] hexToBytes(String strIn) throws Exception {
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;
        byte[] arrOut = new byte[iLen / 2];
        // Reads two characters at a time, so the input must have an even length. Each pair is
        // parsed as base 16 into one byte.
        for (int i = 0; i < iLen; i = i + 2) {
            String strTmp = new String(arrB, i, 2);
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return arrOut;
    }

    public byte[] encrypt(byte[] arrB) throws Exception {
        return encryptCipher.doFinal(arrB);
    }

    public String encryptToHex(String data) throws Exception {
        return bytesToHex(this.encrypt(data.getBytes()));
    }

    public byte[] decrypt(byte[] arrB) throws Exception {
        return decryptCipher.doFinal(arrB);
    }

    public String decryptFromHex(String strIn) throws Exception {
        return new String(this.decrypt(hexToBytes(strIn)));
    }

    private Key buildKey(byte[] arrBTmp) throws Exception {
        byte[] arrB = new byte[8];
        int i = 0;
        // Copies at most 8 bytes. A shorter key leaves the remaining bytes zero, and a longer one
        // is cut to its first 8.
        for (; i < arrBTmp.length && i < arrB.length; i++) {
            arrB[i] = arrBTmp[i];
        }
        return new SecretKeySpec(arrB, "DES");
    }
}

/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. It uses one key and
 * one IV, built once in the private constructor from the code returned by the constants Socket
 * object. getInstance creates that single instance lazily under a class lock. encrypt and decrypt
 * each make a fresh Cipher, so calls share only the key and IV specs.
 */
package com.obdarex.socket;

import com.obdarex.socket.constant.Socket;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 提供AES加解密功能
 */
public class AesCipher {
    private static AesCipher instance = null;
    private SecretKeySpec keySpec = null;
    private IvParameterSpec ivSpec = null;

    private AesCipher() {
        try{
        	Socket socket = new Socket();
            byte[] seed = socket.getSocketCode().getBytes();
            byte[] encodeFormat = new byte[16];//加密方式为AES128，key需要为16byte
            // Copies at most 16 bytes of the seed, and a shorter seed leaves the remaining key
            // bytes zero. For example, a 10-byte seed fills bytes 0 to 9 and leaves 10 to 15 as
            // zero.
            for (int i = 0; i < seed.length && i < encodeFormat.length; i++) {
                encodeFormat[i] = seed[i];
            }
            keySpec = new SecretKeySpec(encodeFormat, "AES");

            byte[] ivKey = seed;
            ivSpec = new IvParameterSpec(ivKey);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static AesCipher getInstance() {
        synchronized (AesCipher.class) {
            if(instance == null) {
                instance = new AesCipher();
            }
        }
        return instance;
    }

    public byte[] encrypt(byte[] src){
        byte[] encrtyedBytes = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            encrtyedBytes = cipher.doFinal(src);
        } catch (Exception e) {
            // Unlike decrypt, an encryption failure reaches the caller as an unchecked exception
            // that carries the cause.
            throw new IllegalStateException("AES encrypt failed", e);
        }

        return encrtyedBytes;
    }

    public byte[] decrypt(byte[] decryed){
        byte[] src = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            src = cipher.doFinal(decryed);
        } catch (Exception e) {
            // A decryption failure, such as bad padding from a wrong key or corrupted input, is
            // printed, and null is returned.
            e.printStackTrace();
        }

        return src;
    }
}

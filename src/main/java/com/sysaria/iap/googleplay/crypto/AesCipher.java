/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding, using the key and IV bytes the caller
 * supplies. If any step throws, for example on a key length AES does not accept, it returns null
 * instead.
 */
package com.sysaria.iap.googleplay.crypto;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static byte[] encrypt(byte[] keyBytes, byte[] ivBytes, byte[] data) {
        byte[] result = null;
        try {
        	Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        	SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        	IvParameterSpec iv = new IvParameterSpec(ivBytes);
        	c.init(Cipher.ENCRYPT_MODE, key, iv);
        	result = c.doFinal(data);
		} catch (Exception e) {
		}
    	return result;
    }
    
    private static Random random = new Random();
}

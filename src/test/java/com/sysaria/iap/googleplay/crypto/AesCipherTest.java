/*
 * Checks AesCipher.encrypt against the JDK's own AES/CBC/PKCS5Padding decryption with the same key
 * and IV, and checks that a bad key gives null.
 */
package com.sysaria.iap.googleplay.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesCipherTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();
	private static final byte[] IV = "fedcba9876543210".getBytes();

	@Test
	public void encryptedDataDecryptsBackWithTheSameKeyAndIv() throws Exception {
		byte[] data = "receipt data".getBytes();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		assertArrayEquals(data, cipher.doFinal(AesCipher.encrypt(KEY, IV, data)));
	}

	@Test
	public void keyOfWrongLengthGivesNull() {
		// Five bytes is not a valid AES key length, so encrypt returns null instead of throwing.
		assertNull(AesCipher.encrypt("short".getBytes(), IV, new byte[] { 1 }));
	}
}

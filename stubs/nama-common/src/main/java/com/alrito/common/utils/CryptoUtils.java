// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a key of this stand-in's own; the text is Base64 of the random IV and the cipher
 * text.
 */
public class CryptoUtils {

	private static final SecretKeySpec KEY = new SecretKeySpec(
			"nama-stub-key-16".getBytes(StandardCharsets.UTF_8), "AES");
	private static final int IV_LENGTH = 12;

	public static String encrypt(String text) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv);
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length)
					.put(iv).put(encrypted).array());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String encrypted) throws GeneralSecurityException {
		byte[] bytes = Base64.getDecoder().decode(encrypted);
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(bytes, IV_LENGTH));
		byte[] text = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
		return new String(text, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, KEY, new GCMParameterSpec(128, iv));
		return cipher;
	}
}

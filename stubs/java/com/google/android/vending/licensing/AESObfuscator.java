/*
 * Stand-in for the Google Play licensing library (no registry serves it): obfuscates with AES, keyed
 * from the salt, the package name and the device id. A value carries its key, so one obfuscated by
 * another key, salt, package or device fails to unobfuscate.
 */
package com.google.android.vending.licensing;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator implements Obfuscator {
	private static final String HEADER = "licensing.AESObfuscator-1|";

	private final SecretKeySpec key;
	private final IvParameterSpec iv;

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
		try {
			char[] password = (applicationId + deviceId).toCharArray();
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			byte[] keyBytes = factory.generateSecret(new PBEKeySpec(password, salt, 1024, 256)).getEncoded();
			key = new SecretKeySpec(keyBytes, "AES");
			// The IV is cut from the salt's SHA-256 digest, unlike the library, which uses one
			// fixed IV whatever the salt.
			iv = new IvParameterSpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(salt), 16));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	private Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, key, iv);
		return cipher;
	}

	@Override
	public String obfuscate(String original, String key) {
		if (original == null) {
			return null;
		}
		try {
			byte[] plain = (HEADER + key + original).getBytes(StandardCharsets.UTF_8);
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	@Override
	public String unobfuscate(String obfuscated, String key) throws ValidationException {
		if (obfuscated == null) {
			return null;
		}
		String plain;
		try {
			byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(obfuscated));
			plain = new String(bytes, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException | GeneralSecurityException e) {
			throw new ValidationException(e.getMessage() + ": " + obfuscated);
		}
		if (!plain.startsWith(HEADER + key)) {
			throw new ValidationException("Header not found (invalid data or key): " + obfuscated);
		}
		return plain.substring(HEADER.length() + key.length());
	}
}

package com.ibm.tklm.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the secrets that the server stores (AES-GCM, a fresh IV in front of each value) under a
 * master key kept in the server's folder and made on first use. A value that was not encrypted
 * under that key fails to decrypt.
 */
public class EncryptionManager {

	public static final String MASTER_KEY_FILE = "master.key";
	private static final String KEYSTORE_DIR = "keystore";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private static EncryptionManager instance;

	private final SecretKey key;
	private final SecureRandom random = new SecureRandom();

	private EncryptionManager(SecretKey key) {
		this.key = key;
	}

	public static synchronized EncryptionManager getInstance() throws EncryptionException {
		if (instance == null) {
			instance = new EncryptionManager(loadMasterKey());
		}
		return instance;
	}

	/**
	 * Reads the master key file again at the next use (after a restore brought another one).
	 */
	public static synchronized void reload() {
		instance = null;
	}

	private static SecretKey loadMasterKey() throws EncryptionException {
		File file = new File(TKLMUtil.getConfigLocation(), MASTER_KEY_FILE);
		try {
			if (!file.exists()) {
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				generator.init(256);
				Files.write(file.toPath(), generator.generateKey().getEncoded());
			}
			return new SecretKeySpec(Files.readAllBytes(file.toPath()), "AES");
		} catch (IOException | GeneralSecurityException e) {
			throw new EncryptionException(e);
		}
	}

	public byte[] encrypt(byte[] data) throws EncryptionException {
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
			byte[] sealed = cipher.doFinal(data);
			return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
		} catch (GeneralSecurityException e) {
			throw new EncryptionException(e);
		}
	}

	public byte[] decrypt(byte[] data) throws EncryptionException {
		try {
			if (data == null || data.length < IV_LENGTH + TAG_BITS / 8) {
				throw new GeneralSecurityException("not an encrypted value");
			}
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		} catch (GeneralSecurityException e) {
			throw new EncryptionException(e);
		}
	}

	public static String base64Encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * The folder of the server's keystores, made when it does not exist yet.
	 */
	public static String getKeystoreDir() {
		File dir = new File(TKLMUtil.getConfigLocation(), KEYSTORE_DIR);
		dir.mkdirs();
		return dir.getPath();
	}
}

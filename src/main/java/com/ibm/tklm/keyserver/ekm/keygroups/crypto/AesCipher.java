/*
 * Encrypts or decrypts a byte array in a single call, using 16 bytes of key material cut or padded
 * from the caller's key and a fixed eight-byte IV. The static block fills a three-entry string
 * table and the IV when the class loads. crypt then builds the key and cipher from the provider
 * that Crypto reports, registers IBMJCEFIPS when the provider named in the table is absent, and
 * runs doFinal. Any failure is printed and rethrown as a KLMException.
 */
package com.ibm.tklm.keyserver.ekm.keygroups.crypto;

import com.ibm.crypto.fips.provider.IBMJCEFIPS;
import com.ibm.crypto.provider.AESKeySpec;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.server.api.spi.impl.Crypto;

import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;

public class AesCipher {
	private static final byte iv[];
	/**
	 * Index 0 names the provider used for SecureRandom, index 1 the key and cipher algorithm, and
	 * index 2 the SecureRandom algorithm.
	 */
	private static final String strings[];

	static {
		String decoded[] = new String[3];
		String target[] = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		// next starts at -1, so the default branch fills slot 0, case 0 fills slot 1, and case 1
		// fills slot 2 and ends the loop.
		decode: while (true) {
			int current = next;
			char chars[] = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			// undo the XOR obfuscation of the literal
			if (length > 0) do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 15;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			} while (++pos < length);

			String value = new String(chars).intern();
			switch (current) {
			default:
				target[index] = value;
				target = decoded;
				index = 1;
				encoded = "";
				next = 0;
				break;

			case 0:
				target[index] = value;
				target = decoded;
				index = 2;
				encoded = "";
				next = 1;
				break;

			case 1:
				target[index] = value;
				break decode;
			}
		}
		strings = decoded;
		iv = (new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 });
	}

	public static final byte[] crypt(byte data[], byte keyBytes[], int mode)
			throws Exception {
		try {
			// A 10-byte key fills the first 10 bytes and leaves six zero bytes; a 24-byte key
			// keeps only its first 16 bytes.
			byte keyMaterial[] = new byte[16];
			if (keyBytes.length <= keyMaterial.length)
				System.arraycopy(keyBytes, 0, keyMaterial, 0, keyBytes.length);
			else
				System.arraycopy(keyBytes, 0, keyMaterial, 0, keyMaterial.length);
			SecretKey secretkey;
			AESKeySpec aeskeyspec = new AESKeySpec(keyMaterial);
			secretkey = SecretKeyFactory.getInstance(strings[1],
					Crypto.getStaticProviderName()).generateSecret(aeskeyspec);
			Cipher cipher = Cipher.getInstance(strings[1],
					Crypto.getStaticProviderName());
			IvParameterSpec ivparameterspec = new IvParameterSpec(iv);
			// Registration must come before SecureRandom.getInstance, which looks the provider up
			// by the name in strings[0].
			if (Security.getProvider(strings[0]) == null)
				Security.addProvider(new IBMJCEFIPS());
			cipher.init(mode, secretkey, ivparameterspec,
					SecureRandom.getInstance(strings[2], strings[0]));
			return cipher.doFinal(data);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new KLMException(exception.toString(), true);
		}
	}

}

/*
 * Stand-in for the IBM JCE's AES key spec (com.ibm.crypto.provider): the JDK's secret key spec
 * for AES.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;

import javax.crypto.spec.SecretKeySpec;

public class AESKeySpec extends SecretKeySpec {

	private static final long serialVersionUID = 1L;

	public AESKeySpec(byte[] key) throws InvalidKeyException {
		super(key, "AES");
		if (key.length != 16 && key.length != 24 && key.length != 32) {
			throw new InvalidKeyException("An AES key has 16, 24 or 32 bytes, not " + key.length);
		}
	}
}

package com.ibm.tklm.server.api.spi.impl;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;

import com.ibm.tklm.common.exception.KLMException;

/**
 * The cryptographic provider of the server and the hash of key material.
 */
public class Crypto {

	static final String PROVIDER = "SunJCE";
	static final String HASH_ALGORITHM = "SHA-256";

	public static String getStaticProviderName() {
		return PROVIDER;
	}

	/**
	 * The SHA-256 hash of the encoded key.
	 */
	public byte[] calculateHashValue(Key key) throws KLMException {
		try {
			return MessageDigest.getInstance(HASH_ALGORITHM).digest(key.getEncoded());
		} catch (GeneralSecurityException e) {
			throw new KLMException(e);
		}
	}
}

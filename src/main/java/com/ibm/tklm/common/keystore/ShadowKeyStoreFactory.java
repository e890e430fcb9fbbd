package com.ibm.tklm.common.keystore;

import java.security.KeyStore;

/**
 * Hands out the shadow of the keystore that the key server edits: the last one asked for, made
 * again when another keystore file is asked for.
 */
public class ShadowKeyStoreFactory {

	private static ShadowKeyStore instance;

	public static synchronized ShadowKeyStore getInstance() {
		return instance;
	}

	public static synchronized ShadowKeyStore getInstance(int batchSize, long batchTimer, String location,
			KeyStore keyStore, char[] password) {
		if (instance == null || !instance.getLocation().equals(location)) {
			instance = new ShadowKeyStore(batchSize, batchTimer, location, keyStore, password);
		}
		return instance;
	}
}

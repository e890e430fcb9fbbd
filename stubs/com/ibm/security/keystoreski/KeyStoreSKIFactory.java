/*
 * Stand-in for the IBM JDK's keystore subject-key-identifier factory (com.ibm.security.keystoreski).
 */
package com.ibm.security.keystoreski;

import java.security.KeyStore;

public class KeyStoreSKIFactory {

	private KeyStoreSKIFactory() {
	}

	public static KeyStoreSKI newKeyStoreSKI(KeyStore keyStore) {
		return new KeyStoreSKI(keyStore);
	}
}

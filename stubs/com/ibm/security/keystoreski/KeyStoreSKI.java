/*
 * Stand-in for the IBM JDK's keystore subject-key-identifier index (com.ibm.security.keystoreski):
 * the keystore it was made over. The callers only keep it.
 */
package com.ibm.security.keystoreski;

import java.security.KeyStore;

public class KeyStoreSKI {

	final KeyStore keyStore;

	KeyStoreSKI(KeyStore keyStore) {
		this.keyStore = keyStore;
	}
}

package com.ibm.tklm.common.keystore;

import java.security.KeyStore;

/**
 * The trust manager of the KMIP listener; it checks as the other listeners do.
 */
public class TKLMKMIPTrustManager extends TKLMTrustManager {

	public TKLMKMIPTrustManager(KeyStore trustStore) throws Exception {
		super(trustStore);
	}
}

package com.ibm.tklm.common.keystore;

import com.ibm.tklm.common.exception.KLMException;

import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

/**
 * Loads the keystores of the server and the SSL managers made over them.
 */
public interface KeyStoreLoaderInterface {

	KeyManager[] loadKeyManagers(String keyStoreName, char[] pwd) throws KLMException;

	TrustManager[] loadTrustManagers(String keyStoreName) throws KLMException;

	KeyStore loadKeyStore(String ksName, char[] pwd, boolean reload) throws KLMException;
}

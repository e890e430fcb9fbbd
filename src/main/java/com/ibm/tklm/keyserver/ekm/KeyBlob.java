package com.ibm.tklm.keyserver.ekm;

import com.ibm.tklm.keyserver.ekm.transport.TransportException;

import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;

/**
 * The key material of a transport: the key and certificate chain of an alias in a keystore of
 * the EKM session, with the password that opens it. load reads it, getSession hands out the last
 * one read.
 */
class KeyBlob {

	private static KeyBlob session;

	private final byte[] keyData;

	private final Certificate[] header;

	private final char[] secret;

	private KeyBlob(byte[] keyData, Certificate[] header, char[] secret) {
		this.keyData = keyData;
		this.header = header;
		this.secret = secret;
	}

	/**
	 * Reads the key of the alias from the keystore target for the transport which.
	 */
	static synchronized void load(String alias, String target, String which) throws TransportException {
		try {
			EkmServer2 ekm = EkmServer2.getInstance();
			KeyStore keyStore = ekm.getKeyStoreObj(target);
			Key key = keyStore == null ? null : keyStore.getKey(alias, ekm.getPassword());
			if (key == null) {
				throw new TransportException(which + ": no key " + alias + " in " + target);
			}
			session = new KeyBlob(key.getEncoded(), keyStore.getCertificateChain(alias), ekm.getPassword());
		} catch (TransportException e) {
			throw e;
		} catch (Exception e) {
			throw (TransportException) new TransportException(which + ": " + e.getMessage()).initCause(e);
		}
	}

	static synchronized KeyBlob getSession() {
		return session;
	}

	byte[] getKeyData() {
		return keyData;
	}

	Certificate[] getHeader() {
		return header;
	}

	char[] getSecret() {
		return secret;
	}
}

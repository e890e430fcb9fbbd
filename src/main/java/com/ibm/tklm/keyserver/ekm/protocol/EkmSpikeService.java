package com.ibm.tklm.keyserver.ekm.protocol;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.ArrayList;

import javax.crypto.SecretKey;

/**
 * The certificate, key and crypto services that the key exchange calls on the key server.
 */
public interface EkmSpikeService {

	int getKeyTimeout();

	int getSessionTimeout();

	/**
	 * The type of the key block that the server offers.
	 */
	byte getKeyType();

	int validateCertificateChain(Certificate[] certs);

	Certificate[] fetchCertificates(byte[][] wrapped) throws Exception;

	ArrayList listCertificates() throws Exception;

	byte[] wrapKey(String transform, byte[] key, byte[] tag, byte[] aad, byte[] data) throws Exception;

	byte[] unwrapKey(String transform, byte[] key, byte[] tag, byte[] aad, byte[] data) throws Exception;

	byte[] transformBytes(String name, byte[] tag, byte[] aad, int mode, int matchType) throws Exception;

	byte[] wrapKeyForCertificate(String xform, byte[] data, Certificate cert) throws Exception;

	boolean verifySignature(String transform, byte[] data, byte[] sig, PublicKey pubKey) throws Exception;

	SecretKey createSecretKey(byte[] mat, String transform) throws Exception;

	boolean checkIssuer(byte type, byte[] src, Certificate cert) throws Exception;
}

package com.ibm.tklm.common.vobjects.kmip.enums;

/**
 * Cryptographic algorithms, by their KMIP names.
 */
public enum AlgorithmType {

	TRIPLE_DES, AES, RSA, ECDSA;
}

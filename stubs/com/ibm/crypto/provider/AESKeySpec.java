/*
 * Stand-in for the IBM JCE's AES key spec (com.ibm.crypto.provider): the JDK's secret key spec
 * for AES.
 */
package com.ibm.crypto.provider;

import javax.crypto.spec.SecretKeySpec;

public class AESKeySpec extends SecretKeySpec {

	private static final long serialVersionUID = 1L;

	public AESKeySpec(byte[] key) {
		super(key, "AES");
	}
}

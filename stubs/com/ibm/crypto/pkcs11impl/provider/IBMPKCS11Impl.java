/*
 * Stand-in for IBM's PKCS#11 provider (com.ibm.crypto.pkcs11impl), which reaches a hardware
 * keystore device. No device is there: the provider offers no service, so asking it for a
 * keystore fails as it would without the device.
 */
package com.ibm.crypto.pkcs11impl.provider;

import java.security.Provider;

public class IBMPKCS11Impl extends Provider {

	private static final long serialVersionUID = 1L;

	public IBMPKCS11Impl() {
		super("IBMPKCS11Impl", "1.0", "PKCS#11 stand-in: no hardware keystore device is present");
	}
}

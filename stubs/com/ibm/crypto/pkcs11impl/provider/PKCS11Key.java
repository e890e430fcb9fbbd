/*
 * Stand-in for the key type of IBM's PKCS#11 provider (com.ibm.crypto.pkcs11impl): a key held on
 * a hardware device. No device is there, so no key of this type is ever made.
 */
package com.ibm.crypto.pkcs11impl.provider;

import java.security.Key;

import javax.security.auth.Destroyable;

public interface PKCS11Key extends Key {

	/**
	 * True where the key is stored on the device, false for a session key.
	 */
	boolean getToken();

	/**
	 * The object on the device that holds the key.
	 */
	Destroyable getObject();
}

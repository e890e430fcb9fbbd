package com.ibm.tklm.common.vobjects.kmip;

/**
 * A KMIP secret data object: a secret of a given type, kept in a keystore, stored as passed.
 */
public class SecretData extends KMIPObject {

	private int type;
	private String keyStoreUuid;
	private String secret;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyStoreUuid() {
		return keyStoreUuid;
	}

	public void setKeyStoreUuid(String keyStoreUuid) {
		this.keyStoreUuid = keyStoreUuid;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}

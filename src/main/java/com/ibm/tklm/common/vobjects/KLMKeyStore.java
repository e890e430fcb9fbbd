/*
 * Holds the settings of one keystore as a bean: its name and uuid, where it lives, its type, the
 * password that opens it and a user id.
 */
package com.ibm.tklm.common.vobjects;

/**
 * A keystore known to the key server.
 */
public class KLMKeyStore {

	private String keyStoreName;
	private String keyStoreUuid;
	private String keyStoreLocation;
	/**
	 * Kept as a char array, and the getter and setter pass that array through as it is, so a
	 * caller who clears the returned array also clears the password held here.
	 */
	private char[] keyStorePwd;
	private String keyStoreType;
	private String userId;

	public String getKeyStoreName() {
		return keyStoreName;
	}

	public void setKeyStoreName(String keyStoreName) {
		this.keyStoreName = keyStoreName;
	}

	public String getKeyStoreUuid() {
		return keyStoreUuid;
	}

	public void setKeyStoreUuid(String keyStoreUuid) {
		this.keyStoreUuid = keyStoreUuid;
	}

	public String getKeyStoreLocation() {
		return keyStoreLocation;
	}

	public void setKeyStoreLocation(String keyStoreLocation) {
		this.keyStoreLocation = keyStoreLocation;
	}

	public char[] getKeyStorePwd() {
		return keyStorePwd;
	}

	public void setKeyStorePwd(char[] keyStorePwd) {
		this.keyStorePwd = keyStorePwd;
	}

	public String getKeyStoreType() {
		return keyStoreType;
	}

	public void setKeyStoreType(String keyStoreType) {
		this.keyStoreType = keyStoreType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

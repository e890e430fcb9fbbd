package com.ibm.tklm.server.db.vobjects;

/**
 * The place of a key in a keystore (KMT_KEYSTR_RN): the key, the keystore, the alias there, and the device type.
 */
public class TklmKeyStoreRelation {

	private String uuid;
	private String keyStoreId;
	private String alias;
	private int deviceType;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getKeyStoreId() {
		return keyStoreId;
	}

	public void setKeyStoreId(String keyStoreId) {
		this.keyStoreId = keyStoreId;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
}

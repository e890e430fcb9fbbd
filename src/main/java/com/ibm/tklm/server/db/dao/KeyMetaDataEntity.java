/*
 * Stateless facade: each method hands its arguments unchanged to the KeyMetaDataSearch or
 * KeyMetaDataUpdate singleton and returns what that gives, so callers outside the package reach
 * both package-private classes through this one public class.
 */
package com.ibm.tklm.server.db.dao;

import java.util.List;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.KLMKey;

/**
 * Entry point for the metadata of keys: reads go to KeyMetaDataSearch, versioned writes to
 * KeyMetaDataUpdate.
 */
public class KeyMetaDataEntity {

	/**
	 * Single shared instance with no fields of its own.
	 */
	private static final KeyMetaDataEntity INSTANCE = new KeyMetaDataEntity();

	public static KeyMetaDataEntity getInstance() {
		return INSTANCE;
	}

	/**
	 * Null where no key has the UUID, as the search class returns.
	 */
	public KLMKey lookup(String uuid) throws TklmDataStoreException {
		return KeyMetaDataSearch.getInstance().lookup(uuid);
	}

	public KLMKey[] lookupKeyByAlias(String alias, String keyStoreName) throws TklmDataStoreException {
		return KeyMetaDataSearch.getInstance().lookupKeyByAlias(alias, keyStoreName);
	}

	public List<KLMKey> searchByTemplate(KLMKey template) throws TklmDataStoreException {
		return KeyMetaDataSearch.getInstance().searchByTemplate(template);
	}

	/**
	 * The bytes come back as stored, without being decrypted here.
	 */
	public byte[] lookupKeyData(String uuid) throws TklmDataStoreException {
		return KeyMetaDataSearch.getInstance().lookupKeyData(uuid);
	}

	public void update(String uuid, KLMKey changes) throws TklmDataStoreException {
		KeyMetaDataUpdate.getInstance().update(uuid, changes);
	}

	/**
	 * The version is passed on unchanged; how it is checked is up to KeyMetaDataUpdate.
	 */
	public void updateKeyMaterial(String uuid, byte[] keyMaterial, int version) throws TklmDataStoreException {
		KeyMetaDataUpdate.getInstance().updateKeyMaterial(uuid, keyMaterial, version);
	}

	public void updateObjectsOwnerValue(String oldOwner, String newOwner) throws TklmDataStoreException {
		KeyMetaDataUpdate.getInstance().updateObjectsOwnerValue(oldOwner, newOwner);
	}
}

package com.ibm.tklm.server.db.daokmip;

import java.util.Map;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.kmip.KMIPObject;
import com.ibm.tklm.common.vobjects.kmip.SecretData;

/**
 * What the entities of KMIP objects (opaque objects, secret data, templates) have in common. The
 * secret-data operations belong to secret data only; the other entities refuse them.
 */
public interface KmipEntityInterface {

	/**
	 * How lookup reads its identifier: as a name, or as a UUID.
	 */
	enum LOOKUP_TYPE {
		NAME, UUID
	}

	KMIPObject lookup(String identifier, String identifierType) throws TklmDataStoreException;

	void updateObjectsOwnerValue(String oldOwner, String newOwner) throws TklmDataStoreException;

	default KMIPObject lookupByName(String name) throws TklmDataStoreException {
		throw unsupported();
	}

	default KMIPObject lookupByUuid(String uuid) throws TklmDataStoreException {
		throw unsupported();
	}

	default SecretData register(SecretData secretData) throws TklmDataStoreException {
		throw unsupported();
	}

	default void delete(SecretData secretData) throws TklmDataStoreException {
		throw unsupported();
	}

	default void update(String uuid, SecretData changes) throws TklmDataStoreException {
		throw unsupported();
	}

	default Map<String, String> getAllWithSecret() throws TklmDataStoreException {
		throw unsupported();
	}

	private TklmDataStoreException unsupported() {
		return new TklmDataStoreException("The operation is not one of " + getClass().getSimpleName());
	}
}

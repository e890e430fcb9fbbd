package com.ibm.tklm.server.db.ejb;

import java.util.Map;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.server.db.daokmip.KmipOpaqueObjectEntity;
import com.ibm.tklm.server.db.daokmip.KmipSecretDataEntity;
import com.ibm.tklm.server.db.daokmip.KmipTemplateEntity;

/**
 * The data store of KMIP objects. There is no EJB container: the program makes the one instance
 * itself and hands it out (APIUtil).
 */
public class KMIPDataStoreLocal {

	private static final KMIPDataStoreLocal INSTANCE = new KMIPDataStoreLocal();

	private KMIPDataStoreLocal() {
	}

	public static KMIPDataStoreLocal getInstance() {
		return INSTANCE;
	}

	/**
	 * The stored, still encrypted payload of each live opaque object, by UUID.
	 */
	public Map<String, byte[]> getAllOpaqueData() throws TklmDataStoreException {
		return KmipOpaqueObjectEntity.getInstance().getAllWithOpaque();
	}

	public void updateOpaqueData(String uuid, byte[] opaqueData) throws TklmDataStoreException {
		KmipOpaqueObjectEntity.getInstance().updateOpaqueData(uuid, opaqueData);
	}

	/**
	 * True when an opaque object, secret data or template is newer than the last backup.
	 */
	public boolean existKMIPObjectWithNoBackup() throws TklmDataStoreException {
		return KmipOpaqueObjectEntity.getInstance().existOpaqueWithNoBackup()
				|| KmipSecretDataEntity.getInstance().existSecretDataWithNoBackup()
				|| KmipTemplateEntity.getInstance().existTemplateWithNoBackup();
	}
}

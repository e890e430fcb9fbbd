/*
 * Registers secret data: gives it a UUID where it has none, inserts its row with type, alias,
 * keystore, secret and the single-valued attributes, then writes its multivalued attribute rows
 * under that UUID.
 */
package com.ibm.tklm.server.db.daokmip;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.kmip.SecretData;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.UUIDFactory;

/**
 * Inserts new KMIP secret data, at version 0, with its UUID (prefix K_SEC_DATA) made when absent.
 * The secret is stored as passed.
 */
public class KmipSecretDataFactory {

	private static final String CLASS_NAME = KmipSecretDataFactory.class.getName();
	private static final KmipSecretDataFactory INSTANCE = new KmipSecretDataFactory();
	private final KMSDebug debug = KMSDebug.getInstance();

	public static KmipSecretDataFactory getInstance() {
		return INSTANCE;
	}

	SecretData register(SecretData secretData) throws TklmDataStoreException {
		String methodName = "register(SecretData)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[] { secretData });
		try {
			// A UUID set by the caller is kept; a UUIDFactory failure is rethrown as
			// TklmDataStoreException carrying only its message.
			if (secretData.getUUID() == null) {
				secretData.setUUID(UUIDFactory.getInstance().createUUID("K_SEC_DATA"));
			}
		} catch (KLMException ex) {
			throw new TklmDataStoreException(ex.getMessage());
		}
		// The object and its row both get version 0, so the returned object matches what was
		// stored.
		secretData.setVersion(0);
		NamedParameters np = new NamedParameters();
		np.addParam(KmipSecretDataEntity.COLUMN_UUID, secretData.getUUID());
		np.addParam(KmipSecretDataEntity.COLUMN_VERSION, 0);
		np.addParam(KmipSecretDataEntity.COLUMN_TYPE, secretData.getType());
		np.addParam(KmipSecretDataEntity.COLUMN_ALIAS, secretData.getAlias());
		np.addParam(KmipSecretDataEntity.COLUMN_KEYSTOREID, secretData.getKeyStoreUuid());
		np.addParam(KmipSecretDataEntity.COLUMN_KEYPASSWORD, secretData.getSecret());
		KmipEntityUtils.appendSinglevaluedAttributes(np, secretData);
		new Insert().execute(KmipSecretDataEntity.TABLE_NAME, "", np);
		// Runs after the UUID is fixed and the main row inserted, because each attribute row is
		// stored under secretData.getUUID().
		KmipEntityUtils.createMultivaluedAttributes(secretData);
		debug.exit("klmstoreapi", CLASS_NAME, methodName, secretData.getUUID());
		return secretData;
	}
}

/*
 * Overwrites the keystore id, alias and device type of the relation row with the relation's UUID,
 * through Update with the SET values bound before the WHERE value.
 */
package com.ibm.tklm.server.db.dao;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Update;
import com.ibm.tklm.server.db.vobjects.TklmKeyStoreRelation;

/**
 * Rewrites the place of a key in a keystore (KMT_KEYSTR_RN).
 */
class KeyStoreRelationUpdate {

	private static final KeyStoreRelationUpdate INSTANCE = new KeyStoreRelationUpdate();

	public static KeyStoreRelationUpdate getInstance() {
		return INSTANCE;
	}

	/**
	 * A null value among the three is written as SQL NULL, not skipped.
	 */
	public void update(TklmKeyStoreRelation relation) throws TklmDataStoreException {
		NamedParameters values = new NamedParameters();
		values.addParam("KEYSTOREID", relation.getKeyStoreId());
		values.addParam("ALIAS", relation.getAlias());
		values.addParam("DEVICE_TYPE_ID", relation.getDeviceType());
		NamedParameters filter = new NamedParameters();
		filter.addParam("UUID", relation.getUuid());
		// Where no row has the UUID nothing changes and no error is raised; the row count is
		// dropped.
		new Update().execute("KMT_KEYSTR_RN", "", values, filter);
	}
}

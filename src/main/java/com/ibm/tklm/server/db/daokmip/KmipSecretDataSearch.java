/*
 * Reads secret data back from its table. lookupByUuid rebuilds one object from its row and then
 * from its attribute tables, and getAllWithSecret maps each UUID whose DESTROYDATE is null to its
 * stored secret.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.kmip.SecretData;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

/**
 * Reads KMIP secret data.
 */
public class KmipSecretDataSearch {

	private static final String CLASS_NAME = KmipSecretDataSearch.class.getName();
	private static final KmipSecretDataSearch INSTANCE = new KmipSecretDataSearch();

	public static KmipSecretDataSearch getInstance() {
		return INSTANCE;
	}

	/**
	 * The secret data with the UUID and its attributes; null where there is none.
	 */
	SecretData lookupByUuid(String uuid) throws TklmDataStoreException {
		ResultSet rs = new Search().lookup(KmipSecretDataEntity.TABLE_NAME, null, KmipSecretDataEntity.COLUMN_UUID, uuid);
		SecretData secretData = null;
		try {
			// Only the first matching row is read; with none the result stays null and no
			// attribute table is queried.
			if (rs.next()) {
				secretData = new SecretData();
				secretData.setUUID(rs.getString(KmipSecretDataEntity.COLUMN_UUID));
				secretData.setType(rs.getInt(KmipSecretDataEntity.COLUMN_TYPE));
				secretData.setKeyStoreUuid(rs.getString(KmipSecretDataEntity.COLUMN_KEYSTOREID));
				secretData.setSecret(rs.getString(KmipSecretDataEntity.COLUMN_KEYPASSWORD));
				// The row's own column names are passed so that attributes are set only for
				// columns this table has.
				KmipEntityUtils.appendSinglevaluedAttributes(rs, secretData, Utils.getColumnNameSet(rs));
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "lookupByUuid", e);
		}
		if (secretData != null) {
			// Runs after the statement is closed and issues its own query for each attribute kind.
			KmipEntityUtils.appendMultivaluedAttributes(secretData);
		}
		return secretData;
	}

	/**
	 * The secret of each live secret data, by UUID.
	 */
	Map<String, String> getAllWithSecret() throws TklmDataStoreException {
		ResultSet rs = new Search().executeSQL("SELECT UUID, KEYPASSWORD FROM " + KmipSecretDataEntity.TABLE_NAME
				+ " WHERE DESTROYDATE IS NULL", new NamedParameters());
		Map<String, String> secrets = new HashMap<String, String>();
		try {
			while (rs.next()) {
				// Columns are read by position, 1 being UUID and 2 KEYPASSWORD as in the SELECT. A
				// UUID seen twice keeps the last secret, and no live rows give an empty map.
				secrets.put(rs.getString(1), rs.getString(2));
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "getAllWithSecret", e);
		}
		return secrets;
	}
}

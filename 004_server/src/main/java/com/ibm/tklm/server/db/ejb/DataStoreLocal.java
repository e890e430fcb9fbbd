package com.ibm.tklm.server.db.ejb;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.server.db.dao.KeyMetaDataEntity;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

/**
 * The data store of keys, certificates and devices. There is no EJB container: the program makes
 * the one instance itself (DataStoreBeanUtil) and hands it out (APIUtil, DataStoreLocator).
 */
public class DataStoreLocal {

	private static final String CLASS_NAME = DataStoreLocal.class.getName();
	private static final String LIVE = "T.DESTROYDATE IS NULL AND ";

	DataStoreLocal() {
	}

	/**
	 * When the last backup was made; null where none was.
	 */
	public Date getLastBackupDate() throws TklmDataStoreException {
		ResultSet rs = new Search().executeSQL("SELECT LASTBACKUPDATE FROM KMT_BACKUP", new NamedParameters());
		Date date = null;
		try {
			if (rs.next()) {
				date = rs.getTimestamp(1);
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "getLastBackupDate", e);
		}
		return date;
	}

	public boolean existCertificatesWithNoBackup() throws TklmDataStoreException {
		return existsSinceLastBackup("KMT_CERT", LIVE, "CREATIONDATE");
	}

	public boolean existKeysWithNoBackup() throws TklmDataStoreException {
		return existsSinceLastBackup("KMT_KEY", LIVE, "CREATIONDATE");
	}

	public boolean existObjectsWithNoBackup() throws TklmDataStoreException {
		return existsSinceLastBackup("KMT_OBJECT", "", "LAST_UPDATE_TIMESTAMP");
	}

	/**
	 * True when a row of the table (T) that meets the condition is newer than the last backup, or
	 * any such row where no backup was made.
	 */
	private boolean existsSinceLastBackup(String table, String condition, String dateColumn)
			throws TklmDataStoreException {
		ResultSet rs = new Search().executeSQL("SELECT T.UUID FROM " + table + " T, KMT_BACKUP B WHERE " + condition
				+ "(B.LASTBACKUPDATE IS NULL OR T." + dateColumn + " > B.LASTBACKUPDATE) FETCH FIRST ROW ONLY",
				new NamedParameters());
		boolean exists = false;
		try {
			exists = rs.next();
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "existsSinceLastBackup", e);
		}
		return exists;
	}

	/**
	 * The keys with the alias in the keystore of that name; null where there is none.
	 */
	public KLMKey[] lookupKeyByAlias(String alias, String keyStoreName) throws TklmDataStoreException {
		return KeyMetaDataEntity.getInstance().lookupKeyByAlias(alias, keyStoreName);
	}
}

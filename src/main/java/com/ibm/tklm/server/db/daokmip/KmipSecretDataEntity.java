/*
 * Implements KmipEntityInterface for KMIP secret data, mostly by delegating: registration to
 * KmipSecretDataFactory, reads to KmipSecretDataSearch, and writes to KmipSecretDataUpdate. A
 * lookup by name goes through ObjectNameSearch, keeps the UUID only when it has the secret-data
 * prefix, and then loads the object by that UUID. delete clears the attribute tables for each
 * attribute the given object carries and then removes its row from KMT_KMIP_OBJECT_SECRET_DATA.
 * existSecretDataWithNoBackup queries directly whether any live secret data is newer than the last
 * backup. getInstance lazily creates the single instance behind the private constructor.
 */
package com.ibm.tklm.server.db.daokmip;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.kmip.SecretData;
import com.ibm.tklm.common.vobjects.kmip.attributes.AlternativeName;
import com.ibm.tklm.common.vobjects.kmip.attributes.ApplicationSpecificInformation;
import com.ibm.tklm.common.vobjects.kmip.attributes.Custom;
import com.ibm.tklm.common.vobjects.kmip.attributes.Link;
import com.ibm.tklm.common.vobjects.kmip.attributes.Name;
import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectGroup;
import com.ibm.tklm.common.vobjects.kmip.attributes.crypto.Digest;
import com.ibm.tklm.common.vobjects.kmip.attributes.crypto.Parameters;
import com.ibm.tklm.server.db.dao.jdbc.Delete;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class KmipSecretDataEntity implements KmipEntityInterface {
	/**
	 * Same table name as the literal used by delete and by the backup query.
	 */
	public static final String TABLE_NAME = "KMT_KMIP_OBJECT_SECRET_DATA";

	public static final String COLUMN_TYPE = "TYPE";

	public static final String COLUMN_ALIAS = "ALIAS";

	public static final String COLUMN_KEYSTOREID = "KEYSTORE_UUID";

	public static final String COLUMN_KEYPASSWORD = "KEYPASSWORD";

	public static final String COLUMN_LEASE_TIME = "LEASE_TIME";

	public static final String COLUMN_PREVSTATE = "PREVSTATE";

	public static final String COLUMN_FORMAT = "FORMAT";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_OWNER = "OWNER";
	public static final String COLUMN_VERSION = "VERSION";

	/**
	 * Pairs each secret-data row with the KMT_BACKUP rows. A row qualifies when it has no
	 * DESTROYDATE and either no backup date is recorded or its INITIAL_DATE is later than
	 * LASTBACKUPDATE. FETCH FIRST ROW ONLY is enough, since only existence is asked.
	 */
	private static final String EXIST_SECRETDATA_WITH_NO_BACKUP_SQL_QUERY = "SELECT KMT_KMIP_OBJECT_SECRET_DATA.UUID"
			+ " FROM KMT_KMIP_OBJECT_SECRET_DATA, KMT_BACKUP WHERE KMT_KMIP_OBJECT_SECRET_DATA.DESTROYDATE IS NULL"
			+ " AND ((KMT_BACKUP.LASTBACKUPDATE IS NULL) OR"
			+ " (KMT_KMIP_OBJECT_SECRET_DATA.INITIAL_DATE > KMT_BACKUP.LASTBACKUPDATE)) FETCH FIRST ROW ONLY ";

	private static final String CLASS_NAME = KmipSecretDataEntity.class.getName();
	private static KmipSecretDataEntity theInstance;

	private final KMSDebug debug = KMSDebug.getInstance();

	private KmipSecretDataEntity() {
	}

	public final static KmipSecretDataEntity getInstance() {
		if (theInstance == null) {
			theInstance = new KmipSecretDataEntity();
		}
		return theInstance;
	}

	@Override
	public SecretData register(SecretData secretData) throws TklmDataStoreException {
		return KmipSecretDataFactory.getInstance().register(secretData);
	}

	@Override
	public void delete(SecretData secretData) throws TklmDataStoreException {
		// With a null UUID nothing is deleted and the method returns quietly.
		String myUuid = secretData.getUUID();
		if (myUuid != null) {
			// Each attribute table is cleared only when the object holds that attribute, and each
			// clear removes every row in that table for this UUID.
			ApplicationSpecificInformation asi = secretData.getApplicationSpecificInformation();
			if (asi != null) {
				(ApplicationSpecificInformationEntity.getInstance()).deleteByUuid(myUuid);
			}
			ObjectGroup og = secretData.getObjectGroups();
			if (og != null) {
				(ObjectGroupEntity.getInstance()).deleteByUuid(myUuid);
			}
			HashMap<String, Custom> customs = secretData.getCustoms();
			if (customs != null) {
				(CustomAttributeEntity.getInstance()).deleteByUuid(myUuid);
			}

			Name names = secretData.getNames();
			if (names != null) {
				(ObjectNameEntity.getInstance()).deleteByUuid(myUuid);
			}

			AlternativeName altNames = secretData.getAlternativeNames();
			if (altNames != null) {
				(AlternativeNameEntity.getInstance()).deleteByUuid(myUuid);
			}

			Digest digests = secretData.getDigest();
			if (digests != null) {
				(DigestEntity.getInstance()).deleteByUuid(myUuid);
			}

			Link links = secretData.getLink();
			if (links != null) {
				(LinkEntity.getInstance()).deleteByUuid(myUuid);
			}
			Parameters cryptoParams = secretData.getParameters();
			if (cryptoParams != null) {
				(CryptoParametersEntity.getInstance()).deleteByUuid(myUuid);
			}

			// The main row is removed last, after all of its attribute rows.
			Delete delete = new Delete();
			delete.delete("KMT_KMIP_OBJECT_SECRET_DATA", null, "UUID", myUuid);
		}
	}

	@Override
	public SecretData lookup(String identifier, String identifierType) throws TklmDataStoreException {
		// valueOf throws on null or unknown text; that exception is swallowed, so such input falls
		// back to a lookup by name, and any other constant leads to a lookup by UUID.
		LOOKUP_TYPE type = LOOKUP_TYPE.NAME;
		try {
			type = LOOKUP_TYPE.valueOf(identifierType);
		} catch (Exception e) {
		}
		return (type == LOOKUP_TYPE.NAME) ? lookupByName(identifier) : lookupByUuid(identifier);
	}

	@Override
	public SecretData lookupByName(String name) throws TklmDataStoreException {
		String methodName = "lookupByName(String)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[] { name });
		SecretData secretData = null;
		// When no secret-data UUID is found for the name, the result is null and no search is run.
		String uuid = lookupUuid(name);
		if (uuid != null) {
			KmipSecretDataSearch search = KmipSecretDataSearch.getInstance();
			secretData = search.lookupByUuid(uuid);
		}
		debug.exit("klmstoreapi", CLASS_NAME, methodName, secretData);
		return (secretData);
	}

	@Override
	public SecretData lookupByUuid(String objectUuid) throws TklmDataStoreException {
		String methodName = "lookupByUuid(String)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[] { objectUuid });

		// Goes straight to the search by UUID, without the prefix check that the name path
		// applies.
		KmipSecretDataSearch search = KmipSecretDataSearch.getInstance();
		SecretData secretData = search.lookupByUuid(objectUuid);

		debug.exit("klmstoreapi", CLASS_NAME, methodName, secretData);
		return (secretData);
	}

	public String lookupUuid(String name) throws TklmDataStoreException {
		String methodName = "lookupUuid(String)";

		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[] { name });

		String uuid = null;
		ObjectNameSearch oSearch = ObjectNameSearch.getInstance();
		uuid = oSearch.lookupByTextName(name);
		// A name that belongs to an object whose UUID does not start with this prefix is treated
		// as not found.
		if (uuid != null && !uuid.startsWith("K_SEC_DATA")) {
			uuid = null;
		}
		debug.exit("klmstoreapi", CLASS_NAME, methodName, uuid);

		return (uuid);
	}

	@Override
	public void update(String uuid, SecretData changes) throws TklmDataStoreException {
		String methodName = "update (String, SecretData)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[] { uuid, changes });

		// A null UUID or null changes makes this a no-op, with no exception.
		if (uuid == null || changes == null) {
			debug.exit("klmstoreapi", CLASS_NAME, methodName, "Null parameters");
			return;
		}

		KmipSecretDataUpdate update = KmipSecretDataUpdate.getInstance();
		update.update(uuid, changes);

		debug.exit("klmstoreapi", CLASS_NAME, methodName);
	}

	@Override
	public Map<String, String> getAllWithSecret() throws TklmDataStoreException {
		String methodName = "getAllWithSecret";
		debug.entry("klmstoreapi", CLASS_NAME, "getAllWithSecret");
		return KmipSecretDataSearch.getInstance().getAllWithSecret();
	}

	public void updateSecret(String uuid, String secret, int version) throws TklmDataStoreException {
		String methodName = "updateSecret";
		debug.entry("klmstoreapi", CLASS_NAME, "updateSecret");
		// The secret and version are passed through unchanged to KmipSecretDataUpdate.
		KmipSecretDataUpdate.getInstance().updateSecret(uuid, secret, version);
	}

	public boolean existSecretDataWithNoBackup() throws TklmDataStoreException {
		String methodName = "existSecretDataWithNoBackup ()";
		debug.entry("klmstoreapi", CLASS_NAME, methodName);

		Search search = new Search();
		String sql = EXIST_SECRETDATA_WITH_NO_BACKUP_SQL_QUERY;

		// The query has no parameters, so the parameter set stays empty.
		NamedParameters filterParams = new NamedParameters();

		ResultSet rs = search.executeSQL(sql, filterParams);
		// When the query could not be run, the answer is false.
		if (rs == null) {
			return false;
		} else {
			try {
				// True when at least one qualifying row exists; the finally block below runs after
				// this value is computed.
				return rs.next();
			} catch (SQLException sqlException) {
				Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
				return false;
			} finally {
				try {
					if (rs != null) {
						// The statement is closed through the result set, and errors while closing
						// are passed to the default handler.
						rs.getStatement().close();
						rs.close();
						rs = null;
					}
				} catch (SQLException sqlException) {
					Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
				}
			}
		}
	}

	@Override
	public void updateObjectsOwnerValue(String oldThumb, String newThumb) throws TklmDataStoreException {
		// The thumbprint replacement for all owners is done by KmipSecretDataUpdate.
		KmipSecretDataUpdate.getInstance().updateObjectsOwnerValue(oldThumb, newThumb);
	}
}

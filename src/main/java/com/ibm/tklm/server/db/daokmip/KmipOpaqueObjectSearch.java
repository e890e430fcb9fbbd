/*
 * Reads opaque-object rows from KMT_KMIP_OBJECT_OPAQUE through the shared JDBC Search and Utils
 * helpers. lookup fetches one row by UUID and fills an OpaqueObject with its data type, its
 * decrypted payload and the attributes that KmipEntityUtils attaches; it throws
 * ObjectDoesNotExistException when no row matches. getAllWithOpaque instead scans every row whose
 * DESTROYDATE is null and returns the stored payload bytes keyed by UUID, without decrypting them.
 * Both read the payload from DATA and fall back to LARGE_DATA, matching the size split in which
 * writers fill only one of the two columns. getInstance lazily creates one shared instance and
 * then reuses it.
 */
package com.ibm.tklm.server.db.daokmip;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.db.dao.ObjectDoesNotExistException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.util.EncryptionException;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.common.util.PropertyChecker;
import com.ibm.tklm.common.vobjects.kmip.OpaqueObject;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KmipOpaqueObjectSearch {
	private static final String CLASS_NAME = KmipOpaqueObjectSearch.class.getName();
	private final KMSDebug debug = KMSDebug.getInstance();

	private static KmipOpaqueObjectSearch theInstance = null;
	/**
	 * Read once, when the instance is built; when false, getAllWithOpaque logs a masked
	 * placeholder instead of the SQL text.
	 */
	private boolean shouldDisplaySecretTags = PropertyChecker.shouldDisplaySecretTags();

	/**
	 * Only rows with a null DESTROYDATE are selected, and only the columns needed to build the
	 * UUID-to-payload map.
	 */
	private static final String GET_ALL_WITH_KEYDATA = "SELECT UUID,DATA,LARGE_DATA"
			+ " FROM KMT_KMIP_OBJECT_OPAQUE WHERE DESTROYDATE IS NULL";

	/* Will return the single object */
	public static KmipOpaqueObjectSearch getInstance() {
		if (theInstance == null) {
			theInstance = new KmipOpaqueObjectSearch();
		}
		return theInstance;
	}

	// Will find an object based on its unique identifier
	OpaqueObject lookup(String uniqueIdentifier, String identifierType) throws TklmDataStoreException {
		String methodName = "lookup(uniqueIdentifier, identifierType)";
		/* Return if the input or query parameter are null*/
		if ((uniqueIdentifier == null || identifierType == null)) {
			return null;
		}

		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[] { uniqueIdentifier, identifierType });
		OpaqueObject result = null;
		// The row is selected by the UUID column; identifierType only takes part in the null check
		// above and does not choose the column.
		ResultSet rs = new Search().lookup("KMT_KMIP_OBJECT_OPAQUE", null, "UUID", uniqueIdentifier);

		try {
			// When no row matches, ObjectDoesNotExistException is thrown with the UUID and the
			// OPAQUE_OBJECT type instead of returning null; the finally block still closes the
			// statement and result set.
			if (!rs.next()) {
				debug.exit("klmstoreapi", CLASS_NAME, methodName, "OpaqueObject=null");
				ObjectDoesNotExistException odnee = new ObjectDoesNotExistException();
				odnee.setObjectUUID(uniqueIdentifier);
				odnee.setObjectType(TklmDataStoreException.OBJECT_TYPE.OPAQUE_OBJECT);
				throw odnee;
			}

			result = new OpaqueObject();

			Set<String> colNameSet = Utils.getColumnNameSet(rs);

			String uuid = rs.getString("UUID");
			if (uuid != null) {
				result.setUUID(uuid);
			}
			// Reading through getObject lets a SQL NULL leave the type unset, where getInt would
			// report 0.
			Object value = rs.getObject("OPAQUE_DATA_TYPE");
			if (value != null) {
				result.setOpaqueDataType(((Integer) value).intValue());
			}
			byte[] opqValue = rs.getBytes("DATA");

			// DATA is null when the payload was large enough to be written to LARGE_DATA instead.
			if (opqValue == null) {
				opqValue = rs.getBytes("LARGE_DATA");
			}

			if (opqValue != null) {
				// The stored payload is passed through EncryptionManager, and any
				// EncryptionException surfaces as TklmDataStoreException.
				byte[] decryptedData = getDecryptedData(opqValue);
				result.setOpaqueData(decryptedData);
			}

			// The column-name set gathered above is handed over together with the row, and
			// multivalued attributes are added afterwards.
			KmipEntityUtils.appendSinglevaluedAttributes(rs, result, colNameSet);

			KmipEntityUtils.appendMultivaluedAttributes(result);

		} catch (SQLException sqlException) {
			Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
		} finally {
			try {
				if (rs != null) {
					// The statement is taken from the result set because Search created it; errors
					// while closing are only logged.
					rs.getStatement().close();
					rs.close();
				}
			} catch (SQLException e) {
				debug.exit("klmstoreapi", CLASS_NAME, methodName, "we are in finally block - do nothing");
			}
			rs = null;
		}
		debug.exit("klmstoreapi", CLASS_NAME, methodName, result);
		return result;
	}

	/**
	 * Returns null for null input; otherwise returns the EncryptionManager result or wraps its
	 * EncryptionException.
	 */
	private byte[] getDecryptedData(final byte[] opqData) throws TklmDataStoreException {
		String methodName = "getDecryptedData(byte[])";

		if (opqData != null) {
			try {
				return EncryptionManager.getInstance().decrypt(opqData);

			} catch (EncryptionException e) {
				debug.trace("klmstoreapi", CLASS_NAME, methodName, e);
				throw new TklmDataStoreException(e);
			}
		}
		return null;
	}

	/**
	 * Returns a map from UUID to the payload bytes exactly as stored, or null when the query could
	 * not be run; no rows gives an empty map.
	 */
	public Map<String, byte[]> getAllWithOpaque() throws TklmDataStoreException {
		String methodName = "getAllWithSecret";
		debug.entry("klmstoreapi", CLASS_NAME, methodName);
		Statement st = null;
		ResultSet rs = null;
		try {

			st = Utils.createStatement();
			if (shouldDisplaySecretTags) {
				debug.trace("klmstoreapi", CLASS_NAME, methodName, "selectCmd=" + GET_ALL_WITH_KEYDATA);
			} else {
				debug.trace("klmstoreapi", CLASS_NAME, methodName, "selectCmd= ******");
			}
			rs = st.executeQuery(GET_ALL_WITH_KEYDATA);
		} catch (SQLException sqlException) {
			Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
			if (st != null) {
				try {
					st.close();
				} catch (SQLException sql1Exception) {
					Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sql1Exception);
				}
			}
		}
		// rs is still null only when creating or running the statement failed and the handler
		// returned, so null reports that failure, separate from an empty map.
		if (rs == null) {
			debug.exit("klmstoreapi", CLASS_NAME, methodName, new Object[] { Integer.valueOf(0) });
			return (null);
		}
		Map<String, byte[]> keyDataMap = new HashMap<String, byte[]>();
		try {
			while (rs.next()) {

				String uuid = rs.getString("UUID");

				byte[] keyData = null;
				// Large payloads are stored in LARGE_DATA and leave DATA unset
				String data = rs.getString("DATA");
				// An empty DATA string is treated like null here, while lookup falls back only on
				// null; the payload itself is then read as bytes.
				if (data == null || data.isEmpty()) {
					keyData = rs.getBytes("LARGE_DATA");
				} else {
					keyData = rs.getBytes("DATA");
				}
				// Putting a UUID that is already in the map replaces the earlier payload.
				keyDataMap.put(uuid, keyData);
			}
		} catch (SQLException sqlException) {
			Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
		} finally {
			try {
				if (rs != null) {
					rs.getStatement().close();
					rs.close();
					rs = null;
				}
			} catch (SQLException sqlException) {
				Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
			}
		}
		debug.exit("klmstoreapi", CLASS_NAME, methodName, "OpaqueData Count: " + keyDataMap.size());
		return keyDataMap;
	}

}

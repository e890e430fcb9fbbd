/*
 * Replaces the stored payload of an existing opaque object. update first checks through
 * lookupForUpdate that a row with the UUID exists, then writes the payload to DATA or LARGE_DATA
 * according to its length, nulls the other column, and filters the update on UUID. lookupForUpdate
 * reads the row through Search.lookupForUpdate and uses processForUpdateRow to build an
 * OpaqueObject that carries only the UUID. The bytes are written unchanged, with no encryption
 * step here, whereas KmipOpaqueObjectSearch.lookup decrypts whatever it reads from these columns.
 * The constructor is private, so getInstance is the only way to get the lazily created single
 * instance.
 */
package com.ibm.tklm.server.db.daokmip;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.db.dao.ObjectDoesNotExistException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.kmip.OpaqueObject;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Update;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class KmipOpaqueObjectUpdate {
	private static final String CLASS_NAME = KmipOpaqueObjectUpdate.class.getName();
	private static final KMSDebug debug = KMSDebug.getInstance();

	private static KmipOpaqueObjectUpdate theInstance = null;

	private KmipOpaqueObjectUpdate() {

	}

	public static KmipOpaqueObjectUpdate getInstance() {
		if (theInstance == null) {
			theInstance = new KmipOpaqueObjectUpdate();
		}
		return theInstance;
	}

	/**
	 * opaqueData must not be null, since its length picks the column.
	 */
	public void update(String uuid, byte[] opaqueData) throws TklmDataStoreException {
		String methodName = "update(OpaqueObject)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName);

		OpaqueObject currentKey = lookupForUpdate(uuid);

		// lookupForUpdate already throws when no row exists; this check covers a null return as
		// well.
		if (currentKey == null) {
			ObjectDoesNotExistException odnee = new ObjectDoesNotExistException();
			odnee.setObjectUUID(uuid);
			odnee.setObjectType(TklmDataStoreException.OBJECT_TYPE.OPAQUE_OBJECT);
			throw odnee;
		}

		NamedParameters updateParams = new NamedParameters();

		// Payloads over 10000 bytes go to LARGE_DATA and the rest to DATA. For example, 10000
		// bytes go to DATA and 10001 go to LARGE_DATA. The other column is cleared, since readers
		// take DATA first.
		if (opaqueData.length > 10000) {
			updateParams.addParam("LARGE_DATA", opaqueData);
			updateParams.addNullParam("DATA");
		} else {
			updateParams.addParam("DATA", opaqueData);
			updateParams.addNullParam("LARGE_DATA");
		}

		NamedParameters filterParams = new NamedParameters();

		// Filtering on UUID limits the update to this object's row.
		filterParams.addParam("UUID", uuid);

		Update update = new Update();
		update.execute("KMT_KMIP_OBJECT_OPAQUE", "", updateParams, filterParams);
		debug.exit("klmstoreapi", CLASS_NAME, methodName);
	}

	private static OpaqueObject lookupForUpdate(String uuid) throws TklmDataStoreException {
		String methodName = "lookupForUpdate (String)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[] { uuid });

		Search search = new Search();
		ResultSet rs = search.lookupForUpdate("KMT_KMIP_OBJECT_OPAQUE", "", uuid);

		OpaqueObject opaqueData = null;
		try {
			if (!rs.next()) {
				debug.exit("klmstoreapi", CLASS_NAME, methodName, "Key with uuid " + uuid + "does not exist.");
				ObjectDoesNotExistException odnee = new ObjectDoesNotExistException();
				odnee.setObjectUUID(uuid);
				odnee.setObjectType(TklmDataStoreException.OBJECT_TYPE.OPAQUE_OBJECT);
				throw odnee;
			}
			// Only the UUID is copied; the returned object serves as proof that the row exists.
			opaqueData = processForUpdateRow(rs);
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
		debug.exit("klmstoreapi", CLASS_NAME, methodName, opaqueData.toString());

		return opaqueData;
	}

	/**
	 * Reads only the UUID column of the current row; the caller has already moved the cursor with
	 * next.
	 */
	private static OpaqueObject processForUpdateRow(ResultSet rs) throws SQLException {
		String methodName = "processForUpdateRow(ResultSet)";

		OpaqueObject opaqueData = new OpaqueObject();

		String uuid = rs.getString("UUID");
		opaqueData.setUUID(uuid);
		debug.exit("klmstoreapi", CLASS_NAME, methodName, "Uuid=" + opaqueData.getUUID());
		return (opaqueData);

	}
}

package com.ibm.tklm.server.db.daokmip;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.db.dao.ConcurrentUpdateException;
import com.ibm.tklm.common.exception.db.dao.InvalidVersionException;
import com.ibm.tklm.common.exception.db.dao.ObjectDoesNotExistException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.kmip.SecretData;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Update;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Updates KMIP secret data entries in the data store.
 */
class KmipSecretDataUpdate {
	private static final KMSDebug debug = KMSDebug.getInstance();
	public static final String CLASS_NAME = KmipSecretDataUpdate.class
			.getName();
	/**
	 * Created on the first getInstance call; every later call returns this same instance.
	 */
	private static KmipSecretDataUpdate theInstance = null;

	private KmipSecretDataUpdate() {
	}

	public static KmipSecretDataUpdate getInstance() {
		if (theInstance == null) {
			theInstance = new KmipSecretDataUpdate();
		}
		return theInstance;
	}


	//Executes updation of KMIP table entries
	public void update(String uuid, SecretData changes) throws TklmDataStoreException {

		String methodName = "update(String, SecretData)";
		// The request's version is read before any store access, so a negative one fails without a
		// lookup.
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[]{uuid,changes.toString()});			
		int versionInUpdateRequest = changes.getVersion();

		if (versionInUpdateRequest < 0) {
			InvalidVersionException ive = new InvalidVersionException();
			ive.setVersion(versionInUpdateRequest);
			throw ive;
		}

		SecretData currentKey = lookupForUpdate(uuid);
		if (currentKey == null) {
			ObjectDoesNotExistException odnee = new ObjectDoesNotExistException();
			odnee.setObjectUUID(uuid);
			odnee.setObjectName(changes.getAlias());
			odnee.setObjectType(TklmDataStoreException.OBJECT_TYPE.SECRET_DATA);
			throw odnee;
		}
		int versionInStore = currentKey.getVersion(); // from DB
		// Optimistic check: a request carrying an older version than the stored row is rejected,
		// and an equal or newer one is accepted. With 3 stored, request 2 throws and request 3
		// goes ahead.
		if (versionInStore > versionInUpdateRequest) {
			ConcurrentUpdateException cue = new ConcurrentUpdateException();
			cue.setVersionInStore(versionInStore);
			cue.setVersionInUpdateRequest(versionInUpdateRequest);
			throw cue;
		}

		// Stamped onto changes so that the multi-valued update below works on this object.
		changes.setUUID(uuid);

		/*
		 * App level update - Update the key entry with only the fields that has
		 * changed.
		 */
		NamedParameters updateParams = detectChanges(changes);
		// VERSION is bumped only when at least one single-valued column changed.
		if (updateParams != null && updateParams.size() > 0) {
			//Add version numbers
			int newVersion = versionInStore + 1;
			updateParams.addParam("VERSION", newVersion);
			NamedParameters filterParams = new NamedParameters();
			filterParams.addParam("UUID", uuid);

			Update update = new Update();
			update.execute("KMT_KMIP_OBJECT_SECRET_DATA", "", updateParams, filterParams);
			//Update the version in changes variables the changes have been made to DB
			changes.setVersion(newVersion);
		}
		
		//KMIP multi-valued entities need to be updated here.
		KmipEntityUtils.updateMultivaluedAttributes(changes);

		debug.exit("klmstoreapi", CLASS_NAME, methodName);	
	}

	// Replaces the stored secret and bumps the version after the concurrency check
	public void updateSecret(String uuid, String secret, int version) throws TklmDataStoreException {
		String methodName = "updateSecret(uuid,secret,version)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName);

		// Same version and existence checks as update, but VERSION is always bumped here, even if
		// the secret is unchanged.
		if (version < 0) {
			InvalidVersionException ive = new InvalidVersionException();
			ive.setVersion(version);
			throw ive;
		}

		SecretData currentKey = lookupForUpdate(uuid);
		if (currentKey == null) {
			ObjectDoesNotExistException odnee = new ObjectDoesNotExistException();
			odnee.setObjectUUID(uuid);
			odnee.setObjectType(TklmDataStoreException.OBJECT_TYPE.SECRET_DATA);
			throw odnee;
		}
		int versionInStore = currentKey.getVersion(); // from DB
		if (versionInStore > version) {
			ConcurrentUpdateException cue = new ConcurrentUpdateException();
			cue.setVersionInStore(versionInStore);
			cue.setVersionInUpdateRequest(version);
			throw cue;
		}

		NamedParameters updateParams = new NamedParameters();
		updateParams.addParam("KEYPASSWORD", secret);
		int newVersion = versionInStore + 1;
		updateParams.addParam("VERSION", newVersion);
		NamedParameters filterParams = new NamedParameters();
		filterParams.addParam("UUID", uuid);

		Update update = new Update();
		update.execute("KMT_KMIP_OBJECT_SECRET_DATA", "", updateParams, filterParams);

		debug.exit("klmstoreapi", CLASS_NAME, methodName);
	}

	/**
	 * Collects only the columns to write. The result is never null and may be empty, which tells
	 * update to skip the row write.
	 */
	private NamedParameters detectChanges(SecretData changes) throws TklmDataStoreException {
		String methodName = "detectChanges(SecretData)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[]{changes.toString()});
		NamedParameters np = new NamedParameters();

		// -1 means no previous state was given, so the column is left as stored.
		if (changes.getPreviousState()!= -1) {
			np.addParam("PREVSTATE", changes.getPreviousState());
		}
		
		//This code adds any single valued attributes that have changed to the 
		//NamedParameter variable for execution in a single update statement.
		KmipEntityUtils.appendSinglevaluedAttributes(np, changes);

		debug.exit("klmstoreapi", CLASS_NAME, methodName);	
		return np;
	}


	/**
	 * Looks up the stored row of the given secret data and returns its uuid
	 * and version.
	 */
	private static SecretData lookupForUpdate(String uuid) throws TklmDataStoreException {
		String methodName = "lookupForUpdate (String)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[]{uuid});
		// Here we find a row by uuid and read its version for the
		// concurrent update check.
		Search search = new Search();
		// Search with field list
		ResultSet rs = null;
		String selectClause = "";
		rs = search.lookupForUpdate("KMT_KMIP_OBJECT_SECRET_DATA", selectClause, uuid);
		SecretData secretData = null;
		// process the row
		try {
			if (rs.next()) {
				secretData = processForUpdateRow(rs);
			} else {
				debug.exit("klmstoreapi", CLASS_NAME, methodName, "Key with uuid " + uuid
				+ "does not exist.");
				ObjectDoesNotExistException odnee = new ObjectDoesNotExistException();
				odnee.setObjectUUID(uuid);
				odnee.setObjectType(TklmDataStoreException.OBJECT_TYPE.SECRET_DATA);
				throw odnee;
			}
		} catch (SQLException sqlException) {
			Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
		} finally {
			try {
				if (rs != null) {
					// The search hands back only the result set, so its owning statement is closed
					// through it.
					rs.getStatement().close();
					rs.close();
					rs = null;
				}
			} catch (SQLException sqlException) {
				Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
			}
		}
		debug.exit("klmstoreapi", CLASS_NAME, methodName, secretData.toString());
		return secretData;
	}

	/**
	 * Only UUID and VERSION are read. All other fields keep the defaults of a new SecretData.
	 */
	private static SecretData processForUpdateRow(ResultSet rs) throws SQLException {
		String methodName = "processForUpdateRow(ResultSet)";
		SecretData secretData = new SecretData();
		// set uuid & version
		secretData.setUUID(rs.getString("UUID"));
		secretData.setVersion(rs.getInt("VERSION"));
		debug.exit("klmstoreapi", CLASS_NAME, methodName, "Uuid=" + secretData.getUUID() + ",Version="
				+ secretData.getVersion());
		return secretData;
	}
	
	/**
	 * @param originalThumbprint current owner value to replace
	 * @param newThumbprint new owner value
	 * @throws TklmDataStoreException
	 */
	public void updateObjectsOwnerValue(String originalThumbprint, String newThumbprint) throws TklmDataStoreException {
		// Rewrites OWNER on every row holding the original value. Zero matching rows is not an
		// error.
		String methodName = "updateObjectOwnerValue";
		PreparedStatement ps = null;
		String updateOwnerSQL = "UPDATE KMT_KMIP_OBJECT_SECRET_DATA SET OWNER=? WHERE OWNER=?";
		
		try {			
			ps = Utils.createPreparedStatement(updateOwnerSQL);
			ps.setString(1, newThumbprint);
			ps.setString(2, originalThumbprint);
			int updatedRows = ps.executeUpdate();
			debug.trace("klmstoreapi", CLASS_NAME, methodName, "updated " + updatedRows + " rows.");
			
		}catch (SQLException sqlException) {
			Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
        } catch (TklmDataStoreException e) {
        	// A TklmDataStoreException here is printed and rethrown, so the caller sees the call
        	// fail.
        	e.printStackTrace();
        	throw e;
        }
        finally {
        	 try {
        		 if (ps != null) {
        			 ps.close();
        		 }
             }catch (SQLException sqlException) {
         		Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
             }
		} 
	}

}

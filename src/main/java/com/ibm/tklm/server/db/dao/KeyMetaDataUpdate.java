/*
 * Updates stored key rows in the KMT_KEY table using version numbers to detect concurrent changes.
 * Both update and updateKeyMaterial reject a negative requested version. They read the current row
 * through lookupKeyForUpdate and refuse to write when the stored version is higher than the
 * requested one. Otherwise they write the changed columns with VERSION set to the stored version
 * plus one. update also rewrites the key's key-store relation when a device type is supplied,
 * builds its column set with detectChanges, and syncs multivalued attributes through
 * KmipEntityUtils. updateObjectsOwnerValue reassigns OWNER across all matching rows with one plain
 * SQL statement.
 */
package com.ibm.tklm.server.db.dao;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.db.dao.ConcurrentUpdateException;
import com.ibm.tklm.common.exception.db.dao.InvalidVersionException;
import com.ibm.tklm.common.exception.db.dao.ObjectDoesNotExistException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.util.EncryptionException;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Update;
import com.ibm.tklm.server.db.dao.jdbc.Utils;
import com.ibm.tklm.server.db.daokmip.KmipEntityUtils;
import com.ibm.tklm.server.db.vobjects.TklmKeyStoreRelation;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

class KeyMetaDataUpdate {

    private static final KMSDebug debug = KMSDebug.getInstance();
    public static final String className = KeyMetaDataUpdate.class.getName();
    /**
     * Single shared instance, created by getInstance on its first call and returned on every later
     * call.
     */
    private static KeyMetaDataUpdate theInstance = null;
    
    private KeyMetaDataUpdate() {
    }
    
    public static KeyMetaDataUpdate getInstance() {
        if (theInstance == null) {
            theInstance = new KeyMetaDataUpdate();
        }
    
        return theInstance;
    }
    
    /**
     * Checks run in a fixed order: negative version, then a missing row, then a stale version, and
     * each failure throws before anything is written. A requested version equal to or above the
     * stored one passes.
     */
    public void update(String uuid, KLMKey changes)
    throws TklmDataStoreException {
        String methodName = "update(String, KLMKey)";
        debug.entry("klmstoreapi",
                className, methodName,
                new Object[] {uuid, changes.toString()});
    
        int versionInUpdateRequest =  changes.getVersion();
        if (versionInUpdateRequest < 0) {
            InvalidVersionException ive = new InvalidVersionException();
            ive.setVersion(versionInUpdateRequest);
            throw ive;
        }
    
        KLMKey currentKey = lookupKeyForUpdate(uuid);
        if (currentKey == null) {
            ObjectDoesNotExistException odnee = new ObjectDoesNotExistException();
            odnee.setObjectUUID(uuid);
            odnee.setObjectName(changes.getAlias());
            odnee.setObjectType(TklmDataStoreException.OBJECT_TYPE.KEY);
            throw odnee;
        }
    
        int versionInStore = currentKey.getVersion();
        // Example: with stored version 3, a request carrying 2 throws ConcurrentUpdateException,
        // while a request carrying 3 is accepted and stores version 4.
        if (versionInStore > versionInUpdateRequest) {
            ConcurrentUpdateException cue = new ConcurrentUpdateException();
            cue.setVersionInStore(versionInStore);
            cue.setVersionInUpdateRequest(versionInUpdateRequest);
            throw cue;
        }
    
        int newDeviceType = changes.getDeviceType();
        // A negative device type means the relation is left alone. Otherwise the relation takes
        // alias and key store UUID from the changes, falling back to the values currently stored
        // for the key.
        if (newDeviceType >= 0) {
            // A separate lookup supplies the stored alias and key store UUID used as fallbacks
            // when the changes leave them null.
            KLMKey key = KeyMetaDataSearch.getInstance().lookup(uuid);
            String keyAlias = key.getAlias();
            String keyStoreId = key.getKeyStoreUuid();
    
            TklmKeyStoreRelation ksr = new TklmKeyStoreRelation();
            if (changes.getAlias() != null) {
                ksr.setAlias(changes.getAlias());
            } else {
                ksr.setAlias(keyAlias);
            }
            if (changes.getKeyStoreUuid() != null) {
                ksr.setKeyStoreId(changes.getKeyStoreUuid());
            } else {
                ksr.setKeyStoreId(keyStoreId);
            }
            ksr.setUuid(uuid);
            ksr.setDeviceType(newDeviceType);
    
            KeyStoreRelationUpdate.getInstance().update(ksr);
        }
    
        // The UUID is set on the changes object so that detectChanges and
        // updateMultivaluedAttributes act on the key being updated.
        changes.setUUID(uuid);
        NamedParameters updateParams = detectChanges (changes);
        // The row is written and the version bumped only when at least one column was collected.
        // With nothing to change, the stored version and the version on the changes object both
        // stay as they were.
        if (updateParams != null && updateParams.size() > 0) {
            int newVersion = versionInStore + 1;
            updateParams.addParam("VERSION", newVersion);
    
            NamedParameters filterParams = new NamedParameters();
            filterParams.addParam("UUID", uuid);
    
            Update update = new Update();
            update.execute("KMT_KEY", "", updateParams, filterParams);
    
            // The new version is copied back so the caller holds the value now stored and can pass
            // it to its next update.
            changes.setVersion (newVersion);
        }
        // Runs whether or not any single-valued column was written.
        KmipEntityUtils.updateMultivaluedAttributes (changes);
    
        debug.exit("klmstoreapi",
                className, methodName);
        
    }
    
    /**
     * Follows the same version and existence checks as update, then replaces KEY_DATA with
     * keyMaterial exactly as passed in and stamps LAST_CHANGED_DATE with the current time.
     */
    public void updateKeyMaterial(String uuid, byte[] keyMaterial, int version)
    throws TklmDataStoreException {
        String methodName = "updateKeyMaterial(uuid,keyMaaterial,version)";
        debug.entry("klmstoreapi",
                className, methodName);
    
        if (version < 0) {
            InvalidVersionException ive = new InvalidVersionException();
            ive.setVersion(version);
            throw ive;
        }
    
        KLMKey currentKey = lookupKeyForUpdate(uuid);
        if (currentKey == null) {
            ObjectDoesNotExistException odnee = new ObjectDoesNotExistException();
            odnee.setObjectUUID(uuid);
            odnee.setObjectType(TklmDataStoreException.OBJECT_TYPE.KEY);
            throw odnee;
        }
    
        int versionInStore = currentKey.getVersion();
        if (versionInStore > version) {
            ConcurrentUpdateException cue = new ConcurrentUpdateException();
            cue.setVersionInStore(versionInStore);
            cue.setVersionInUpdateRequest(version);
            throw cue;
        }
    
        NamedParameters updateParams = new NamedParameters();
        updateParams.addParam("KEY_DATA", keyMaterial);
        updateParams.addParam("LAST_CHANGED_DATE", new Timestamp(new Date().getTime()));
    
        int newVersion = versionInStore + 1;
        updateParams.addParam("VERSION", newVersion);
    
        NamedParameters filterParams = new NamedParameters();
        filterParams.addParam("UUID", uuid);
    
        Update update = new Update();
        update.execute("KMT_KEY", "", updateParams, filterParams);
    
        debug.exit("klmstoreapi",
                className, methodName);
        
    }
    
    /**
     * Collects only the fields the caller actually set. A null field or the -1 previous-state
     * value means unchanged and adds no column.
     */
    private NamedParameters detectChanges(KLMKey changes)
    throws TklmDataStoreException {
        String methodName = "detectChanges(KLMKey)";
        debug.entry("klmstoreapi", className, methodName,
                new Object[] {changes.toString()});
    
        NamedParameters np = new NamedParameters();
        if (changes.getHashValue() != null) {
            np.addParam("HASHVALUE", changes.getHashValue());
        } 
    
        if (changes.getDescription() != null) {
            np.addParam("DESCRIPTION", changes.getDescription());
        }
    
        // The empty-key-data flag wins over any key material, so KEY_DATA is set to SQL NULL even
        // when key material is present.
        if (changes.getEmptyKeyData()) {
            np.addNullParam("KEY_DATA");
        } else if (changes.getKeyMaterial() != null) {
            // The key's encoded bytes are encrypted before storage. An encryption failure is
            // traced and rethrown as TklmDataStoreException, and a null encoding leaves KEY_DATA
            // out of the update.
            byte[] arrKeyEncoded = changes.getKeyMaterial().getEncoded();
            if ( arrKeyEncoded != null) {
                byte[] encrypted = null;
                try {
                    encrypted = EncryptionManager.getInstance().encrypt( arrKeyEncoded);
                } catch (EncryptionException e) {
                    debug.trace("klmstoreapi", className, methodName, e);
                    throw new TklmDataStoreException(e);
                }
                np.addParam("KEY_DATA", encrypted);
            }
        }
    
        if (changes.getPreviousState() != -1) {
            np.addParam("PREVSTATE", changes.getPreviousState());
        } 
    
        // Columns added here also count toward the size check in update, so they alone can trigger
        // a write and a version bump.
        KmipEntityUtils.appendSinglevaluedAttributes(np, changes);
        debug.exit("klmstoreapi", className, methodName);
        return np;
    }
    
    /**
     * Returns null when no key has this UUID; both update methods turn that into
     * ObjectDoesNotExistException.
     */
    private KLMKey lookupKeyForUpdate(String uuid)
    throws TklmDataStoreException {
        String methodName = "lookupKeyForUpdate(String)";
        debug.entry("klmstoreapi", className, methodName,
                new Object[] {uuid});
    
        KeyMetaDataSearch search = KeyMetaDataSearch.getInstance();
        KLMKey key = search.lookupForUpdate(uuid);
    
        debug.exit("klmstoreapi", className, methodName,
                (key != null) ? key.toString() : null); //$NON-NLS-1$
        return key;
    }

	/**
	 * Replaces OWNER on every KMT_KEY row whose OWNER equals oldThumb, without changing VERSION.
	 * The row count is only traced. A TklmDataStoreException from statement creation is rethrown,
	 * and SQLExceptions go to the default handler.
	 */
	public void updateObjectsOwnerValue(String oldThumb, String newThumb) throws TklmDataStoreException {
		String methodName = "updateObjectOwnerValue";
		PreparedStatement pstmt = null;
		String updateOwnerSQL = "UPDATE KMT_KEY SET OWNER=? WHERE OWNER=?";
        try {
			pstmt = Utils.createPreparedStatement(updateOwnerSQL);
			pstmt.setString(1, newThumb);
			pstmt.setString(2, oldThumb);
			int updatedRows = pstmt.executeUpdate();
            debug.trace("klmstoreapi", className, methodName, "updated "+ updatedRows +" rows.");
		} catch (TklmDataStoreException e){
			e.printStackTrace();
			throw e;
		} catch (SQLException e) {
            Utils.defaultSqlExceptionHandler(className, methodName, e);
        } finally{
        	// The statement is closed whether or not the update succeeded. A failure while closing
        	// also goes to the default handler.
        	try {
        		if (pstmt != null) {
            		pstmt.close();
        		}
    		} catch (SQLException e) {
    			Utils.defaultSqlExceptionHandler(className, methodName, e);
    		}
        }
	}
}

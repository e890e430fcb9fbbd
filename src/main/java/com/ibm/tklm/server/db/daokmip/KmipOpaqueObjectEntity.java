/*
 * Gives a single access point for opaque KMIP objects stored in KMT_KMIP_OBJECT_OPAQUE.
 * Registration, lookup, bulk data reads and data updates are handed to KmipOpaqueObjectFactory,
 * KmipOpaqueObjectSearch and KmipOpaqueObjectUpdate. Deletion, the unbacked-object check and the
 * owner rewrite run their own SQL here. The public column-name constants are shared with the
 * factory, which uses them when it builds the insert.
 */
package com.ibm.tklm.server.db.daokmip;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.exception.db.dao.TklmStoreSqlException;
import com.ibm.tklm.common.vobjects.kmip.OpaqueObject;
import com.ibm.tklm.server.db.dao.jdbc.Delete;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class KmipOpaqueObjectEntity implements KmipEntityInterface{
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static KmipOpaqueObjectEntity theInstance=null;
    
    public static final String TABLE_NAME = "KMT_KMIP_OBJECT_OPAQUE";
    public static final String COLUMN_DATA = "DATA";
    public static final String COLUMN_LARGE_DATA = "LARGE_DATA";
    public static final String COLUMN_VERSION = "VERSION";
    public static final String COLUMN_OPAQUE_DATA_TYPE = "OPAQUE_DATA_TYPE";

    /**
     * Selects one UUID of an opaque object that is not destroyed and either has no last backup
     * date recorded or was created after it. FETCH FIRST ROW ONLY is enough because the caller
     * only tests whether any row exists.
     */
    private static final String EXIST_OPAQUE_WITH_NO_BACKUP_SQL_QUERY=
    	    "SELECT KMT_KMIP_OBJECT_OPAQUE.UUID"+" "+
            "FROM KMT_KMIP_OBJECT_OPAQUE, KMT_BACKUP" +" "+
            "WHERE "+
    		"KMT_KMIP_OBJECT_OPAQUE.DESTROYDATE IS NULL" +" "+
    		"AND ((KMT_BACKUP.LASTBACKUPDATE IS NULL) OR (KMT_KMIP_OBJECT_OPAQUE.INITIAL_DATE > KMT_BACKUP.LASTBACKUPDATE))" +" "+
    		"FETCH FIRST ROW ONLY "
    	    ;
    
    private static final String CLASS_NAME = KmipOpaqueObjectEntity.class.getName(); //$NON-NLS-1$
    private final KMSDebug debug = KMSDebug.getInstance();
    
    private KmipOpaqueObjectEntity(){
        
    }
    
    public final static KmipOpaqueObjectEntity getInstance(){
        
        if (theInstance == null){
            theInstance = new KmipOpaqueObjectEntity();
        }
     
        return theInstance;
    }
    
    public OpaqueObject register(OpaqueObject opaqueObject) throws TklmDataStoreException{

        return KmipOpaqueObjectFactory.getInstance().register(opaqueObject);
    }
    
    public OpaqueObject lookup(String uniqueIdentifier, String identifierType) throws TklmDataStoreException{
        String methodName = "lookup(String uniqueIdentifier, String identifierType)"; //$NON-NLS-1$
        debug.entry("klmstoreapi",CLASS_NAME,
                methodName,
                new Object[] {uniqueIdentifier, identifierType});
        
        KmipOpaqueObjectSearch search = KmipOpaqueObjectSearch.getInstance();
        OpaqueObject opaqueObj = search.lookup(uniqueIdentifier, identifierType);
        
        debug.exit("klmstoreapi",CLASS_NAME,
                methodName, opaqueObj);
        
        return opaqueObj;        
    }

    /**
     * Does nothing when the object has no UUID. Multivalued attributes are removed first, then the
     * main row is deleted by UUID.
     */
    public void delete(OpaqueObject opaqueObj) throws TklmDataStoreException{
        String myUuid = opaqueObj.getUUID();
        if (myUuid != null) {
            KmipEntityUtils.deleteMultivaluedAttributes (opaqueObj);
            
            Delete delete = new Delete();
            delete.delete(TABLE_NAME, null,
                    "UUID", myUuid);
        }
    }
    
    /**
     * Returns true when the query yields at least one row and false when the search returns no
     * result set. An SQLException goes to the default handler and yields false.
     */
    public boolean existOpaqueWithNoBackup() throws TklmDataStoreException{
    	String methodName = "existOpaqueWithNoBackup ()"; //$NON-NLS-1$
    	debug.entry("klmstoreapi", CLASS_NAME, methodName);

        Search search = new Search();
        String sql = EXIST_OPAQUE_WITH_NO_BACKUP_SQL_QUERY ;

        NamedParameters filterParams = new NamedParameters();

        ResultSet rs = search.executeSQL(sql, filterParams);
        if (rs == null) {
            return false;
        }
        try {
        	// if we have record, then return true
            return rs.next();
        } catch (SQLException sqlException) {
            Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
            return false;
        } finally {
            try {
                //clean up resources
                if (rs != null) {
                    // The statement is closed through the result set before the result set itself,
                    // so both are released.
                    rs.getStatement().close();
                    rs.close();
                    rs = null;
                }
            } catch (SQLException sqlException) {
                Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
            }
        }
    }
    
    /**
     * Reassigns OWNER from oldThumb to newThumb on every matching opaque-object row. A
     * TklmDataStoreException from statement creation is wrapped in an SQLException and sent to the
     * default handler, so it is not rethrown as is.
     */
    public void updateObjectsOwnerValue(String oldThumb, String newThumb) throws TklmStoreSqlException {
    	String methodName = "updateObjectOwnerValue";
    	PreparedStatement pstmt = null;
    	String updateOwnerSQL = "UPDATE " + TABLE_NAME + " SET OWNER=? WHERE OWNER=?";
        try {
    		pstmt = Utils.createPreparedStatement(updateOwnerSQL);
    		pstmt.setString(1, newThumb);
    		pstmt.setString(2, oldThumb);
    		int updatedRows = pstmt.executeUpdate();
            debug.trace("klmstoreapi", CLASS_NAME, methodName, "updated "+ updatedRows +" rows.");
    	} catch (TklmDataStoreException e){
    		Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, new SQLException(e.getMessage(), e));
    	} catch (SQLException e) {
            Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, e);
        } finally{
        	try {
        		if (pstmt != null) {
            		pstmt.close();
        		}
    		} catch (SQLException e) {
    			Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, e);
    		}
        }
    }

	/**
	 * Delegates entirely to KmipOpaqueObjectSearch and returns its map unchanged.
	 */
	public Map<String, byte[]> getAllWithOpaque() throws TklmDataStoreException {
        String methodName = "getAllWithOpaque"; //$NON-NLS-1$
        debug.entry("klmstoreapi", CLASS_NAME,
                methodName);

        return KmipOpaqueObjectSearch.getInstance().getAllWithOpaque();
    }

    /**
     * Delegates the write for the given UUID to KmipOpaqueObjectUpdate.
     */
    public void updateOpaqueData(
    		String uuid,
    		byte[] opaqueData) throws TklmDataStoreException {
        String methodName = "updateOpaqueData"; //$NON-NLS-1$
        debug.entry("klmstoreapi", CLASS_NAME,
                methodName);
        
        KmipOpaqueObjectUpdate.getInstance().update(uuid, opaqueData);
    }
}

/*
 * Data-access singleton for KMIP template objects. Creation is handed to KmipTemplateFactory. Name
 * lookups first resolve a name to a uuid through ObjectNameSearch and then load the full template
 * through KmipTemplateSearch. Deletion clears the dependent attribute rows by uuid before removing
 * the template row. The class also reports whether any live template is newer than the last
 * backup, and rewrites owner values in both the template table and the template-body table.
 */
package com.ibm.tklm.server.db.daokmip;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.kmip.attributes.AlternativeName;
import com.ibm.tklm.common.vobjects.kmip.attributes.ApplicationSpecificInformation;
import com.ibm.tklm.common.vobjects.kmip.attributes.Custom;
import com.ibm.tklm.common.vobjects.kmip.attributes.Name;
import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectGroup;
import com.ibm.tklm.common.vobjects.kmip.attributes.crypto.Parameters;
import com.ibm.tklm.common.vobjects.kmip.base.Attribute;
import com.ibm.tklm.common.vobjects.kmip.base.KMIPTemplate;
import com.ibm.tklm.server.db.dao.jdbc.Delete;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class KmipTemplateEntity implements KmipEntityInterface {
	
	public static final String TABLE_NAME = "KMT_KMIP_OBJECT_TEMPLATE";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_OWNER = "OWNER";
	public static final String COLUMN_VERSION = "VERSION";

	private static final String CLASS_NAME = KmipTemplateEntity.class.getName();
	/**
	 * A row qualifies when its DESTROYDATE is null and either the backup's LASTBACKUPDATE is null
	 * or the template's INITIAL_DATE is later than it. The two tables are listed without a join
	 * condition, so each template row is paired with every backup row, and an empty KMT_BACKUP
	 * yields no rows. Only existence matters, so one row is fetched.
	 */
	private static final String EXIST_TEMPLATE_WITH_NO_BACKUP_SQL_QUERY = "SELECT KMT_KMIP_OBJECT_TEMPLATE.UUID"
			+ " FROM KMT_KMIP_OBJECT_TEMPLATE, KMT_BACKUP"
			+ " WHERE KMT_KMIP_OBJECT_TEMPLATE.DESTROYDATE IS NULL AND ("
			+ "(KMT_BACKUP.LASTBACKUPDATE IS NULL) OR "
			+ "(KMT_KMIP_OBJECT_TEMPLATE.INITIAL_DATE > KMT_BACKUP.LASTBACKUPDATE)) FETCH FIRST ROW ONLY ";
	
	private final KMSDebug debug = KMSDebug.getInstance();

	private static KmipTemplateEntity theInstance;

	private KmipTemplateEntity() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static final KmipTemplateEntity getInstance() {
		if (theInstance == null) {
			theInstance = new KmipTemplateEntity();
		}

		return theInstance;
	}
	
	public KMIPTemplate create(Attribute[] attrs) throws TklmDataStoreException {
		return KmipTemplateFactory.getInstance().create(attrs);
	}
	
	public KMIPTemplate create(KMIPTemplate template) throws TklmDataStoreException {
		return KmipTemplateFactory.getInstance().create(template);
	}

	/**
	 * A null uuid makes the method return without deleting anything and without an error. A
	 * dependent table is cleared only when the in-memory template holds that attribute, so a
	 * template carrying just a uuid leaves those child rows in place.
	 */
	public void delete(KMIPTemplate thisTemplate) throws TklmDataStoreException {
		// The caller is expected to supply the uuid of the template.
		String myUuid = thisTemplate.getUUID();
		
			
		
		if (myUuid != null) {
			// delete table content before delete this one IF NO FK, CASCADING,
			// etc.
			
			ApplicationSpecificInformation asi = thisTemplate.getApplicationSpecificInformation();
			if (asi != null) {
				ApplicationSpecificInformationEntity.getInstance().deleteByUuid(myUuid);
			}
			
			ObjectGroup og = thisTemplate.getObjectGroups();
			if (og != null) {
				ObjectGroupEntity.getInstance().deleteByUuid(myUuid);
			}
			
			Parameters cryptoP = thisTemplate.getParameters();
			if (cryptoP != null) {
				CryptoParametersEntity.getInstance().deleteByUuid(myUuid);
			}
			
			HashMap<String,Custom> customs = thisTemplate.getCustoms();
			if (customs != null) {
				CustomAttributeEntity.getInstance().deleteByUuid(myUuid);
			}
			
			Name names = thisTemplate.getNames();
			if (names != null) {
				ObjectNameEntity.getInstance().deleteByUuid(myUuid);
			}
						
			AlternativeName altNames = thisTemplate.getAlternativeNames();
			if (altNames != null) {
				AlternativeNameEntity.getInstance().deleteByUuid(myUuid);
			}
			

			// Runs last, so the attribute rows keyed by the same uuid are already gone before the
			// template row itself is removed.
			Delete delete = new Delete();
			delete.delete(TABLE_NAME, null, COLUMN_UUID, myUuid);


		}
	}
	
	public KMIPTemplate lookup(String value, String lookupType) throws TklmDataStoreException {

		// LOOKUP_TYPE.valueOf throws for an unknown or null string; that exception is swallowed
		// and the default NAME stays. Any other parsed constant routes the call to lookupByUuid.
		LOOKUP_TYPE type = LOOKUP_TYPE.NAME;
		try {
			type = LOOKUP_TYPE.valueOf(lookupType); 
		} catch (Exception e) {
		}
		return type == LOOKUP_TYPE.NAME ? lookupByName(value) : lookupByUuid(value);
	}

	public KMIPTemplate lookupByName(String templateName) throws TklmDataStoreException {
		String methodName = "lookupByName(String)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[]{templateName});
		KMIPTemplate template = null;
		// Returns null when no name matches or when the match is not a template; the full template
		// is loaded only for a non-null uuid.
		String uuidS = lookupUuid(templateName);
		if (uuidS != null) {
			KmipTemplateSearch search = KmipTemplateSearch.getInstance();
			template = search.lookupByUuid(uuidS);
		}
		debug.exit("klmstoreapi", CLASS_NAME, methodName, template);
		return template;	
	}

	public KMIPTemplate lookupByName(Name templateName) throws TklmDataStoreException {
		String methodName = "lookupByName(Name)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[]{templateName});
		KMIPTemplate template = null;
		// Works the same way as the String overload, but resolves the uuid from a Name object.
		String uuidS = lookupUuid(templateName);
		if (uuidS != null) {
			KmipTemplateSearch search = KmipTemplateSearch.getInstance();
			template = search.lookupByUuid(uuidS);
		}
		debug.exit("klmstoreapi", CLASS_NAME, methodName, template);
		return template;	
	}
	
	public KMIPTemplate lookupByUuid(String objectUuid) throws TklmDataStoreException {
		String methodName = "lookupByUuid(String)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[]{objectUuid});
		KmipTemplateSearch search = KmipTemplateSearch.getInstance();
		KMIPTemplate template = search.lookupByUuid(objectUuid);
		
		debug.exit("klmstoreapi", CLASS_NAME, methodName, template);
		return template;
	}
	
	public String lookupUuid(String templateName) throws TklmDataStoreException {
		String methodName = "lookupUuid(String)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[]{templateName});
		ObjectNameSearch oSearch = ObjectNameSearch.getInstance();
		String uuidS = oSearch.lookupByTextName(templateName);
		// The name search can return the uuid of any object kind, so only uuids starting with
		// "K_TEMPLATE" are kept. A match with any other prefix is reported as null, the same as no
		// match.
		if (uuidS != null && !uuidS.startsWith("K_TEMPLATE")) {
			uuidS = null;
		}
		debug.exit("klmstoreapi", CLASS_NAME, methodName, uuidS);
		return uuidS;
	}
	
	public String lookupUuid(Name templateName) throws TklmDataStoreException {
		String methodName = "lookupUuid(String)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[]{templateName});
		ObjectNameSearch oSearch = ObjectNameSearch.getInstance();
		// Applies the same "K_TEMPLATE" prefix filter as the String overload.
		String uuidS = oSearch.lookupByName(templateName);
		if (uuidS != null && !uuidS.startsWith("K_TEMPLATE")) {
			uuidS = null;
		}
		debug.exit("klmstoreapi", CLASS_NAME, methodName, uuidS);
		return uuidS;
	}


	public boolean existTemplateWithNoBackup() throws TklmDataStoreException {
		String methodName = "existTemplateWithNoBackup ()";
		debug.entry("klmstoreapi", CLASS_NAME, methodName);
		Search search = new Search();
		String sql = EXIST_TEMPLATE_WITH_NO_BACKUP_SQL_QUERY;
		NamedParameters filterParams = new NamedParameters();

		ResultSet rs = search.executeSQL(sql, filterParams);
		// A null result set is read as "no such template" rather than as an error.
		if (rs == null)
			return false;
		try {
			// A single row is enough to answer true. The finally block still closes the statement
			// and then the result set before the method returns.
			if (rs.next()) {
				return true;
			}
			return false;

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
		// Reached only when the SQL exception handler returns without throwing.
		return false;
	}
	
	/**
	 * Each UPDATE rewrites every row whose OWNER equals originalThumbprint. For example, three
	 * matching template rows and two matching body rows produce trace counts of 3 and then 2.
	 */
	public void updateObjectsOwnerValue(String originalThumbprint, String newThumbprint) throws TklmDataStoreException {
		String methodName = "updateObjectOwnerValue";
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		String updateOwnerSQL = "UPDATE " + KmipTemplateEntity.TABLE_NAME 
				+ " SET " + KmipTemplateEntity.COLUMN_OWNER
				+ "=? WHERE " + KmipTemplateEntity.COLUMN_OWNER + "=?";

		String updateOwnerSQL1 = "UPDATE KMT_KMIP_OBJECT_TEMPLATE_BODY SET OWNER=? WHERE OWNER=?";
				
		try {			
			ps = Utils.createPreparedStatement(updateOwnerSQL);
			ps.setString(1, newThumbprint);
			ps.setString(2, originalThumbprint);
			int updatedRows = ps.executeUpdate();
			debug.trace("klmstoreapi", CLASS_NAME, methodName, "updated " + updatedRows + " rows.");
			
			// The body table is updated only after the template-table update has succeeded. If the
			// first statement fails, ps1 stays null and is skipped in the finally block.
			ps1 = Utils.createPreparedStatement(updateOwnerSQL1);
			ps1.setString(1, newThumbprint);
			ps1.setString(2, originalThumbprint);
			int updatedRow = ps1.executeUpdate();
			debug.trace("klmstoreapi", CLASS_NAME, methodName, "updated " + updatedRow + " rows.");
		
		}catch(TklmDataStoreException e){
			// Errors from createPreparedStatement pass through unchanged, while SQLExceptions go
			// to the shared handler.
			throw e;
		}catch (SQLException sqlException) {
			Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
        } 
        finally {
        	 // Both statements are closed in a single try block, so an SQLException thrown while
        	 // closing ps prevents ps1 from being closed.
        	 try {
        		 if (ps != null) {
        			 ps.close();
        		 }
        		 if (ps1 != null) {
        			 ps1.close();
        		 }
             }catch (SQLException sqlException) {
         		Utils.defaultSqlExceptionHandler(CLASS_NAME, methodName, sqlException);
             } 
		} 
	
	
	}

}

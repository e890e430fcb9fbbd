package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.kmip.attributes.Name;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

/**
 * Finds the object that holds a name. Names are unique across all kinds of object.
 */
public class ObjectNameSearch {

	private static final String CLASS_NAME = ObjectNameSearch.class.getName();
	private static final ObjectNameSearch INSTANCE = new ObjectNameSearch();

	public static ObjectNameSearch getInstance() {
		return INSTANCE;
	}

	/**
	 * The UUID of the object with the name text; null where no object has it.
	 */
	public String lookupByTextName(String name) throws TklmDataStoreException {
		NamedParameters filter = new NamedParameters();
		filter.addParam("NAME_VALUE", name);
		return find("SELECT MANAGED_OBJECT_UUID FROM KMT_KMIP_GLOBAL_NAMES WHERE NAME_VALUE = ?", filter);
	}

	/**
	 * The UUID of the object with the name of that text and type; null where no object has it.
	 */
	public String lookupByName(Name name) throws TklmDataStoreException {
		NamedParameters filter = new NamedParameters();
		filter.addParam("NAME_VALUE", name.getValue());
		filter.addParam("NAME_TYPE", name.getType());
		return find("SELECT MANAGED_OBJECT_UUID FROM KMT_KMIP_GLOBAL_NAMES WHERE NAME_VALUE = ? AND NAME_TYPE = ?", filter);
	}

	private String find(String sql, NamedParameters filter) throws TklmDataStoreException {
		ResultSet rs = new Search().executeSQL(sql, filter);
		String uuid = null;
		try {
			if (rs.next()) {
				uuid = rs.getString(1);
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "find", e);
		}
		return uuid;
	}
}

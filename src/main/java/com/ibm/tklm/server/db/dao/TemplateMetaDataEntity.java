/*
 * Looks up a template by name with Search.lookup, which selects every column of KMT_TEMPL, and
 * builds a TklmTemplate from the name, type, application name and template text of the matching
 * row.
 */
package com.ibm.tklm.server.db.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;
import com.ibm.tklm.server.db.vobjects.TklmTemplate;

/**
 * The stored templates (KMT_TEMPL).
 */
public class TemplateMetaDataEntity {

	private static final TemplateMetaDataEntity INSTANCE = new TemplateMetaDataEntity();

	public static TemplateMetaDataEntity getInstance() {
		return INSTANCE;
	}

	/**
	 * The template of that name; null where there is none.
	 */
	public TklmTemplate searchByName(String name) throws TklmDataStoreException {
		ResultSet rs = new Search().lookup("KMT_TEMPL", null, "TEMPLNAME", name);
		TklmTemplate template = null;
		try {
			// If several rows share the name, only the first is used.
			if (rs.next()) {
				template = new TklmTemplate(rs.getString("TEMPLNAME"), rs.getString("TYPE"), rs.getString("APPNAME"),
						rs.getString("TEMPL"));
			}
			// The statement is closed on success here and on failure in the catch below, before
			// the handler throws.
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(TemplateMetaDataEntity.class.getName(), "searchByName", e);
		}
		return template;
	}
}

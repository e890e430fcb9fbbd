/*
 * Rebuilds a stored template from the first row with its UUID, then fills its multivalued
 * attributes from the attribute tables; null where no row matches.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.kmip.base.KMIPTemplate;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

/**
 * Reads KMIP templates.
 */
public class KmipTemplateSearch {

	private static final String CLASS_NAME = KmipTemplateSearch.class.getName();
	private static final KmipTemplateSearch INSTANCE = new KmipTemplateSearch();

	public static KmipTemplateSearch getInstance() {
		return INSTANCE;
	}

	/**
	 * The template with the UUID and its attributes; null where there is none.
	 */
	KMIPTemplate lookupByUuid(String uuid) throws TklmDataStoreException {
		ResultSet rs = new Search().lookup(KmipTemplateEntity.TABLE_NAME, null, KmipTemplateEntity.COLUMN_UUID, uuid);
		KMIPTemplate template = null;
		try {
			if (rs.next()) {
				template = new KMIPTemplate();
				template.setUUID(rs.getString(KmipTemplateEntity.COLUMN_UUID));
				// Only the UUID and the single-valued columns that the row has are set here.
				KmipEntityUtils.appendSinglevaluedAttributes(rs, template, Utils.getColumnNameSet(rs));
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "lookupByUuid", e);
		}
		if (template != null) {
			// Skipped when nothing was found, so a missing template queries no attribute table.
			KmipEntityUtils.appendMultivaluedAttributes(template);
		}
		return template;
	}
}

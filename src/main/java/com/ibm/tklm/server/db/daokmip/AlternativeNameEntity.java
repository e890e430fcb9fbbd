/*
 * Maps alternative names to and from rows for the generic KmipAttributeEntity, which is given the
 * table and the MANAGED_OBJECT_UUID column that links each row to its managed object.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import com.ibm.tklm.common.vobjects.kmip.attributes.AlternativeName;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;

/**
 * The alternative names of KMIP objects (KMT_KMIP_ATTR_ALTERNATIVE_NAME).
 */
public class AlternativeNameEntity extends KmipAttributeEntity<AlternativeName> {

	private static final AlternativeNameEntity INSTANCE = new AlternativeNameEntity();

	/**
	 * Private, so the single instance below is the only one.
	 */
	private AlternativeNameEntity() {
		super("KMT_KMIP_ATTR_ALTERNATIVE_NAME", "MANAGED_OBJECT_UUID");
	}

	public static AlternativeNameEntity getInstance() {
		return INSTANCE;
	}

	/**
	 * Each name becomes exactly one row, with INDEX_ID always 0.
	 */
	@Override
	List<NamedParameters> toRows(AlternativeName value) {
		return Collections.singletonList(NamedParameters.of("ALTERNATIVE_NAME", value.getValue(), "TYPE", value.getType(), "INDEX_ID", 0));
	}

	/**
	 * Builds a new name from the row's ALTERNATIVE_NAME and TYPE columns.
	 */
	@Override
	AlternativeName addRow(AlternativeName value, ResultSet row) throws SQLException {
		return new AlternativeName(row.getString("ALTERNATIVE_NAME"), row.getInt("TYPE"));
	}
}

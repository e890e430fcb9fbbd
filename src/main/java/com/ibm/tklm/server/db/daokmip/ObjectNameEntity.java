/*
 * Stores an object's name as one row of name text and type in the shared name table, and rebuilds
 * it from that row.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import com.ibm.tklm.common.vobjects.kmip.attributes.Name;
import java.util.UUID;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;

/**
 * The names, unique across all kinds of object of KMIP objects (KMT_KMIP_GLOBAL_NAMES).
 */
public class ObjectNameEntity extends KmipAttributeEntity<Name> {

	private static final ObjectNameEntity INSTANCE = new ObjectNameEntity();

	private ObjectNameEntity() {
		super("KMT_KMIP_GLOBAL_NAMES", "MANAGED_OBJECT_UUID");
	}

	public static ObjectNameEntity getInstance() {
		return INSTANCE;
	}

	@Override
	List<NamedParameters> toRows(Name value) {
		// Each row gets a fresh random NAME_UUID of its own and, unlike the other attribute
		// tables, no INDEX_ID.
		return Collections.singletonList(NamedParameters.of("NAME_VALUE", value.getValue(), "NAME_TYPE", value.getType(), "NAME_UUID", UUID.randomUUID().toString()));
	}

	@Override
	Name addRow(Name value, ResultSet row) throws SQLException {
		return new Name(row.getString("NAME_VALUE"), row.getInt("NAME_TYPE"));
	}
}

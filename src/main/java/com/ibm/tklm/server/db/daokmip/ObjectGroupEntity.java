/*
 * Stores the group an object belongs to as one row holding the group name, and rebuilds it from
 * that row.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectGroup;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;

/**
 * The object groups of KMIP objects (KMT_KMIP_ATTR_OBJECTGROUP).
 */
public class ObjectGroupEntity extends KmipAttributeEntity<ObjectGroup> {

	private static final ObjectGroupEntity INSTANCE = new ObjectGroupEntity();

	private ObjectGroupEntity() {
		// Rows are keyed by MEMBER_OBJECT_UUID, the holding object being the group member; reads
		// and deletes by UUID use this column.
		super("KMT_KMIP_ATTR_OBJECTGROUP", "MEMBER_OBJECT_UUID");
	}

	public static ObjectGroupEntity getInstance() {
		return INSTANCE;
	}

	@Override
	List<NamedParameters> toRows(ObjectGroup value) {
		return Collections.singletonList(NamedParameters.of("GROUP_NAME", value.getGroupName(), "INDEX_ID", 0));
	}

	@Override
	ObjectGroup addRow(ObjectGroup value, ResultSet row) throws SQLException {
		return new ObjectGroup(row.getString("GROUP_NAME"));
	}
}

/*
 * Stores an object's link as one row with link type and target UUID, and rebuilds it from that
 * row.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import com.ibm.tklm.common.vobjects.kmip.attributes.Link;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;

/**
 * The links of KMIP objects (KMT_KMIP_ATTR_LINK).
 */
public class LinkEntity extends KmipAttributeEntity<Link> {

	private static final LinkEntity INSTANCE = new LinkEntity();

	private LinkEntity() {
		// The holding object's UUID goes in LINK_SOURCE_OBJECT_UUID, so the object is the link's
		// source and reads and deletes by UUID find the links from it.
		super("KMT_KMIP_ATTR_LINK", "LINK_SOURCE_OBJECT_UUID");
	}

	public static LinkEntity getInstance() {
		return INSTANCE;
	}

	@Override
	List<NamedParameters> toRows(Link value) {
		return Collections.singletonList(NamedParameters.of("LINK_TYPE", value.getType(), "LINK_TARGET_OBJECT_UUID", value.getTargetUuid(), "INDEX_ID", 0));
	}

	@Override
	Link addRow(Link value, ResultSet row) throws SQLException {
		return new Link(row.getInt("LINK_TYPE"), row.getString("LINK_TARGET_OBJECT_UUID"));
	}
}

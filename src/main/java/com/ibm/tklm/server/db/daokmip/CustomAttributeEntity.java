/*
 * Stores an object's custom attributes, a map keyed by attribute name, as one row per entry, and
 * folds the rows back into such a map.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import com.ibm.tklm.common.vobjects.kmip.attributes.Custom;
import java.util.ArrayList;
import java.util.HashMap;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;

/**
 * The custom attributes of KMIP objects (KMT_KMIP_ATTR_CUSTOM).
 */
public class CustomAttributeEntity extends KmipAttributeEntity<HashMap<String, Custom>> {

	private static final CustomAttributeEntity INSTANCE = new CustomAttributeEntity();

	private CustomAttributeEntity() {
		super("KMT_KMIP_ATTR_CUSTOM", "MANAGED_OBJECT_UUID");
	}

	public static CustomAttributeEntity getInstance() {
		return INSTANCE;
	}

	@Override
	List<NamedParameters> toRows(HashMap<String, Custom> value) {
		List<NamedParameters> rows = new ArrayList<NamedParameters>();
		for (Custom custom : value.values()) {
			// INDEX_ID counts up from 0 in the HashMap's iteration order, so three customs give
			// rows 0, 1 and 2.
			rows.add(NamedParameters.of("ATTR_NAME", custom.getName(), "ATTR_VALUE", custom.getValue(), "INDEX_ID", rows.size()));
		}
		return rows;
	}

	@Override
	HashMap<String, Custom> addRow(HashMap<String, Custom> value, ResultSet row) throws SQLException {
		// The base class passes null before the first row, so the map is made then and grown on
		// later rows; a repeated name keeps the last row's value.
		HashMap<String, Custom> customs = value == null ? new HashMap<String, Custom>() : value;
		Custom custom = new Custom(row.getString("ATTR_NAME"), row.getString("ATTR_VALUE"));
		customs.put(custom.getName(), custom);
		return customs;
	}
}

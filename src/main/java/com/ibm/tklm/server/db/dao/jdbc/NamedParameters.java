package com.ibm.tklm.server.db.dao.jdbc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Column names with the values to bind for them, in the order they were added. A value added
 * with addNullParam binds SQL NULL.
 */
public class NamedParameters {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	/**
	 * The parameters of the column names and values given in pairs.
	 */
	public static NamedParameters of(Object... columnsAndValues) {
		NamedParameters params = new NamedParameters();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			params.addParam((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return params;
	}

	public void addParam(String column, Object value) {
		params.put(column, value);
	}

	public void addNullParam(String column) {
		params.put(column, null);
	}

	public int size() {
		return params.size();
	}

	Map<String, Object> getParams() {
		return params;
	}
}

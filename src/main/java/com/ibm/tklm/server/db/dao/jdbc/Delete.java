/*
 * Builds DELETE FROM table WHERE col = ? AND ... from the filter's columns, binds the filter
 * values in the same order and returns the number of rows deleted.
 */
package com.ibm.tklm.server.db.dao.jdbc;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;

/**
 * Deletes the rows that match all filter columns.
 */
public class Delete {

	/**
	 * Shorthand for a filter on a single column.
	 */
	public int delete(String table, String schema, String column, String value) throws TklmDataStoreException {
		NamedParameters filter = new NamedParameters();
		filter.addParam(column, value);
		return delete(table, schema, filter);
	}

	public int delete(String table, String schema, NamedParameters filter) throws TklmDataStoreException {
		return Utils.executeUpdate("DELETE FROM " + Utils.table(table, schema) + " WHERE "
				+ Utils.assignments(filter, " AND "), filter, null);
	}
}

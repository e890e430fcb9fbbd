package com.ibm.tklm.server.db.dao.jdbc;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;

/**
 * Updates the rows that match all filter columns: UPDATE table SET a = ?, ... WHERE x = ? AND ...
 */
public class Update {

	public int execute(String table, String schema, NamedParameters values, NamedParameters filter)
			throws TklmDataStoreException {
		return Utils.executeUpdate("UPDATE " + Utils.table(table, schema) + " SET " + Utils.assignments(values, ", ")
				+ " WHERE " + Utils.assignments(filter, " AND "), values, filter);
	}
}

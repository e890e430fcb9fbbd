/*
 * Builds one INSERT from the column names and values in their added order and runs it.
 */
package com.ibm.tklm.server.db.dao.jdbc;

import java.util.Collections;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;

/**
 * Inserts one row: INSERT INTO table (columns) VALUES (?, ...).
 */
public class Insert {

	public void execute(String table, String schema, NamedParameters values) throws TklmDataStoreException {
		// Names and marks follow the values' binding order; UUID then GROUPNAME gives "(UUID,
		// GROUPNAME) VALUES (?, ?)".
		String columns = String.join(", ", values.getParams().keySet());
		String marks = String.join(", ", Collections.nCopies(values.size(), "?"));
		Utils.executeUpdate("INSERT INTO " + Utils.table(table, schema) + " (" + columns + ") VALUES (" + marks + ")",
				values, null);
	}
}

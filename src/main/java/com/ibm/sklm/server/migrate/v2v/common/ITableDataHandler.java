package com.ibm.sklm.server.migrate.v2v.common;

import com.ibm.sklm.server.migrate.db.backup.TableNameDetails;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

/**
 * The backup steps of a table that a version handles in its own way.
 */
public interface ITableDataHandler {

	void preTableProcessing(Connection conn, TableNameDetails table, String dir, List<String> filePaths) throws Exception;

	Object addDefaultValues(TableNameDetails table) throws Exception;

	boolean processRows();

	void postTableProcessing();

	void preGetObjectofColumns(ResultSet rs) throws Exception;

	boolean isObsolete(String column);

	boolean isNewColumn(String column);

	Object getObjectForColumn(String column) throws Exception;

	Object getObjectForExistingColumn(String column) throws Exception;
}

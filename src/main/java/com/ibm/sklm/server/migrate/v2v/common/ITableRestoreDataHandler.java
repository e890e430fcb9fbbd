package com.ibm.sklm.server.migrate.v2v.common;

import com.ibm.sklm.server.migrate.db.backup.TableNameDetails;
import com.ibm.sklm.server.migrate.v2v.db.schema.SKLMDB;

import java.sql.Connection;
import java.util.List;

/**
 * The restore steps of a table that a version handles in its own way.
 */
public interface ITableRestoreDataHandler {

	void preTableRestoreProcessing(Connection conn, TableNameDetails table, String dir) throws Exception;

	void processDefaultValues(TableNameDetails table, String schema, Connection conn, List<String> files) throws Exception;

	boolean handleTemplateData(SKLMDB sklmdb) throws Exception;

	void postRestoreTableProcessing(Connection conn, String tableName) throws Exception;
}

package com.ibm.sklm.server.migrate.v2v.db.backup;

import com.ibm.sklm.server.migrate.v2v.common.ITableDataHandler;
import com.ibm.sklm.server.migrate.v2v.common.ITableRestoreDataHandler;

/**
 * What the backup and restore of one product version's database do: the restore order, the
 * tables skipped, the handlers of the tables that need their own steps, the master tables.
 */
public interface IMigrationHandler {

	String[] getVersionSpecificRestoreTablesOrder();

	boolean skipTable(String tableName);

	ITableRestoreDataHandler getRestoreDataHandler(String tableName);

	ITableDataHandler getDataHandler(String tableName);

	String[] getMasterTableDetails();
}

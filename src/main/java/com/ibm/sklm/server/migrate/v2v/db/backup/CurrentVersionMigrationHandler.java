package com.ibm.sklm.server.migrate.v2v.db.backup;

import com.ibm.sklm.server.migrate.db.backup.DBBackup;
import com.ibm.sklm.server.migrate.v2v.common.ITableDataHandler;
import com.ibm.sklm.server.migrate.v2v.common.ITableRestoreDataHandler;

/**
 * The handler of this product version: its tables in DBBackup's restore order, none skipped, no
 * table with steps of its own, no master tables.
 */
public class CurrentVersionMigrationHandler implements IMigrationHandler {

	public String[] getVersionSpecificRestoreTablesOrder() {
		return DBBackup.sequenceOfRestorev26;
	}

	public boolean skipTable(String tableName) {
		return false;
	}

	public ITableRestoreDataHandler getRestoreDataHandler(String tableName) {
		return null;
	}

	public ITableDataHandler getDataHandler(String tableName) {
		return null;
	}

	public String[] getMasterTableDetails() {
		return null;
	}
}

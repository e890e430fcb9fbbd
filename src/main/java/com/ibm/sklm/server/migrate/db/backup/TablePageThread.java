package com.ibm.sklm.server.migrate.db.backup;

import java.io.File;
import java.sql.Connection;
import java.util.List;

/**
 * Writes one page of a table (rows start to end) to its XML file, in a thread of its own.
 */
public class TablePageThread extends Thread {

	private final File dir;
	private final Connection conn;
	private final List<String> filePaths;
	private final TableNameDetails tableNameDetails;
	private final String tableName;
	private final int start;
	private final int end;
	private final String sql;
	private Exception failure;

	public TablePageThread(File dir, Connection conn, List<String> filePaths, TableNameDetails tableNameDetails,
			String tableName, int start, int end, String sql) {
		super(tableName + start);
		this.dir = dir;
		this.conn = conn;
		this.filePaths = filePaths;
		this.tableNameDetails = tableNameDetails;
		this.tableName = tableName;
		this.start = start;
		this.end = end;
		this.sql = sql;
	}

	@Override
	public void run() {
		try {
			DBBackup.getInstance().getTablePageDetails(dir, conn, filePaths, tableNameDetails, tableName, start, end, sql);
		} catch (Exception e) {
			failure = e;
		}
	}

	Exception getFailure() {
		return failure;
	}
}

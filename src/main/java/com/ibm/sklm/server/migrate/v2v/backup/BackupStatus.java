package com.ibm.sklm.server.migrate.v2v.backup;

/**
 * The tables that the running version-to-version backup has done, as "T1:T2:...".
 */
public class BackupStatus {

	private static final BackupStatus INSTANCE = new BackupStatus();

	private String tablesBackup;

	public static BackupStatus getInstance() {
		return INSTANCE;
	}

	public synchronized String getTablesBackup() {
		return tablesBackup;
	}

	public synchronized void setTablesBackup(String tablesBackup) throws IllegalAccessException {
		this.tablesBackup = tablesBackup;
	}
}

/*
 * Declares restore and table-clearing operations that take a local database connection string
 * besides the restore directory and archive file, with an optional standalone flag.
 */
package com.ibm.sklm.server.migrate.db.backup;

import com.ibm.tklm.common.exception.KLMException;

public interface IDBBackupV2V {
	public void restoreDatabase(String restoreDir, String restoreFile, String localDBCon) throws KLMException;
	public void restoreDatabase(String restoreDir, String restoreFile, String localDBCon, boolean isStandalone) throws KLMException;
	public void deleteDataFromTables(String restoreDir, String restoreFile, String localDBCon, boolean isStandalone) throws KLMException;
}

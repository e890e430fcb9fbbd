/*
 * Declares the backup and restore contract of the server. Backup and restore each have a starting
 * call that returns an int, a progress query, a result query by id and a running check. Every
 * method except replicationExistKeyCertWithNoBackup takes the caller's session, and all of them
 * may throw KLMException.
 */
package com.ibm.tklm.server.api.spi;

import com.ibm.sklm.server.migrate.manifest.schema.Backup;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMUserSession;

import java.util.Collection;
import java.util.Date;

/**
 * Contract for the backup and restore of the server: make, list, delete and restore backup
 * files, with their progress and results.
 */
public interface BackupServiceSpi {

	/**
	 * The replica flag is a boxed Boolean, so a caller can pass null; what null means is left to
	 * the implementation.
	 */
	int backup(KLMUserSession session, String description, String backupDir, String databaseBackupDirectory,
			String password, Boolean replica) throws KLMException;

	int getBackupProgress(KLMUserSession session) throws KLMException;

	int getBackupResult(KLMUserSession session, String backupId) throws KLMException;

	boolean isBackupRunning(KLMUserSession session) throws KLMException;

	int restore(KLMUserSession session, String backupFilePath, String password) throws KLMException;

	int getRestoreProgress(KLMUserSession session) throws KLMException;

	int getRestoreResult(KLMUserSession session, String restoreId) throws KLMException;

	boolean isRestoreRunning(KLMUserSession session) throws KLMException;

	Collection<Backup> listBackups(KLMUserSession session, String backupDir) throws KLMException;

	void delete(KLMUserSession session, String path) throws KLMException;

	String getBackupFileName(KLMUserSession session) throws KLMException;

	String getRestoreFileName(KLMUserSession session) throws KLMException;

	boolean existKeyCertWithNoBackup(KLMUserSession session) throws KLMException;

	/**
	 * Takes no session, unlike every other method here.
	 */
	boolean replicationExistKeyCertWithNoBackup() throws KLMException;

	Date getLastBackupDate(KLMUserSession session) throws KLMException;
}

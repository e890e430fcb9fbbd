/*
 * Keeps the backup folder in the Config setting BACKUP_DIR. updateBackupDirProperty writes the
 * config only when the value changes. getBackupDirectory falls back to the browse root folder and
 * creates the folder when it is missing.
 */
package com.ibm.tklm.server.backup;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.TKLMUtil;

import java.io.File;
import java.io.IOException;

/**
 * The folder of the backups: the setting BACKUP_DIR, by default the server's folder (where the
 * backup list looks).
 */
public class BackupRestoreUtils {

	static final String BACKUP_DIR = "BACKUP_DIR";

	public static void updateBackupDirProperty(String backupDir) throws KLMException {
		Config config = Config.getInstance();
		// An equal value skips the write, so the config file is rewritten only on a change.
		if (!backupDir.equals(config.get(BACKUP_DIR))) {
			config.add(BACKUP_DIR, backupDir);
			config.write();
		}
	}

	public static String getBackupDirectory() throws IOException {
		Object dir = Config.getInstance().getAll().get(BACKUP_DIR);
		File folder = new File(dir == null ? TKLMUtil.getBrowseRootDir() : dir.toString());
		// The folder must already exist or be created; otherwise the IOException carries its path.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException(folder.getPath());
		}
		return folder.getAbsolutePath();
	}
}

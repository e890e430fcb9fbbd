package com.ibm.sklm.server.migrate.backup;

import java.io.File;

/**
 * Says which files of a folder are backups that this version can restore.
 */
public class RestoreCompatibilityResolver {

	public static boolean checkBackupFileFilter(File dir, String name) {
		return name.startsWith(BackupHandler.FILE_PREFIX) && name.endsWith(".jar") && new File(dir, name).isFile();
	}
}

package com.ibm.sklm.server.migrate.backup;

import com.ibm.tklm.common.config.Config;

/**
 * The settings of a backup, restore or migration (DB_*, BACKUP_DIR): those of the server's
 * config file.
 */
public class MigrationConfig {

	private static final MigrationConfig INSTANCE = new MigrationConfig();

	public static MigrationConfig getInstance() {
		return INSTANCE;
	}

	public String getProperty(String key, String defaultValue) {
		Object value = Config.getInstance().getAll().get(key);
		return value == null ? defaultValue : value.toString().trim();
	}

	/**
	 * The setting, or null where it is not set.
	 */
	public String getProperty(String key) {
		return getProperty(key, null);
	}
}

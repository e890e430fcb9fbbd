package com.ibm.sklm.server.migrate.v2v.backup;

import com.ibm.sklm.server.migrate.v2v.db.backup.CurrentVersionMigrationHandler;
import com.ibm.sklm.server.migrate.v2v.db.backup.IMigrationHandler;
import com.ibm.tklm.common.config.Config;

/**
 * Gives the migration handler of a product version: this version's own, none for another.
 */
public class MigrationHandlerFactory {

	public static IMigrationHandler getMigrationHandler(String klmVersion) {
		return Config.getProductVersion().equals(klmVersion) ? new CurrentVersionMigrationHandler() : null;
	}
}

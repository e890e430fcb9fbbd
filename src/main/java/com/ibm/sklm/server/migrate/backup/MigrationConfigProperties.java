package com.ibm.sklm.server.migrate.backup;

/**
 * Marks the classes that read the migration settings of MigrationConfig.
 */
public interface MigrationConfigProperties {
}

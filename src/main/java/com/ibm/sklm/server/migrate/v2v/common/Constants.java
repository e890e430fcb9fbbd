package com.ibm.sklm.server.migrate.v2v.common;

/**
 * Marks the classes of the version-to-version backup and restore.
 */
public interface Constants {
}

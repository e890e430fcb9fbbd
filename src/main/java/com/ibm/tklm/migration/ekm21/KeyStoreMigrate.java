package com.ibm.tklm.migration.ekm21;

/**
 * The keystore step of the EKM 2.1 migration; MigrateUtil names its migration log after it.
 */
public class KeyStoreMigrate {
}

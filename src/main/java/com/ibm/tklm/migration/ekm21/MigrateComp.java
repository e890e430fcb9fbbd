/*
 * Defines the shared constants, counters and lifecycle that each migration component extends.
 * Every string constant is built during class initialization by passing a literal through
 * toXorChars and then fromXorChars. Subclasses supply init, migrate, dumpStat and rollback, and
 * work with the protected device counters and keystore name.
 */
package com.ibm.tklm.migration.ekm21;

import java.util.Properties;

public abstract class MigrateComp
{

    public static final String TAPE_KS_PROVIDER = fromXorChars(toXorChars(""));

    public static final String TAPE_KS_TYPE = fromXorChars(toXorChars(""));

    public static final String TAPE_KS_FILE = fromXorChars(toXorChars(""));

    public static final String TAPE_KS_PASSWORD = fromXorChars(toXorChars(""));

    public static final String TRANSPORT_KS_PASSWORD = fromXorChars(toXorChars(""));

    public static final String TAPE_KS_CLEAR_PASSWORD = fromXorChars(toXorChars(""));

    public static final String TRANSPORT_KS_CLEAR_PASSWORD = fromXorChars(toXorChars(""));

    public static final String TRANSPORT_TCP_PORT = fromXorChars(toXorChars(""));

    public static final String TRANSPORT_SSL_PORT = fromXorChars(toXorChars(""));

    public static final String TYPE_PKCS11 = fromXorChars(toXorChars(""));

    public static final String TYPE_DB2 = fromXorChars(toXorChars(""));

    public static final String DRIVETABLE_FILE = fromXorChars(toXorChars(""));

    public static final String KG_XML_FILE = fromXorChars(toXorChars(""));

    final static String METADATA_XML_FILE = fromXorChars(toXorChars(""));

    public static final String OS_NAME_ZOS = fromXorChars(toXorChars(""));

    public static final String OS_NAME_OS390 = fromXorChars(toXorChars(""));

    /**
     * This is static and mutable, so every component shares one value, and it stays null until
     * some code assigns it.
     */
    public static String CURRENT_OS = null;

    public static final String EKM_WKG_DIR = fromXorChars(toXorChars(""));

    /**
     * One Properties object is shared by every component. Being final only fixes the reference, so
     * its entries can still be added or changed.
     */
    public static final Properties alternateProps = new java.util.Properties();

    public static final String OLD_EKM_PROPERTIES_FILE = fromXorChars(toXorChars(""));

    public static final String ACCEPT_UNKNOWN_DRIVES = fromXorChars(toXorChars(""));

    static String DEFAULT_KS_NAME =
        fromXorChars(toXorChars(""));

    public static final String KEYSTORE_ALIAS_DEFAULT =
        fromXorChars(toXorChars(""));

    public static final String DEFAULT_PRIMARY_CERTIFICATE =
        fromXorChars(toXorChars(""));

    public static final String DEFAULT_SECONDARY_CERTIFICATE =
        fromXorChars(toXorChars(""));

    public static final String TRANSPORT_TS_TYPE = fromXorChars(toXorChars(""));

    public static final String TRANSPORT_TS_NAME = fromXorChars(toXorChars(""));

    public static final String TRANSPORT_KS_TYPE = fromXorChars(toXorChars(""));

    public static final String TRANSPORT_KS_NAME = fromXorChars(toXorChars(""));

    public static final String CONF_DEBUG = fromXorChars(toXorChars(""));

    public static final String CONF_DEBUG_OUTPUT_FILE =
        fromXorChars(toXorChars(""));

    public static final String CONFIG_KEYGROUP_XML_FILE =
        fromXorChars(toXorChars(""));

    public static final String AUDIT_METADATA_FILE_NAME =
        fromXorChars(toXorChars(""));

    /**
     * Each lifecycle method declares Exception, so callers must handle any failure a subclass
     * raises.
     */
    public abstract void init()
        throws Exception;

    public abstract void migrate()
        throws Exception;

    public abstract void dumpStat()
        throws Exception;

    public abstract void rollback()
        throws Exception;

    public static final String STATUS_CHECK_KEYSTORE = fromXorChars(toXorChars(""));

    public static final String STATUS_SUCCESS = fromXorChars(toXorChars(""));

    public static final String SYMMETRIC_KEYSET = fromXorChars(toXorChars(""));

    public static final String DEFAULT_MIGRATE_GROUP = fromXorChars(toXorChars(""));

    /**
     * These per-instance tallies start at zero, and nothing in this class updates them.
     */
    protected int countDevicesUnknown = 0;

    protected int countDevicesJag = 0;

    protected int countDevicesLTO = 0;

    protected int countDevicesConflicted = 0;

    protected String currentKeyStoreDefaultName;

    /**
     * This is static and null until assigned, so readers must allow for null.
     */
    public static String MIG_LOG = null;

    // first decoding step: single-character strings carry an extra mask on that character
    private static char[] toXorChars(String in) {
        // Only a one-character string is changed here: its single char is XORed with 5. At index 0
        // the rolling mask then applies 35, so that char gets a combined mask of 38. Longer and
        // empty strings pass through unchanged.
        char[] x = in.toCharArray();
        if (x.length == 1) {
            x[0] ^= 5;
        }
        return x;
    }

    // second decoding step: rolling five-value XOR mask, result interned
    private static String fromXorChars(char [] x) {
        // Each char is XORed in place with a mask picked by its index modulo 5. Indexes 0 to 4 use
        // 35, 67, 86, 72 and 5, and then the cycle repeats, so index 7 uses 86.
        for (int i = 0, j = x.length; i < j; i++) {
            x[i] ^= switch(i%5) {case 0: yield 35; case 1: yield 67; case 2: yield 86; case 3: yield 72; default: yield 5;};
		}
		// Interning makes equal results share one pooled String instance.
		return new String(x).intern();
	}
}

/*
 * Wraps a system property lookup as a PrivilegedAction whose run returns the property value as an
 * untyped Object.
 */
package com.ibm.tklm.keyserver.ekm.drivetable.entry;

import java.security.PrivilegedAction;

/**
 * Action to get a system property.
 */
class GetSystemPropertyAction implements PrivilegedAction {

    final FileDriveTable driveTable;

    GetSystemPropertyAction(FileDriveTable driveTable) {
        this.driveTable = driveTable;
    }

    @Override
    public Object run() {
        return System.getProperty("");
    }
}

/*
 * Packages the opening of a FileInputStream on a path fixed at construction as a
 * PrivilegedExceptionAction, so the open can run inside AccessController.doPrivileged.
 */
package com.ibm.tklm.keyserver.ekm.drivetable.entry;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.PrivilegedExceptionAction;

/**
 * Action to open a FileInputStream on the table file.
 */
class OpenInputStreamAction implements PrivilegedExceptionAction {

    final String filePath;

    final FileDriveTable driveTable;

    OpenInputStreamAction(FileDriveTable driveTable, String filePath) {
        this.driveTable = driveTable;
        this.filePath = filePath;
    }

    @Override
    public Object run() throws IOException {
        // A missing or unreadable file throws FileNotFoundException, which doPrivileged wraps in
        // PrivilegedActionException; the caller owns the returned stream and must close it.
        return new FileInputStream(filePath);
    }
}

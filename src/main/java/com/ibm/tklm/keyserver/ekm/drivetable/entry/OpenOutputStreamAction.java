/*
 * Packages the opening of a FileOutputStream on the table file path as a PrivilegedExceptionAction
 * for use with AccessController.doPrivileged.
 */
package com.ibm.tklm.keyserver.ekm.drivetable.entry;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivilegedExceptionAction;

/**
 * Action to open a FileOutputStream on the table file.
 */
class OpenOutputStreamAction implements PrivilegedExceptionAction {

    final String filePath;

    final FileDriveTable driveTable;

    OpenOutputStreamAction(FileDriveTable driveTable, String filePath) {
        this.driveTable = driveTable;
        this.filePath = filePath;
    }

    @Override
    public Object run() throws IOException {
        // Opening for write creates the file or truncates its existing content; the caller owns
        // the returned stream and must close it.
        return new FileOutputStream(filePath
                + "");
    }
}

/*
 * Opens a FileInputStream on the stored path when run through AccessController.doPrivileged, as
 * XmlKeyGroupStore.load does; the owner reference is stored but not read here.
 */
package com.ibm.tklm.keyserver.ekm.keygroups.xmlstore;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.PrivilegedExceptionAction;

class FileOpenAction implements PrivilegedExceptionAction {

	@Override
	public Object run() throws IOException {
		return new FileInputStream(path);
	}

	final String path;
	final XmlKeyGroupStore owner;

	FileOpenAction(XmlKeyGroupStore aobj, String string) {
		owner = aobj;
		path = string;
	}
}

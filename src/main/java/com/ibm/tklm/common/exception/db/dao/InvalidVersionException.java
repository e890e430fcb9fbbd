/*
 * Carries the rejected version. It stays 0 unless setVersion is called after construction.
 */
package com.ibm.tklm.common.exception.db.dao;

public class InvalidVersionException extends TklmDataStoreException {

	private static final long serialVersionUID = 1L;

	private int version;

	public InvalidVersionException() {
		super("The version of the update request is not valid");
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}
}

/*
 * Data-store exception for SQL failures, built from a message ID or from the failure that caused
 * it.
 */
package com.ibm.tklm.common.exception.db.dao;

public class TklmStoreSqlException extends TklmDataStoreException {

	private static final long serialVersionUID = 1L;

	public TklmStoreSqlException(String messageID) {
		super(messageID);
	}

	public TklmStoreSqlException(Throwable cause) {
		super(cause);
	}
}

/*
 * Adds no state. It either passes a message id up, or wraps a cause whose message then becomes the
 * exception's text.
 */
package com.ibm.tklm.common.exception.db.dao;

public class EntityExistsInOtherGroupsException extends TklmDataStoreException {

	private static final long serialVersionUID = 1L;

	public EntityExistsInOtherGroupsException(String messageID) {
		super(messageID);
	}

	public EntityExistsInOtherGroupsException(Throwable cause) {
		super(cause);
	}
}

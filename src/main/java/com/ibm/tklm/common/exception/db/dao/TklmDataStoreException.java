package com.ibm.tklm.common.exception.db.dao;

import com.ibm.tklm.common.exception.KLMException;

/**
 * A failure of the data store. The subclasses say what went wrong with which object.
 */
public class TklmDataStoreException extends KLMException {

	private static final long serialVersionUID = 1L;

	public enum OBJECT_TYPE {
		KEY, CERTIFICATE, OPAQUE_OBJECT, SECRET_DATA, TEMPLATE
	}

	public TklmDataStoreException() {
		super();
	}

	public TklmDataStoreException(String messageID) {
		super(messageID);
	}

	public TklmDataStoreException(String messageID, Object[] args) {
		super(messageID, args);
	}

	public TklmDataStoreException(Throwable cause) {
		super(cause);
	}
}

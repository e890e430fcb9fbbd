/*
 * Carries what is known of the missing object: its UUID, name and type. Each is set after
 * construction through its setter.
 */
package com.ibm.tklm.common.exception.db.dao;

public class ObjectDoesNotExistException extends TklmDataStoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * All three fields stay null until their setters are called, since neither constructor sets
	 * any of them.
	 */
	private String objectUUID;
	private String objectName;
	private OBJECT_TYPE objectType;

	public ObjectDoesNotExistException() {
		super("The object does not exist");
	}

	public ObjectDoesNotExistException(String messageID) {
		super(messageID);
	}

	public void setObjectUUID(String objectUUID) {
		this.objectUUID = objectUUID;
	}

	public String getObjectUUID() {
		return objectUUID;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectType(OBJECT_TYPE objectType) {
		this.objectType = objectType;
	}

	public OBJECT_TYPE getObjectType() {
		return objectType;
	}
}

/*
 * Adds no state. It passes a message id, with or without its arguments, to KLMException.
 */
package com.ibm.tklm.common.exception;

public class DeviceNotFoundException extends KLMException {

	private static final long serialVersionUID = 1L;

	public DeviceNotFoundException(String messageID) {
		super(messageID);
	}

	public DeviceNotFoundException(String messageID, Object[] args) {
		super(messageID, args);
	}
}

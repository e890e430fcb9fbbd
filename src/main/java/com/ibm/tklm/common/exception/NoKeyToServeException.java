/*
 * Adds no fields. Both constructors forward the message id and arguments unchanged.
 */
package com.ibm.tklm.common.exception;

public class NoKeyToServeException extends KLMException {

	private static final long serialVersionUID = 1L;

	public NoKeyToServeException(String messageID) {
		super(messageID);
	}

	public NoKeyToServeException(String messageID, Object[] args) {
		super(messageID, args);
	}
}

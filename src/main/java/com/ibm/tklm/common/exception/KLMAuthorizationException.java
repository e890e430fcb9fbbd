/*
 * Adds nothing to KLMException. Its constructors hand a message id and optional arguments to the
 * parent.
 */
package com.ibm.tklm.common.exception;

public class KLMAuthorizationException extends KLMException {

	private static final long serialVersionUID = 1L;

	public KLMAuthorizationException(String messageID) {
		super(messageID);
	}

	public KLMAuthorizationException(String messageID, Object[] args) {
		super(messageID, args);
	}
}

/*
 * Stand-in for a user registry failure (com.ibm.websphere.wim.exception).
 */
package com.ibm.websphere.wim.exception;

public class PasswordCheckFailedException extends WIMException {

	private static final long serialVersionUID = 1L;

	public PasswordCheckFailedException(String message, Object[] args) {
		super(message, args);
	}
}

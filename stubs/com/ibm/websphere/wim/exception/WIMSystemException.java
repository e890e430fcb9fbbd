/*
 * Stand-in for a user registry failure (com.ibm.websphere.wim.exception).
 */
package com.ibm.websphere.wim.exception;

public class WIMSystemException extends WIMException {

	private static final long serialVersionUID = 1L;

	public WIMSystemException(String message, Object[] args) {
		super(message, args);
	}
}

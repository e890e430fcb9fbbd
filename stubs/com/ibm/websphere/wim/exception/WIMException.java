/*
 * Stand-in for a user registry failure (com.ibm.websphere.wim.exception): the message with its
 * arguments put in.
 */
package com.ibm.websphere.wim.exception;

import java.text.MessageFormat;

public class WIMException extends Exception {

	private static final long serialVersionUID = 1L;

	public WIMException(String message, Object[] args) {
		super(MessageFormat.format(message, args));
	}
}

/*
 * Stand-in for the result of an admin command (com.ibm.websphere.management.cmdframework).
 */
package com.ibm.websphere.management.cmdframework;

public class CommandResult {

	private final Throwable exception;

	CommandResult(Throwable exception) {
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	/**
	 * Why the command failed; null where it succeeded.
	 */
	public Throwable getException() {
		return exception;
	}
}

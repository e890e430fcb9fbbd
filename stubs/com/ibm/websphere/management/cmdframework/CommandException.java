/*
 * Stand-in for an admin command failure (com.ibm.websphere.management.cmdframework).
 */
package com.ibm.websphere.management.cmdframework;

public class CommandException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommandException(String message) {
		super(message);
	}
}

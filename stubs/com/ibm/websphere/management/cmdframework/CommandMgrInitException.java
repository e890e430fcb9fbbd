/*
 * Stand-in for an admin command failure (com.ibm.websphere.management.cmdframework).
 */
package com.ibm.websphere.management.cmdframework;

public class CommandMgrInitException extends CommandException {

	private static final long serialVersionUID = 1L;

	public CommandMgrInitException(String message) {
		super(message);
	}
}

package com.ibm.tklm.common.audit;

/**
 * An event of the running server, such as a device request.
 */
public class Runtime_Event extends Event {

	public Runtime_Event(Object source, String action, String message, boolean success) {
		super(source, action, message, success);
	}

	@Override
	protected String getType() {
		return "Runtime";
	}
}

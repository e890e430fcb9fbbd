package com.ibm.tklm.common.audit;

/**
 * A sign-in attempt of a user.
 */
public class Authn_Event extends Event {

	public Authn_Event(Object source, String action, String user, boolean success) {
		super(source, action, user, success);
	}

	@Override
	protected String getType() {
		return "Authentication";
	}
}

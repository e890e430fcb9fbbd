package com.ibm.tklm.common.vobjects;

/**
 * The session of a signed-in user, for the services to check permissions against.
 */
public class KLMUserSession {

	private String username;
	private boolean internal;

	public String getUsername() {
		return username;
	}

	public boolean isInternal() {
		return internal;
	}

	public KLMUserSession(String username, boolean internal) {
		this.username = username;
		this.internal = internal;
	}
}

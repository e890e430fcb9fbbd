package com.ibm.tklm.common.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The users signed in to the server, by lower-cased user name.
 */
public class LoginTracker {

	public static final Map<String, Object> usersLoggedIn = new ConcurrentHashMap<String, Object>();

	private LoginTracker() {
	}
}

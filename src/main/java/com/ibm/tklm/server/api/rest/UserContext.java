package com.ibm.tklm.server.api.rest;

import java.util.Date;

/**
 * A user signed in to the REST API: the id, the auth id handed out at sign-in, the host signed in
 * from, and when.
 */
public class UserContext {

	public String userID;
	public String userAuthID;
	public String userHost;
	public Date userLoginTime;
	public Date userLastAccessTime;
}

/*
 * Stand-in for the application server's security context manager (com.ibm.ws.security.core),
 * written from its callers: runs an action as a given Subject, or as the server.
 */
package com.ibm.ws.security.core;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;

import javax.security.auth.Subject;
import javax.security.auth.x500.X500Principal;

public class ContextManagerFactory {

	private static final ContextManagerFactory INSTANCE = new ContextManagerFactory();

	private final Subject serverSubject = new Subject(true,
			Collections.singleton(new X500Principal("CN=server")), Collections.emptySet(), Collections.emptySet());

	public static ContextManagerFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The identity the server itself runs under.
	 */
	public Subject getServerSubject() {
		return serverSubject;
	}

	@SuppressWarnings({ "removal", "deprecation" })
	public Object runAsSpecified(Subject subject, PrivilegedExceptionAction<?> action) throws PrivilegedActionException {
		return Subject.doAs(subject, action);
	}

	public Object runAsSystem(PrivilegedExceptionAction<?> action) throws PrivilegedActionException {
		return runAsSpecified(serverSubject, action);
	}
}

/*
 * Stand-in for the application server's admin client (com.ibm.websphere.management): a connection
 * to the sign-in host as one user. Here the sign-in host is the realm file of the web host's login
 * service (RealmFile).
 */
package com.ibm.websphere.management;

public interface AdminClient {

	String CONNECTOR_HOST = "host";
	String CONNECTOR_PORT = "port";
	String CONNECTOR_TYPE = "type";
	String CONNECTOR_TYPE_SOAP = "SOAP";
	String USERNAME = "username";
	String PASSWORD = "password";
}

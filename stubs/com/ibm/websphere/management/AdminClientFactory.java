/*
 * Stand-in for the application server's admin client factory (com.ibm.websphere.management): the
 * connection is made only for a user and password that the realm file accepts.
 */
package com.ibm.websphere.management;

import java.util.Properties;

import com.ibm.websphere.management.exception.ConnectorException;

public class AdminClientFactory {

	private AdminClientFactory() {
	}

	public static AdminClient createAdminClient(Properties config) throws ConnectorException {
		String user = config.getProperty(AdminClient.USERNAME);
		String password = config.getProperty(AdminClient.PASSWORD);
		if (!RealmFile.getInstance().check(user, password)) {
			throw new ConnectorException("ADMC0016E: The user " + user + " could not be authenticated.");
		}
		return new RealmAdminClient(user);
	}

	/**
	 * A connection of the given user.
	 */
	public static class RealmAdminClient implements AdminClient {

		private final String user;

		RealmAdminClient(String user) {
			this.user = user;
		}

		public String getUser() {
			return user;
		}
	}
}

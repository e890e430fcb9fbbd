package com.ibm.tklm.server.api;

import java.util.Properties;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.exception.ConnectorException;

/**
 * Checks a user's password against the sign-in host: the user is authenticated when the host
 * takes a connection as that user.
 */
public class LoginService {

	private static final String CLASS_NAME = LoginService.class.getName();

	public boolean authenticateUser(String user, String password) {
		Properties credentials = new Properties();
		credentials.setProperty(AdminClient.USERNAME, user);
		credentials.setProperty(AdminClient.PASSWORD, password);
		try {
			AdminClientFactory.createAdminClient(credentials);
			return true;
		} catch (ConnectorException e) {
			KMSDebug.getInstance().trace("server", CLASS_NAME, "authenticateUser", e.getMessage());
			return false;
		}
	}
}

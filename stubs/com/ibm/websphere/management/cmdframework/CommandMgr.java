/*
 * Stand-in for the admin command manager (com.ibm.websphere.management.cmdframework) of the
 * sign-in host stand-in. It has the one command the code runs: changeMyPassword.
 */
package com.ibm.websphere.management.cmdframework;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory.RealmAdminClient;

public class CommandMgr {

	static final String CHANGE_MY_PASSWORD = "changeMyPassword";

	private final RealmAdminClient client;

	private CommandMgr(RealmAdminClient client) {
		this.client = client;
	}

	public static CommandMgr getCommandMgr(AdminClient client) throws CommandMgrInitException {
		if (!(client instanceof RealmAdminClient)) {
			throw new CommandMgrInitException("The admin client is not connected.");
		}
		return new CommandMgr((RealmAdminClient) client);
	}

	public AdminCommand createCommand(String name) throws CommandNotFoundException {
		if (!CHANGE_MY_PASSWORD.equals(name)) {
			throw new CommandNotFoundException("The command " + name + " does not exist.");
		}
		return new AdminCommand(client.getUser());
	}
}

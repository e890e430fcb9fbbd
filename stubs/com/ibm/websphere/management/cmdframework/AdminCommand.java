/*
 * Stand-in for an admin command (com.ibm.websphere.management.cmdframework): changeMyPassword of
 * the connected user. It checks the old password against the realm file, the new one against its
 * confirmation, and writes the new one to the realm file, so the next sign-in takes it.
 */
package com.ibm.websphere.management.cmdframework;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.ibm.websphere.management.RealmFile;
import com.ibm.websphere.wim.exception.PasswordCheckFailedException;
import com.ibm.websphere.wim.exception.WIMApplicationException;
import com.ibm.websphere.wim.exception.WIMSystemException;

public class AdminCommand {

	private static final String OLD = "oldPassword";
	private static final String NEW = "newPassword";
	private static final String CONFIRM = "confirmNewPassword";

	private final String user;
	private final Map<String, Object> parameters = new HashMap<String, Object>();
	private CommandResult result;

	AdminCommand(String user) {
		this.user = user;
	}

	public void setParameter(String name, Object value) throws CommandException {
		if (!OLD.equals(name) && !NEW.equals(name) && !CONFIRM.equals(name)) {
			throw new CommandException("The parameter " + name + " is not known.");
		}
		parameters.put(name, value);
	}

	public void execute() {
		RealmFile realm = RealmFile.getInstance();
		String oldPassword = (String) parameters.get(OLD);
		String newPassword = (String) parameters.get(NEW);
		if (!realm.check(user, oldPassword)) {
			result = new CommandResult(new PasswordCheckFailedException(
					"CWWIM4513E The password match failed for the {0} principal name.", new Object[] { "'" + user + "'" }));
		} else if (newPassword == null || newPassword.isEmpty()) {
			result = new CommandResult(new WIMApplicationException(
					"CWWIM5501E The value of {0} must not be empty.", new Object[] { NEW }));
		} else if (!newPassword.equals(parameters.get(CONFIRM))) {
			result = new CommandResult(new WIMApplicationException(
					"CWWIM5500E The values for {0} and {1} do not match.", new Object[] { NEW, CONFIRM }));
		} else {
			try {
				realm.setUser(user, newPassword, realm.getRoles(user));
				result = new CommandResult(null);
			} catch (IOException e) {
				result = new CommandResult(new WIMSystemException("CWWIM4541E The realm file could not be written: {0}",
						new Object[] { e.getMessage() }));
			}
		}
	}

	public CommandResult getCommandResult() {
		return result;
	}
}

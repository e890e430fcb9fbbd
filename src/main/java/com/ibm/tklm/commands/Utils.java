package com.ibm.tklm.commands;

import com.ibm.tklm.common.exception.KLMException;

/**
 * Checks of command and REST parameters.
 */
public class Utils {

	/**
	 * The longest alias the key tables hold.
	 */
	static final int MAX_ALIAS_LENGTH = 256;

	private Utils() {
	}

	public static boolean isEmptyOrNull(String value) {
		return value == null || value.trim().isEmpty();
	}

	public static void checkAliasLength(String alias) throws KLMException {
		if (alias != null && alias.length() > MAX_ALIAS_LENGTH) {
			throw new KLMException("The alias is longer than " + MAX_ALIAS_LENGTH + " characters", true);
		}
	}
}

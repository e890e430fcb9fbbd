package com.ibm.tklm.common.util;

import com.ibm.tklm.common.config.Config;

/**
 * Switches of the server read from its settings.
 */
public class PropertyChecker {

	static final String READ_ONLY_KEY = "tklm.system.readonly";
	static final String SECRET_TAGS_KEY = "tklm.display.secret.tags";

	private PropertyChecker() {
	}

	/**
	 * True when the server takes no changes, only reads.
	 */
	public static boolean isSystemReadOnly() {
		return isTrue(READ_ONLY_KEY);
	}

	/**
	 * True when secret values may be shown in traces.
	 */
	public static boolean shouldDisplaySecretTags() {
		return isTrue(SECRET_TAGS_KEY);
	}

	private static boolean isTrue(String key) {
		Object value = Config.getInstance().getAll().get(key);
		return value != null && Boolean.parseBoolean(value.toString().trim());
	}
}

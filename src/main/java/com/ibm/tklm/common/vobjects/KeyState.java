/*
 * Gives each key or certificate state a numeric constant and, for each one, a name for display.
 */
package com.ibm.tklm.common.vobjects;

/**
 * The states of a key or certificate, as the store keeps them.
 */
public class KeyState {

	public static final int UNKNOWN = 0;
	public static final int PREACTIVE = 1;
	public static final int ACTIVE = 2;
	public static final int DEACTIVATED = 3;
	public static final int COMPROMISED = 4;
	public static final int DESTROYED = 5;
	public static final int DESTROYED_COMPROMISED = 6;
	public static final int LIMITED_ACTIVE = 7;

	/**
	 * Read by index, so its order must follow the constants above: entry 2 must stay "ACTIVE"
	 * because ACTIVE is 2.
	 */
	private static final String[] NAMES = { "UNKNOWN", "PREACTIVE", "ACTIVE", "DEACTIVATED", "COMPROMISED",
			"DESTROYED", "DESTROYED_COMPROMISED", "LIMITED_ACTIVE" };

	private KeyState() {
	}

	/**
	 * Checks the range before indexing, so -1 or 8 returns "UNKNOWN" instead of throwing. It is
	 * package-private, so only classes in this package, such as KLMKey, can call it.
	 */
	static String getName(int state) {
		return state >= 0 && state < NAMES.length ? NAMES[state] : NAMES[UNKNOWN];
	}
}

package com.ibm.tklm.ui.util;

/**
 * The failed sign-in attempts of one user. After the given number of failures the user is locked
 * out.
 */
public class UserLockoutContext {

	private final int maxAttempts;
	private int failedAttempts;

	/**
	 * The callers keep the contexts by user name.
	 */
	public UserLockoutContext(String userName, int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

	public synchronized void addFailedAttempt() {
		failedAttempts++;
	}

	public synchronized boolean isLocked() {
		return failedAttempts >= maxAttempts;
	}
}

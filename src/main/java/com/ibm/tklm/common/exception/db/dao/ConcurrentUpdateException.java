/*
 * Carries the two version numbers that clashed. The thrower sets them after construction, because
 * the only constructor takes none.
 */
package com.ibm.tklm.common.exception.db.dao;

/**
 * The object was changed by someone else since the caller read it.
 */
public class ConcurrentUpdateException extends TklmDataStoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * Both versions stay 0 until their setters are called. Callers reading them cannot tell an
	 * unset value from a real 0.
	 */
	private int versionInStore;
	private int versionInUpdateRequest;

	public ConcurrentUpdateException() {
		super("The object was changed by another update");
	}

	public void setVersionInStore(int versionInStore) {
		this.versionInStore = versionInStore;
	}

	public int getVersionInStore() {
		return versionInStore;
	}

	public void setVersionInUpdateRequest(int versionInUpdateRequest) {
		this.versionInUpdateRequest = versionInUpdateRequest;
	}

	public int getVersionInUpdateRequest() {
		return versionInUpdateRequest;
	}
}

package com.ibm.tklm.server.api.rest;

/**
 * The total count of a paged search, set by the search.
 */
public class CountHolder {

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

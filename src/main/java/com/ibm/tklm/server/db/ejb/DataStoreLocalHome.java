package com.ibm.tklm.server.db.ejb;

import javax.ejb.CreateException;

/**
 * Hands out the data store, in place of the EJB container's home.
 */
public class DataStoreLocalHome {

	private static final DataStoreLocal DATA_STORE = new DataStoreLocal();

	DataStoreLocalHome() {
	}

	public DataStoreLocal create() throws CreateException {
		return DATA_STORE;
	}
}

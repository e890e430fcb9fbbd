package com.ibm.tklm.server.db.ejb;

import javax.naming.NamingException;

/**
 * Finds the home of the data store. Without an EJB container the program holds it itself.
 */
public class DataStoreBeanUtil {

	private static final DataStoreLocalHome HOME = new DataStoreLocalHome();

	private DataStoreBeanUtil() {
	}

	public static DataStoreLocalHome getLocalHome() throws NamingException {
		return HOME;
	}
}

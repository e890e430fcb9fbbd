package com.ibm.tklm.common.exception.db.dao;

/**
 * The database could not be reached through the named data source.
 */
public class BadConnectionException extends TklmDataStoreException {

	private static final long serialVersionUID = 1L;

	private final String dataSourceName;

	public BadConnectionException(String dataSourceName, Throwable cause) {
		super(cause);
		this.dataSourceName = dataSourceName;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}
}

package com.ibm.sklm.server.migrate.db.backup;

/**
 * A column of a table row of the JAXB model SKLMDB: its name, the row field and its type.
 */
public class TableColumnDetails {

	private final String columnName;
	private final String javaFieldName;
	private final Class javaType;

	public TableColumnDetails(String columnName, String javaFieldName, Class javaType) {
		this.columnName = columnName;
		this.javaFieldName = javaFieldName;
		this.javaType = javaType;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getJavaFieldName() {
		return javaFieldName;
	}

	public Class getJavaType() {
		return javaType;
	}
}

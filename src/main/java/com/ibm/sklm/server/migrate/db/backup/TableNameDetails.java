package com.ibm.sklm.server.migrate.db.backup;

/**
 * A table of the JAXB model SKLMDB: its name, the SKLMDB field that holds it, and the classes of
 * the table and of its rows.
 */
public class TableNameDetails {

	private final String tableName;
	private final String javaFieldName;
	private final Class tableClass;
	private final Class rowClass;

	public TableNameDetails(String tableName, String javaFieldName, Class tableClass, Class rowClass) {
		this.tableName = tableName;
		this.javaFieldName = javaFieldName;
		this.tableClass = tableClass;
		this.rowClass = rowClass;
	}

	public String getTableName() {
		return tableName;
	}

	public String getJavaFieldName() {
		return javaFieldName;
	}

	public Class getTableClass() {
		return tableClass;
	}

	public Class getRowClass() {
		return rowClass;
	}
}

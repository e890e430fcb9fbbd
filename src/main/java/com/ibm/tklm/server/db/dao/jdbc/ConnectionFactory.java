/*
 * Keeps one JDBC connection per thread in a ThreadLocal and opens a new one only when the thread
 * has none or its connection is closed. A new connection gets auto-commit and then the schema
 * check, which runs until one check succeeds. If either step fails, the connection is closed
 * before the error is reported as BadConnectionException. createSchema tests for the KMT_BACKUP
 * table and, when it is missing, runs the statements of the schema resource one by one.
 */
package com.ibm.tklm.server.db.dao.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.db.dao.BadConnectionException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;

/**
 * Hands out the database connection of the calling thread, opened by the connection provider
 * with auto-commit on. At the first connection it creates the tables from the schema file when
 * they are not there yet.
 */
public class ConnectionFactory {

	private static final String CLASS_NAME = ConnectionFactory.class.getName();
	/**
	 * Classpath resource holding the DDL, with statements ended by a semicolon at the end of a
	 * line.
	 */
	private static final String SCHEMA = "/sklm-schema.sql";
	static final String DATA_SOURCE = "SKLMDB";

	/**
	 * Set by the version-to-version backup around its own use of the database.
	 */
	public static boolean restrictAccess = false;

	private static final ConnectionFactory INSTANCE = new ConnectionFactory();

	private final ThreadLocal<Connection> connections = new ThreadLocal<Connection>();
	private final ExternalDriverManagerConnectionProvider provider = new ExternalDriverManagerConnectionProvider();
	/**
	 * Set only after a successful check and read under the createSchema lock, so a failed check is
	 * tried again on the next new connection.
	 */
	private boolean schemaChecked = false;

	public static ConnectionFactory getInstance() {
		return INSTANCE;
	}

	public Connection getConnection() throws TklmDataStoreException {
		Connection connection = connections.get();
		try {
			// A closed connection is replaced, not reused.
			if (connection == null || connection.isClosed()) {
				connection = provider.getConnection();
				try {
					connection.setAutoCommit(true);
					createSchema(connection);
				} catch (SQLException | IOException e) {
					try {
						connection.close();
					} catch (SQLException closeException) {
						e.addSuppressed(closeException);
					}
					throw e;
				}
				// The connection is kept for the thread only once its setup succeeded.
				connections.set(connection);
			}
		} catch (SQLException | IOException e) {
			KMSDebug.getInstance().trace("klmstoreapi", CLASS_NAME, "getConnection", e);
			throw new BadConnectionException(DATA_SOURCE, e);
		}
		return connection;
	}

	/**
	 * Synchronized so that two threads opening their first connections cannot both create the
	 * tables.
	 */
	private synchronized void createSchema(Connection connection) throws SQLException, IOException {
		if (schemaChecked) {
			return;
		}
		// The presence of KMT_BACKUP alone is taken to mean the whole schema exists.
		try (ResultSet tables = connection.getMetaData().getTables(null, null, "KMT_BACKUP", null)) {
			if (!tables.next()) {
				String ddl;
				try (InputStream in = ConnectionFactory.class.getResourceAsStream(SCHEMA)) {
					ddl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				try (Statement statement = connection.createStatement()) {
					// Lines starting with -- are removed, then the text is split at a semicolon
					// followed by whitespace and a newline; "CREATE TABLE A (X INT);\nCREATE TABLE
					// B (Y INT);" gives two statements.
					for (String sql : ddl.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
						if (!sql.trim().isEmpty()) {
							statement.execute(sql.trim());
						}
					}
				}
			}
		}
		schemaChecked = true;
	}
}

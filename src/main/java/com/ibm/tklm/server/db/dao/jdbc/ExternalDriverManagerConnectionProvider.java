package com.ibm.tklm.server.db.dao.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.function.Supplier;

import com.ibm.tklm.common.config.Config;

/**
 * Opens connections through the JDBC driver that the settings name: DB_DRIVER, and the database
 * at jdbc:db2://DB_IP:DB_PORT/DB_NAME as DB_USER with DB_PASSWORD; or, where the system property
 * tklm.connection.properties.provider names a provider of connection properties (url, user,
 * password, driver), with those.
 */
public class ExternalDriverManagerConnectionProvider {

	static final String DEFAULT_DRIVER = "com.ibm.db2.jcc.DB2Driver";

	private static String setting(Config config, String key, String defaultValue) {
		Object value = config.getAll().get(key);
		return value == null ? defaultValue : value.toString().trim();
	}

	public Connection getConnection() throws SQLException {
		String propertiesProvider = System.getProperty("tklm.connection.properties.provider");
		if (propertiesProvider != null) {
			Properties properties;
			try {
				properties = ((Supplier<Properties>) Class.forName(propertiesProvider).getDeclaredConstructor().newInstance()).get();
				Class.forName(properties.getProperty("driver"));
			} catch (ReflectiveOperationException e) {
				throw new SQLException(e);
			}
			return DriverManager.getConnection(properties.getProperty("url"), properties.getProperty("user"),
					properties.getProperty("password"));
		}
		Config config = Config.getInstance();
		String driver = setting(config, "DB_DRIVER", DEFAULT_DRIVER);
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			throw new SQLException("The JDBC driver " + driver + " is not there", e);
		}
		String url = "jdbc:db2://" + setting(config, "DB_IP", "localhost") + ":" + setting(config, "DB_PORT", "50030")
				+ "/" + setting(config, "DB_NAME", "SKLMDB27");
		return DriverManager.getConnection(url, setting(config, "DB_USER", ""), setting(config, "DB_PASSWORD", ""));
	}
}

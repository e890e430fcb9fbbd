package com.ibm.sklm.server.migrate.db.backup;

import java.util.Properties;
import java.util.function.Supplier;

/**
 * The connection properties of a standalone backup or restore (url, user, password, driver), for
 * the connection provider that the system property tklm.connection.properties.provider names.
 */
public class DBPropertiesProviderImpl implements Supplier<Properties> {

	private static final Properties properties = new Properties();

	public static void setConnectionProperties(String url, String user, String password, String driverClass) {
		properties.setProperty("url", url);
		properties.setProperty("user", user);
		properties.setProperty("password", password);
		properties.setProperty("driver", driverClass);
	}

	@Override
	public Properties get() {
		return properties;
	}
}

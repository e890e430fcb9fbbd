package com.ibm.tklm.common.config;

import com.ibm.tklm.common.util.TKLMUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The replication settings file (replication.properties in the server's folder): role (master or
 * clone), password (of the replica backups), for a master the clones (host:port, comma separated)
 * and the interval in minutes, for a clone the host and port of its listener.
 */
public class ReplicationConfigValidator {

	public static final String CONFIG_FILE = "replication.properties";

	public static File getConfigFile() {
		return new File(TKLMUtil.getConfigLocation(), CONFIG_FILE);
	}

	public static boolean existsConfigFile() {
		return getConfigFile().isFile();
	}

	public static Properties load() {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(getConfigFile())) {
			properties.load(in);
		} catch (IOException e) {
			// no settings: not valid
		}
		return properties;
	}

	public static boolean isMaster() {
		return "master".equals(load().getProperty("role"));
	}

	public boolean validateConfigFileValues() {
		Properties properties = load();
		String role = properties.getProperty("role");
		if (properties.getProperty("password", "").isEmpty()) {
			return false;
		}
		try {
			if ("master".equals(role)) {
				for (String clone : properties.getProperty("clones", "").split(",")) {
					Integer.parseInt(clone.substring(clone.lastIndexOf(':') + 1).trim());
				}
				return Integer.parseInt(properties.getProperty("interval", "")) > 0;
			}
			return "clone".equals(role) && Integer.parseInt(properties.getProperty("port", "")) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}

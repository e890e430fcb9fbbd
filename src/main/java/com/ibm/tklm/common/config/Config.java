package com.ibm.tklm.common.config;

import java.util.Map;

import com.ibm.tklm.common.exception.KLMException;

/**
 * The server's settings: one properties file in the server's folder. getInstance hands out the one
 * instance of the implementation class that the caller names (ConfigImpl where the name is empty
 * or unknown).
 */
public abstract class Config {

	public static final String DEFAULT_IMPL = "com.ibm.tklm.common.config.ConfigImpl";

	private static final String PRODUCT_VERSION = "2.7.0.0";

	private static Config instance;

	public static Config getInstance() {
		return getInstance(DEFAULT_IMPL);
	}

	public static synchronized Config getInstance(String implName) {
		if (instance == null) {
			Config config;
			try {
				config = (Config) Class.forName(implName).getDeclaredConstructor().newInstance();
			} catch (Exception | LinkageError e) {
				config = new ConfigImpl();
			}
			instance = config;
		}
		return instance;
	}

	public static String getProductVersion() {
		return PRODUCT_VERSION;
	}

	/**
	 * Reads the settings from the file; an empty or null name means the server's config file.
	 */
	public abstract void init(String file) throws KLMException;

	public abstract Object get(String key) throws KLMException;

	public abstract void add(String key, Object value);

	public abstract void delete(String key);

	/**
	 * All settings by name.
	 */
	public abstract Map<String, String> getAll();

	public abstract void write() throws KLMException;

	public abstract void reload() throws KLMException;
}

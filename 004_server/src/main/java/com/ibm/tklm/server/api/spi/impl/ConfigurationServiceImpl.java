package com.ibm.tklm.server.api.spi.impl;

import java.util.Map;
import java.util.TreeMap;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.ConfigService;

/**
 * Reads and changes the server's settings (the config file). A change is written to the file
 * at once; the server takes most settings at its next start, so a change asks for a restart.
 */
public class ConfigurationServiceImpl implements ConfigService {

	/**
	 * Reads the settings file again, so that the service works on the file as it is now.
	 */
	public ConfigurationServiceImpl() throws KLMException {
		Config.getInstance().reload();
	}

	@Override
	public Object getConfigEntry(KLMUserSession session, String name, Object context) throws KLMException {
		return Config.getInstance().get(name);
	}

	@Override
	public Map<String, String> getConfigEntries(KLMUserSession session, Object context) throws KLMException {
		return new TreeMap<String, String>(Config.getInstance().getAll());
	}

	/**
	 * Sets the value; true where the server must restart to take it.
	 */
	public boolean updateConfig(KLMUserSession session, String name, String value, Object context) throws KLMException {
		Config config = Config.getInstance();
		config.add(name, value);
		write(config);
		return true;
	}

	/**
	 * Removes the setting; true where the server must restart to take it.
	 */
	public boolean deleteConfigEntry(KLMUserSession session, String name, Object context) throws KLMException {
		Config config = Config.getInstance();
		if (config.get(name) == null) {
			throw new KLMException("CTGKM0556E", new Object[] { name });
		}
		config.delete(name);
		write(config);
		return true;
	}

	private static void write(Config config) throws KLMException {
		try {
			config.write();
		} catch (KLMException e) {
			throw new KLMException("CTGKM3023E", e);
		}
	}
}

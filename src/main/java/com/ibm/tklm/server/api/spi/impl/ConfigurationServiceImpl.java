package com.ibm.tklm.server.api.spi.impl;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.ksinterface.KSConfigInterface;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.keyserver.api.KSConfigInterfaceImpl;
import com.ibm.tklm.server.api.ConfigService;

/**
 * Reads and changes the server's settings (the config file). A change goes to the key server's
 * config interface, which writes the file and refreshes the running key server, and says whether
 * the change needs a restart.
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
		Properties props = new Properties();
		props.setProperty(name, value);
		int status = KSConfigInterface.getInstance().updateConfig(props);
		if (status == KSConfigInterfaceImpl.STATUS_FAIL) {
			throw new KLMException("CTGKM3023E");
		}
		return status == KSConfigInterfaceImpl.STATUS_RESTART_APP;
	}

	/**
	 * Removes the setting; true where the server must restart to take it.
	 */
	public boolean deleteConfigEntry(KLMUserSession session, String name, Object context) throws KLMException {
		if (Config.getInstance().get(name) == null) {
			throw new KLMException("CTGKM0556E", new Object[] { name });
		}
		Properties props = new Properties();
		props.setProperty(name, "");
		int status = KSConfigInterface.getInstance().deleteConfig(props);
		if (status == KSConfigInterfaceImpl.STATUS_NO_DELETE_DEFAULT_PROP) {
			throw new KLMException("CTGKM0608E", new Object[] { name });
		}
		if (status == KSConfigInterfaceImpl.STATUS_FAIL) {
			throw new KLMException("CTGKM3023E");
		}
		return status == KSConfigInterfaceImpl.STATUS_RESTART_APP;
	}
}

/*
 * Hands out one shared implementation of the configuration calls. It is loaded by class name
 * through reflection on the first getInstance call and kept for every later call. A class that
 * cannot be found or built comes back as a KLMException.
 */
package com.ibm.tklm.common.ksinterface;

import com.ibm.tklm.common.exception.KLMException;

import java.util.Properties;

/**
 * The key server's configuration calls; KSConfigInterfaceImpl holds them, getInstance hands it out.
 */
public abstract class KSConfigInterface {

	private static final String IMPLEMENTATION = "com.ibm.tklm.keyserver.api.KSConfigInterfaceImpl";

	private static KSConfigInterface instance;

	public static synchronized KSConfigInterface getInstance() throws KLMException {
		if (instance == null) {
			try {
				instance = (KSConfigInterface) Class.forName(IMPLEMENTATION).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new KLMException(e);
			}
		}
		return instance;
	}

	public abstract int updateConfig(Properties props) throws KLMException;

	public abstract int deleteConfig(Properties props) throws KLMException;
}

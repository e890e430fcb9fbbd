package com.ibm.tklm.common.ksinterface;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMKey;

import java.io.IOException;

/**
 * The key server's keystore calls: getInstance hands out the implementation.
 */
public abstract class KSKeyStoreInterface {

	/**
	 * Loaded by name at run time, so this class compiles without the implementation on its class
	 * path.
	 */
	private static final String IMPLEMENTATION = "com.ibm.tklm.keyserver.api.KSKeyStoreInterfaceImpl";

	private static KSKeyStoreInterface instance;

	public static synchronized KSKeyStoreInterface getInstance() throws KLMException {
		if (instance == null) {
			try {
				// Needs an accessible no-argument constructor. Because getInstance is
				// synchronized, two threads cannot each build an instance.
				instance = (KSKeyStoreInterface) Class.forName(IMPLEMENTATION).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				// Every reflective failure (class missing, constructor missing or throwing, wrong
				// access) ends up here wrapped in a KLMException. The cast failure of a class that
				// does not extend this one is not caught here.
				throw new KLMException(e);
			}
		}
		return instance;
	}

	public abstract KLMKey getKeyEntry(String ksName, String alias, char[] password) throws KLMException;

	public abstract void setKeyEntry(String ksName, KLMKey key, char[] password, KLMCertificate[] chain, boolean save)
			throws IOException, KLMException;

	public abstract void changePassword(String ksName, char[] oldPassword, char[] newPassword) throws KLMException;
}

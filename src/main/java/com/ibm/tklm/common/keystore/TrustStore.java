package com.ibm.tklm.common.keystore;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.km.KeyManagerFacade;
import com.ibm.tklm.server.api.spi.impl.KeyStoreServiceImpl;

/**
 * The trust store files of the server's keystore folder are opened with the password of the
 * server's default keystore.
 */
public class TrustStore {

	public static char[] getPassword() throws KLMException {
		return KeyManagerFacade.getInstance().getKeyStorePassword(KeyStoreServiceImpl.DEFAULT_KEYSTORE).toCharArray();
	}
}

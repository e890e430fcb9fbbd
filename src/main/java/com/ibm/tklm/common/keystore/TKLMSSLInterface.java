package com.ibm.tklm.common.keystore;

import com.ibm.tklm.common.exception.KLMException;

/**
 * Refreshes the SSL set-up of a server part after its settings changed.
 */
public interface TKLMSSLInterface {

	void refreshAll() throws KLMException;
}

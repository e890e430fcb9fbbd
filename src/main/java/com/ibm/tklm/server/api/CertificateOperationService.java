package com.ibm.tklm.server.api;

import java.util.Collection;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMUserSession;

/**
 * The certificates of the server.
 */
public interface CertificateOperationService extends KLMService {

	/**
	 * The certificates that match the set fields of the template (alias, UUID, device type, state,
	 * trusted).
	 */
	Collection<KLMCertificate> searchCertificates(KLMUserSession session, KLMCertificate template) throws KLMException;

	/**
	 * Those of the matching certificates whose private key the keystore holds.
	 */
	Collection<KLMCertificate> searchCertificatesWithPrivateKey(KLMUserSession session, KLMCertificate template)
			throws KLMException;

	void updateCertificate(KLMUserSession session, String uuid, KLMCertificate changes) throws KLMException;
}

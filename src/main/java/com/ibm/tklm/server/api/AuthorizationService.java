package com.ibm.tklm.server.api;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMUserSession;

public interface AuthorizationService extends KLMService {

	/**
	 * Refuses the operation, with KLMAuthorizationException, unless the session may run it.
	 */
	void checkPermission(KLMUserSession session, KLMOperation operation, Object resource) throws KLMException;
}

package com.ibm.tklm.server.api.spi.impl;

import com.ibm.tklm.common.exception.KLMAuthorizationException;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.AuthorizationService;
import com.ibm.tklm.server.api.KLMOperation;
import com.ibm.websphere.management.RealmFile;

/**
 * Grants every operation to the users who hold the admin role at the sign-in host, and none to
 * anyone else.
 */
public class AuthorizationServiceImpl implements AuthorizationService {

	static final String ADMIN_ROLE = "admin";

	@Override
	public void checkPermission(KLMUserSession session, KLMOperation operation, Object resource) throws KLMException {
		if (session == null || !RealmFile.getInstance().hasRole(session.getUsername(), ADMIN_ROLE)) {
			throw new KLMAuthorizationException("CTGKM3019E");
		}
	}
}

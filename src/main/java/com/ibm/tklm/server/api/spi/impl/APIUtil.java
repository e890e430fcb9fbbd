package com.ibm.tklm.server.api.spi.impl;

import java.security.AccessController;
import java.security.Principal;

import javax.security.auth.Subject;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.server.db.ejb.DataStoreBeanUtil;
import com.ibm.tklm.server.db.ejb.DataStoreLocal;
import com.ibm.tklm.server.db.ejb.KMIPDataStoreLocal;

/**
 * Hands out what the services share: the data stores, the tracer, the audit log and the caller.
 */
public class APIUtil {

	private APIUtil() {
	}

	public static DataStoreLocal getDataStore() throws KLMException {
		try {
			return DataStoreBeanUtil.getLocalHome().create();
		} catch (Exception e) {
			throw new KLMException(e);
		}
	}

	public static KMIPDataStoreLocal getKMIPDataStore() {
		return KMIPDataStoreLocal.getInstance();
	}

	public static KMSDebug getDebug() {
		return KMSDebug.getInstance();
	}

	public static Audit getAudit() {
		return Audit.getInstance();
	}

	/**
	 * The name of the user the current work runs as; null where it runs as nobody.
	 */
	@SuppressWarnings({ "removal", "deprecation" })
	public static String getCallerId() {
		Subject subject = Subject.getSubject(AccessController.getContext());
		if (subject == null || subject.getPrincipals().isEmpty()) {
			return null;
		}
		Principal principal = subject.getPrincipals().iterator().next();
		return principal.getName();
	}
}

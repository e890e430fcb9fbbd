package com.ibm.tklm.server.api;

import java.util.Map;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMUserSession;

/**
 * The server's settings.
 */
public interface ConfigService extends KLMService {

	/**
	 * The value of the setting; null where it is not set.
	 */
	Object getConfigEntry(KLMUserSession session, String name, Object context) throws KLMException;

	Map<String, String> getConfigEntries(KLMUserSession session, Object context) throws KLMException;
}

/*
 * Configuration-migration failure, reported as a KLMException built from a message ID.
 */
package com.ibm.tklm.common.exception.migration;

import com.ibm.tklm.common.exception.KLMException;

public class MigrateConfigException extends KLMException {

	private static final long serialVersionUID = 1L;

	public MigrateConfigException(String messageID) {
		super(messageID);
	}
}

/*
 * Wraps a failure from encrypting, decrypting or loading the master key.
 */
package com.ibm.tklm.common.util;

import com.ibm.tklm.common.exception.KLMException;

public class EncryptionException extends KLMException {

	private static final long serialVersionUID = 1L;

	public EncryptionException(Throwable cause) {
		super(cause);
	}
}

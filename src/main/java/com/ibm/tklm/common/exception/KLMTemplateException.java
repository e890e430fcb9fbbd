/*
 * Carries only a message id and optional arguments, which the parent turns into text.
 */
package com.ibm.tklm.common.exception;

public class KLMTemplateException extends KLMException {

	private static final long serialVersionUID = 1L;

	public KLMTemplateException(String messageID) {
		super(messageID);
	}

	public KLMTemplateException(String messageID, Object[] args) {
		super(messageID, args);
	}
}

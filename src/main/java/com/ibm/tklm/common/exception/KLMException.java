package com.ibm.tklm.common.exception;

import java.util.Locale;

import com.ibm.tklm.common.nls.PropertyResource;

/**
 * The product's checked exception. It carries a message id (a key of the messages bundle, or a
 * plain text), its arguments, and for the device protocol a major and a minor status code.
 */
public class KLMException extends Exception {

	private static final long serialVersionUID = 1L;

	private static final String MESSAGES = "com.ibm.tklm.messages.";

	private String messageID;
	private Object[] args;
	private boolean isText = false;
	private int major = 0;
	private int minor = 0;

	public KLMException() {
		super();
	}

	public KLMException(String messageID) {
		super(messageID);
		this.messageID = messageID;
	}

	public KLMException(String messageID, Object[] args) {
		super(messageID);
		this.messageID = messageID;
		this.args = args;
	}

	/**
	 * A message that is already text, not a message id, when isText is true.
	 */
	public KLMException(String message, boolean isText) {
		super(message);
		this.messageID = message;
		this.isText = isText;
	}

	public KLMException(Throwable cause) {
		super(cause);
		this.messageID = cause == null ? null : cause.getMessage();
		this.isText = true;
	}

	public KLMException(String messageID, Throwable cause) {
		super(messageID, cause);
		this.messageID = messageID;
	}

	public KLMException(int major, int minor, String messageID) {
		this(messageID);
		this.major = major;
		this.minor = minor;
	}

	public KLMException(int major, int minor, String messageID, Object[] args) {
		this(messageID, args);
		this.major = major;
		this.minor = minor;
	}

	public String getMessageID() {
		return messageID;
	}

	public Object[] getArgs() {
		return args;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	@Override
	public String getMessage() {
		return getMessage(Locale.getDefault());
	}

	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}

	public String getMessage(Locale locale) {
		if (messageID == null || isText) {
			return messageID;
		}
		return new PropertyResource(locale, MESSAGES).getFormattedString(messageID, args);
	}
}

package com.ibm.tklm.common.audit;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One audit record: who raised it, what was done, on what, and whether it succeeded.
 */
public abstract class Event {

	private final String source;
	private final String action;
	private final String target;
	private final boolean success;
	private final Date time = new Date();
	private String auditMsg;

	protected Event(Object source, String action, String target, boolean success) {
		this.source = source == null ? null : source.getClass().getName();
		this.action = action;
		this.target = target;
		this.success = success;
	}

	public void setAuditMsg(String auditMsg) {
		this.auditMsg = auditMsg;
	}

	public String getAuditMsg() {
		return auditMsg;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * The event type written at the head of the line.
	 */
	protected abstract String getType();

	/**
	 * The record as one line of the audit log.
	 */
	public String toLine() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(time) + " " + getType()
				+ " outcome=" + (success ? "success" : "failure") + " action=" + action
				+ " target=" + target + " source=" + source
				+ (auditMsg == null ? "" : " message=" + auditMsg);
	}
}

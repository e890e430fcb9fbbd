package com.ibm.tklm.server.api.rest;

import com.ibm.json.java.OrderedJSONObject;

/**
 * A result message for a client: its type (1 error, 2 warning or information), a code, the
 * message id and its text, written as JSON.
 */
public class Result {

	private final OrderedJSONObject json = new OrderedJSONObject();

	public Result(int type, String code, String messageId, String message) {
		json.put("type", type);
		json.put("code", code);
		json.put("messageId", messageId);
		json.put("message", message);
	}

	public String getResultMessage() {
		return json.toString();
	}

	@Override
	public String toString() {
		return getResultMessage();
	}
}

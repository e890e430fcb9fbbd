package com.ibm.tklm.server.api.rest;

import java.util.Locale;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.tklm.common.exception.KLMException;

/**
 * The JSON responses of the REST API.
 */
public class Util {

	private Util() {
	}

	/**
	 * The error as {"code": message id, "message": its text in the locale}.
	 */
	public static OrderedJSONObject errorMessage(KLMException e, Locale locale) {
		OrderedJSONObject error = new OrderedJSONObject();
		error.put("code", e.getMessageID());
		error.put("message", e.getMessage(locale));
		return error;
	}

	public static Response errorResponse(int status, OrderedJSONObject error, Locale locale) {
		return json(Response.status(status), error, locale);
	}

	public static Response errorResponse(int status, String message, Locale locale) {
		OrderedJSONObject error = new OrderedJSONObject();
		error.put("message", message);
		return errorResponse(status, error, locale);
	}

	public static Response successResponse(OrderedJSONObject result, Locale locale) {
		return json(Response.ok(), result, locale);
	}

	public static Response successResponse(JSONArray result, Locale locale) {
		return json(Response.ok(), result, locale);
	}

	/**
	 * A JSON text for the UI, with the range of the rows it holds (Content-Range).
	 */
	public static Response successGUIResponse(String json, Locale locale, String range) {
		return json(Response.ok().header("Content-Range", range), json, locale);
	}

	private static Response json(Response.ResponseBuilder builder, Object entity, Locale locale) {
		return builder.entity(entity).type(MediaType.APPLICATION_JSON_TYPE).language(locale).build();
	}
}

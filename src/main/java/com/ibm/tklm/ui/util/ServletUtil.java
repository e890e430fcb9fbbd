package com.ibm.tklm.ui.util;

import com.ibm.json.java.JSONObject;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.server.api.rest.Result;

import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletUtil {

	public final static String ACTION_REQUEST = "actionRequest";
	public final static String TEMPLATE = "template";
	public final static String FILE_NAME = "fileName";
	public final static String FORM_DATA = "form_data";
	public final static String DEVICE_TYPE = "deviceType";
	public final static String DEVICE_TYPE_VERSION = "deviceTypeVersion";
	public final static String DEVICE_FAMILY = "deviceFamily";
	public static final String DEVICE_FAMILY_ID = "deviceFamilyId";
	public static final String DEVICE_ID = "deviceId";
	public static final String DEVICE_TYPE_NAME = "deviceTypeName";
	private static final KMSDebug debug = KMSDebug.getInstance();

	/**
	 * Looks up `messageId` in the message bundle for the request's locale and writes it as a
	 * result of type `messageType`, followed by a `<br/>` separator.
	 */
	public static void handleException(Exception e, String className, String methodName, String messageType,
			String messageId, HttpServletRequest request, HttpServletResponse response) {
		Locale locale = request.getLocale();
		debug.trace("console", className, methodName, e);
		debug.trace("console", className, "handleException", e.toString());
		PropertyResource pr = new PropertyResource(locale, "com.ibm.tklm.messages.");
		String message = pr.getString(messageId);
		String localizedMessage = "";
		if (e instanceof Exception) {
		}
		ServletUtil.writeException(messageId, messageType, message + "<br/>" + localizedMessage, request, response);
	}

	/**
	 * Message IDs ending in "W" are sent as warnings with the exception's own ID. Every other ID
	 * becomes an error: the generic CTGKM0570E text is appended and that generic ID replaces the
	 * original one. Only a direct `KLMException` cause is added, so deeper causes are not shown.
	 */
	public static void handleException(String className, String methodName, KLMException klmEx,
			HttpServletRequest request, HttpServletResponse response) {
		Locale locale = request.getLocale();
		debug.trace("console", className, methodName, klmEx);
		debug.trace("console", className, "handleException", klmEx.toString());
		String message = convertHtmlCharacters(klmEx.getMessage(locale));
		Throwable cause = klmEx.getCause();
		if (cause instanceof KLMException)
			message += "<br/>" + convertHtmlCharacters(((KLMException) cause).getMessage(locale));
		String messageid = klmEx.getMessageID();
		// For example, an ID of "CTGKM0123W" takes the warning branch, while "CTGKM0123E" takes
		// the error branch.
		if (messageid.endsWith("W")) {
			ServletUtil.writeException(klmEx.getMessageID(), "warning", message, request, response);
		} else {
			KLMException generic = new KLMException("CTGKM0570E");
			message += "<br/>" + convertHtmlCharacters(generic.getMessage(locale));
			ServletUtil.writeException(generic.getMessageID(), "error", message, request, response);
		}
	}

	/**
	 * Any failure while writing is caught and only traced, so callers never see an exception from
	 * here.
	 */
	public static void writeException(String messageId, String messageType, String message,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			response.setHeader("Cache-Control", "no-store"); // HTTP 1.1
			response.setDateHeader("Expires", 0);
			ServletOutputStream out = response.getOutputStream();
			// Only the exact string "error" maps to type 1; "warning" or any other value maps to
			// type 2.
			int jsonMessageType = (messageType.equals("error")) ? 1 : 2;
			Result result = new Result(jsonMessageType, "", messageId, message);
			out.print("/*" + result.toString() + "*/");
			debug.trace("console", "ServletUtil", "writeException", result.toString());
			out.flush();
			// Closing the stream ends the response, so nothing can be written to it after this
			// call.
			out.close();
		} catch (Exception e) {
			debug.trace("console", "ServletUtil", "writeException", e.toString());
		}
	}

	/**
	 * Returns the `toString` of the value, or "" when the key is absent or maps to null.
	 */
	public static String getPropertyFromJSONObject(JSONObject jsonObj, String propertyName) {
		Object propObj = jsonObj.get(propertyName);
		if (propObj != null) {
			return propObj.toString();
		} else
			return "";
	}

	/**
	 * Null in gives null out. For example, "a <b" becomes "a&nbsp;&lt;b".
	 */
	public static String escapeHtmlCharacters(String value) {
		String escapedCharacter = "";
		char tmpChar = ' ';
		if (value == null) {
			return null;
		}
		for (int i = 0; i < value.length(); i++) {
			tmpChar = value.charAt(i);
			switch (tmpChar) {
			case ' ':
				escapedCharacter += "&nbsp;";
				// The `continue` skips the raw append below, so each matched character is emitted
				// only as its entity.
				continue;
			case '<':
				escapedCharacter += "&lt;";
				continue;
			case '>':
				escapedCharacter += "&gt;";
				continue;
			case '&':
				escapedCharacter += "&amp;";
				continue;
			case '"':
				escapedCharacter += "&quot;";
				continue;
			}
			// Characters outside the five cases, including single quotes, are copied unchanged.
			escapedCharacter += tmpChar;
		}
		return escapedCharacter;
	}

	/**
	 * The value must not be null. Only these four entities are replaced, and "&amp;" stays as it
	 * is.
	 */
	public static String convertHtmlCharacters(String value) {
		// Replacements run in sequence, so "&amp;lt;" becomes "&amp;<" rather than "&<".
		return value.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
	}

}

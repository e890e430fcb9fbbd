package com.ibm.tklm.server.api.rest.resources;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.HttpHeaders;

import com.ibm.json.java.JSONObject;
import com.ibm.tklm.commands.Utils;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.rest.AuthVerificationException;
import com.ibm.tklm.server.api.rest.UserContext;
import com.ibm.tklm.server.api.rest.Util;

/**
 * What the REST resources share: the request and its locale, the messages, the signed-in user,
 * and the reading and checking of request parameters (query parameters or a JSON body).
 *
 * A REST user signs in through v1/ckms/login and then sends the auth id it got in the header
 * "Authorization: SKLMAuth userAuthId=<auth id>".
 */
public abstract class APIResource {

	/**
	 * The part of the Authorization header before the auth id.
	 */
	static final String AUTH_PREFIX = "SKLMAuth userAuthId=";

	protected KMSDebug debug = KMSDebug.getInstance();
	protected Locale locale;
	protected PropertyResource resource;
	protected ServletContext servletContext;
	protected HttpServletRequest servletRequest;
	protected KLMUserSession userSession;

	protected APIResource(HttpHeaders headers, ServletContext servletContext, HttpServletRequest servletRequest)
			throws KLMException {
		this.servletContext = servletContext;
		this.servletRequest = servletRequest;
		List<Locale> languages = headers == null ? null : headers.getAcceptableLanguages();
		this.locale = (languages == null || languages.isEmpty() || "*".equals(languages.get(0).toString()))
				? Locale.getDefault() : languages.get(0);
		this.resource = new PropertyResource(locale, "com.ibm.tklm.messages.");
	}

	/**
	 * The name of this call, for the trace: the method and the path.
	 */
	protected String getApiName() {
		return servletRequest.getMethod() + " " + servletRequest.getRequestURI();
	}

	/**
	 * The user the request is signed in as: by the auth id of its Authorization header, else by
	 * the web sign-in; null where it is neither.
	 */
	protected String getUserAuthId() {
		String header = servletRequest.getHeader("Authorization");
		if (header != null && header.startsWith(AUTH_PREFIX)) {
			Object user = servletContext.getAttribute(header.substring(AUTH_PREFIX.length()).trim());
			return user instanceof String ? (String) user : null;
		}
		return servletRequest.getUserPrincipal() == null ? null : servletRequest.getUserPrincipal().getName();
	}

	/**
	 * Checks that the auth id of the Authorization header belongs to a signed-in user, and makes
	 * the session of that user.
	 */
	protected void verifyUserAuthentication() throws AuthVerificationException {
		String header = servletRequest.getHeader("Authorization");
		String user = header != null && header.startsWith(AUTH_PREFIX) ? getUserAuthId() : null;
		Object context = user == null ? null : servletContext.getAttribute(user);
		if (!(context instanceof UserContext)) {
			throw new AuthVerificationException(Util.errorResponse(HttpURLConnection.HTTP_UNAUTHORIZED,
					Util.errorMessage(new KLMException("CTGKM6004E"), locale), locale));
		}
		((UserContext) context).userLastAccessTime = new Date();
		userSession = new KLMUserSession(user, false);
	}

	protected String getMessage(String id, Object[] args) {
		return resource.getFormattedString(id, args);
	}

	protected boolean isEmptyOrNull(String value) {
		return Utils.isEmptyOrNull(value);
	}

	protected boolean checkValidationErrorCodes(String messageId, ArrayList<String> codes) {
		return codes.contains(messageId);
	}

	protected String getDateValue(Date date) {
		return date == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale).format(date);
	}

	private static void checkNames(Iterable<String> names, ArrayList<String> valid) throws KLMException {
		for (String name : names) {
			if (!valid.contains(name)) {
				throw new KLMException("CTGKM0401E", new Object[] { name });
			}
		}
	}

	protected void validateRequestParameterNames(JSONObject body, ArrayList<String> valid) throws KLMException {
		if (body != null) {
			checkNames(body.keySet(), valid);
		}
	}

	protected void validateRequestParameterNames(HttpServletRequest request, ArrayList<String> valid) throws KLMException {
		checkNames(request.getParameterMap().keySet(), valid);
	}

	protected String getOrigParameterString(JSONObject body, String name) {
		Object value = body == null ? null : body.get(name);
		return value == null ? null : value.toString();
	}

	protected String getOrigParameterString(HttpServletRequest request, String name) {
		return request.getParameter(name);
	}

	protected String getParameterString(JSONObject body, String name) {
		String value = getOrigParameterString(body, name);
		return value == null ? null : value.trim();
	}

	protected String getParameterString(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		return value == null ? null : value.trim();
	}

	private static String nonBlank(String value, String name) throws KLMException {
		if (value != null && value.trim().isEmpty()) {
			throw new KLMException("CTGKM0404E", new Object[] { name });
		}
		return value;
	}

	private static String required(String value, String name) throws KLMException {
		if (value == null) {
			throw new KLMException("CTGKM0402E", new Object[] { name });
		}
		return nonBlank(value, name);
	}

	/**
	 * The value trimmed; null where the parameter is absent; blank is refused.
	 */
	protected String getParameterStringNonBlank(JSONObject body, String name) throws KLMException {
		return nonBlank(getParameterString(body, name), name);
	}

	protected String getParameterStringRequiredNonBlank(JSONObject body, String name) throws KLMException {
		return required(getParameterString(body, name), name);
	}

	protected String getParameterStringRequiredNonBlank(HttpServletRequest request, String name) throws KLMException {
		return required(getParameterString(request, name), name);
	}

	protected String getOrigParameterStringRequiredNonBlank(JSONObject body, String name) throws KLMException {
		return required(getOrigParameterString(body, name), name);
	}

	private static Integer toInt(String value, String name) throws KLMException {
		try {
			return value == null ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			throw new KLMException("CTGKM0405E", new Object[] { name });
		}
	}

	protected Integer getParameterIntRequired(JSONObject body, String name) throws KLMException {
		return toInt(required(getParameterString(body, name), name), name);
	}

	/**
	 * The whole number above zero; null where the parameter is absent.
	 */
	protected Integer getParameterIntPositiveNonZero(HttpServletRequest request, String name) throws KLMException {
		Integer value = toInt(getParameterString(request, name), name);
		if (value != null && value <= 0) {
			throw new KLMException("CTGKM0406E", new Object[] { name });
		}
		return value;
	}

	/**
	 * Paging takes both an offset and a count, or neither.
	 */
	protected void validatePaginationParameters(Integer offset, Integer count) throws KLMException {
		if ((offset == null) != (count == null)) {
			throw new KLMException("CTGKM0402E", new Object[] { offset == null ? "offset" : "count" });
		}
	}

	/**
	 * The properties of a parameter: a JSON object of names and values, or in a query "name=value"
	 * pairs joined by commas.
	 */
	protected Properties getParameterProperties(JSONObject body, String name) throws KLMException {
		Properties properties = new Properties();
		Object value = body == null ? null : body.get(name);
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				properties.setProperty(entry.getKey().toString(), String.valueOf(entry.getValue()));
			}
		} else if (value != null) {
			throw new KLMException("CTGKM0630E", new Object[] { name, value });
		}
		return properties;
	}

	protected Properties getParameterProperties(HttpServletRequest request, String name) throws KLMException {
		Properties properties = new Properties();
		String value = request.getParameter(name);
		if (value != null) {
			for (String pair : value.split(",")) {
				int equals = pair.indexOf('=');
				if (equals <= 0) {
					throw new KLMException("CTGKM0630E", new Object[] { name, value });
				}
				properties.setProperty(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
			}
		}
		return properties;
	}

	/**
	 * Each property must be one of the valid names; those marked true must be there.
	 */
	protected void validatePropertyNames(Properties properties, Map<String, Boolean> valid, String name)
			throws KLMException {
		for (String property : properties.stringPropertyNames()) {
			if (!valid.containsKey(property)) {
				throw new KLMException("CTGKM0407E", new Object[] { property });
			}
		}
		for (Map.Entry<String, Boolean> entry : valid.entrySet()) {
			if (Boolean.TRUE.equals(entry.getValue()) && !properties.containsKey(entry.getKey())) {
				throw new KLMException("CTGKM0402E", new Object[] { name + "." + entry.getKey() });
			}
		}
	}
}

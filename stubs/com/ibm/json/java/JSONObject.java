/*
 * Stand-in for the JSON4J object class (com.ibm.json.java), written from its callers: a map of
 * names to JSON values that keeps the order of its names. Parsing and writing are handed on to
 * Jackson.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONObject extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	static final ObjectMapper MAPPER = new ObjectMapper().disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);

	public static JSONObject parse(String text) throws IOException {
		return (JSONObject) wrap(MAPPER.readValue(text, Map.class));
	}

	public static JSONObject parse(InputStream in) throws IOException {
		return (JSONObject) wrap(MAPPER.readValue(in, Map.class));
	}

	/**
	 * Turns what Jackson read into these classes: objects into OrderedJSONObject, arrays into
	 * JSONArray.
	 */
	@SuppressWarnings("unchecked")
	static Object wrap(Object value) {
		if (value instanceof Map) {
			JSONObject object = new OrderedJSONObject();
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				object.put(entry.getKey(), wrap(entry.getValue()));
			}
			return object;
		}
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object item : (List<Object>) value) {
				array.add(wrap(item));
			}
			return array;
		}
		return value;
	}

	/**
	 * True when the object and all it holds are JSON values: maps with string names, lists,
	 * strings, numbers, booleans and null.
	 */
	public static boolean isValidObject(Object value) {
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
			return true;
		}
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!(entry.getKey() instanceof String) || !isValidObject(entry.getValue())) {
					return false;
				}
			}
			return true;
		}
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				if (!isValidObject(item)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		MAPPER.writeValue(out, this);
	}

	@Override
	public String toString() {
		try {
			return MAPPER.writeValueAsString(this);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

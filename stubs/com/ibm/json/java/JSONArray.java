/*
 * Stand-in for the JSON4J array class (com.ibm.json.java), written from its callers: a list of
 * JSON values, written as JSON text by Jackson.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		try {
			return JSONObject.MAPPER.writeValueAsString(this);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

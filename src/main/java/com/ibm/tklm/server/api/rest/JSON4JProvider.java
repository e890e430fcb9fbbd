/*
 * The JAX-RS runtime calls isReadable or isWriteable to choose this provider, then readFrom or
 * writeTo for the body. It reads only into JSONObject parameters and writes JSONObject or
 * JSONArray entities, such as those Util puts in its responses, as their toString text.
 */
package com.ibm.tklm.server.api.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Reads request bodies into JSON4J objects and writes JSON4J objects and arrays as JSON text. A
 * body that is not a JSON object is refused with 400.
 */
@Provider
@Consumes({ MediaType.APPLICATION_JSON, MediaType.WILDCARD })
@Produces(MediaType.APPLICATION_JSON)
public class JSON4JProvider implements MessageBodyReader<JSONObject>, MessageBodyWriter<Object> {

	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return JSONObject.class.isAssignableFrom(type);
	}

	@Override
	public JSONObject readFrom(Class<JSONObject> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> headers, InputStream in) throws IOException {
		try {
			// A ClassCastException from the parse is caught along with IOException, so both end as
			// a 400 response instead of a server error.
			return JSONObject.parse(in);
		} catch (IOException | ClassCastException e) {
			throw new WebApplicationException(e, Response.Status.BAD_REQUEST);
		}
	}

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// A String entity, such as successGUIResponse passes, is not taken here and goes to
		// another writer.
		return JSONObject.class.isAssignableFrom(type) || JSONArray.class.isAssignableFrom(type);
	}

	@Override
	public void writeTo(Object entity, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> headers, OutputStream out) throws IOException {
		// The text is always encoded as UTF-8, whatever charset the media type names, and the
		// stream is left open for the runtime.
		out.write(entity.toString().getBytes(StandardCharsets.UTF_8));
	}
}

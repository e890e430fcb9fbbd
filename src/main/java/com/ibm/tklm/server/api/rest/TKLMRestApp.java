package com.ibm.tklm.server.api.rest;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.core.Application;

import com.ibm.tklm.server.api.rest.resources.CKMSLoginResource;
import com.ibm.tklm.server.api.rest.resources.ConfigurationResource;
import com.ibm.tklm.server.api.rest.resources.ReplicationResource;
import com.ibm.tklm.server.api.rest.resources.KeyResource;
import com.ibm.tklm.server.api.rest.resources.UserPasswordResource;

/**
 * The REST application: its resources and the JSON body reader and writer.
 *
 * readableResources and parametricReadableResources name, as "method-path below /SKLM/rest/" in
 * lower case, the calls that change the server's data; a read-only server refuses them.
 */
public class TKLMRestApp extends Application {

	public static final Collection<String> readableResources = new HashSet<String>(Arrays.asList(
			"post-v1/keys", "put-v1/keys", "post-v1/keys/import", "put-v1/configproperties",
			"delete-v1/configproperties"));

	public static final List<String> parametricReadableResources = Arrays.asList("delete-v1/keys/[^/]+");

	@Override
	public Set<Class<?>> getClasses() {
		return new HashSet<Class<?>>(Arrays.asList(JSON4JProvider.class, CKMSLoginResource.class,
				UserPasswordResource.class, ConfigurationResource.class, KeyResource.class, ReplicationResource.class));
	}
}

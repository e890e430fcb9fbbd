package com.ibm.tklm.server.api;

/**
 * Hands out the services of the server, one instance of each.
 */
public class ServiceFactory {

	private static final InstanceService INSTANCE_SERVICE = new InstanceService();

	private ServiceFactory() {
	}

	public static InstanceService getInstanceService() {
		return INSTANCE_SERVICE;
	}
}

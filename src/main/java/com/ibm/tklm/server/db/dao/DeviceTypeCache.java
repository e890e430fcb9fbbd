package com.ibm.tklm.server.db.dao;

/**
 * The device types the store holds, for lookups by name or instance id.
 */
public class DeviceTypeCache {

	private static final DeviceTypeCache INSTANCE = new DeviceTypeCache();

	public static DeviceTypeCache getInstance() {
		return INSTANCE;
	}
}

package com.ibm.tklm.server.api;

import java.util.Collection;
import java.util.Properties;

import com.ibm.tklm.common.exception.DeviceNotFoundException;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMUserSession;

/**
 * The devices known to the server and their types.
 */
public interface DeviceService extends KLMService {

	/**
	 * The device with the serial number; DeviceNotFoundException where there is none.
	 */
	Object getDeviceEntry(KLMUserSession session, String serialNumber) throws KLMException, DeviceNotFoundException;

	/**
	 * Adds a device of the type (a name) with the attributes given by name and value.
	 */
	void addDevice(KLMUserSession session, String serialNumber, String deviceType, String[] attributeNames,
			Object[] attributeValues) throws KLMException;

	void updateDevice(KLMUserSession session, String deviceUuid, String[] attributeNames, Object[] attributeValues)
			throws KLMException;

	boolean deleteDevice(KLMUserSession session, String deviceUuid) throws KLMException;

	/**
	 * The devices of the type (a name), all where it is null.
	 */
	Collection<KLMDevice> listDevices(KLMUserSession session, String deviceType) throws KLMException;

	Properties getDeviceTypeAttributes(KLMUserSession session, int deviceTypeId) throws KLMException;

	/**
	 * The device type of the name; null where there is none.
	 */
	KLMDeviceType lookupDeviceType(KLMUserSession session, String name) throws KLMException;

	KLMDeviceType lookupDeviceType(KLMUserSession session, int id) throws KLMException;
}

package com.ibm.tklm.server.api;

import java.util.Collection;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMMachineDevice;
import com.ibm.tklm.common.vobjects.KLMUserSession;

/**
 * Devices, and bindings of devices to machines, that wait to be accepted.
 */
public interface PendingAutoService extends KLMService {

	Collection<KLMDevice> listPendingDevices(KLMUserSession session, String deviceType) throws KLMException;

	Collection<KLMMachineDevice> listPendingMachineDevices(KLMUserSession session) throws KLMException;

	/**
	 * Accepts the pending device of the serial number (or UUID).
	 */
	void acceptPendingDevice(KLMUserSession session, String device, String description, String deviceType)
			throws KLMException;

	/**
	 * Accepts the pending binding; gives 1 where one was accepted, 0 where none was pending.
	 */
	int acceptPendingMachineDevice(KLMUserSession session, KLMMachineDevice machineDevice, String pendingId)
			throws KLMException;
}

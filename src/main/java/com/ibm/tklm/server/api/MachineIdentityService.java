package com.ibm.tklm.server.api;

import java.util.Collection;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMMachineIdentifier;
import com.ibm.tklm.common.vobjects.KLMUserSession;

/**
 * The machines that devices are bound to (machine affinity).
 */
public interface MachineIdentityService extends KLMService {

	boolean isMachineAffinity(KLMUserSession session, String deviceUuid, String machineId, String machineText)
			throws KLMException;

	void addMachine(KLMUserSession session, String machineId, String description, String machineText) throws KLMException;

	/**
	 * The machines of the id, all where it is null.
	 */
	Collection<KLMMachineIdentifier> listMachines(KLMUserSession session, String machineId) throws KLMException;

	boolean isRelationshipPending(KLMUserSession session, String deviceUuid, String machineId, String machineText)
			throws KLMException;

	/**
	 * Binds the device to the machine, pending where asked.
	 */
	void addDevice(KLMUserSession session, String deviceUuid, String machineId, String machineText, boolean manual,
			boolean pending) throws KLMException;
}

/*
 * Records machines and device-to-machine bindings and says whether a binding is accepted or still
 * waiting. Both checks read one PENDINGAUTO value through binding: 0 is accepted, 1 is pending,
 * and no row is neither. PendingAutoServiceImpl lists the pending bindings and accepts them by
 * setting the value to 0.
 */
package com.ibm.tklm.server.api.spi.impl;

import java.sql.Timestamp;
import java.util.Collection;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMMachineIdentifier;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.MachineIdentityService;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.UUIDFactory;

/**
 * Machines (KMT_MACHINE) and the devices bound to them (KMT_MACHINE_DEVICE; PENDINGAUTO 1 while
 * the binding waits to be accepted).
 */
public class MachineIdentityServiceImpl implements MachineIdentityService {

	/**
	 * The column name is shared with PendingAutoServiceImpl, which filters and updates on it.
	 */
	static final String PENDING = "PENDINGAUTO";

	private static Integer binding(String deviceUuid, String machineId) throws KLMException {
		// Gives the first matching row's flag, or null when the device and machine are not bound.
		return new Search().first("SELECT PENDINGAUTO FROM KMT_MACHINE_DEVICE WHERE DEVICEID = ? AND MACHINEID = ?",
				NamedParameters.of("DEVICEID", deviceUuid, "MACHINEID", machineId), row -> row.getInt(1));
	}

	@Override
	public boolean isMachineAffinity(KLMUserSession session, String deviceUuid, String machineId, String machineText)
			throws KLMException {
		Integer pending = binding(deviceUuid, machineId);
		// A null check is needed before unboxing; any value other than 0 is not affinity.
		return pending != null && pending == 0;
	}

	@Override
	public boolean isRelationshipPending(KLMUserSession session, String deviceUuid, String machineId, String machineText)
			throws KLMException {
		Integer pending = binding(deviceUuid, machineId);
		return pending != null && pending == 1;
	}

	@Override
	public void addMachine(KLMUserSession session, String machineId, String description, String machineText)
			throws KLMException {
		new Insert().execute("KMT_MACHINE", "", NamedParameters.of("UUID", UUIDFactory.getInstance().createUUID("MACHINE"),
				"MACHINEID", machineId, "DESCRIPTION", description, "MACHINETEXT", machineText));
	}

	@Override
	public Collection<KLMMachineIdentifier> listMachines(KLMUserSession session, String machineId) throws KLMException {
		// With a null machineId the WHERE clause and its parameter are both left out, and every
		// machine is listed.
		String sql = "SELECT MACHINEID, MACHINETEXT FROM KMT_MACHINE" + (machineId == null ? "" : " WHERE MACHINEID = ?");
		return new Search().list(sql, machineId == null ? new NamedParameters() : NamedParameters.of("MACHINEID", machineId),
				row -> {
					KLMMachineIdentifier machine = new KLMMachineIdentifier();
					machine.setMachineID(row.getString(1));
					machine.setMachineText(row.getString(2));
					return machine;
				});
	}

	@Override
	public void addDevice(KLMUserSession session, String deviceUuid, String machineId, String machineText, boolean manual,
			boolean pending) throws KLMException {
		// A pending binding gets 1 and the time it was added; an accepted one gets 0 and no date.
		new Insert().execute("KMT_MACHINE_DEVICE", "", NamedParameters.of("DEVICEID", deviceUuid, "MACHINEID", machineId,
				PENDING, pending ? 1 : 0, "PENDING_DATE", pending ? new Timestamp(System.currentTimeMillis()) : null));
	}
}

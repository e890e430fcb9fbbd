/*
 * Lists and accepts what waits for acceptance: devices with DEVICEPENDING = 1 in KMT_DEVICE, and
 * bindings with PENDINGAUTO = 1 in KMT_MACHINE_DEVICE. Device rows are mapped by
 * DeviceServiceImpl.DEVICE, and accepting is an update that sets the flag to 0.
 */
package com.ibm.tklm.server.api.spi.impl;

import java.util.Collection;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMMachineDevice;
import com.ibm.tklm.common.vobjects.KLMMachineIdentifier;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.PendingAutoService;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Update;

/**
 * Pending devices (KMT_DEVICE.DEVICEPENDING 1) and pending bindings of devices to machines.
 */
public class PendingAutoServiceImpl implements PendingAutoService {

	@Override
	public Collection<KLMDevice> listPendingDevices(KLMUserSession session, String deviceType) throws KLMException {
		// A type name the device service does not know is filtered by id -1 rather than dropping
		// the filter.
		KLMDeviceType type = deviceType == null ? null : ServiceFactory.getDeviceService().lookupDeviceType(session, deviceType);
		String sql = "SELECT * FROM KMT_DEVICE WHERE DEVICEPENDING = 1" + (deviceType == null ? "" : " AND DEVICETYPE = ?");
		return new Search().list(sql, deviceType == null ? new NamedParameters()
				: NamedParameters.of("DEVICETYPE", type == null ? -1 : type.getInstanceId()), DeviceServiceImpl.DEVICE);
	}

	@Override
	public Collection<KLMMachineDevice> listPendingMachineDevices(KLMUserSession session) throws KLMException {
		// The machine column is aliased BOUND_MACHINE so it stays apart from the device columns
		// read by DEVICE.
		return new Search().list("SELECT D.*, M.MACHINEID AS BOUND_MACHINE FROM KMT_MACHINE_DEVICE M"
				+ " JOIN KMT_DEVICE D ON D.UUID = M.DEVICEID WHERE M.PENDINGAUTO = 1", new NamedParameters(), row -> {
					KLMMachineDevice binding = new KLMMachineDevice();
					binding.setDevice(DeviceServiceImpl.DEVICE.read(row));
					KLMMachineIdentifier machine = new KLMMachineIdentifier();
					machine.setMachineID(row.getString("BOUND_MACHINE"));
					binding.setMachineID(machine);
					return binding;
				});
	}

	/**
	 * Accepts the pending device of that serial number or UUID.
	 */
	@Override
	public void acceptPendingDevice(KLMUserSession session, String device, String description, String deviceType)
			throws KLMException {
		// Two updates, one by serial number and one by UUID, so either form of the argument
		// matches.
		NamedParameters accepted = NamedParameters.of("DEVICEPENDING", 0);
		new Update().execute("KMT_DEVICE", "", accepted, NamedParameters.of("SERIALNO", device));
		new Update().execute("KMT_DEVICE", "", accepted, NamedParameters.of("UUID", device));
	}

	@Override
	public int acceptPendingMachineDevice(KLMUserSession session, KLMMachineDevice binding, String pendingId)
			throws KLMException {
		// Only a binding still pending is updated. The returned count is 0 when there is no such
		// binding or it is already accepted.
		return new Update().execute("KMT_MACHINE_DEVICE", "", NamedParameters.of(MachineIdentityServiceImpl.PENDING, 0),
				NamedParameters.of("DEVICEID", binding.getDevice().getDeviceUuid(), "MACHINEID",
						binding.getMachineID().getMachineID(), MachineIdentityServiceImpl.PENDING, 1));
	}
}

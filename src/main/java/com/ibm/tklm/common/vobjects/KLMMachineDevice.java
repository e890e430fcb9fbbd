/*
 * Links one device to one machine identifier under a uuid of its own.
 */
package com.ibm.tklm.common.vobjects;

/**
 * A device bound to a machine.
 */
public class KLMMachineDevice {

	private String machineDeviceUuid;
	/**
	 * Both are object references set with no checks, so either can be null until it is set.
	 */
	private KLMDevice device;
	private KLMMachineIdentifier machineID;

	public String getMachineDeviceUuid() {
		return machineDeviceUuid;
	}

	public void setMachineDeviceUuid(String machineDeviceUuid) {
		this.machineDeviceUuid = machineDeviceUuid;
	}

	public KLMDevice getDevice() {
		return device;
	}

	public void setDevice(KLMDevice device) {
		this.device = device;
	}

	public KLMMachineIdentifier getMachineID() {
		return machineID;
	}

	public void setMachineID(KLMMachineIdentifier machineID) {
		this.machineID = machineID;
	}
}

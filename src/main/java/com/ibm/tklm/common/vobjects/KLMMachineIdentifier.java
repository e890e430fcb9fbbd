/*
 * Holds a machine's id and its display text as two independent strings.
 */
package com.ibm.tklm.common.vobjects;

/**
 * A machine that devices can be bound to.
 */
public class KLMMachineIdentifier {

	private String machineID;
	private String machineText;

	public String getMachineID() {
		return machineID;
	}

	public void setMachineID(String machineID) {
		this.machineID = machineID;
	}

	public String getMachineText() {
		return machineText;
	}

	public void setMachineText(String machineText) {
		this.machineText = machineText;
	}
}

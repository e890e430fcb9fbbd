package com.ibm.tklm.common.vobjects.kmip.enums;

/**
 * The KMIP states of a managed object, in the order of their KMIP values 1 to 6.
 */
public enum StateType {

	PRE_ACTIVE, ACTIVE, DEACTIVATED, COMPROMISED, DESTROYED, DESTROYED_COMPROMISED;

	public String getName() {
		return name();
	}
}

/*
 * Holds a key group as a bean on top of KLMGroup, adding the ids of its member keys, a device
 * type, activation and initialization dates, and the last active member.
 */
package com.ibm.tklm.common.vobjects;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A group of keys, served in turn to the devices that use it.
 */
public class KLMKeyGroup extends KLMGroup {

	/**
	 * Starts as an empty list, so getKeyIDs returns a list that callers can add to until setKeyIDs
	 * replaces it, possibly with null.
	 */
	private List<String> keyIDs = new ArrayList<String>();
	/**
	 * Starts at -1, the same default KLMKey uses, so a device type that was never set is not read
	 * as 0.
	 */
	private int deviceType = -1;
	private Date activationDate;
	private Date initializationDate;
	private String lastActiveMember;

	public List<String> getKeyIDs() {
		return keyIDs;
	}

	public void setKeyIDs(List<String> keyIDs) {
		this.keyIDs = keyIDs;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public Date getActivationDate() {
		return activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}

	public Date getInitializationDate() {
		return initializationDate;
	}

	public void setInitializationDate(Date initializationDate) {
		this.initializationDate = initializationDate;
	}

	public String getLastActiveMember() {
		return lastActiveMember;
	}

	public void setLastActiveMember(String lastActiveMember) {
		this.lastActiveMember = lastActiveMember;
	}
}

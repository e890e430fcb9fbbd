/*
 * Mutable record of one device-audit row. It holds the device's serial number, volume serial
 * number, WWN, the two key aliases served, a timestamp, the device type by name and a free-text
 * attributes string. It is a plain getter and setter carrier, with no checks on any value.
 */
package com.ibm.tklm.common.vobjects;

import java.sql.Timestamp;

/**
 * One record of the device audit: which device asked for which keys, when.
 */
public class KLMDeviceAudit {

	private String serialNumber;
	private String volumeSerialNumber;
	private String wwn;
	private String keyAlias1;
	private String keyAlias2;
	/**
	 * A java.sql.Timestamp, which keeps nanoseconds and maps directly to a database column.
	 */
	private Timestamp timeStamp;
	private String dki;
	private String attributes;
	/**
	 * The device type is kept as a name here, whereas KLMDevice keeps a number.
	 */
	private String deviceTypeName;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getVolumeSerialNumber() {
		return volumeSerialNumber;
	}

	public void setVolumeSerialNumber(String volumeSerialNumber) {
		this.volumeSerialNumber = volumeSerialNumber;
	}

	public String getWwn() {
		return wwn;
	}

	public void setWwn(String wwn) {
		this.wwn = wwn;
	}

	public String getKeyAlias1() {
		return keyAlias1;
	}

	public void setKeyAlias1(String keyAlias1) {
		this.keyAlias1 = keyAlias1;
	}

	public String getKeyAlias2() {
		return keyAlias2;
	}

	public void setKeyAlias2(String keyAlias2) {
		this.keyAlias2 = keyAlias2;
	}

	/**
	 * Returns the stored Timestamp object. Timestamp is mutable, so a caller changing it changes
	 * this record.
	 */
	public Timestamp getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Timestamp timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getDki() {
		return dki;
	}

	public void setDki(String dki) {
		this.dki = dki;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}
}

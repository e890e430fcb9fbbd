/*
 * Mutable record of one device. It holds its UUID, type code, serial number, WWN, key aliases, a
 * pending flag and its certificate bytes, with a getter and a setter for each. Getters return the
 * stored objects themselves.
 */
package com.ibm.tklm.common.vobjects;

/**
 * A device (drive or client) known to the key server.
 */
public class KLMDevice {

	private String deviceUuid;
	/**
	 * -1 until a setter runs, so a device whose type was never assigned does not read as 0.
	 */
	private int deviceType = -1;
	private String serialNumber;
	private String wwn;
	private String keyAlias1;
	private String keyAlias2;
	private String symAlias;
	/**
	 * False until set.
	 */
	private boolean pending;
	/**
	 * Stored as given; the setter does not copy the array.
	 */
	private byte[] deviceCertificate;

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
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

	public String getSymAlias() {
		return symAlias;
	}

	public void setSymAlias(String symAlias) {
		this.symAlias = symAlias;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	/**
	 * Returns the stored array itself, so a caller that changes it changes this device's
	 * certificate.
	 */
	public byte[] getDeviceCertificate() {
		return deviceCertificate;
	}

	public void setDeviceCertificate(byte[] deviceCertificate) {
		this.deviceCertificate = deviceCertificate;
	}
}

package com.ibm.tklm.common.vobjects;

import java.util.Properties;

/**
 * A device type: the types the server ships with (DefaultDeviceType, whose ordinal is the
 * instance id the store keeps) and those made from them, each of a base device family.
 */
public class KLMDeviceType {

	private int instanceId;
	private String name;
	private int baseDeviceFamily;
	private Properties extendedProperties;

	public int getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(int instanceId) {
		this.instanceId = instanceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBaseDeviceFamily() {
		return baseDeviceFamily;
	}

	public void setBaseDeviceFamily(int baseDeviceFamily) {
		this.baseDeviceFamily = baseDeviceFamily;
	}

	public Properties getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(Properties extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public String getBaseDeviceFamilyName() {
		return baseDeviceFamily >= 0 && baseDeviceFamily < BaseDeviceFamily.values().length
				? BaseDeviceFamily.values()[baseDeviceFamily].getFamilyName() : null;
	}

	/**
	 * The families that device types belong to; the store keeps their ordinal.
	 */
	public enum BaseDeviceFamily {
		TS3592("3592"), DS8K("DS8000"), LTO("LTO"), DS5K("DS5000"), GENERIC("GENERIC"), MANY_DEVICES_TO_MANY_KEYS("PEER_TO_PEER");

		private final String familyName;

		BaseDeviceFamily(String familyName) {
			this.familyName = familyName;
		}

		public String getFamilyName() {
			return familyName;
		}
	}

	/**
	 * The device types the server ships with. The store keeps their ordinal as the instance id, and
	 * UNKNOWN, the first, is 0: the order of the constants must not change.
	 */
	public enum DefaultDeviceType {
		UNKNOWN("UNKNOWN"), TS3592("3592"), DS8K("DS8000"), LTO("LTO"), DS5K("DS5000"), GENERIC("GENERIC"),
		ManyDevicesToManyKeys("PEER_TO_PEER"), SSL("SSL"), SSLClient("SSLCLIENT"), SPIKE("SPIKE"),
		SPIKEClient("SPIKECLIENT"), CONFLICTED("CONFLICTED");

		private final String deviceTypeName;

		DefaultDeviceType(String deviceTypeName) {
			this.deviceTypeName = deviceTypeName;
		}

		public String getDeviceTypeName() {
			return deviceTypeName;
		}
	}
}

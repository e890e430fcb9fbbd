package com.ibm.tklm.common.vobjects.kmip;

/**
 * A KMIP opaque object: a payload of a given type that the server keeps without interpreting it.
 */
public class OpaqueObject extends KMIPObject {

	private byte[] opaqueData;
	private Integer opaqueDataType;

	public byte[] getOpaqueData() {
		return opaqueData;
	}

	public void setOpaqueData(byte[] opaqueData) {
		this.opaqueData = opaqueData;
	}

	public Integer getOpaqueDataType() {
		return opaqueDataType;
	}

	public void setOpaqueDataType(int opaqueDataType) {
		this.opaqueDataType = opaqueDataType;
	}
}

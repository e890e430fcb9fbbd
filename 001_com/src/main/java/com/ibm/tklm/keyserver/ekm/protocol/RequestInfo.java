package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

/**
 * The server's protocol version and revision, 4 bytes each.
 */
public class RequestInfo extends HandshakeBlock {

	public RequestInfo() {
		super(REQUEST_INFO);
	}

	public void setVersion(int version) throws KLMException {
		byte[] data = java.util.Arrays.copyOf(getData(), 8);
		System.arraycopy(DeviceMessageHandler.intToHexBytes(version, 4), 0, data, 0, 4);
		setData(data);
	}

	public void setRevision(int revision) throws KLMException {
		byte[] data = java.util.Arrays.copyOf(getData(), 8);
		System.arraycopy(DeviceMessageHandler.intToHexBytes(revision, 4), 0, data, 4, 4);
		setData(data);
	}
}

package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

/**
 * The step timeout in seconds (4 bytes) and the key type (1 byte).
 */
public class HeaderInfo extends HandshakeBlock {

	public HeaderInfo() {
		super(HEADER_INFO);
	}

	public void setTimeout(int timeout) throws KLMException {
		byte[] data = java.util.Arrays.copyOf(getData(), 5);
		System.arraycopy(DeviceMessageHandler.intToHexBytes(timeout, 4), 0, data, 0, 4);
		setData(data);
	}

	public void setKeyType(byte keyType) {
		byte[] data = java.util.Arrays.copyOf(getData(), 5);
		data[4] = keyType;
		setData(data);
	}
}

/*
 * Holds a 5-byte block: setTimeout writes the timeout as 4 bytes at offsets 0 to 3, and setKeyType
 * writes the key type at offset 4. Each setter first pads or cuts the data to 5 bytes, so they may
 * run in either order.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.keyserver.ekm.datacollection.EKMKeyStoreInfoProvider;

/**
 * The step timeout in seconds (4 bytes) and the key type (1 byte).
 */
public class HeaderInfo extends HandshakeBlock {

	public HeaderInfo() {
		super(HEADER_INFO);
	}

	public void setTimeout(int timeout) {
		byte[] data = java.util.Arrays.copyOf(getData(), 5);
		System.arraycopy(EKMKeyStoreInfoProvider.LongToByteArray(timeout, 4), 0, data, 0, 4);
		setData(data);
	}

	public void setKeyType(byte keyType) {
		byte[] data = java.util.Arrays.copyOf(getData(), 5);
		data[4] = keyType;
		setData(data);
	}
}

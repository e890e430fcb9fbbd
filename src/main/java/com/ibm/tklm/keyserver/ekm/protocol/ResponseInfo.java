package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The device's protocol version and flags, 4 bytes each.
 */
public class ResponseInfo extends HandshakeBlock {

	public ResponseInfo() {
		super(RESPONSE_INFO);
	}

	public int getVersion() {
		return (int) readLong(getData(), 0, 4);
	}

	public int getFlags() {
		return (int) readLong(getData(), 4, 4);
	}
}

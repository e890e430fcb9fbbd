package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The header of the device's first handshake record: its type (1 byte), session id (4),
 * sequence number (8), signature and verification algorithm codes (4 each), then data.
 */
public class MessageHeader2 extends HandshakeBlock {

	public MessageHeader2() {
		super(MESSAGE_HEADER);
	}

	public byte getType() {
		return getData().length > 0 ? getData()[0] : 0;
	}

	public int getSessionId() {
		return (int) readLong(getData(), 1, 4);
	}

	public long getSequenceNumber() {
		return readLong(getData(), 5, 8);
	}

	public int getSignAlgorithm() {
		return (int) readLong(getData(), 13, 4);
	}

	public int getVerifyAlgorithm() {
		return (int) readLong(getData(), 17, 4);
	}
}

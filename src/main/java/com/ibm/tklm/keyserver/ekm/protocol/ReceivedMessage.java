package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The device's first record: its header fields.
 */
public class ReceivedMessage extends HandshakeMessage {

	public ReceivedMessage(byte[] input, int offset) throws Exception {
		super(2);
		parse(input, offset);
	}

	public MessageHeader2 getHeader() {
		return first(MessageHeader2.class);
	}
}

package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The server's record that asks the device to authenticate.
 */
public class KeyExchangeMessage extends HandshakeMessage {

	public KeyExchangeMessage(boolean outgoing) {
		super(4);
	}
}

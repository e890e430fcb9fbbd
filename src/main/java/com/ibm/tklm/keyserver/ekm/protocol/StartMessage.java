package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The server's first record of a key exchange.
 */
public class StartMessage extends HandshakeMessage {

	public StartMessage(boolean outgoing) {
		super(1);
	}
}

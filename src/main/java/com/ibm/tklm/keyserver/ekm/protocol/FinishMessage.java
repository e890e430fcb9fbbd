package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The server's record that ends its part of the authentication.
 */
public class FinishMessage extends HandshakeMessage {

	public FinishMessage(boolean outgoing) {
		super(7);
	}
}

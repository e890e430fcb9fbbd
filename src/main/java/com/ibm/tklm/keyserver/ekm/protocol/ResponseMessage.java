package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The server's offer: timeout and key type, cipher spec, key data and its nonce.
 */
public class ResponseMessage extends HandshakeMessage {

	public ResponseMessage(boolean outgoing) {
		super(3);
	}

	public KeyData getKeyBlock() {
		return first(KeyData.class);
	}
}

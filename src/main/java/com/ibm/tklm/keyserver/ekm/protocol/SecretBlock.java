/*
 * A handshake block created with the SECRET type, with no members of its own.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The server's nonce.
 */
public class SecretBlock extends HandshakeBlock {

	public SecretBlock() {
		super(SECRET);
	}
}

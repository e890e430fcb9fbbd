package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * Chain data: certificate digests from the device, status responses from the server.
 */
public class ChainBlock extends HandshakeBlock {

	public ChainBlock() {
		super(CHAIN);
	}
}

package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The issuer name of the server certificate.
 */
public class IssuerBlock extends HandshakeBlock {

	public IssuerBlock() {
		super(ISSUER);
	}
}

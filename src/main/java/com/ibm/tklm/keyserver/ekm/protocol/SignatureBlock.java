package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * A signature; its type is the signature algorithm code.
 */
public class SignatureBlock extends HandshakeBlock {

	public SignatureBlock() {
		super(SIGNATURE);
	}
}

package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The data that the device signs, with its type.
 */
public class SignedData extends HandshakeBlock {

	public SignedData() {
		super(SIGNED_DATA);
	}
}

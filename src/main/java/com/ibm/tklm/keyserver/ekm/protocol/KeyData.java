package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The key block type and key parameters that the server offers.
 */
public class KeyData extends HandshakeBlock {

	public KeyData() {
		super(KEY_DATA);
	}

	public void add(byte value) {
		append(new byte[] { value });
	}

	public void add(byte[] value) {
		append(value);
	}
}

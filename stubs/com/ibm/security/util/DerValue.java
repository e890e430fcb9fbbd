/*
 * Stand-in for the IBM JDK's DER value class (com.ibm.security.util), written from its callers:
 * one DER tag-length-value read from bytes, with the members the code calls.
 */
package com.ibm.security.util;

import java.io.IOException;

public class DerValue {

	final byte tag;
	final byte[] data;
	private final DerInputStream stream;

	public DerValue(byte[] encoded) throws IOException {
		this(new DerInputStream(encoded).getDerValue());
	}

	private DerValue(DerValue other) {
		this(other.tag, other.data);
	}

	DerValue(byte tag, byte[] data) {
		this.tag = tag;
		this.data = data;
		this.stream = new DerInputStream(data);
	}

	/**
	 * The tag byte: the class bits, 0x20 where the value is constructed, and the tag number.
	 */
	public static byte createTag(byte tagClass, boolean constructed, byte number) {
		byte tag = (byte) (tagClass | number);
		return constructed ? (byte) (tag | 0x20) : tag;
	}

	public byte getTag() {
		return tag;
	}

	/**
	 * The contents, to read the values they hold one after the other: each call reads on where the
	 * last one stopped.
	 */
	public DerInputStream getData() {
		return stream;
	}

	public boolean getBoolean() throws IOException {
		if (tag != 0x01 || data.length != 1) {
			throw new IOException("DER value is not a BOOLEAN");
		}
		return data[0] != 0;
	}
}

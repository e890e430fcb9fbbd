/*
 * Stand-in for the IBM JDK's DER reader (com.ibm.security.util), written from its callers: reads
 * DER tag-length-values one after the other from a byte array.
 */
package com.ibm.security.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.DERUTCTime;

public class DerInputStream {

	private final byte[] buffer;
	private int pos;

	public DerInputStream(byte[] buffer) {
		this.buffer = buffer;
	}

	/**
	 * The tag of the next value, without reading it.
	 */
	public byte peekByte() throws IOException {
		if (pos >= buffer.length) {
			throw new IOException("end of DER data");
		}
		return buffer[pos];
	}

	public DerValue getDerValue() throws IOException {
		byte tag = peekByte();
		int at = pos + 1;
		if (at >= buffer.length) {
			throw new IOException("DER value has no length");
		}
		int length = buffer[at++] & 0xff;
		if (length > 0x80) {
			int count = length & 0x7f;
			if (count > 4 || at + count > buffer.length) {
				throw new IOException("DER length is not valid");
			}
			length = 0;
			for (int i = 0; i < count; i++) {
				length = (length << 8) | (buffer[at++] & 0xff);
			}
		} else if (length == 0x80) {
			throw new IOException("DER does not allow an indefinite length");
		}
		if (length < 0 || at + length > buffer.length) {
			throw new IOException("DER value is longer than its data");
		}
		pos = at + length;
		return new DerValue(tag, Arrays.copyOfRange(buffer, at, at + length));
	}

	private byte[] get(int tag, String what) throws IOException {
		DerValue value = getDerValue();
		if (value.tag != tag) {
			throw new IOException("DER value is not " + what);
		}
		return value.data;
	}

	public byte[] getOctetString() throws IOException {
		return get(0x04, "an OCTET STRING");
	}

	public String getGeneralString() throws IOException {
		return new String(get(0x1b, "a GeneralString"), StandardCharsets.ISO_8859_1);
	}

	public void getNull() throws IOException {
		if (get(0x05, "a NULL").length != 0) {
			throw new IOException("DER NULL has contents");
		}
	}

	public Date getUTCTime() throws IOException {
		byte[] contents = get(0x17, "a UTCTime");
		try {
			return new DERUTCTime(new String(contents, StandardCharsets.US_ASCII)).getAdjustedDate();
		} catch (IllegalArgumentException | java.text.ParseException e) {
			throw new IOException("DER UTCTime is not valid", e);
		}
	}

	byte[] getOidContents() throws IOException {
		return get(0x06, "an OBJECT IDENTIFIER");
	}
}

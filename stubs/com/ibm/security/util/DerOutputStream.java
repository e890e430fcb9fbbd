/*
 * Stand-in for the IBM JDK's DER writer (com.ibm.security.util), written from its callers. The
 * encoding of each value is handed on to BouncyCastle; write(tag, out) frames what another writer
 * holds under the given tag.
 */
package com.ibm.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERGeneralString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERUTCTime;

public class DerOutputStream extends ByteArrayOutputStream {

	private void put(ASN1Encodable value) throws IOException {
		write(value.toASN1Primitive().getEncoded(ASN1Encoding.DER));
	}

	public void putBoolean(boolean value) throws IOException {
		put(ASN1Boolean.getInstance(value));
	}

	public void putInteger(int value) throws IOException {
		put(new ASN1Integer(value));
	}

	public void putNull() throws IOException {
		put(DERNull.INSTANCE);
	}

	public void putOctetString(byte[] value) throws IOException {
		put(new DEROctetString(value));
	}

	public void putGeneralString(String value) throws IOException {
		put(new DERGeneralString(value));
	}

	public void putIA5String(String value) throws IOException {
		put(new DERIA5String(value));
	}

	public void putUTCTime(Date value) throws IOException {
		put(new DERUTCTime(value));
	}

	public void putOID(ObjectIdentifier value) throws IOException {
		put(value.oid);
	}

	/**
	 * Writes what the other writer holds as the contents of one value with the given tag.
	 */
	public void write(byte tag, DerOutputStream contents) throws IOException {
		byte[] data = contents.toByteArray();
		write(tag);
		int length = data.length;
		if (length < 0x80) {
			write(length);
		} else {
			int count = length > 0xffffff ? 4 : length > 0xffff ? 3 : length > 0xff ? 2 : 1;
			write(0x80 | count);
			for (int i = count - 1; i >= 0; i--) {
				write(length >>> (8 * i));
			}
		}
		write(data);
	}
}

/*
 * Stand-in for the IBM JDK's object identifier (com.ibm.security.util), written from its callers.
 * The encoding of the arcs is handed on to BouncyCastle.
 */
package com.ibm.security.util;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class ObjectIdentifier {

	final ASN1ObjectIdentifier oid;

	public ObjectIdentifier(int[] arcs) throws IOException {
		if (arcs == null || arcs.length < 2) {
			throw new IOException("an object identifier needs two arcs or more");
		}
		StringBuilder text = new StringBuilder();
		for (int arc : arcs) {
			text.append(text.length() == 0 ? "" : ".").append(arc);
		}
		try {
			oid = new ASN1ObjectIdentifier(text.toString());
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Reads the next value of the stream, which must be an OBJECT IDENTIFIER.
	 */
	public ObjectIdentifier(DerInputStream in) throws IOException {
		DerOutputStream contents = new DerOutputStream();
		contents.write(in.getOidContents());
		DerOutputStream encoded = new DerOutputStream();
		encoded.write((byte) 0x06, contents);
		try {
			oid = ASN1ObjectIdentifier.getInstance(encoded.toByteArray());
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ObjectIdentifier && oid.equals(((ObjectIdentifier) other).oid);
	}

	@Override
	public int hashCode() {
		return oid.hashCode();
	}

	@Override
	public String toString() {
		return oid.getId();
	}
}

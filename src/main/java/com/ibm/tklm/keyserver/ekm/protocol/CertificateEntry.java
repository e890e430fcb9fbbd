package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * One DER certificate of a chain.
 */
public class CertificateEntry extends HandshakeBlock {

	public CertificateEntry() {
		super(CERTIFICATE);
	}
}

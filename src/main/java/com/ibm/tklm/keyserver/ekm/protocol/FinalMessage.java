package com.ibm.tklm.keyserver.ekm.protocol;

import javax.crypto.SecretKey;

/**
 * The server's signed record, encrypted with the write key: issuer, identity, certificates, status responses and signature.
 */
public class FinalMessage extends HandshakeMessage {

	public FinalMessage(EkmSpikeService service, String suite, SecretKey key, byte[] parameters, boolean outgoing) {
		super(6, service, suite, key, parameters);
	}
}

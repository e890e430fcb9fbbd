package com.ibm.tklm.keyserver.ekm.protocol;

import javax.crypto.SecretKey;

/**
 * The server's last record, encrypted with the write key: its version and revision.
 */
public class ResultMessage extends HandshakeMessage {

	public ResultMessage(EkmSpikeService service, String suite, SecretKey key, byte[] parameters, boolean outgoing) {
		super(9, service, suite, key, parameters);
	}
}

/*
 * Reads a type 8 record at the offset and decrypts its body through the service with the given
 * suite, key and IV; each getter returns the first block of its class or null.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import javax.crypto.SecretKey;

/**
 * The device's signed record, encrypted with the read key: signed data, certificates, identity and signature.
 */
public class ClientRequest extends HandshakeMessage {

	public ClientRequest(EkmSpikeService service, byte[] input, int offset, String suite, SecretKey key,
			byte[] parameters) throws Exception {
		super(8, service, suite, key, parameters);
		parse(input, offset);
	}

	public SignedData getSignedData() {
		return first(SignedData.class);
	}

	/**
	 * Certificates come back in record order, and the array is empty when the record has none.
	 */
	public CertificateEntry[] getCertificateEntries() {
		return all(CertificateEntry.class).toArray(new CertificateEntry[0]);
	}

	public IdentityInfo getIdentityInfo() {
		return first(IdentityInfo.class);
	}

	public SignatureBlock getSignatureBlock() {
		return first(SignatureBlock.class);
	}
}

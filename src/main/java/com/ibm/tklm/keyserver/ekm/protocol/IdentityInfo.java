package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.keyserver.ekm.datacollection.EKMKeyStoreInfoProvider;

/**
 * What identifies a key exchange: the protocol id, the session id and the server nonce.
 */
public class IdentityInfo extends HandshakeBlock {

	public IdentityInfo() {
		super(IDENTITY);
	}

	public byte[] getIdentifier() {
		return getData();
	}

	public void add(byte[] value) {
		append(value);
	}

	public void add(int value) {
		append(EKMKeyStoreInfoProvider.LongToByteArray(value, 4));
	}

	public boolean matches(IdentityInfo other) {
		return other != null && java.util.Arrays.equals(getData(), other.getData());
	}
}

package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The 12-byte key record of a private key.
 */
public class PrivateKeyRecord extends KeyRecord {

	public PrivateKeyRecord(byte[] input) throws Exception {
		super(input);
		if (type != 2) {
			throw new EKMException("Not a private key record: " + type, PrivateKeyRecord.class.getName(), "<init>", (byte) 127);
		}
	}
}

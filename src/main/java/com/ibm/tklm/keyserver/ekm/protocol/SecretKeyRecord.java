package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The 12-byte key record of a secret key.
 */
public class SecretKeyRecord extends KeyRecord {

	public SecretKeyRecord(byte[] input) throws Exception {
		super(input);
		if (type != 1) {
			throw new EKMException("Not a secret key record: " + type, SecretKeyRecord.class.getName(), "<init>", (byte) 127);
		}
	}
}

package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The 12-byte key record of a public key.
 */
public class PublicKeyRecord extends KeyRecord {

	public PublicKeyRecord(byte[] input) throws Exception {
		super(input);
		if (type != 3) {
			throw new EKMException("Not a public key record: " + type, PublicKeyRecord.class.getName(), "<init>", (byte) 127);
		}
	}
}

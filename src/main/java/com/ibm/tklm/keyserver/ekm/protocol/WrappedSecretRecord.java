package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The 12-byte key record of a wrapped secret.
 */
public class WrappedSecretRecord extends KeyRecord {

	public WrappedSecretRecord(byte[] input) throws Exception {
		super(input);
		if (type != (byte) 0xFA) {
			throw new EKMException("Not a wrapped secret record: " + type, WrappedSecretRecord.class.getName(), "<init>", (byte) 127);
		}
	}
}

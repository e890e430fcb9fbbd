package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The 12-byte key record of a wrapped key.
 */
public class WrappedKeyRecord extends KeyRecord {

	public WrappedKeyRecord(byte[] input) throws Exception {
		super(input);
		if (type != (byte) 0xF9) {
			throw new EKMException("Not a wrapped key record: " + type, WrappedKeyRecord.class.getName(), "<init>", (byte) 127);
		}
	}
}

/*
 * Holds an 8-byte block: setVersion writes the version at offsets 0 to 3, and setRevision writes
 * the revision at 4 to 7. Each setter first pads or cuts the data to 8 bytes, so either may run
 * first.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.keyserver.ekm.datacollection.EKMKeyStoreInfoProvider;

/**
 * The server's protocol version and revision, 4 bytes each.
 */
public class RequestInfo extends HandshakeBlock {

	public RequestInfo() {
		super(REQUEST_INFO);
	}

	public void setVersion(int version) {
		byte[] data = java.util.Arrays.copyOf(getData(), 8);
		System.arraycopy(EKMKeyStoreInfoProvider.LongToByteArray(version, 4), 0, data, 0, 4);
		setData(data);
	}

	public void setRevision(int revision) {
		byte[] data = java.util.Arrays.copyOf(getData(), 8);
		System.arraycopy(EKMKeyStoreInfoProvider.LongToByteArray(revision, 4), 0, data, 4, 4);
		setData(data);
	}
}

package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * A packet of the key exchange: a type and a subtype, which make its 2-byte header.
 */
public abstract class AbstractPacket {

	protected byte packetType;

	protected byte packetSubType;

	protected byte[] getHeaderBytes() throws Exception {
		return new byte[] { packetType, packetSubType };
	}
}

package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.math.BigInteger;

/**
 * This is the base class for headers with a fixed 16-byte layout.
 */
public class KeyHeader {
	private static final int HEADER_LENGTH = 16;
	private static final byte MAGIC = (byte) 0xa2;
	private static final byte RESERVED_BYTE = (byte) 0;
	/**
	 * The default type value of 0x20.
	 */
	public static final int DEFAULT_TYPE = 0x20;
	protected static final byte TYPE_KEY = (byte) 0x20;
	protected static final byte TYPE_ATTR = (byte) 0x21;

	protected byte magic;
	protected byte kind;
	protected short code;
	protected byte flag;
	protected int length;

	byte[] buffer;

	private KMSDebug logger;

	private static String className;

	/*
	 * Four zero bytes closing the header.
	 */
	protected static final byte[] trailer;

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 18;
				break;
			case 1:
				mask = 10;
				break;
			case 2:
				mask = 19;
				break;
			case 3:
				mask = 72;
				break;
			default:
				mask = 104;
				break;
			}
			chars[i] ^= mask;
		}
		className = new String(chars).intern();
		trailer = new byte[4];
	}

	/**
	 * Builds the header buffer.
	 * 
	 * @throws KLMException
	 */
	public KeyHeader() throws KLMException {

		this.magic = MAGIC;
		this.kind = TYPE_KEY;
		this.code = TYPE_ATTR;
		this.flag = RESERVED_BYTE;
		this.length = 32;

		this.logger = KMSDebug.getInstance();

		int offset = 0;
		this.buffer = new byte[HEADER_LENGTH];

		this.buffer[offset] = MAGIC;

		offset++;

		this.buffer[offset] = this.kind;
		offset++;

		System.arraycopy(DeviceMessageHandler.intToHexBytes(this.code, 2), 0,
				this.buffer, offset, 2);
		offset = offset + 2;

		this.buffer[offset] = flag;

		offset++;
		offset++;

		new BigInteger("" + this.length);
		System.arraycopy(DeviceMessageHandler.intToHexBytes(this.length, 4), 0,
				this.buffer, offset, 4);
		offset = offset + 4;

		offset++;
		this.buffer[offset] = (byte) 0x00;
		offset++;

		System.arraycopy(trailer, 0, this.buffer, offset, trailer.length);
		offset = offset + trailer.length;
	}

	/**
	 * This method returns the buffer.
	 * 
	 * @return byte buffer
	 */
	byte[] getBuffer() {
		return this.buffer;
	}

	/**
	 * This method returns the header length.
	 * 
	 * @return int HEADER_LENGTH
	 */
	int getHeaderLength() {
		return HEADER_LENGTH;
	}

}

package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

@SuppressWarnings({ "unchecked", "rawtypes" })
class PaddedKeyHeader extends KeyHeader {

	byte[] magicBytes;

	BigInteger keyLength;

	BigInteger serialNumber;

	byte type;

	byte usage;

	byte algorithm;

	byte reserved;

	byte[] paddedBuffer;

	BigInteger paddedLength;

	private KMSDebug logger;

	private static String className;

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(toChars(encoded[i]));
		}
		strings = decoded;
		className = decode(toChars(""));
	}

	/**
	 * Builds the header and pads it.
	 * 
	 * @throws KLMException
	 */
	PaddedKeyHeader() throws KLMException {

		this.magicBytes = new byte[2];
		this.logger = KMSDebug.getInstance();
		this.logger.entry(strings[0], className, strings[2]);
		pad();
		this.logger.exit(strings[0], className, strings[2]);
	}

	/**
	 * This method adds necessary padding.
	 * 
	 * @throws KLMException
	 */
	void pad() throws KLMException {

		this.logger.entry(strings[0], className, strings[1]);

		byte[] buffer;
		try {
			buffer = super.getBuffer();
		} catch (Exception ex) {
			this.logger.trace(strings[0], className, strings[1], ex);
			throw new KLMException(ex);
		}

		int paddedKeyLength = buffer.length + 4;
		this.paddedLength = new BigInteger("" + paddedKeyLength);
		this.paddedBuffer = new byte[this.paddedLength.intValue()];
		int sourcePosition = 0;
		int destinationPosition = 0;
		System.arraycopy(buffer, sourcePosition, paddedBuffer,
				destinationPosition, buffer.length);

		destinationPosition = destinationPosition + buffer.length;
		for (int i = 0; i < 4; i++) {
			this.paddedBuffer[destinationPosition++] = (byte) 0x00;
		}

		this.logger.exit(strings[0], className, strings[1]);
	}

	/**
	 * This method returns the header length.
	 * 
	 * @return BigInteger paddedLength
	 */
	@Override
	int getHeaderLength() {
		return this.paddedLength.intValue();
	}

	/**
	 * This method returns the padded buffer.
	 * 
	 * @return byte paddedBuffer
	 */
	byte[] getPaddedBuffer() {
		return this.paddedBuffer;
	}

	/**
	 * This method returns the algorithm.
	 * 
	 * @return byte algorithm
	 */
	public byte getAlgorithm() {
		return this.algorithm;
	}

	/**
	 * This method returns the type.
	 * 
	 * @return byte type
	 */
	public byte getType() {
		return this.type;
	}

	/**
	 * This method returns the usage.
	 * 
	 * @return byte usage
	 */
	public byte getUsage() {
		return this.usage;
	}

	/**
	 * This method returns the serial number.
	 * 
	 * @return BigInteger serialNumber
	 */
	public BigInteger getSerialNumber() {
		return this.serialNumber;
	}

	/*
	 * Undoes the extra mask that is applied to one-character strings.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x16;
		}
		return chars;
	}

	/*
	 * Removes the rolling five-value XOR mask from the characters.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 91;
				break;
			case 2:
				mask = 74;
				break;
			case 3:
				mask = 64;
				break;
			default:
				mask = 22;
				break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}

}

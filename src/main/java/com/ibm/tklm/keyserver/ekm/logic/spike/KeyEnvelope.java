package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.math.BigInteger;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class KeyEnvelope {

	byte tag;

	BigInteger length;

	byte version;

	byte[] data;

	BigInteger count;

	byte flags;

	private KMSDebug logger;

	private static String className;

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(toChars(encoded[i]));
		}
		strings = decoded;
		className = decode(toChars(""));
	}

	/**
	 * Parses an envelope from the buffer.
	 * 
	 * @throws KLMException
	 */
	KeyEnvelope(byte[] buffer, int offset, int length) throws KLMException {

		this.logger = KMSDebug.getInstance();
		this.logger.entry(strings[0], className, strings[11]);
		this.logger.trace(strings[0],
				className,
				strings[11],
				strings[5]
						+ String.valueOf(offset)
						+ strings[10]
						+ String.valueOf(length));
		parse(buffer, offset, length);
		this.logger.exit(strings[0], className, strings[11]);
	}

	/**
	 * Builds an envelope header for the given count.
	 * 
	 * @throws KLMException
	 */
	KeyEnvelope(int count) throws KLMException {

		this.logger = KMSDebug.getInstance();
		this.logger.entry(strings[0], className, strings[8]);
		this.count = new BigInteger(new StringBuilder().append(count)
				.toString());
		this.tag = 0x55;
		this.version = 0x10;
		this.flags = 0x00;

		this.length = new BigInteger(strings[9]);
		this.data = new byte[this.length.intValue()];

		int j = 0;
		this.data[j] = this.tag;
		j = j + 1;
		this.data[j] = this.version;
		j = j + 1;
		j = j + 4;

		System.arraycopy(DeviceMessageHandler.intToHexBytes(count, 2), 0, this.data,
				j, 2);
		j = j + 2;

		this.data[j] = this.flags;
		j = j + 1;
		this.logger.exit(strings[0], className, strings[8]);
	}

	/**
	 * This method parses out the key.
	 * 
	 * @param buffer
	 * @param offset
	 * @param length
	 * @throws KLMException
	 */
	void parse(byte[] buffer, int offset, int length) throws KLMException {

		int i = 0;

		this.logger.entry(strings[0], className, strings[3]);
		this.tag = buffer[offset];
		i = offset;

		this.length = new BigInteger(new StringBuilder().append(length)
				.toString());
		this.logger
				.trace(strings[0],
						className,
						strings[3],
						new StringBuilder(strings[1])
								.append(this.length).toString());

		if (buffer[offset] != 0x55) {
			this.logger.exit(strings[0], className, strings[3], strings[7]);
			throw new KLMException(2, 1, strings[6],
					new Object[] { strings[4] });
		}

		this.data = new byte[length];

		System.arraycopy(buffer, offset, this.data, 0, length);

		i = i + 1;
		this.version = buffer[i];
		i = i + 1;
		i = i + 4;
		byte[] dataBytes = new byte[2];
		dataBytes[0] = buffer[i];
		i = i + 1;
		dataBytes[1] = buffer[i];
		i = i + 1;
		this.count = new BigInteger(dataBytes);

		this.flags = buffer[i];
		i = i + 1;

		this.logger
				.trace(strings[0],
						className,
						strings[3],
						strings[5]
								+ offset
								+ strings[2]
								+ i);
		this.logger.exit(strings[0], className, strings[3]);
	}

	/**
	 * This method returns the length.
	 * 
	 * @return int length
	 */
	int getLength() {
		return this.length.intValue();
	}

	/**
	 * This method returns the data.
	 * 
	 * @return byte[] data
	 */
	byte[] getData() {
		return this.data;
	}

	/**
	 * This method returns the tag.
	 * 
	 * @return byte tag
	 */
	byte getTag() {
		return this.tag;
	}

	/**
	 * This method returns the data count.
	 * 
	 * @return int count
	 */
	int getCount() {
		return this.count.intValue();
	}

	/**
	 * This method returns the flags.
	 * 
	 * @return byte flags
	 */
	byte getFlags() {
		return this.flags;
	}

	/*
	 * Undoes the extra mask that is applied to one-character strings.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5d;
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
				mask = 88;
				break;
			case 1:
				mask = 59;
				break;
			case 2:
				mask = 112;
				break;
			case 3:
				mask = 66;
				break;
			default:
				mask = 93;
				break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}

}

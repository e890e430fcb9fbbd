/*
 * Reads one EKM record from a byte buffer: two leading bytes that are skipped, a flags byte of
 * which only the low two bits are kept, a byte after it that is skipped, and then two
 * WrappedKeyBlob sections back to back. The constructor delegates straight to parse, which fills
 * the flags, both blobs and _length, set to 4 plus both blob sizes. The getters return those
 * fields and trace entry and exit through the shared KMSDebug instance with the static enc table.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class EkmRecord {

	/**
	 * Provides the ability to inspect the contents of an EKM record
	 */

	// Instance Variables

	/**
	 * This field has bitmask values for the record. Valid values are 0, 1, 2
	 * and 3.
	 */
	byte _flags;
	WrappedKeyBlob _wrappedKeyBlob1;
	WrappedKeyBlob _wrappedKeyBlob2;
	BigInteger _length;

	byte[] _data;
	private KMSDebug logger = KMSDebug.getInstance();

	EkmRecord(byte[] data, int pos) throws KLMException {
		logger.entry(enc[0], t, enc[2]);
		parse(data, pos);
		logger.exit(enc[0], t, enc[2]);
	}

	void parse(byte[] data, int pos) throws KLMException {
		int l = 0, m = 0;
		logger.entry(enc[0], t, enc[4]);
		// i counts the four fixed bytes ahead of the first blob; len is the two leading bytes
		// skipped first.
		int i = 4, len = 2;
		pos += len;

		// Keeps only bits 0 and 1, which bounds the flags to 0..3; a byte 0xFE yields 2.
		_flags = (byte) (data[pos] & 0x3);
		pos++;

		// Skips the byte after the flags without reading it.
		pos++;

		_wrappedKeyBlob1 = new WrappedKeyBlob(data, pos);
		pos += _wrappedKeyBlob1.getSize();

		// Starts right after the first blob; with blob sizes 10 and 20 it begins at pos + 14 and
		// _length becomes 34.
		_wrappedKeyBlob2 = new WrappedKeyBlob(data, pos);

		int length = i + _wrappedKeyBlob1.getSize()
				+ _wrappedKeyBlob2.getSize();
		_length = new BigInteger("" + length);
		logger.exit(enc[0], t, enc[4]);
	}

	WrappedKeyBlob getFirstSection() {
		logger.entry(enc[0], t, enc[5]);
		logger.exit(enc[0], t, enc[5]);
		return _wrappedKeyBlob1;
	}

	WrappedKeyBlob getSecondSection() {
		logger.entry(enc[0], t, enc[6]);
		logger.exit(enc[0], t, enc[6]);
		return _wrappedKeyBlob2;
	}

	byte getFlags() {
		logger.entry(enc[0], t, enc[1]);
		logger.exit(enc[0], t, enc[1]);
		return _flags;
	}

	int getLength() {
		logger.entry(enc[0], t, enc[3]);
		logger.exit(enc[0], t, enc[3]);
		return _length.intValue();
	}

	/**
	 * Passed as the tag argument of every trace call; enc supplies the other two arguments by
	 * fixed index.
	 */
	private static String t;
	private static final String[] enc;

	// Decodes the masked string constants used for tracing
	static {
		enc = new String[] {
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")) };
		t = decodeChars(prepareChars(""));
	}

	/**
	 * Only one-character input gets an extra XOR with 0x15 before decodeChars masks it again;
	 * other input is returned unchanged.
	 */
	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		// a single character is masked on its own
		if (chars.length == 1) {
			chars[0] ^= 0x15;
		}
		return chars;
	}

	/**
	 * XORs each character with a mask that cycles through five values by index modulo 5, then
	 * interns the result.
	 */
	private static String decodeChars(char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 73;
				break;
			case 1:
				mask = 102;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 32;
				break;
			default:
				mask = 21;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}

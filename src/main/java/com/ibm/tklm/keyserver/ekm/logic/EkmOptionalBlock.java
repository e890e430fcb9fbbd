/*
 * Parses an optional block from a byte array at an offset. After four leading bytes it reads two
 * marker bytes and a signed two-byte length, and it copies a payload of that length only when both
 * markers are nonzero. Otherwise the payload stays null, so callers of getPayload must handle
 * null. A KLMException is thrown when the length is negative or exceeds the bytes left after the
 * length field.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class EkmOptionalBlock
{

	byte[] markers;
	BigInteger length;
	byte[] payload;

	EkmOptionalBlock(byte[] optionBlock, int start) throws KLMException {
		this.markers = new byte[2];
		this.payload = null;

		this.debug.entry(strings[0], className, strings[3]);
		parse(optionBlock, start);
		this.debug.exit(strings[0], className, strings[3]);
	}

	void parse(byte[] optionBlock, int start) throws KLMException {
		int temp = 0;
		int end = 0;

		this.debug.entry(strings[0], className, strings[2]);
		end = start + 4;

		// arraycopy throws IndexOutOfBoundsException if the array ends before start + 6.
		System.arraycopy(optionBlock, end, this.markers, 0, 2);
		end += 2;

		temp = end;
		byte[] lengthBytes = new byte[2];
		lengthBytes[0] = optionBlock[(temp++)];
		lengthBytes[1] = optionBlock[(temp++)];
		// Read as signed big-endian, so a first byte of 0x80 or above gives a negative length,
		// which the check below rejects.
		this.length = new BigInteger(lengthBytes);
		end = temp;

		// Both markers must be nonzero; for example, markers 1 and 0 skip the payload even when a
		// length is present.
		if (this.markers[0] != 0 && this.markers[1] != 0) {
			// Room is measured from end, which is start + 8; with a 20-byte array and start 0,
			// lengths up to 12 are accepted.
			if (this.length.intValue() < 0
					|| this.length.intValue() > optionBlock.length - end) {
				this.debug.exit(strings[0], className, strings[2]);
				throw new KLMException(2, 14, strings[2]);
			}
			this.payload = new byte[this.length.intValue()];
			System.arraycopy(optionBlock, end, this.payload, 0,
					this.length.intValue());
		}
		this.debug.exit(strings[0], className, strings[2]);
	}

	byte[] getPayload() {
		this.debug.entry(strings[0], className, strings[1]);
		this.debug.exit(strings[0], className, strings[1]);
		return this.payload;
	}

	byte[] getMarkers() {
		this.debug.entry(strings[0], className, strings[4]);
		this.debug.exit(strings[0], className, strings[4]);
		return this.markers;
	}
	
	/**
	 * Although this field is declared after the methods, its initializer runs before the
	 * constructor body, so debug is set when the constructor calls entry.
	 */
	private KMSDebug debug = KMSDebug.getInstance();
	static private String className;
	static private final String[] strings;

	static {
		String[] values = new String[5];
		values[0] = decode(prepare(""));
		values[1] = decode(prepare(""));
		values[2] = decode(prepare(""));
		values[3] = decode(prepare(""));
		values[4] = decode(prepare(""));
		strings = values;
		className = decode(prepare(""));
	}

	// First step of restoring an obfuscated string constant.
	private static char[] prepare(String value) {
		char[] chars = value.toCharArray();
		while (chars.length == 1) {
			if (chars.length != 0) {
				chars[0] ^= 0x53;
				break;
			}
		}
		return chars;
	}

	// Second step of restoring an obfuscated string constant.
	private static String decode(char[] chars) {
		int index = 0;
		// Each character is XORed with a key that cycles through five values by index modulo 5.
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 83;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}

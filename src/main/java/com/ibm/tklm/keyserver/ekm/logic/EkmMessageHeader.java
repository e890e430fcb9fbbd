/*
 * Builds or parses a fixed-layout header that ends at offset 20. The layout is two leading bytes,
 * a two-byte magic of 34 and 0, a two-byte signed length, a type byte, a version byte, four extra
 * bytes, a one-byte key length and two revision bytes, with some gaps between fields. The building
 * constructor writes these fields into messageBytes, sized as length plus 6, and leaves every
 * skipped position zero. The parsing constructor allocates magic and extra and then calls parse.
 * Parse checks the magic, the length against the available bytes, the type and the key length,
 * throws KLMException on failure, and copies length plus 6 bytes into messageBytes.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class EkmMessageHeader
{

	byte[] magic;

	/**
	 * Signed big-endian two-byte field at offsets 4 and 5; totalLength is this value plus 6.
	 */
	BigInteger length;

	byte type;

	byte majorRevision;
	byte minorRevision;
	byte version;

	byte[] extra;

	/**
	 * Signed single byte at offset 13.
	 */
	BigInteger keyLength;

	BigInteger totalLength;

	/**
	 * The encoded header, totalLength bytes long.
	 */
	byte[] messageBytes;

	private KMSDebug debug = KMSDebug.getInstance();
	static private String className;
	static private final String[] strings;

	static {
		String[] values = new String[18];
		values[0] = decode(prepare(""));
		values[1] = decode(prepare(""));
		values[2] = decode(prepare(""));
		values[3] = decode(prepare(""));
		values[4] = decode(prepare(""));
		values[5] = decode(prepare(""));
		values[6] = decode(prepare(""));
		values[7] = decode(prepare(""));
		values[8] = decode(prepare(""));
		values[9] = decode(prepare(""));
		values[10] = decode(prepare(""));
		values[11] = decode(prepare(""));
		values[12] = decode(prepare(""));
		values[13] = decode(prepare(""));
		values[14] = decode(prepare(""));
		values[15] = decode(prepare(""));
		values[16] = decode(prepare(""));
		values[17] = decode(prepare(""));
		strings = values;
		className = decode(prepare(""));
	}

	EkmMessageHeader(byte type, byte version, byte majorRevision,
			byte minorRevision) throws KLMException {
		this.debug.entry(strings[1], className, strings[15]);

		this.magic = new byte[2];
		this.extra = new byte[4];

		this.length = new BigInteger(strings[14]);

		this.keyLength = new BigInteger(strings[13]);

		// The same length-plus-6 sum is what parse checks against the input size.
		this.totalLength = new BigInteger("" + (this.length.intValue() + 6));

		this.messageBytes = new byte[this.totalLength.intValue()];

		this.magic[0] = 34;
		this.magic[1] = 0;
		this.type = type;
		this.majorRevision = majorRevision;
		this.minorRevision = minorRevision;
		this.version = version;

		// Writing starts at offset 2, so offsets 0 and 1 keep their zero initial value.
		int index = 2;

		System.arraycopy(this.magic, 0, this.messageBytes, index,
				this.magic.length);
		index += this.magic.length;
		// Offsets 4 and 5 get 0 and 18, which is the value 18 in big-endian form.
		this.messageBytes[(index++)] = 0;
		this.messageBytes[(index++)] = 18;
		this.messageBytes[(index++)] = type;

		// Offset 7 is skipped and stays zero, so the version goes at offset 8.
		index++;
		this.messageBytes[(index++)] = this.version;

		// Offsets 9 to 12 are skipped, so the extra field is written as zeros, and offset 13 gets
		// the key length 10.
		index += 4;
		this.messageBytes[(index++)] = 10;

		// Offsets 14 to 17 are skipped, so the revisions land at offsets 18 and 19.
		index += 4;
		this.messageBytes[(index++)] = this.majorRevision;
		this.messageBytes[(index++)] = this.minorRevision;
		this.debug.exit(strings[1], className, strings[15]);
	}

	EkmMessageHeader(byte[] messageBytes, int index) throws KLMException {
		this.debug.entry(strings[1], className, strings[16]);

		this.magic = new byte[2];
		this.extra = new byte[4];

		parse(messageBytes, index);
		this.debug.exit(strings[1], className, strings[16]);
	}

	void parse(byte[] messageBytes, int index) throws KLMException {
		int start = index;
		this.debug.entry(strings[1], className, strings[9]);

		// Skips the two leading bytes, as the builder does, and then reads the magic at offsets 2
		// and 3.
		index += 2;
		System.arraycopy(messageBytes, index, this.magic, 0, 2);
		index += 2;

		if ((this.magic[0] != 34) || (this.magic[1] != 0)) {
			this.debug.exit(strings[1], className, strings[9],
					strings[7]);
			throw new KLMException(2, 1, strings[7]);
		}

		byte[] tempBytes = new byte[2];
		tempBytes[0] = messageBytes[(index++)];
		tempBytes[1] = messageBytes[(index++)];
		this.length = new BigInteger(tempBytes);

		// The length must be at least 18, and length plus 6 must fit in the bytes from start. For
		// example, a length of 18 needs 24 bytes, which also covers every read below up to offset
		// 19.
		if (this.length.intValue() < (18)
				|| this.length.intValue() + 6 > messageBytes.length - start) {
			this.debug.exit(strings[1], className, strings[9],
					strings[6]);
			throw new KLMException(2, 14, strings[6]);
		}

		this.type = messageBytes[(index++)];

		// A type byte of 64 is rejected.
		if (this.type == 64) {
			this.debug.exit(strings[1], className, strings[9],
					strings[11]);
			throw new KLMException(2, 21, strings[10]);
		}

		// Offset 7 is skipped.
		index++;
		this.version = messageBytes[(index++)];
		// Keeps the low four bits of the version byte, sign-extended from bit 3, so 0x27 gives 7
		// and 0x0F gives -1.
		this.version = (byte) (this.version << 4);
		this.version = (byte) (this.version >> 4);

		System.arraycopy(messageBytes, index, this.extra, 0, 4);
		index += 4;

		tempBytes = new byte[1];
		tempBytes[0] = messageBytes[(index++)];
		// A single byte is read as signed, so 0x80 gives -128 and fails the check below like any
		// value under 10.
		this.keyLength = new BigInteger(tempBytes);

		if (this.keyLength.intValue() < (10)) {

			this.debug.trace(strings[1], className, strings[9],
					strings[8]);
			throw new KLMException(2, 21, strings[8]);
		}

		// Skips offsets 14 to 17.
		index += 4;
		this.majorRevision = messageBytes[(index++)];
		this.minorRevision = messageBytes[(index++)];

		this.totalLength = new BigInteger("" + (this.length.intValue() + 6));
		// Copies the whole header from start, including the two leading bytes.
		this.messageBytes = new byte[this.totalLength.intValue()];
		System.arraycopy(messageBytes, start, this.messageBytes, 0,
				this.totalLength.intValue());

		this.debug.exit(strings[1], className, strings[9]);
	}

	byte getType() {
		this.debug.entry(strings[1], className, strings[5]);
		this.debug.exit(strings[1], className, strings[5]);
		return this.type;
	}

	byte getVersion() {
		this.debug.entry(strings[1], className, strings[0]);
		this.debug.exit(strings[1], className, strings[0]);
		return this.version;
	}

	byte[] getExtra() {
		this.debug.entry(strings[1], className, strings[3]);
		this.debug.exit(strings[1], className, strings[3]);
		return this.extra;
	}

	byte getMajorRevision() {
		this.debug.entry(strings[1], className, strings[2]);
		this.debug.exit(strings[1], className, strings[2]);
		return this.majorRevision;
	}

	byte getMinorRevision() {
		this.debug.entry(strings[1], className, strings[12]);
		this.debug.exit(strings[1], className, strings[12]);
		return this.minorRevision;
	}

	int getTotalLength() {
		this.debug.entry(strings[1], className, strings[4]);
		this.debug.exit(strings[1], className, strings[4]);
		return this.totalLength.intValue();
	}

	byte[] getMessageBytes() {
		this.debug.entry(strings[1], className, strings[17]);
		this.debug.exit(strings[1], className, strings[17]);
		return this.messageBytes;
	}

	// First step of restoring an obfuscated string constant.
	private static char[] prepare(String value) {
		char[] chars = value.toCharArray();
		while (chars.length == 1) {
			if (chars.length != 0) {
				// Only a one-character value reaches this XOR, and the break stops the loop after
				// one pass.
				chars[0] ^= 0x77;
				break;
			}
		}
		return chars;
	}

	// Second step of restoring an obfuscated string constant.
	private static String decode(char[] chars) {
		int index = 0;
		while (index < chars.length) {
			int key;
			// The key cycles with the index modulo 5; for example, index 7 uses 7 % 5 = 2, which
			// gives key 82.
			switch (index % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 119;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

}

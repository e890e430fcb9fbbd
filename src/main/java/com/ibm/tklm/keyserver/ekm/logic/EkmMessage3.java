/*
 * Builds and parses a message made of a four-byte prefix, an EkmHeader and two WrappedKeyBlob
 * sections, and keeps the full encoded bytes in data. The building constructor takes the primary
 * blob as given, then creates the header and the secondary blob from the primary blob's encoded
 * metadata. It lays out the prefix, header, primary and secondary sections in that order. The
 * parsing constructor reads the same order back from a byte array at an offset and copies the
 * message's bytes into data. The constructors, parse and the getters bracket their work with
 * KMSDebug entry and exit calls that use labels from the strings table.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class EkmMessage3 {
	
	EkmHeader header;
	/**
	 * Holds the two-byte field that parse reads at offsets 2 and 3 after start, as a signed
	 * big-endian value.
	 */
	BigInteger length;
	/**
	 * Byte count of data: the 4 prefix bytes plus the header plus both blobs.
	 */
	BigInteger totalLength;
	byte version;
	WrappedKeyBlob primaryBlock;
	WrappedKeyBlob secondaryBlock;
	byte[] data;

	private KMSDebug debug = KMSDebug.getInstance();
	static private String className;
	/**
	 * Labels passed to the debug entry and exit calls, filled once by the static block below.
	 */
	static private final String[] strings;

	static {
		String[] values = new String[11];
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
		strings = values;
		className = decode(prepare(""));
	}

	EkmMessage3(String[] labels, byte[][] keys, byte[][] publicKeys,
			WrappedKeyBlob privateKey, byte version, int usage, byte[] usageBytes,
			byte[] externalData) throws KLMException {
		this.debug.entry(strings[0], className, strings[3]);
		this.version = version;
		this.primaryBlock = privateKey;
		this.length = new BigInteger("");
		// The header receives the usage bytes, the external data and the primary blob's encoded
		// metadata; the other arguments are fixed values.
		this.header = new EkmHeader(usageBytes, 2, 0, null,
				externalData, this.primaryBlock.getMetadata().getEncoded());

		byte[] headerBytes = this.header.getEncoded();
		// The secondary blob is built from the labels, keys and public keys, together with the
		// primary blob's encoded metadata and the usage value.
		this.secondaryBlock = new WrappedKeyBlob(labels, keys, publicKeys,
				this.primaryBlock.getMetadata().getEncoded(), usage);

		// For example, a 30-byte header with blobs of 100 and 60 bytes gives 4 + 30 + 60 + 100 =
		// 194.
		int totalLengthInt = 4 + headerBytes.length
				+ this.secondaryBlock.getSize() + this.primaryBlock.getSize();
		this.totalLength = new BigInteger("" + totalLengthInt);

		this.data = new byte[totalLengthInt];
		int start = 0;
		// In the prefix, byte 0 is the version, byte 1 keeps its zero initial value, and bytes 2
		// and 3 are set to 0 and 1.
		this.data[start] = version;
		start += 2;
		this.data[(start++)] = 0;
		this.data[(start++)] = 1;
		System.arraycopy(headerBytes, 0, this.data, start, headerBytes.length);
		start += headerBytes.length;

		// The primary blob goes before the secondary; parse reads them back in this order, so the
		// two sides must change together.
		System.arraycopy(this.primaryBlock.getData(), 0, this.data, start,
				this.primaryBlock.getSize());
		start += this.primaryBlock.getSize();

		System.arraycopy(this.secondaryBlock.getData(), 0, this.data, start,
				this.secondaryBlock.getSize());
		this.debug.exit(strings[0], className, strings[3]);
	}

	EkmMessage3(byte[] messageBytes, int start) throws KLMException {
		this.debug.entry(strings[0], className, strings[1]);
		parse(messageBytes, start);
		this.debug.exit(strings[0], className, strings[1]);
	}

	void parse(byte[] messageBytes, int start) throws KLMException {
		int end = 0;

		this.debug.entry(strings[0], className, strings[8]);
		end = start;

		this.version = messageBytes[end];
		// Shifting left by 6 and then arithmetically right by 6 keeps only the low two bits,
		// sign-extended from bit 1, so 0x05 gives 1 and 0x03 gives -1.
		this.version = (byte) (this.version << 6);
		this.version = (byte) (this.version >> 6);
		end += 2;

		byte[] lengthBytes = new byte[2];
		lengthBytes[0] = messageBytes[(end++)];
		lengthBytes[1] = messageBytes[(end++)];
		// BigInteger(byte[]) reads big-endian two's complement, so the bytes 0x80 0x00 yield
		// -32768.
		this.length = new BigInteger(lengthBytes);

		// The header starts right after the four prefix bytes, where end already points, and end
		// then advances by the header's reported length.
		this.header = new EkmHeader(messageBytes, start + 4);
		end += this.header.getLength();

		this.primaryBlock = new WrappedKeyBlob(messageBytes, end);
		end += this.primaryBlock.getSize();

		this.secondaryBlock = new WrappedKeyBlob(messageBytes, end);

		// The total is recomputed from the parsed section sizes and does not use the length field
		// read above.
		int totalLength = 4 + this.header.getLength()
				+ this.secondaryBlock.getSize() + this.primaryBlock.getSize();

		this.totalLength = new BigInteger("" + totalLength);

		this.data = new byte[totalLength];
		// arraycopy throws IndexOutOfBoundsException if fewer than totalLength bytes remain after
		// start.
		System.arraycopy(messageBytes, start, this.data, 0, totalLength);
		this.debug.exit(strings[0], className, strings[8]);
	}

	int getTotalLength() {
		this.debug.entry(strings[0], className, strings[7]);
		this.debug.exit(strings[0], className, strings[7]);
		return this.totalLength.intValue();
	}

	byte[] getData() {
		this.debug.entry(strings[0], className, strings[4]);
		this.debug.exit(strings[0], className, strings[4]);
		return this.data;
	}

	int getLength() {
		this.debug.entry(strings[0], className, strings[5]);
		this.debug.exit(strings[0], className, strings[5]);
		return this.length.intValue();
	}

	EkmHeader getHeader() {
		this.debug.entry(strings[0], className, strings[2]);
		this.debug.exit(strings[0], className, strings[2]);
		return this.header;
	}

	WrappedKeyBlob getSecondaryBlock() {
		this.debug.entry(strings[0], className, strings[9]);
		this.debug.exit(strings[0], className, strings[9]);
		return this.secondaryBlock;
	}

	WrappedKeyBlob getPrimaryBlock() {
		this.debug.entry(strings[0], className, strings[6]);
		this.debug.exit(strings[0], className, strings[6]);
		return this.primaryBlock;
	}

	byte getVersion() {
		this.debug.entry(strings[0], className, strings[10]);
		this.debug.exit(strings[0], className, strings[10]);
		return this.version;
	}

	// First step of restoring an obfuscated string constant.
	private static char[] prepare(String value) {
		char[] chars = value.toCharArray();
		// The break makes this loop run at most once, and only a one-character value gets its
		// character XORed here; longer values pass through unchanged.
		while (chars.length == 1) {
			if (chars.length != 0) {
				chars[0] ^= 0x69;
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
			// gives key 95.
			switch (index % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 95;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 105;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		// Interning makes equal decoded values share one String instance.
		return new String(chars).intern();
	}

}

/*
 * Builds and parses one EKM message laid out as a flags byte, a zero byte, a two-byte big-endian
 * sequence, an encoded EkmHeader and a WrappedKeyBlob. The first constructor assembles that layout
 * into _data from key material and header inputs. The second hands a buffer and offset to parse,
 * which splits out the flag bits, sequence, header and blob and copies the message's bytes into
 * _data. Both paths set _length to 4 plus the header and blob sizes, and the getters only return
 * stored fields. Every method traces entry and exit through the shared KMSDebug instance, using
 * the static strings table.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class EkmMessage4 {

	/**
	 * Provides the ability to build and inspect the contents of an EKM message
	 */

	// Instance Variables

	byte critical_flag;
	/**
	 * Bit 6 of the flags byte; critical_flag holds bit 7.
	 */
	byte extension_flag;
	/**
	 * Low three bits of the flags byte; parse sign-extends them, so a value read back lies in
	 * -4..3.
	 */
	byte low_bits;

	byte _flags;
	BigInteger _sequence;
	BigInteger _length;

	EkmHeader _header;

	WrappedKeyBlob _wrappedKeyBlob;

	/**
	 * The whole message as bytes, from the flags byte through the end of the blob; getEncoded
	 * returns this array itself.
	 */
	byte[] _data;

	private KMSDebug logger = KMSDebug.getInstance();

	EkmMessage4(String[] keystorePaths, byte[][] firstPrivateKeys,
			byte[][] secondPrivateKeys, byte[] iv, int certs, byte[] idBlock,
			byte[] hmac) throws KLMException {
		logger.entry(strings[1], tag, strings[9]);

		critical_flag = 0;
		extension_flag = 0;
		low_bits = 0;

		// Packs critical into bit 7, extension into bit 6 and low_bits into the low bits; with all
		// three zero the result is 0.
		_flags = (byte) (critical_flag << 7 | extension_flag << 6 | low_bits);
		_sequence = new BigInteger("");

		int _headerLength = 2;
		int _messageID = 0;
		_header = new EkmHeader(idBlock, _headerLength, _messageID, null, hmac,
				iv);
		byte[] _encodedHeader = _header.getEncoded();

		_wrappedKeyBlob = new WrappedKeyBlob(keystorePaths, firstPrivateKeys,
				secondPrivateKeys, iv, certs);

		// Fixed preamble ahead of the header: flags, a zero byte and the two sequence bytes.
		int header_length = 4;
		int _size = header_length + _encodedHeader.length
				+ _wrappedKeyBlob.getSize();
		_length = new BigInteger("" + _size);
		_data = new byte[_size];

		int written = 0;
		// This is the layout parse reads back: offset 0 holds the flags, 1 is zero, 2 and 3 hold
		// sequence 0x0001, the header starts at 4 and the blob follows it directly.
		_data[written] = _flags;
		// the byte after the flags is left as zero
		written += 2;
		_data[written++] = 0;
		_data[written++] = 1;

		System.arraycopy(_encodedHeader, 0, _data, written,
				_encodedHeader.length);
		written += _encodedHeader.length;
		System.arraycopy(_wrappedKeyBlob.getData(), 0, _data, written,
				_wrappedKeyBlob.getSize());
		logger.exit(strings[1], tag, strings[9]);
	}

	EkmMessage4(byte[] data, int pos) throws KLMException {
		logger.entry(strings[1], tag, strings[4]);
		parse(data, pos);
		logger.exit(strings[1], tag, strings[4]);
	}

	void parse(byte[] data, int pos) throws KLMException {
		logger.entry(strings[1], tag, strings[0]);
		int max = 8;
		int msb = 7;
		int len = 1;
		int start = pos;
		byte flags = data[pos];
		// Bit 7 and bit 6 of the flags byte, since msb - len is 6.
		critical_flag = (byte) (flags >> msb & 1);
		extension_flag = (byte) (flags >> msb - len & 1);
		// Shifting left by 5 moves bits 0 to 2 to the top of the byte, and the arithmetic right
		// shift brings them back sign-extended; flags 0x05 becomes 0xA0 (-96), then -3.
		low_bits = (byte) ((byte) (data[pos] << max - 3) >> max - 3);
		// skip the flags and the byte after them
		pos += 2;

		byte[] raw_seq = new byte[2];
		raw_seq[0] = data[pos++];
		raw_seq[1] = data[pos++];
		// Read as two's-complement big-endian, so bytes 00 01 give 1 and FF FF give -1.
		_sequence = new BigInteger(raw_seq);

		_header = new EkmHeader(data, pos);
		// Advances by the header's reported length, so the blob is read from where that length
		// says the header ends.
		pos += _header.getLength();

		_wrappedKeyBlob = new WrappedKeyBlob(data, pos);

		int length = 4 + _header.getLength() + _wrappedKeyBlob.getSize();
		_length = new BigInteger("" + length);
		_data = new byte[length];
		// Copies from the message's start offset, so _data holds only this message even when the
		// buffer holds more; a buffer shorter than start + length throws
		// ArrayIndexOutOfBoundsException.
		System.arraycopy(data, start, _data, 0, length);
		logger.exit(strings[1], tag, strings[0]);
	}

	int getLength() {
		logger.entry(strings[1], tag, strings[10]);
		logger.exit(strings[1], tag, strings[10]);
		return _length.intValue();
	}

	byte[] getEncoded() {
		logger.entry(strings[1], tag, strings[6]);
		logger.exit(strings[1], tag, strings[6]);
		return _data;
	}

	int getSequence() {
		logger.entry(strings[1], tag, strings[7]);
		logger.exit(strings[1], tag, strings[7]);
		// Returns the signed two-byte value from parse, within -32768..32767.
		return _sequence.intValue();
	}

	EkmHeader getHeaderBlock() {
		logger.entry(strings[1], tag, strings[5]);
		logger.exit(strings[1], tag, strings[5]);
		return _header;
	}

	WrappedKeyBlob getPayload() {
		logger.entry(strings[1], tag, strings[11]);
		logger.exit(strings[1], tag, strings[11]);
		return _wrappedKeyBlob;
	}

	byte getCriticalFlag() {
		logger.entry(strings[1], tag, strings[8]);
		logger.exit(strings[1], tag, strings[8]);
		return critical_flag;
	}

	byte getExtensionFlag() {
		logger.entry(strings[1], tag, strings[2]);
		logger.exit(strings[1], tag, strings[2]);
		return extension_flag;
	}

	byte getLowBits() {
		logger.entry(strings[1], tag, strings[3]);
		logger.exit(strings[1], tag, strings[3]);
		return low_bits;
	}

	/**
	 * Passed as the tag argument of every trace call; strings supplies the other two arguments by
	 * fixed index.
	 */
	private static String tag;
	private static final String[] strings;

	// Decodes the masked string constants used for tracing
	static {
		strings = new String[] {
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")) };
		tag = decodeChars(prepareChars(""));
	}

	/**
	 * Only one-character input gets an extra XOR with 1 before decodeChars applies its own mask;
	 * other input is returned unchanged.
	 */
	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		// a single character is masked on its own
		if (chars.length == 1) {
			chars[0] ^= 1;
		}
		return chars;
	}

	/**
	 * XORs each character with a mask chosen by its index modulo 5, so the masks repeat every five
	 * characters; the result is interned, so equal decoded strings share one instance.
	 */
	private static String decodeChars(char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 85;
				break;
			case 1:
				mask = 24;
				break;
			case 2:
				mask = 69;
				break;
			case 3:
				mask = 108;
				break;
			default:
				mask = 1;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}

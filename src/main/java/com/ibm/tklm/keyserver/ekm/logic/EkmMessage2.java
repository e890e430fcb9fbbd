/*
 * Builds and parses one binary key message: two 4-byte length fields, a KeyBlobHeader prefix, a
 * section opened by the bytes 0x20 0x20 that holds a signature, data bytes and a MessageHeader2
 * sealed header, then a KeyBlobHeader2 trailer computed over everything from byte 8 up to the
 * trailer. The first constructor assembles the bytes through build. The second copies an incoming
 * array and walks it through parse, which checks each field against the array bounds before
 * reading it and then verifies the trailer. Getters expose the parts afterwards; totalLength,
 * headerLength and prefix are filled only by build.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;

import java.math.BigInteger;

public class EkmMessage2 {
	private KMSDebug debug = KMSDebug.getInstance();
	/**
	 * Filled once in the static block by decodeString; the indexes pick the debug trace labels and
	 * message arguments, and entry 15 is passed to the PropertyResource constructor below.
	 */
	private static final String[] strings;
	static private String component;
	static private PropertyResource messages;
	/**
	 * Set only by build: the value written into the first four bytes, which is the array length
	 * minus that 4-byte field.
	 */
	BigInteger totalLength;
	/**
	 * Set only by build: the byte count from index 8 up to the trailer start, also written at
	 * bytes 4 to 7 and handed to KeyBlobHeader2 as the covered range.
	 */
	BigInteger headerLength;
	KeyBlobHeader prefix = null;
	KeyBlob parser;
	KeyMessage signature;
	MessageHeader2 sealedKey;
	/**
	 * build keeps the caller's array itself rather than a copy, while parse fills a fresh 8-byte
	 * array.
	 */
	byte []data;
	byte []encoded;

	static {
		strings = new String[] {
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")) //$NON-NLS-1$
		};
		component = decodeString(decodeChars("")); //$NON-NLS-1$
		messages = new PropertyResource(com.ibm.tklm.keyserver.ekm.logic.EkmMessage2.strings[15]);
	}

	EkmMessage2(KeyBlobHeader prefix, DeviceHeader deviceHeader, PacketHeader packetHeader, byte densityAndType, String[] additionalIdsTypes, byte[][] additionalIdsValues,
			byte[][] idPayload, WrappedKeyBlob keyBlob, byte alloc, byte[] guid, int count, byte[] lifetime, byte[] cnt, byte[] data, CryptoUtil crypto)
			throws KLMException {
		debug.entry(strings[2], component, strings[4]); //$NON-NLS-1$
		build(prefix, deviceHeader, packetHeader, densityAndType, additionalIdsTypes, additionalIdsValues, idPayload, keyBlob, alloc, guid, count,
				lifetime, cnt, data, crypto);
		debug.entry(strings[2], component, strings[3]); //$NON-NLS-1$
	}

	/**
	 * Keeps a private copy in encoded, so later changes the caller makes to message do not reach
	 * it, then fills every other field through parse.
	 */
	EkmMessage2(byte[] message, CryptoUtil crypto) throws KLMException {
		debug.entry(strings[1], component, strings[5]); //$NON-NLS-1$
		encoded = new byte[message.length];
		System.arraycopy(message, 0, encoded, 0, message.length);
		parse(message, crypto);
		debug.exit(strings[1], component, strings[5]); //$NON-NLS-1$
	}

	/**
	 * Works in two passes: it first sums the section sizes to size the array, then writes the
	 * sections in the same order at increasing offsets.
	 */
	void build(KeyBlobHeader prefix, DeviceHeader deviceHeader, PacketHeader packetHeader, byte densityAndType, String[] additionalIdsTypes,
			byte[][] additionalIdsValues, byte[][] idPayload, WrappedKeyBlob keyBlob, byte alloc, byte[] guid, int count, byte[] lifetime,
			byte[] cnt, byte[] data, CryptoUtil crypto) throws KLMException {
		int offset = 0;
		byte buffer[] = null;
		int bType0 = 0;
		debug.entry(strings[1], component, strings[0]); //$NON-NLS-1$
		this.data = data;
		// Construct the Prefix
		offset = 4; // Skip over the blob header
		this.prefix = prefix = new KeyBlobHeader(prefix, (byte) 0x80, true);
		offset += prefix.getLength();
		// Construct the Sealed Header Portion
		sealedKey = new MessageHeader2(deviceHeader, packetHeader, densityAndType, additionalIdsTypes, additionalIdsValues, idPayload, keyBlob,
				alloc, guid, count, lifetime, cnt, (byte) 0x80, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, crypto);
		offset += sealedKey.getTotalSize();
		// Constuct the Key Message
		signature = new KeyMessage(data.length + sealedKey.getTotalSize());
		// The four 2-byte terms are the marker, the section length, two unused bytes and the
		// signature length; with a 10-byte prefix, a 100-byte sealed header, a 20-byte signature
		// and 8 data bytes, offset reaches 4+10+100+8+20+8 = 150.
		offset += 2 + 2 + 2 + 2 + signature.getLength();
		offset += data.length;
		// Construct the Key Blob
		bType0 = offset - 4;  // Save off the length of the header
		offset += KeyBlobHeader2.headerLength(0x0400);
		// The extra 4 is the leading length field that offset leaves out, giving 150 + trailer + 4
		// bytes in the example.
		encoded = new byte[offset + 4];
		
		totalLength = new BigInteger(""+offset); //$NON-NLS-1$
		headerLength = new BigInteger( ""+bType0); //$NON-NLS-1$
		buffer = DeviceMessageHandler.intToHexBytes(offset, 4);
		System.arraycopy(buffer, 0, encoded, 0, 4);
		offset = 4;
		buffer = DeviceMessageHandler.intToHexBytes(bType0, 4);
		System.arraycopy(buffer, 0, encoded, offset, 4);
		offset += 4;
		buffer = prefix.getBytes();
		System.arraycopy(buffer, 0, encoded, offset, prefix.getLength());
		offset += prefix.getLength();
		// parse rejects the message unless these two marker bytes sit right after the front
		// section.
		encoded[offset++] = 0x20;
		encoded[offset++] = 0x20;
		// Counts the 4 bytes that follow this field plus the signature, data and sealed header.
		buffer = DeviceMessageHandler.intToHexBytes(4 + signature.getLength() + data.length + sealedKey.getTotalSize(), 2);
		System.arraycopy(buffer, 0, encoded, offset, 2);
		// The second 2-byte slot is skipped and stays zero from allocation.
		offset += 2 + 2;
		buffer = DeviceMessageHandler.intToHexBytes(signature.getLength(), 2);
		System.arraycopy(buffer, 0, encoded, offset, 2);
		offset += 2;
		buffer = signature.getData();
		System.arraycopy(buffer, 0, encoded, offset, signature.getLength());
		offset += signature.getLength();
		System.arraycopy(data, 0, encoded, offset, data.length);
		offset += data.length;
		buffer = sealedKey.getEncoded();
		System.arraycopy(buffer, 0, encoded, offset, sealedKey.getTotalSize());
		offset += sealedKey.getTotalSize();
		// The trailer is computed from the finished bytes 8 through 8+bType0-1, so every earlier
		// section must already be written at this point.
		KeyBlobHeader2 kbh2 = new KeyBlobHeader2(encoded, 8, bType0, 0x0400, crypto);
		buffer = kbh2.getEncoded();
		System.arraycopy(buffer, 0, encoded, offset, kbh2.getTotalLength());
		parser  = new KeyBlob(encoded);
		debug.exit(strings[1], component, strings[0]); //$NON-NLS-1$
		return;
	}

	/**
	 * Reads back the layout build writes: the KeyBlob consumes the front section, and its total
	 * length gives the marker position.
	 */
	void parse(byte[] message, CryptoUtil crypto) throws KLMException {
		debug.entry(strings[1], component, strings[14]); //$NON-NLS-1$
		byte buffer[] = null;
		BigInteger aux1;
		BigInteger aux2;
		int offset;
		
		parser = new KeyBlob(message);
		offset = parser.getTotalLength();
		// Eight bytes cover the marker and the three 2-byte fields read before the signature.
		checkBounds(message, offset, 8);
		if ((message[offset] != 0x20) || (message[offset + 1] != 0x20)) {
			debug.trace(strings[1], component, strings[14], strings[13]); //$NON-NLS-1$
			debug.exit(strings[1], component, strings[14]); //$NON-NLS-1$
			throw new KLMException(2, 1, messages.getFormattedString(strings[12], new Object[] {strings[11]}));
		}
		offset += 2;
		buffer = new byte[2];
		System.arraycopy(message, offset, buffer, 0, buffer.length);
		aux1 = new BigInteger(buffer);
		offset += 2;
		offset += 2;
		buffer = new byte[2];
		System.arraycopy(message, offset, buffer, 0, buffer.length);
		// A two-byte BigInteger is signed: 0x00 0x14 gives 20, but 0x80 0x00 gives -32768, which
		// checkBounds rejects as a negative length.
		aux2 = new BigInteger(buffer);
		offset += 2;
		checkBounds(message, offset, aux2.intValue());
		signature = new KeyMessage(message, offset, aux2.intValue());
		offset += aux2.intValue();
		// Exactly 8 bytes are taken as data here.
		data = new byte[8];
		checkBounds(message, offset, data.length);
		System.arraycopy(message, offset, data, 0, data.length);
		offset += 8;
		sealedKey = new MessageHeader2(message, offset, crypto);
		offset += sealedKey.getTotalSize();
		checkBounds(message, offset, 2);
		// A trailer that begins 0x30 0x10 goes through verifyWithSuite with the byte at its offset
		// 0x13; any other start goes through plain verify. Both cover parser.getSize() bytes from
		// index 8.
		if ((message[offset] == 0x30) && (message[offset + 1] == 0x10)) {
			buffer = new byte[2];

			// Twenty bytes must be present so that both offset+0x13 and the 2-byte length at
			// offset+2 can be read.
			checkBounds(message, offset, 0x14);
			byte b = message[offset + 0x13];
			System.arraycopy(message, offset + 2, buffer, 0, buffer.length);
			aux1 = new BigInteger(buffer);
			checkBounds(message, offset + 4, aux1.intValue());
			// The trailer header starts after the 4-byte lead-in plus the aux1 bytes that lead-in
			// announces.
			KeyBlobHeader2 kbh2 = new KeyBlobHeader2(message, 4 + aux1.intValue()+offset);
			if (!kbh2.verifyWithSuite(message, 8, parser.getSize().intValue(), crypto, new Byte(b))) {
				debug.trace(strings[1], component, strings[14], strings[10] + parser.payload.getMode()); //$NON-NLS-1$
				debug.trace(strings[1], component, strings[14], strings[9]); //$NON-NLS-1$
				debug.exit(strings[1], component, strings[14]); //$NON-NLS-1$
				throw new KLMException(2, 2, strings[8]);
			}
		} else {
			KeyBlobHeader2 kbh2 = new KeyBlobHeader2(message, offset);
			if (!kbh2.verify(message, 8, parser.getSize().intValue(), crypto)) {
				debug.trace(strings[1], component, strings[14], strings[7]); //$NON-NLS-1$
				debug.exit(strings[1], component, strings[14]); //$NON-NLS-1$
				throw new KLMException(2, 2, strings[6]);
			}

		}
		debug.exit(strings[1], component, strings[14]); //$NON-NLS-1$
		return;
	}

	/**
	 * The comparison is offset > length - len rather than a sum, so a large len cannot overflow
	 * int. For example, a 12-byte array with offset 5 and length 10 gives 5 > 2 and throws. It
	 * writes parse's exit trace because parse is its only caller.
	 */
	private void checkBounds(byte[] message, int offset, int length) throws KLMException {
		if (offset < 0 || length < 0 || offset > message.length - length) {
			debug.exit(strings[1], component, strings[14]); //$NON-NLS-1$
			throw new KLMException(2, 1, messages.getFormattedString(strings[12], new Object[] {strings[11]}));
		}
	}

	KeyBlob getParser() {
		return parser;
	}

	BigInteger getTotalLength() {
		return totalLength;
	}

	BigInteger getHeaderLength() {
		return headerLength;
	}

	KeyMessage getSignature() {
		return signature;
	}

	MessageHeader2 getSealedKey() {
		return sealedKey;
	}

	byte[] getData() {
		return data;
	}

	byte[] getEncoded() {
		return encoded;
	}
	
	/**
	 * Adds the two 4-byte length fields to the prefix; prefix stays null for a parsed message, so
	 * this needs one made by build.
	 */
	int getHeaderSize() {
		return 8+prefix.getLength();
	}

	/**
	 * Each char is XORed with a key chosen by its index mod 5, so index 7 uses the case-2 key; the
	 * result is interned.
	 */
	static  private String decodeString(char ac[])
	{
		for(int i = 0; i < ac.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 103;
				break;

			case 1:
				key = 15;
				break;

			case 2:
				key = 57;
				break;

			case 3:
				key = 19;
				break;

			default:
				key = 34;
				break;
			}
			ac[i] = (char)(ac[i] ^ key);
		}
		return (new String(ac)).intern();
	}

	/**
	 * A one-char input gets one extra XOR before decodeString applies its key cycle.
	 */
	static  private char[] decodeChars(String s)
	{
		char ac[] = s.toCharArray();
		// single characters get an extra mask
		if(ac.length == 1)
			ac[0] ^= 0x22;
		return ac;
	}
}

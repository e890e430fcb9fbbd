/*
 * KeyMessage handles a fixed-layout message that starts with 'U' (0x55). Byte 1 holds the type,
 * bytes 2 to 6 are skipped, bytes 7 and 8 hold a two-byte code and byte 9 holds a flag. The
 * parsing constructor copies size bytes from offset and reads the fields from the input. The int
 * constructor builds a new message with type 0x10 and flag 0, at a length parsed from a constant
 * string that must be at least 10.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

public class KeyMessage {

	byte header;
	byte[] data;
	byte type;
	byte flag;
	BigInteger code;
	BigInteger length;
	
	private KMSDebug debugger = KMSDebug.getInstance();
	private static String debugTag = decode("");
	private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	/**
	 * The input must hold at least ten bytes from offset, and size bytes for the copy.
	 */
	KeyMessage(byte[] buffer, int offset, int size) throws KLMException {
		
		debugger.entry(strings[1], debugTag, strings[10]);

		parse(buffer, offset, size);
		
		debugger.exit(strings[1], debugTag, strings[10]);
	}
	
	KeyMessage(int code) throws KLMException {

		debugger.entry(strings[1], debugTag, strings[9]);

		this.code = new BigInteger(""+code);

		this.header = (byte)'U';
		this.type = 0x10;
		this.flag = 0x00;

		// Bytes 2 to 6 of data stay zero because the index below only skips over them.
		this.length = new BigInteger(strings[8]);
		this.data = new byte[this.length.intValue()];

		int index = 0;

		this.data[index++] = this.header;
		this.data[index++] = this.type;

		index = index + 5;

		// The code is written at bytes 7 and 8.
		System.arraycopy(DeviceMessageHandler.intToHexBytes(code, 2), 0, this.data, index, 2);
		index = index + 2;

		this.data[index++] = this.flag;

		debugger.exit(strings[1], debugTag, strings[9]);
	}
	
	void parse(byte[] buffer, int offset, int size) throws KLMException {
		
		debugger.entry(strings[1], debugTag, strings[0]);

		int index = offset;

		this.header = buffer[index];

		// The length is the size the caller gives, set before the header check, and not a value
		// read from the message.
		this.length = new BigInteger(""+size);

		// Only the first byte is checked. Type, code and flag are taken as they are.
		if (buffer[index] != 'U') {
			debugger.exit(strings[1], debugTag, strings[0], strings[2]);
			throw new KLMException(2, 1,
					strings[2]);
		}

		this.data = new byte[size];

		// data keeps the raw bytes, while the fields below are read from the input buffer itself,
		// not from this copy.
		System.arraycopy(buffer, offset, this.data, 0, size);

		index = index + 1;
		
		this.type = buffer[index];
		
		index = index + 1;
		
		// skip 5 bytes
		index = index + 5;
	    
	    byte[] _code = new byte[]{buffer[index++],buffer[index++]};
	    // The code is read as signed big-endian: 00 2A gives 42, FF FE gives -2.
	    this.code = new BigInteger(_code);
	    
	    this.flag = buffer[index++];
	    
		debugger.exit(strings[1], debugTag, strings[0]);
	}
	
	int getLength() {
		debugger.entry(strings[1], debugTag, strings[3]);
		debugger.exit(strings[1], debugTag, strings[3]);
	
		return this.length.intValue();
	}

	byte[] getData() {
		debugger.entry(strings[1], debugTag, strings[7]);
		debugger.exit(strings[1], debugTag, strings[7]);
	
		return this.data;
	}

	byte getHeader() {
		debugger.entry(strings[1], debugTag, strings[6]);
		debugger.exit(strings[1], debugTag, strings[6]);
		
		return this.header;
	}
	
	/**
	 * intValue of the two-byte BigInteger always fits in an int, so no value is truncated.
	 */
	int getCode() {
		
		debugger.entry(strings[1], debugTag, strings[4]);
		debugger.exit(strings[1], debugTag, strings[4]);
	
		return this.code.intValue();
	}


	byte getFlag() {
		
		debugger.entry(strings[1], debugTag, strings[5]);
		debugger.exit(strings[1], debugTag, strings[5]);

		return this.flag;
	}

	// reverses the XOR masking applied to the string literals
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1b;
		}
		char[] key = {67, 45, 92, 81, 27};
		for (int index = 0; index < chars.length; index++) {
			chars[index] ^= key[index % 5];
		}
		return new String(chars).intern();
	}

}

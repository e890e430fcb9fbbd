/*
 * FrameMessage builds a fixed frame template around one caller-supplied tag byte. init allocates
 * the frame at a length parsed from a constant string. It then fills bytes 0 to 3 with 0x5a, 0x08,
 * the type 37 and the tag, bytes 7 and 8 with the filler 0xFF 0xFF, and byte 9 with the reserved
 * zero. The frame length must therefore be at least 10. No method here writes bytes 4 to 6, so
 * they keep the zero of a new array. The getters return copies of these values kept in separate
 * fields, and getFlag returns the tag.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

public class FrameMessage {
	
	byte[] frame;
	byte tag;
	
	byte header;
	byte type;
	BigInteger frameLength;
	byte reserved;
	byte[] filler = new byte[2];
	
	private KMSDebug debugger = KMSDebug.getInstance();
	private static String debugTag = decode("");
	private static final String[] strings = {
		decode("") ,
		decode("") ,
		decode("") ,
		decode("") ,
		decode("") ,
		decode("") ,
		decode("") ,
		decode("") ,
		decode("") ,
		decode("") ,
		decode("")

	};
	
	FrameMessage(byte tag) throws KLMException {
		
		debugger.entry(strings[0], debugTag, strings[9]);

		this.tag = tag;
		
		init(this.tag);
		
		debugger.exit(strings[0], debugTag, strings[9]);
	}
	
	/**
	 * Every field and frame byte is set again on each call, so calling init again resets the frame
	 * to the template with the given tag.
	 */
	void init(byte tag) {
		
		debugger.entry(strings[0], debugTag, strings[2]);

		this.frameLength = new BigInteger(strings[3]);
		
		this.frame = new byte[this.frameLength.intValue()];
		
		this.frame[0] = 0x5a;
		this.header = 0x5a;
		// Byte 1 is written only into the frame and has no field or getter of its own.
		this.frame[1] = 0x08;
		this.frame[2] = 37;
		this.type = 37;
		this.frame[3] = tag;
		
		this.filler[0] = (byte)0xFF;
		this.filler[1] = (byte)0xFF;
		
		// The filler goes at index 7, after the untouched bytes 4 to 6.
		System.arraycopy(this.filler, 0, this.frame, 7, this.filler.length);
		
		this.reserved = 0;
		
		this.frame[9] = this.reserved;
		
		debugger.exit(strings[0], debugTag, strings[2]);
	}
	
	int getLength() {
		
		debugger.entry(strings[0], debugTag, strings[4]);
		debugger.exit(strings[0], debugTag, strings[4]);
		
		return this.frameLength.intValue();
	}

	byte getHeader() {
		debugger.entry(strings[0], debugTag, strings[8]);
		debugger.exit(strings[0], debugTag, strings[8]);
	
		return this.header;
	}

	byte getType() {
		debugger.entry(strings[0], debugTag, strings[5]);
		debugger.exit(strings[0], debugTag, strings[5]);
	
		return this.type;
	}

	byte getFlag() {
		debugger.entry(strings[0], debugTag, strings[6]);
		debugger.exit(strings[0], debugTag, strings[6]);
	
		return this.tag;
	}

	byte[] getFiller() {
		debugger.entry(strings[0], debugTag, strings[1]);
		debugger.exit(strings[0], debugTag, strings[1]);
	
		return this.filler;
	}

	byte getReserved() {
		debugger.entry(strings[0], debugTag, strings[7]);
		debugger.exit(strings[0], debugTag, strings[7]);
	
		return this.reserved;
	}

	/**
	 * Returns the frame array itself, so a caller can fill the remaining bytes in place.
	 */
	byte[] getFrame() {
		
		debugger.entry(strings[0], debugTag, strings[10]);
		debugger.exit(strings[0], debugTag, strings[10]);
	
		return this.frame;
	}

	// reverses the XOR masking applied to the string literals
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x60;
		}
		char[] key = {9, 100, 62, 99, 96};
		for (int index = 0; index < chars.length; index++) {
			chars[index] ^= key[index % 5];
		}
		return new String(chars).intern();
	}
	
}

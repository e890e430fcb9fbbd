/*
 * DataMessage builds and parses one length-prefixed data record: a two-byte header of 0x19 and a
 * subtype byte, a two-byte length from DeviceMessageHandler.intToHexBytes, then the body bytes.
 * The first constructor writes either a text or a binary payload into a new buffer. The second
 * reads a record from a larger byte array at an offset: it checks the header and the length before
 * it copies the record out. It then extracts text for subtypes 0x10, 0x14, 0x30 and 0x31, and a
 * payload for 0x12. The getters return the internal arrays themselves, so changes a caller makes
 * to them change this message.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public class DataMessage {

	String text = null;
	byte[] buffer;
	byte[] payload;
	byte[] header = new byte[2];

	BigInteger totalLength;
	BigInteger dataLength;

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
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")

	};
	
    /**
     * Text takes priority: given text, the payload only chooses subtype 0x14 over 0x10, its bytes
     * are not written and this.payload stays null. With null text the payload must be non-null.
     * Example: text "abc" gives dataLength 3, totalLength 7 and the bytes 19 10, two length bytes,
     * then 'a' 'b' 'c'.
     */
    public DataMessage(String text, byte[] payload) throws KLMException {
        
    	debugger.entry(strings[0], debugTag, strings[4]);

    	if (text != null) {
			this.header[0] = 0x19;
			if (payload != null) {
				this.header[1] = 0x14;
			} else {
				this.header[1] = 0x10;
			}
			
			this.text = text;
			
			this.dataLength = new BigInteger(""+text.length());
			
			// The 4 covers the two header bytes and the two length bytes that come before the
			// body.
			this.totalLength = new BigInteger(""+(4 + text.length()));

			this.buffer = new byte[this.totalLength.intValue()];
			
			int index = 0;
			
			System.arraycopy(this.header, 0, this.buffer, index, this.header.length);
			index = index + this.header.length;
			
			System.arraycopy(DeviceMessageHandler.intToHexBytes(this.dataLength.intValue(), 2), 0, this.buffer, index, 2);
			index = index + 2;
			
			try {
				// The copy length is text.length(), which is the number of chars, so the buffer
				// size and the copy both assume one byte per char.
				System.arraycopy(text.getBytes(strings[5]), 0, this.buffer, index, text.length());
			} catch (UnsupportedEncodingException e) {
				// If the named charset is not supported, the platform default encoding is used
				// instead.
				System.arraycopy(text.getBytes(), 0, this.buffer, index, text.length());
			}
		} else {
			this.header[0] = 0x19;
			this.header[1] = 0x12;
			
			this.payload = payload;
			
			this.dataLength = new BigInteger(""+payload.length);
			
			this.totalLength = new BigInteger(""+(4 + payload.length));

			this.buffer = new byte[this.totalLength.intValue()];
			
			int index = 0;
			
			System.arraycopy(this.header, 0, this.buffer, index, this.header.length);
			index = index + this.header.length;
			
			System.arraycopy(DeviceMessageHandler.intToHexBytes(this.dataLength.intValue(), 2), 0, this.buffer, index, 2);
			index = index + 2;
			
			System.arraycopy(payload, 0, this.buffer, index, payload.length);
		}
		
    	debugger.exit(strings[0], debugTag, strings[4]);
    }


    public DataMessage(byte[] buffer, int offset) throws KLMException {
	
		debugger.entry(strings[0], debugTag, strings[1]);
		
		parse(buffer, offset);

		debugger.exit(strings[0], debugTag, strings[1]);
	}


	void parse(byte[] buffer, int offset) throws KLMException {

		debugger.entry(strings[0], debugTag, strings[10]);

		int index = offset;
		// At least the four header and length bytes must remain after offset before any byte is
		// read.
		if (offset < 0 || buffer.length - offset < this.header.length + 2) {
			debugger.exit(strings[0], debugTag, strings[10], strings[8]);
			throw new KLMException(2, 1, strings[12]);
		}
		System.arraycopy(buffer, index, this.header, 0, this.header.length);

		index = index + this.header.length;

		// The first byte must be 0x19 and the subtype must be one of six values. Subtype 0x00
		// passes this check but later fills neither text nor payload.
		if (this.header[0] != 0x19
				|| (this.header[1] != (byte) 0x00
						&& this.header[1] != (byte) 0x10
						&& this.header[1] != (byte) 0x12
						&& this.header[1] != (byte) 0x14
						&& this.header[1] != (byte) 0x30 && this.header[1] != (byte) 0x31)) {
			debugger
					.exit(strings[0], debugTag, strings[10], strings[8]);
			throw new KLMException(2,
					1,
					strings[12]);
		}

		byte[] dataLengthBuffer = new byte[2];
		dataLengthBuffer[0] = buffer[index];
		index = index + 1;
		dataLengthBuffer[1] = buffer[index];
		index = index + 1;

		// BigInteger(byte[]) reads the two bytes as big-endian two's complement, so a first byte
		// of 0x80 or above gives a negative length that the check below rejects. Example: 00 05
		// gives 5.
		this.dataLength = new BigInteger(dataLengthBuffer);
		
		this.totalLength = this.dataLength
				.add(new BigInteger(""));

		// Rejects negative lengths, bodies longer than the bytes left after the length field, and
		// records running past the end of the input, so the copies below stay within the array.
		if (this.dataLength.signum() < 0
				|| this.totalLength.signum() < 0
				|| this.dataLength.compareTo(BigInteger.valueOf(buffer.length - index)) > 0
				|| this.totalLength.compareTo(BigInteger.valueOf(buffer.length - offset)) > 0) {
			debugger.exit(strings[0], debugTag, strings[10], strings[8]);
			throw new KLMException(2, 1, strings[12]);
		}

		// this.buffer keeps the whole record, including its header and length, copied from offset.
		this.buffer = new byte[this.totalLength.intValue()];
		
		System.arraycopy(buffer, offset, this.buffer, 0, this.totalLength.intValue());

		// A zero-length body leaves both text and payload null.
		if (this.dataLength.intValue() > 0) {
			if (this.header[1] == (byte) 0x10
					|| this.header[1] == (byte) 0x14
					|| this.header[1] == (byte) 0x30
					|| this.header[1] == (byte) 0x31) {

				try {
					this.text = new String(buffer, index, this.dataLength
							.intValue(), strings[11]);
				} catch (UnsupportedEncodingException e) {
					// An unsupported charset is reported as a KLMException with code 99 that
					// carries the encoding error's message.
					debugger.exit(strings[0], debugTag,
							strings[9], strings[13] + e.getMessage());
					throw new KLMException(2,
							99, e
									.getMessage());
				}
			} else if (this.header[1] == (byte) 0x12) {
				this.payload = new byte[this.dataLength.intValue()];
				System.arraycopy(buffer, index, this.payload, 0,
						this.payload.length);
			}
		}

		debugger.exit(strings[0], debugTag, strings[10]);
	}
    
    String getText() {
		debugger.entry(strings[0], debugTag, strings[6]);
		debugger.exit(strings[0], debugTag, strings[6]);
		
		return this.text;
	}
    
    byte[] getPayload() {
		debugger.entry(strings[0], debugTag, strings[14]);
		debugger.exit(strings[0], debugTag, strings[14]);
		
		return this.payload;
	}
    
    byte[] getHeader() {
		debugger.entry(strings[0], debugTag, strings[2]);
		debugger.exit(strings[0], debugTag, strings[2]);
		
		return this.header;
	}
    
	/**
	 * Returns the whole record size, header and length field included, not just the body length.
	 */
	int getLength() {
		debugger.entry(strings[0], debugTag, strings[7]);
		debugger.exit(strings[0], debugTag, strings[7]);
		
		return this.totalLength.intValue();
	}

	byte[] getBuffer() {
		debugger.entry(strings[0], debugTag, strings[3]);
		debugger.exit(strings[0], debugTag, strings[3]);
		
		return this.buffer;
	}

	// reverses the XOR masking applied to the string literals
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3a;
		}
		char[] key = {84, 124, 71, 51, 58};
		for (int index = 0; index < chars.length; index++) {
			chars[index] ^= key[index % 5];
		}
		return new String(chars).intern();
	}
}

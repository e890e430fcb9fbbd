/*
 * Parses and checks a received message in its constructor, keeping a copy of the raw bytes. It
 * reads the SpikeMessage2 and header block, requires the bytes 33, 0, then reads a two-byte
 * sub-length. The sub-packet is parsed as a KeyBlock, kept as the extension, when the type is
 * 0x21; otherwise the session consumes it. An optional block beginning 48, 16 is skipped. The
 * trailing SpikeEnvelope2 must then verify against the bytes from offset 8, or a KLMException is
 * thrown.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.protocol.EKMException;
import com.ibm.tklm.keyserver.ekm.protocol.KeyExchangeSession;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;

import java.math.BigInteger;

/**
   Parses a secured response message and verifies its signature.
 */
public class SpikeResponseParser {

	BigInteger totalLength;
    BigInteger payloadLength;
    KeyBlock2 header = null;
	SpikeMessage2 body;
	Object extension = null;
	byte[] rawBytes;

	private KMSDebug debugLog = KMSDebug.getInstance();

	/* messages */
	private static String debugClassName;
	private static final String[] strings;
	static {
			String[] temp = new String[13];
			temp[0] = fromXorChars(toXorChars(""));
			temp[1] = fromXorChars(toXorChars(""));
			temp[2] = fromXorChars(toXorChars(""));
			temp[3] = fromXorChars(toXorChars(""));
			temp[4] = fromXorChars(toXorChars(""));
			temp[5] = fromXorChars(toXorChars(""));
			temp[6] = fromXorChars(toXorChars(""));
			temp[7] = fromXorChars(toXorChars(""));

            temp[8] = fromXorChars(toXorChars(""));
            temp[9] = fromXorChars(toXorChars(""));

			temp[10] = fromXorChars(toXorChars(""));
			temp[11] = fromXorChars(toXorChars(""));
			temp[12] = fromXorChars(toXorChars(""));
			strings = temp;
			debugClassName = fromXorChars(toXorChars(""));
    }

	SpikeResponseParser(byte[] buffer, CryptoUtil cryptoUtil, KeyExchangeSession eks, int typeCode) throws EKMException, KLMException {
		debugLog.entry(strings[11], debugClassName, strings[12]);
		
		// The copy is taken before parse, so rawBytes keeps the received bytes in a separate array
		// from the caller's buffer.
		rawBytes = new byte[buffer.length]; 
		System.arraycopy(buffer, 0, rawBytes, 0, buffer.length);
		
		parse(buffer, cryptoUtil, eks, typeCode);
		debugLog.exit(strings[11], debugClassName, strings[12]);
	}

	void parse(byte[] buffer, CryptoUtil cryptoUtil, KeyExchangeSession eks, int type) throws EKMException, KLMException {
		debugLog.entry(strings[11], debugClassName, strings[10]);
		
		body = new SpikeMessage2(buffer);
		
		// Parsing continues right after the bytes that SpikeMessage2 reports as its own encoding.
		int ptr = body.getEncodedLength();
		header = body.getPayload();

		debugLog.trace(strings[11], debugClassName, strings[10], (strings[9] + ptr));

		// The sub-packet marker must be 33 followed by 0; any other pair ends parsing with a
		// KLMException.
		if (! (buffer[ptr] == 33 && buffer[ptr + 1] == 0)) {
			debugLog.exit(strings[11], debugClassName, strings[10], strings[8]);
			throw new KLMException(0x00000002, 1, strings[7], new Object[] {strings[6]});
		}
		ptr += 2;
		byte[] lTmp = new byte[2];
		System.arraycopy(buffer, ptr, lTmp, 0, 2);
		// BigInteger reads these two bytes as a signed value, so {0x00,0x40} gives 64 but a first
		// byte of 0x80 or more gives a negative length.
		BigInteger subLength = new BigInteger(lTmp);
		ptr += 2;
		
		debugLog.trace(strings[11], debugClassName, strings[10], (strings[5] + subLength.intValue()));
		// In this branch ptr advances by the KeyBlock's own total length, and the declared
		// sub-length is only traced.
		if (type == 0x21) { // Key Block
			try {
				KeyBlock x = new KeyBlock(buffer, ptr);
				extension = x;
				ptr += x.getTotalLength();
			} catch (KLMException e) {
			    debugLog.trace(strings[11], debugClassName, strings[10], e);
				throw new KLMException(e);
			}
		} else {
			try {
				// The session reads its input starting at ptr, and ptr then advances by the
				// declared sub-length.
				eks.processInput(buffer, ptr);
				ptr += subLength.intValue();
				debugLog.trace(strings[11], debugClassName, strings[10], (strings[4] + eks.getStatus()));
			} catch (EKMException e) {
                debugLog.trace(strings[11], debugClassName, strings[10], e);
				throw e;
			} catch (Exception e) {
                debugLog.trace(strings[11], debugClassName, strings[10], e);
				throw new KLMException(e);
			}
		}

		// Skip an optional block, then verify the signature.
		BlockReader x;
		// If the buffer ends before these two bytes, the array read throws
		// ArrayIndexOutOfBoundsException.
		if (buffer[ptr] == ((48)) && buffer[ptr + 1] == ((16))) {
		    debugLog.trace(strings[11], debugClassName, strings[10], strings[3]);
			x = new BlockReader(buffer, ptr);
			ptr += x.getLength();
		} else {
		    debugLog.trace(strings[11], debugClassName, strings[10], strings[2]);
		}
		
		SpikeEnvelope2 y = new SpikeEnvelope2(buffer, ptr);
		// Offset 8 and the header format match those SpikeRequestBuilder uses when it builds its
		// envelope; the message timestamp is passed as an int.
		if (!y.decrypt(buffer, 8, body.getTimestamp().intValue(), cryptoUtil, header.getFormat())) {
			debugLog.exit(strings[11], debugClassName, strings[10], strings[1]);
			throw new KLMException(0x00000002, 2, SpikeSession.getResources().getString(strings[0]));
		}

		debugLog.exit(strings[11], debugClassName, strings[10]);
	}
	
	Object getExtension() {
		return extension;
	}
	
	SpikeMessage2 getBody() {
		return body;
	}
	 
	BigInteger getTotalLength() {
		return totalLength;
	}
	 
	BigInteger getPayloadLength()
	{
		return payloadLength;
	}
	
	int getHeaderLength() {
	    // The 8 added bytes correspond to the two four-byte length fields that SpikeRequestBuilder
	    // writes ahead of the header block.
	    return header.getLength() + 8;
	}

	// First step of decoding the trace messages.
	private static char[] toXorChars(String s) {
		// Only a one-character input has its single char flipped; any other length comes back
		// unchanged.
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x60;
		return chars;
	}

	// Second step of decoding the trace messages: a repeating five-value XOR.
	private static String fromXorChars(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// The chars are changed in place, and interning makes equal results share one String
		// instance.
		return new String(chars).intern();
	}

}

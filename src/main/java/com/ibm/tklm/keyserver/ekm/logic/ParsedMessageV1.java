/*
 * Parses a received device message laid out in sequence: a KeyBlob prefix wrapping a KeyBlobHeader
 * payload, the marker bytes 0x21 0x00, a two-byte header length, an eight-byte session field, a
 * MessageHeader2 attribute block, and a trailing KeyBlobHeader2 that verifies the message through
 * CryptoUtil. The constructor keeps its own copy of the input and then calls parse, which walks
 * the buffer with one running index that each part's size moves forward. The getters hand back
 * what parse stored and only record trace entry and exit. The static block fills the shared string
 * table used for trace labels, message keys and the resource bundle name.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;

import java.math.BigInteger;

public class ParsedMessageV1 {
	private KMSDebug          debugLog  = KMSDebug.getInstance();
	private static String logTag;
	private static PropertyResource messages;
	private static final String [] strings;

	static {
		// Each entry goes through toMaskedChars and then decodeString; entry 0 is the first
		// argument of every trace call in this class, and entry 13 names the PropertyResource
		// bundle.
		strings = new String [] { decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")) };
		logTag = decodeString (toMaskedChars (""));
		messages = new PropertyResource(strings[13]);
	}

	/**
	 * Set by parse from offset 0; its getTotalLength is where the marker bytes must begin.
	 */
	KeyBlob header;
	KeyBlobHeader body = null;
	MessageHeader2 attributes;
	BigInteger primaryValue;
	BigInteger secondaryValue;
	byte[] encodedSession;
	/**
	 * Private copy of the constructor input, filled before parsing so later changes to the
	 * caller's array do not reach it.
	 */
	byte[] original;
	
        
	/*
	 * parse a byte array for a decice message header
	 * 
	 */
	ParsedMessageV1 (byte[] encoded, CryptoUtil cryptoUtil) throws KLMException {
		debugLog.entry (strings[0], logTag , strings[11]);
		original = new byte[encoded.length];
		System.arraycopy(encoded, 0, original, 0, encoded.length);
		parse (encoded, cryptoUtil);
		debugLog.exit (strings[0], logTag , strings[11]);
	}
	
	void parse (byte[] buffer, CryptoUtil cryptoUtil) throws KLMException {
		final String parseHeaderV1 = strings[5];
		debugLog.entry (strings[0], logTag, parseHeaderV1);
		int index = 0;
		
		// If the KeyBlob reports a total length of 20, the marker must be at buffer[20] and
		// buffer[21], and the length field starts at 22.
		header = new KeyBlob (buffer);
		body = header.getPayload();
		index += header.getTotalLength();

		// the key blob is followed by the two prefix bytes 0x21 0x00
		if (buffer[index++] != (byte)0x21 || buffer[index++] != (byte)0x00) {
			debugLog.exit(strings[0], logTag, parseHeaderV1, strings[3]);
			// The second marker byte is read only when the first matches, because the check
			// short-circuits; either mismatch ends parsing with code 2, 1.
			throw new KLMException(2,
					1,
					messages.getFormattedString(strings[2], new Object[] {strings[7]}));
		}
		
		byte[] headerLenBuf = new byte[2];
		System.arraycopy(buffer, index, headerLenBuf, 0, headerLenBuf.length);
		
		BigInteger headerLen = new BigInteger(headerLenBuf);
		index += headerLenBuf.length;
		
		// The session field is the eight bytes directly after the two length bytes, so in the
		// example above it covers offsets 24 to 31.
		encodedSession = new byte[8];
		System.arraycopy(buffer, index, encodedSession, 0, encodedSession.length);
		index += encodedSession.length;
			
		// The attribute block starts right after the session bytes, and its own total size gives
		// the offset of the trailing key header.
		attributes = new MessageHeader2(buffer, index, cryptoUtil);
		index += attributes.getTotalSize();
		KeyBlobHeader2 keyHeader = new KeyBlobHeader2(buffer, index);
		// Verification covers the buffer from offset 8 for the size the KeyBlob reports; a failure
		// throws code 2, 2 with strings[4] as the plain message.
		if (!keyHeader.verify(buffer, 8, header.getSize().intValue(), cryptoUtil)) {
			debugLog.exit(strings[0], logTag, parseHeaderV1, strings[6]);
			throw new KLMException(2,
								   2,
								   strings[4]);
		}
			
		debugLog.exit (strings[0], logTag, parseHeaderV1);
	}
	
	
	
	
	/**
	 * @return MessageHeader2
	 */
	MessageHeader2 getAttributes() {
		final String method = strings[1];
		debugLog.entry (strings[0], logTag, method);
		debugLog.exit (strings[0], logTag, method);
		return attributes;
	}

	KeyBlob getHeader() {
		final String method = strings[10];
		debugLog.entry (strings[0], logTag, method);
		debugLog.exit (strings[0], logTag, method);
		return header;
	}
	
	BigInteger getPrimaryValue () {
		final String method = strings[8];
		debugLog.entry (strings[0], logTag, method);
		debugLog.exit (strings[0], logTag, method);
		return primaryValue;
	}
	
	BigInteger getSecondaryValue () {
		final String method = strings[12];
		debugLog.entry (strings[0], logTag, method);
		debugLog.exit (strings[0], logTag, method);
		return secondaryValue;
	}

    /**
     * Gets the total Length of the parsed message
     * @return The Length in bytes
     */
	int getLength () {
		final String method = strings[9];
		debugLog.entry (strings[0], logTag, method);
		debugLog.exit (strings[0], logTag, method);
		// Adds the eight prefix bytes to the payload length, so a payload of 100 bytes gives 108;
		// body is only set once parse has run.
		return 8 + body.getLength(); //prefix
	}
	
	// single character strings get an extra mask on their only character
	private static char[] toMaskedChars(final String text) {
	    char[] chars = text.toCharArray();
	    if (chars.length == 1) {
	        chars[0] ^= 0x6C;
	    }
	    return chars;
	}
	
	/**
	 * Each character is XORed with a key chosen by its position modulo 5, so positions 0, 5 and 10
	 * share one key; the result is interned, so equal results share a single instance.
	 */
	private static String decodeString(final char[] chars) {
	    for (int i = 0, iCycle = chars.length; true; i++) {
	        if (i < iCycle) {
	            chars[i] ^= (i % 5) == 0 ? '?'
	                  : (i % 5) == 1 ? '1'
	                  : (i % 5) == 2 ? 'Y'
	                  : (i % 5) == 3 ? '\u0017'
	                  : 'l';
	        } else {
	            return new String(chars).intern();
	        }
	    }
	}
}

/*
 * Builds or parses device messages laid out as a KeyBlob prefix, the marker bytes 0x21 0xFE, a
 * two-byte attribute length, a MessageHeader2 block and a trailing KeyBlobHeader2. The first
 * constructor assembles an outgoing message from a new key, device and packet headers and four
 * subcommand bytes into one byte array; the second copies a received array and calls parse, which
 * reads the same layout back with a running index and checks the trailer. Unlike the 0x21 0x00
 * layout, no eight-byte session field sits between the length and the attributes. getEncoded
 * returns whichever array the constructor filled.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;

import java.math.BigInteger;

public class ParsedMessageV2 {
	private KMSDebug          debugLog  = KMSDebug.getInstance();
	private static String logTag;
	private static PropertyResource messages;
	private static final String [] strings;

	static {
		// Each entry goes through toMaskedChars and then decodeString; entry 1 is the first
		// argument of every trace call here, and entry 15 names the PropertyResource bundle.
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
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")),
	        decodeString (toMaskedChars ("")) };
		logTag = decodeString (toMaskedChars (""));
		messages = new PropertyResource(strings[15]);
	}

	KeyBlob header;
	KeyBlobHeader body = null;
	MessageHeader2 attributes;
	BigInteger sessionValue;
	BigInteger primaryValue;
	BigInteger secondaryValue;
	/**
	 * Filled either by the building constructor or as a copy of received bytes; getEncoded returns
	 * this same array, not a copy.
	 */
	byte[] encoded;
        
	/*
	 * Constructor for a message that will be sent to a device.
	 */
	ParsedMessageV2 (KeyBlobHeader newKey,
			         DeviceHeader deviceHeader,
			         PacketHeader packetHeader,
			         byte timeoutByte,
			         byte subcommand0,
			         byte subcommand1,
			         byte subcommand2,
			         byte subcommand3,
			         CryptoUtil cryptoUtil) throws KLMException {
		final String method = strings[14];
		debugLog.entry (strings[1], logTag, method);
				
		// Only the device header, packet header, timeout and four subcommand bytes are supplied;
		// every other attribute argument is null or zero.
		attributes = new MessageHeader2(deviceHeader,
				                        packetHeader,
				                        timeoutByte,
				                        (String []) null,
			                            (byte [][]) null,
			                            (byte [][]) null,
			                            null,
			                            (byte)      0x00,
			                            (byte [])   null,
			                            (int)       0x00,
			                            (byte [])   null,
			                            (byte [])   null, 
			                            (byte)      0x00, 
				                        subcommand0,
				                        subcommand1,
				                        subcommand2,
				                        subcommand3,
				                        cryptoUtil);
		// With a 40-byte key and 30 bytes of attributes, the size is 8 + 4 + 40 + 30 = 82 plus the
		// trailer header length, which is sized for 0 without CryptoUtil and 1024 with it, the
		// same values later passed to KeyBlobHeader2.
		int totalSize;
		if (cryptoUtil == null) 
		    totalSize = 8 + 4 + newKey.getLength() + KeyBlobHeader2.headerLength(0) + attributes.getTotalSize();
		else
		    totalSize = 8 + 4 + newKey.getLength() + KeyBlobHeader2.headerLength(1024) + attributes.getTotalSize();
		// Excludes the eight prefix bytes and the trailer, so the example above gives 4 + 40 + 30
		// = 74.
		int payloadSize = 4 + newKey.getLength() + attributes.getTotalSize();
		sessionValue = new BigInteger("" + totalSize);
		// sessionValue holds totalSize, built through its decimal string, and the output array is
		// allocated from it.
		encoded  = new byte[sessionValue.intValue ()];
		
        body = new KeyBlobHeader(newKey, (byte)0, false);

        
		// 1. start with the prefix of the fully encoded message
		header = new KeyBlob(body, 
		                     totalSize - 4, 
		                     payloadSize);
		int currentIndex = 0;
		System.arraycopy (header.getData(),     // src
		                  0,                    // src pos
		                  encoded,              // dest
		                  currentIndex,         // dest pos
		                  header.getTotalLength());  //length
		currentIndex += header.getTotalLength();
		// parse in this class expects exactly this pair after the KeyBlob and rejects anything
		// else.
		encoded [currentIndex++] = (byte)0x21;
		encoded [currentIndex++] = (byte)0xFE;
		
		/*
		 * 2. the two bytes after the prefix are the length of the message header, which is
		 * variable.
		 */

		System.arraycopy (DeviceMessageHandler.intToHexBytes (attributes.getTotalSize (), 2),
						  0,
		                  encoded,  // destination buffer
		                  currentIndex,
		                  2);   // length
		currentIndex += 2;
		
		// The encoded attributes follow the two length bytes directly, so the length field must be
		// written from the same getTotalSize value.
		System.arraycopy (attributes.getEncoded (),
						  0,  // starting position of binary encoded attributes
		                  encoded,  // destination buffer
		                  currentIndex,
		                  attributes.getTotalSize ());
		currentIndex += attributes.getTotalSize ();
				
		// The trailer is computed over encoded from offset 8 for payloadSize bytes, so it must be
		// built only after the prefix, marker, length and attributes are already in place.
		KeyBlobHeader2 keyBlobHeader = null;
		if (cryptoUtil == null)
		    keyBlobHeader = new KeyBlobHeader2(encoded, 
                8,
                payloadSize,
                0,
                cryptoUtil);
		else 
		    keyBlobHeader = new KeyBlobHeader2(encoded, 
		            8,
		            payloadSize,
		            1024,
		            cryptoUtil);

		// The trailer bytes go right after the attributes, at the last index reached by the copies
		// above.
		System.arraycopy (keyBlobHeader.getEncoded(),
		                  0,
		                  encoded,  // destination buffer
		                  currentIndex,
		                  keyBlobHeader.getTotalLength());
		debugLog.exit (strings[1], logTag, method);
	}
		
	ParsedMessageV2 (byte[] encoded, CryptoUtil cryptoUtil) throws KLMException {
		debugLog.entry (strings[1], logTag , strings[10]);
		// Copied before parsing so later changes to the caller's array do not alter what
		// getEncoded returns.
		this.encoded = new byte[encoded.length];
		System.arraycopy(encoded, 0, this.encoded, 0, encoded.length);
		parse (encoded, cryptoUtil);
		debugLog.exit (strings[1], logTag , strings[10]);
	}
	
	
	void parse (byte[] buffer, CryptoUtil cryptoUtil) throws KLMException {
		final String parseHeaderV2 = strings[6];
		debugLog.entry (strings[1], logTag, parseHeaderV2);
		int index = 0;
		
		header = new KeyBlob (buffer);
		body = header.getPayload();
		// The KeyBlob's total length is the offset of the marker bytes, exactly as the building
		// constructor wrote them.
		index += header.getTotalLength();

		// the key blob is followed by the two prefix bytes 0x21 0xFE
		if (buffer[index++] != (byte)0x21 || buffer[index++] != (byte)0xFE) {
			debugLog.exit(strings[1], logTag, parseHeaderV2, strings[4]);
			// The second marker byte is read only when the first matches; a mismatch ends parsing
			// with code 2, 1.
			throw new KLMException(2,
					1,
					messages.getFormattedString(strings[3], new Object[] {strings[8]}));
		}
		
		byte[] headerLenBuf = new byte[2];
		System.arraycopy(buffer, index, headerLenBuf, 0, headerLenBuf.length);
		
		BigInteger headerLen = new BigInteger(headerLenBuf);
		index += headerLenBuf.length;
			
		// Attributes start right after the two length bytes, since this layout has no session
		// field.
		attributes = new MessageHeader2(buffer, index, false, cryptoUtil);
		index += attributes.getTotalSize();
		KeyBlobHeader2 keyHeader = new KeyBlobHeader2(buffer, index);
		// Verification covers the buffer from offset 8 for the size the KeyBlob reports; failure
		// throws code 2, 2 with strings[5] as the plain message.
		if (!keyHeader.verify(buffer, 8, header.getSize().intValue(), cryptoUtil)) {
			debugLog.exit(strings[1], logTag, parseHeaderV2, strings[7]);
			throw new KLMException(2,
					2,
					strings[5]);
		}
			
		debugLog.exit (strings[1], logTag, parseHeaderV2);
	}

	
	/**
	 * @return MessageHeader2
	 */
	MessageHeader2 getAttributes() {
		final String method = strings[2];
		debugLog.entry (strings[1], logTag, method);
		debugLog.exit (strings[1], logTag, method);
		return attributes;
	}

	KeyBlob getHeader() {
		final String method = strings[13];
		debugLog.entry (strings[1], logTag, method);
		debugLog.exit (strings[1], logTag, method);
		return header;
	}
	
	BigInteger getPrimaryValue () {
		final String method = strings[9];
		debugLog.entry (strings[1], logTag, method);
		debugLog.exit (strings[1], logTag, method);
		return primaryValue;
	}
	
	BigInteger getSecondaryValue () {
		final String method = strings[0];
		debugLog.entry (strings[1], logTag, method);
		debugLog.exit (strings[1], logTag, method);
		return secondaryValue;
	}
	
	byte[] getEncoded () {
		final String method = strings[11];
		debugLog.entry (strings[1], logTag, method);
		debugLog.exit (strings[1], logTag, method);
		return encoded;
	}

    /**
     * Gets the total Length of the parsed message
     * @return The Length in bytes
     */
	int getLength () {
		final String method = strings[12];
		debugLog.entry (strings[1], logTag, method);
		debugLog.exit (strings[1], logTag, method);
		// Adds the eight prefix bytes to the payload length, so a payload of 74 bytes gives 82.
		return 8 + body.getLength(); //prefix
	}
	
	// single character strings get an extra mask on their only character
	private static char[] toMaskedChars(final String text) {
	    char[] chars = text.toCharArray();
	    if (chars.length == 1) {
	        chars[0] ^= 0x59;
	    }
	    return chars;
	}
	
	/**
	 * Each character is XORed with a key picked by its position modulo 5, so positions 1 and 6
	 * share one key; the result is interned, so equal results share a single instance.
	 */
	private static String decodeString(final char[] chars) {
	    for (int i = 0, iCycle = chars.length; true; i++) {
	        if (i < iCycle) {
	            chars[i] ^= (i % 5) == 0 ? '\u0011'
	                  : (i % 5) == 1 ? 'W'
	                  : (i % 5) == 2 ? 'r'
	                  : (i % 5) == 3 ? '\u002D'
	                  : 'Y';
	        } else {
	            return new String(chars).intern();
	        }
	    }
	}
}

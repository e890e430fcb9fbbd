/*
 * Builds one framed response around given response bytes. The frame is a SpikeMessage2 encoding of
 * a key header taken from the request, 8 fixed bytes, the response itself, and an envelope over
 * the body. Lengths are computed first, one array is allocated, and the parts are written in
 * order; getData returns that array. Log texts come from a static 8-entry table filled at class
 * initialization.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.math.BigInteger;

class SpikeResponse {

	/**
	 * payload holds the whole encoded response, not only the response bytes.
	 */
	byte [] payload = null;
	KeyBlock2 header = null;
	private KMSDebug logger = KMSDebug.getInstance();
	BigInteger totalLength = null;
	BigInteger bodyLength = null;
	byte [] data = null;

    private static final String strings[];
    private static String logSource;

    /**
     * response must be non-null, because its length is read for tracing before build runs.
     */
    SpikeResponse(SpikeMessage2 buffer, byte[] response, byte encoding, 
    		CryptoUtil crypt) throws KLMException {
	    logger.entry(strings[2], logSource, strings[6]);
	    logger.trace(strings[2], logSource, strings[6], strings[7] + response.length);
		build(buffer, response, encoding, crypt);
	    logger.exit(strings[2], logSource, strings[6]);
	}
    
    void build(SpikeMessage2 buffer, byte[] response, byte encoding, CryptoUtil crypt) 
    		throws KLMException {
	    logger.entry(strings[2], logSource, strings[4]);
		
		int totalLengthSize = 4;
		int bodyLengthSize = 4;
		// The header block is derived from the request buffer's payload, using the given encoding
		// byte.
		header = new KeyBlock2(buffer.getPayload(), encoding, true);

		// Example: a 30-byte response and a 20-byte header give bodyLength 58 and totalLength 62.
		// totalLength becomes 62+E once the envelope size E is added, and the array gets 66+E
		// bytes. The two added 4s match the 8 fixed bytes written between the encoded header and
		// the response.
		int bodyLength = response.length + header.getLength() + totalLengthSize + bodyLengthSize;
		int totalLength = bodyLength + bodyLengthSize;
		this.bodyLength = new BigInteger(bodyLength + "");
		logger.trace(strings[2], logSource, strings[4], strings[1] + this.bodyLength.intValue());
		
		logger.trace(strings[2], logSource, strings[4], strings[0] + SpikeEnvelope2
				.getHeaderSize(1073));
		
		totalLength += SpikeEnvelope2.getHeaderSize(1073);
		this.totalLength = new BigInteger(totalLength + "");
		payload = new byte[totalLength + totalLengthSize];

		// The encoded header and both lengths start the array at offset 0.
		SpikeMessage2 spikeBuffer = new SpikeMessage2(header, totalLength, bodyLength);
		
		int pos = 0;
		System.arraycopy(spikeBuffer.getEncoded(), 0, payload, pos, 
				spikeBuffer.getEncodedLength());

		pos += spikeBuffer.getEncodedLength();
		// A fixed pair 32 and 16 comes first, then a 2-byte length counting the response plus 4.
		payload[pos++] = 32;
		payload[pos++] = 16;

		System.arraycopy(DeviceMessageHandler.intToHexBytes(response.length + 4, 2), 0, 
				payload, pos, 2);

		pos += 2;
		// Two zero bytes, then the 2-byte response length; with the four bytes before them, these
		// are the 8 fixed bytes counted in bodyLength.
		payload[pos++] = 0;
		payload[pos++] = 0;

		logger.trace(strings[2], logSource, strings[4], strings[5] + pos + 
				strings[3] + response.length);
		
		System.arraycopy(DeviceMessageHandler.intToHexBytes(response.length, 2), 0, payload, pos, 
				2);

		pos += 2;
		System.arraycopy(response, 0, payload, pos, response.length);
		
		pos += response.length;
		// The envelope is given bodyLength bytes from offset 8, and its output fills the tail
		// reserved by getHeaderSize(1073).
		SpikeEnvelope2 envelope = new SpikeEnvelope2(payload, 8, bodyLength, 
				1073, crypt, 
				header.getFormat() );

		System.arraycopy(envelope.getData(), 0, payload, pos, envelope.getTotalLength());
		
	    logger.exit(strings[2], logSource, strings[4]);
	}
    
	BigInteger getTotalLength() { return this.totalLength; }
	BigInteger getBodyLength() { return this.bodyLength; }
	/**
	 * The header block plus the 8 bytes of length fields ahead of it.
	 */
	int getHeaderLength() { return header.getLength() + 8; }
	byte [] getData() { return payload; }

    // XOR-decodes a string table entry with a five-value rolling key.
    private static String decodeString(char[] chars) {
        // checkEnd starts false only for one-char input, so that char is changed once before any
        // bounds check.
        int i = 0;
        boolean checkEnd;
        if (chars.length != 1)
            checkEnd = true;
        else
            checkEnd = false;
        while (true) {
            if (checkEnd) {
                if (chars.length <= i)
                    return new String(chars).intern();
                checkEnd = false;
                continue;
            }
            int index = i;
            int value = chars[index];
            char key;
            switch (i % 5) {
                case 0:
                    key = 'A';
                    break;
                case 1:
                    key = 'l';
                    break;
                case 2:
                    key = 'N';
                    break;
                case 3:
                    key = '4';
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[index] = (char) (value ^ key);
            i++;
            checkEnd = true;
        }
    }

    /**
     * Single-char strings get an extra XOR with 28 first; other lengths pass through unchanged.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray(); 
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 28);
        return chars;
    }
    
    static {
        // The loop runs 8 passes, the default case first and then cases 0 to 6, filling tmp[0]
        // through tmp[7] in order.
        String tmp[] = new String[8];
        int string_index = 0;
        int decode_method = -1;
        String s = "";
        decodeLoop:
        while (true) {
            String decoded = decodeString(decodeChars(s));
            switch (decode_method) {
                case 0:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 2;
                    decode_method = 1;
                    break;
                case 1:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 3;
                    decode_method = 2;
                    break;
                case 2:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 4;
                    decode_method = 3;
                    break;
                case 3:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 5;
                    decode_method = 4;
                    break;

                case 4:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 6;
                    decode_method = 5;
                    break;

                case 5:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 7;
                    decode_method = 6;
                    break;
                case 6:
                    tmp[string_index] = decoded;
                    // strings is published only on the last pass, after every slot holds a value.
                    strings = tmp;
                    s = "";
                    logSource = decodeString(decodeChars(s));
                    break decodeLoop;
                default:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 1;
                    decode_method = 0;
                    break;
            }
        }
    }

}

/*
 * Builds and parses one framed request message. The layout is two 4-byte length fields, a key
 * header block, a marker pair with a 2-byte length, the payload blob, and then an envelope over
 * the body. The build path sizes every part first, allocates one array of that size, fills it in
 * order and wraps it in a SpikeMessage2. The parse path reads the same layout back: it checks the
 * marker, decodes the blob and asks the envelope to validate the body. Log and error texts come
 * from a static table that class initialization fills before any constructor runs.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.protocol.KeyExchangeSession;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.math.BigInteger;

public class SpikeMessage {

	/**
	 * Only build sets totalLength and bodyLength, so for a parsed message both getters return
	 * null.
	 */
	BigInteger totalLength = null;
	BigInteger bodyLength = null;
	/**
	 * build and parse both set header, buffer and payload; data holds the full encoded bytes,
	 * either built here or copied from the received message.
	 */
	KeyBlock2 header = null;
	SpikeMessage2 buffer = null;
	SpikeBlob payload = null;
	byte[] data = null;
	
    /**
     * Filled once by the static initializer with 16 entries; every index used for logging or
     * errors must stay below 16.
     */
    private static final String[] strings;
    private static String logSource;
    private KMSDebug logger = KMSDebug.getInstance();

	/**
	 * Outbound constructor: build does all the work and leaves every field set.
	 */
	SpikeMessage(KeyBlock2 header, SpikeRecord2 spike, SpikeResponse2 response,
			byte service, byte replayProtect, byte sessionProtect,
			byte responseProtection, CryptoUtil crypt) throws KLMException {
	    logger.entry(strings[11], logSource, strings[14]);

		this.build(header, spike, response, service,
				replayProtect, sessionProtect, responseProtection, crypt);
	    logger.entry(strings[11], logSource, strings[13]);
		
	}
	
	/**
	 * Inbound constructor: data gets its own copy of the message before parsing, while parse reads
	 * the caller's array itself.
	 */
	SpikeMessage(byte [] message, CryptoUtil crypt, KeyExchangeSession session) throws KLMException {
	    logger.entry(strings[10], logSource, strings[15]);

		data = new byte[ message.length ];
		System.arraycopy(message, 0, data, 0, message.length);

		parse(message, crypt, session);
	    logger.exit(strings[10], logSource, strings[15]);
	}

	void build(KeyBlock2 keyHeader, SpikeRecord2 spike, SpikeResponse2 response,
			byte service, byte replayProtect, byte sessionProtect,
			byte responseProtection, CryptoUtil crypt) throws KLMException {
	    logger.entry(strings[10], logSource, strings[12]);
		
		// Widths of the two leading length fields, which always put the header block at offset 8.
		int totalLengthSize = 4;
		int bodyLengthSize = 4;
		int pos = 0;
		
		// The header's length is fixed here and drives every offset computed below.
		header = new KeyBlock2(keyHeader, (byte) 33, false);
		pos += totalLengthSize;
		pos += header.getLength();
		
		byte keyAction = 0;
		
		// Nonzero session or response protection switches keyAction from 0 to 112; with both at
		// zero the blob is built with action 0.
		if (sessionProtect != 0 || responseProtection != 0)
			keyAction = 112;
		
		payload = new SpikeBlob(spike, response, service, (byte) 33, keyAction, replayProtect,
				sessionProtect, responseProtection, crypt);
		// Reserves the 4 bytes written just before the payload: the marker pair and its 2-byte
		// length.
		pos += 4;
		pos += payload.getSize();
		
		// Example: a 20-byte header and a 50-byte payload give pos 4+20+4+50=78, so bodyLength is
		// 74. totalLength is then 78 plus the envelope header size E, and data gets 82+E bytes,
		// because totalLength excludes its own 4-byte field.
		int bodyLength = pos - totalLengthSize;
		pos += SpikeEnvelope2.getHeaderSize(1073);
		int totalLength = pos;
		pos += totalLengthSize;
		data = new byte[pos];

        // Both values are non-negative int sums, passed to BigInteger through their decimal text.
        this.totalLength = new BigInteger(totalLength + "");
        this.bodyLength = new BigInteger(bodyLength + "");

        // Stuff the total length in.
		pos = 0;
		// The total length goes at offset 0 and the body length at offset 4, each written at a
		// fixed width of 4 bytes.
		System.arraycopy(DeviceMessageHandler.intToHexBytes(totalLength, totalLengthSize), 
				0, data, pos, totalLengthSize);

		pos += totalLengthSize;
		System.arraycopy(DeviceMessageHandler.intToHexBytes(bodyLength, bodyLengthSize), 
				0, data, pos, bodyLengthSize);

		pos += bodyLengthSize;
		System.arraycopy(header.getData(), 0, data, pos, header.getLength());

		pos += header.getLength();
		// parse expects this marker pair at the same position, so the two places must change
		// together.
		data[pos++] = 33;
		data[pos++] = (byte)0xFE;

		// The length counts the payload plus 4 (the marker pair and these 2 length bytes); in the
		// example it is 54.
		System.arraycopy(DeviceMessageHandler.intToHexBytes(4 + payload.getSize(), 2), 0, data, pos, 2);

		pos += 2;
		System.arraycopy(payload.getRaw(), 0, data, pos, payload.getSize());
		
		pos += payload.getSize();
		// The envelope is given the bodyLength bytes starting at offset 8; in the example that is
		// bytes 8 to 81, ending exactly where pos stands now (82).
		SpikeEnvelope2 envelope = new SpikeEnvelope2(data, 8, bodyLength, 
				1073, crypt, header.getFormat() );

		// The envelope's bytes fill the tail reserved by getHeaderSize(1073); copying
		// getTotalLength bytes relies on those two sizes matching.
		System.arraycopy(envelope.getData(), 0, data, pos, envelope.getTotalLength());
		// buffer is built from the array last, after every byte is in place.
		buffer = new SpikeMessage2(data);

	    logger.exit(strings[10], logSource, strings[12]);
	}

	/**
	 * Walks the layout written by build, throwing KLMException on a bad marker or a failed
	 * envelope check.
	 */
	void parse(byte [] message, CryptoUtil crypt, KeyExchangeSession session) throws KLMException {
	    logger.entry(strings[10], logSource, strings[9]);
	    logger.entry(strings[11], logSource, strings[8] + message.length);
		
		// SpikeMessage2 reads the leading fields; its encoded length is the offset of the marker
		// pair and its payload is the key header.
		buffer = new SpikeMessage2(message);
		header = buffer.getPayload();

		int pos = buffer.getEncodedLength();
		logger.trace(strings[10], logSource, strings[9], strings[7] + pos);
		
		// If either byte differs, the method logs both bytes and throws KLMException with codes 2
		// and 1; a message ending before pos+2 raises ArrayIndexOutOfBoundsException instead.
		if (message[pos] != 33 || 
				message[pos + 1] != (byte)0xFE) {
		    logger.trace(strings[10], logSource, strings[9], strings[6] + 
		    		message[pos] + "" + 
		    		message[pos + 1]);
		    logger.exit(strings[10], logSource, strings[9]);
		        
			throw new KLMException(2, 
					1,
					strings[5], 
					new Object[]{strings[4]});
		}

		pos += 2;
		byte [] length = new byte[2];
		System.arraycopy(message, pos, length, 0, 2);
		BigInteger messageLength = new BigInteger(length);

		// SpikeBlob parses from just past the 2-byte length and reports its own size, which
		// locates the envelope.
		pos += 2;
		payload = new SpikeBlob(message, pos, true, crypt, session);
		pos += payload.getSize();
		
		SpikeEnvelope2 envelope = new SpikeEnvelope2(message, pos);
		
		// Validation covers the message from offset 8 and uses the timestamp read by buffer; a
		// false result throws KLMException with codes 2 and 2 and a resource text.
		boolean validated = envelope.decrypt(message, 8, buffer.getTimestamp().intValue(), 
				crypt, header.getFormat());
		if (!validated) {
		    logger.trace(strings[10], logSource, strings[3], strings[2]);
		    logger.exit(strings[10], logSource, strings[1]);
			throw new KLMException(2, 
					2,
					SpikeSession.getResources().getString(strings[0]));
		}

	    logger.exit(strings[10], logSource, strings[9]);
	}
	
	SpikeMessage2 getBuffer() { return buffer; }
	BigInteger getTotalLength() { return this.totalLength; }
	BigInteger getBodyLength() { return this.bodyLength; }
	SpikeBlob getPayload() { return payload; }
	byte [] getData() { return data; }
	/**
	 * The header block plus the two 4-byte length fields in front of it.
	 */
	int getHeaderLength() { return header.getLength() + 8; }

    // XOR-decodes a string table entry with a five-value rolling key.
    private static String decodeString(char[] chars) {
        // checkEnd starts false only for one-char input, so that char is changed once before the
        // bounds check; empty input is returned at once.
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
                    key = 28;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 71;
                    break;
            }
            // Each result is written back into the array, which decodeChars created fresh from the
            // string.
            chars[index] = (char) (value ^ key);
            i++;
            checkEnd = true;
        }
    }

    /**
     * Single-char strings get an extra XOR with 71 before decodeString; other lengths pass through
     * unchanged.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 71);
        return chars;
    }

    static {
        // The loop runs 16 passes, the default case first and then cases 0 to 14, filling tmp[0]
        // through tmp[15] in order.
        String tmp[] = new String[8+8];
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
                    s = "";
                    string_index = 8;
                    decode_method = 7;
                    break;

                case 7:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 9;
                    decode_method = 8;
                    break;

                case 8:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 10;
                    decode_method = 9;
                    break;

                case 9:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 11;
                    decode_method = 10;
                    break;
                case 10:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 12;
                    decode_method = 11;
                    break;
                case 11:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 13;
                    decode_method = 12;
                    break;
                case 12:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 14;
                    decode_method = 13;
                    break;
                case 13:
                    tmp[string_index] = decoded;
                    s = "";
                    string_index = 15;
                    decode_method = 14;
                    break;
                case 14:
                    tmp[string_index] = decoded;
                    // strings is assigned only on the last pass, after all 16 slots are filled;
                    // logSource is set just before the loop ends.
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

/*
 * Builds and parses a binary blob made of two 4-byte offset and length fields, a SpikeRecord2
 * header, a response section, a two-byte flag pair, a length-prefixed EkmResponseMessage and a
 * trailing SpikeEnvelope2. The first constructor assembles that layout; the other two parse a
 * buffer through parse, which expects an extra four-byte prefix, or through parseLegacy, which
 * does not. Both parse paths read fields in a fixed order and advance one running index by each
 * section's reported length. They check each length read from the buffer with withinBounds before
 * using it, then call decrypt on the envelope over a slice of raw and fail if it returns false.
 * The static block must fill the strings table before any trace or error call, because every
 * method picks its text from that table by index.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.protocol.KeyExchangeSession;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;

import java.math.BigInteger;

public class SpikeBlob {
	/**
	 * Set by parse from the low six bits of the first byte; the building constructor stores 0 here
	 * and moves its type argument into mode.
	 */
	byte type;
	byte mode;
	BigInteger totalLength;
	BigInteger payloadOffset;
	BigInteger payloadLength;
	SpikeRecord2 header;
	SpikeResponse2 trailer;
	/**
	 * Only the second byte chooses how the body is parsed; getFlags hands out this same array, so
	 * callers share it.
	 */
	byte[] flags = new byte[2];
	BigInteger innerLength;
	SpikeEnvelope2 verifier;
	Object body = null;
	byte[] raw;
	BigInteger size;
	private KMSDebug debug = KMSDebug.getInstance();
	private static String className;
	byte reservedA;
	byte reservedB;
	boolean initialized = false;

	/**
	 * Indexed by fixed position throughout the class, so reordering entries changes the text every
	 * trace and exception uses.
	 */
	private static final String[] strings;

	static {
		String[] encoded = {
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			// toChars and decode both rewrite the char array in place, so each entry gets its own
			// array from toCharArray.
			decoded[i] = decode(toChars(encoded[i]));
		}
		strings = decoded;
		className = decode(toChars(""));
	}

	SpikeBlob(SpikeRecord2 record, SpikeResponse2 response, byte type, byte mode, byte tag, byte length, byte value, byte millis, CryptoUtil cryptoUtil) throws KLMException
    {
        byte[] raw = null;
        byte res[] = null;
        byte[] rawBlob;
        int index = 0;
        int res_size = 0;
		debug.entry(strings[1], className, strings[27]);
        boolean encrypted = true;
        int offset = 4;
        if (type == (byte)0xFE)
        {
        	encrypted = false;
        }
        // The boolean passed to SpikeRecord2 is false when type is 0xFE and true otherwise.
        header = new SpikeRecord2(record, mode, encrypted);
        offset += header.getIntLength();
        // A given response is copied into a fresh array, so the blob holds its own bytes; with no
        // response, two zero bytes take its place.
        if (response != null)
        {
        	int size = response.getRawLength();
            res = new byte[size]; 
            System.arraycopy(response.getRaw(), 0, res, 0, res.length);
        	new SpikeResponse2(res, 0);
        }
        else
        {
            debug.trace(strings[1], className, strings[27], strings[26]);
            res = new byte[2];
        }
        // The extra four matches the two flag bytes and two length bytes written after the
        // response.
        offset += res.length + 4;
        if (type == (byte)0xFE)
        {
            EkmResponseMessage message = new EkmResponseMessage(tag, length, value, millis);
            offset += message.getTotalLength();
            body = message;
            raw = message.getBuffer();
            // Example: header length 10, no response (2 bytes), message total length 20 gives
            // offset 4+10+2+4+20 = 40, payloadSize 36, and payloadEnd 40 plus the envelope header
            // size.
            int payloadSize = offset - 4;
            int payloadEnd = offset + SpikeEnvelope2.getHeaderSize(1073);
            int total = payloadEnd + 4;
            rawBlob = new byte[total];
            this.raw = rawBlob;
            size = new BigInteger(rawBlob.length+"");
            this.innerLength = new BigInteger(raw.length+"");
            this.payloadLength = new BigInteger(payloadSize+"");
            this.payloadOffset = new BigInteger(payloadEnd+"");
            this.totalLength = new BigInteger(total+"");
            this.type = 0x00;
            this.mode = type;
            this.flags[0] = (byte)0x21;
            this.flags[1] = (byte)0xfe;
            // Fields are written in the order parseLegacy reads them: payloadEnd, payloadSize,
            // header, response, flags, body length, body.
            System.arraycopy(SpikeLogic.IntToByteArray(payloadEnd, 4), 0, rawBlob, index, 4);
            index += 4;
            System.arraycopy(SpikeLogic.IntToByteArray(payloadSize, 4), 0, rawBlob, index, 4);
            index += 4;
            System.arraycopy(header.getData(), 0, rawBlob, index, header.getIntLength());
            index += header.getIntLength();
            System.arraycopy(res, 0, rawBlob, index, res.length);
            index += res.length;
            rawBlob[index++] = (byte)0x21;
            rawBlob[index++] = (byte)0xfe;
            System.arraycopy(SpikeLogic.IntToByteArray(raw.length, 2), 0, rawBlob, index, 2);
            index += 2;
            System.arraycopy(raw, 0, rawBlob, index, raw.length);
            index += raw.length;
            // The envelope covers payloadSize bytes of rawBlob starting at index 8, the same slice
            // parseLegacy passes to decrypt, so its data can only be appended after the body is in
            // place.
            SpikeEnvelope2 envelope = new SpikeEnvelope2(rawBlob, 8, payloadSize, 1073, cryptoUtil, record.getFlags());
            System.arraycopy(envelope.getData(), 0, rawBlob, index, envelope.getTotalLength());
            debug.exit(strings[1], className, strings[27]);
            return;
        }
        debug.exit(strings[1], className, strings[27], strings[25]);
        // Only type 0xFE returns normally; every other type ends here.
        throw new KLMException(2, 6, SpikeSession.getResources().getString(strings[5]));
    }
	
	SpikeBlob(byte[] blobs, int index, CryptoUtil cryptoUtil, KeyExchangeSession session) throws KLMException {
		debug.entry(strings[1], className, strings[23]);
		debug.trace(strings[1], className, strings[23], String.valueOf(index));
		parse(blobs, index, cryptoUtil, session);
		debug.exit(strings[1], className, strings[23]);
	}
	
	SpikeBlob(byte[] blobs, int index, boolean legacy, CryptoUtil cryptoUtil, KeyExchangeSession session) throws KLMException {
		debug.entry(strings[1], className, strings[23]);
		debug.trace(strings[1], className, strings[22], String.valueOf(index));
		parseLegacy(blobs, index, cryptoUtil, session);
		debug.exit(strings[1], className, strings[23]);
	}
	
	/**
	 * Reads the prefixed form: byte 0 holds the type in its low six bits, byte 1 the mode, bytes 2
	 * and 3 the total length, and the fields parseLegacy reads start at offset + 4.
	 */
	void parse(byte[] buffer, int offset, CryptoUtil cryptoUtil, KeyExchangeSession session) throws KLMException {
		int index = 0;
		byte[] byteArray;
		debug.entry(strings[1], className, strings[13]);
		byte c = (byte)(buffer[0 + offset] >> 7);
		byte n = (byte)(((buffer[0 + offset] << 1) >> 7));
		// Example: a first byte of 0xE5 masks to 0x25 and is accepted; 0x26 is rejected.
		type = (byte)(buffer[0 + offset] & 0x3F);
		if (type != 0x25)
		{
			debug.exit(strings[1], className, strings[13], strings[16] + type);
			throw new KLMException(2, 1, strings[18], new Object[] {strings[20]});
		}
		mode = (byte)buffer[1 + offset];
		debug.trace(strings[1], className, strings[13], strings[2] + mode);
		byteArray = new byte[2];
		System.arraycopy(buffer, 2 + offset, byteArray, 0, byteArray.length);
		// The byte[] constructor of BigInteger reads signed big-endian, so bytes 0xFF 0xF0 give
		// -16, which withinBounds then rejects.
		totalLength = new BigInteger(byteArray);
		debug.trace(strings[1], className, strings[13], strings[4] + totalLength.intValue());
		size = totalLength.add(new BigInteger(""));
		// Checked before raw is allocated, so a length past the buffer end fails with an exception
		// instead of a copy error.
		if (!withinBounds(offset, size, buffer.length))
		{
			throw new KLMException(2, 6, SpikeSession.getResources().getString(strings[5]));
		}
		raw = new byte[size.intValue()];
		System.arraycopy(buffer, offset, raw, 0, size.intValue());
	
		// index is absolute in buffer, while the later decrypt works on raw, which starts at
		// offset.
		index = 4 + offset;
		debug.trace(strings[1], className, strings[13], strings[8] + index);
		byteArray = new byte[4];
		System.arraycopy(buffer, index, byteArray, 0, byteArray.length);
		index += byteArray.length;
		payloadOffset = new BigInteger(byteArray);
		debug.trace(strings[1], className, strings[13], strings[10] + payloadOffset.intValue());
		byteArray = new byte[4];
		System.arraycopy(buffer, index, byteArray, 0, byteArray.length);
		index += byteArray.length;
		payloadLength = new BigInteger(byteArray);
		debug.trace(strings[1], className, strings[13], strings[12] + payloadLength.intValue());
		// decrypt reads raw from position 12, so 12 plus payloadLength must fit; a raw of 100
		// bytes allows at most 88.
		if (!withinBounds(12, payloadLength, raw.length))
		{
			throw new KLMException(2, 6, SpikeSession.getResources().getString(strings[5]));
		}

		header = new SpikeRecord2(buffer, index);
		index += header.getIntLength();
		trailer = new SpikeResponse2(buffer, index);
		index += trailer.getRawLength();
	
		System.arraycopy(buffer, index, flags, 0, 2);
		index += 2;
		
	
		byteArray = new byte[2];
		System.arraycopy(buffer, index, byteArray, 0, byteArray.length);
		index += byteArray.length;
		innerLength = new BigInteger(byteArray);
		debug.trace(strings[1], className, strings[13], strings[15] + innerLength.intValue());
		// The body length is checked against the whole buffer, not against raw.
		if (!withinBounds(index, innerLength, buffer.length))
		{
			throw new KLMException(2, 6, SpikeSession.getResources().getString(strings[5]));
		}
		debug.trace(strings[1], className, strings[13], strings[17] + index);
		boolean ok = false;
		switch (flags[1]) {
		case (byte)0xFE:
			body = new EkmResponseMessage(buffer, index);
			debug.trace(strings[1], className, strings[13], strings[19] + ((EkmResponseMessage)body).getTotalLength());
			// Advances by the declared innerLength, not by the body's own getTotalLength, so the
			// envelope is read where the length field points.
			index += innerLength.intValue();
			debug.trace(strings[1], className, strings[13], strings[6] + index);
			verifier = new SpikeEnvelope2(buffer, index);
			// A false result becomes error code 2,2, kept apart from the 2,6 code used for layout
			// errors.
			ok = verifier.decrypt(raw, 12, payloadLength.intValue(), cryptoUtil, header.getFlags());
			if (!ok)
			{
				debug.exit(strings[1], className, strings[13], strings[7]);
				throw new KLMException(2, 2, className + strings[9] + SpikeSession.getResources().getString(strings[11]));
			}
			debug.exit(strings[1], className, strings[14]);
			return;

		default:
			debug.exit(strings[1], className, strings[21], strings[3] + flags[1]);
			throw new KLMException(2, 6, SpikeSession.getResources().getString(strings[5]));
		}
	}

	/**
	 * Reads the form with no prefix: the payload offset and length come first, so type, mode and
	 * totalLength keep their defaults, and getTotalLength cannot be used on such a blob because
	 * totalLength stays null.
	 */
	void parseLegacy(byte[] buffer, int offset, CryptoUtil cryptoUtil, KeyExchangeSession session) throws KLMException {
		int index = 0;
		byte[] byteArray;
		debug.entry(strings[1], className, strings[21]);
		index += offset;
			byteArray = new byte[4];
			System.arraycopy(buffer, index, byteArray, 0, byteArray.length);
			index += byteArray.length;
			payloadOffset = new BigInteger(byteArray);
			debug.exit(strings[1], className, strings[32] + payloadOffset.intValue());
			byteArray = new byte[4];
			System.arraycopy(buffer, index, byteArray, 0, byteArray.length);
			index += byteArray.length;
			payloadLength = new BigInteger(byteArray);
			debug.exit(strings[1], className, strings[31] + payloadLength.intValue());
		
			size = payloadOffset.add(new BigInteger(""));
			if (!withinBounds(offset, size, buffer.length))
			{
				throw new KLMException(2, 6, SpikeSession.getResources().getString(strings[5]));
			}
			raw = new byte[size.intValue()];
			// Checked before the copy; 8 is the size of the two leading four-byte fields, where
			// the payload slice begins.
			if (!withinBounds(8, payloadLength, raw.length))
			{
				throw new KLMException(2, 6, SpikeSession.getResources().getString(strings[5]));
			}
			System.arraycopy(buffer, offset, raw, 0, size.intValue());
			header = new SpikeRecord2(buffer, index);
			index += header.getIntLength();
			trailer = new SpikeResponse2(buffer, index);
			index += trailer.getRawLength();
			
			System.arraycopy(buffer, index, flags, 0, 2);
			index += 2;
			
		
			byteArray = new byte[2];
			System.arraycopy(buffer, index, byteArray, 0, byteArray.length);
			index += byteArray.length;
			innerLength = new BigInteger(byteArray);
			if (!withinBounds(index, innerLength, buffer.length))
			{
				throw new KLMException(2, 6, SpikeSession.getResources().getString(strings[5]));
			}
			
			switch (flags[1]) {
			case (byte)0xFE:
				body = new EkmResponseMessage(buffer, index);
				index += innerLength.intValue();
				debug.exit(strings[1], className, strings[21], strings[33] + innerLength.intValue());
				verifier = new SpikeEnvelope2(buffer, index);
				boolean ok = verifier.decrypt(raw, 8, payloadLength.intValue(), cryptoUtil, header.getFlags());
				if (!ok)
				{
					debug.exit(strings[1], className, strings[21], strings[7]);
					throw new KLMException(2, 2, SpikeSession.getResources().getString(strings[11]));
				}
				
				debug.exit(strings[1], className, strings[21]);
				return;

			default:
				debug.exit(strings[1], className, strings[21], strings[3] + flags[1]);
				throw new KLMException(2, 6, strings[34]);
			}
	}

	/**
	 * Both getTypeCode and getTypeByte return the same field.
	 */
	byte getTypeCode()
	{
		return type;
	}

	byte getTypeByte()
	{
		return type;
	}

	int getTotalLength()
	{
		debug.entry(strings[1], className, strings[24]);
		debug.exit(strings[1], className, strings[24]);

		return totalLength.intValue();
	}
	
	int getPayloadOffset()
	{
		debug.entry(strings[1], className, strings[29]);
		debug.exit(strings[1], className, strings[29]);

		return payloadOffset.intValue();
	}
	
	int getPayloadLength()
	{
		debug.entry(strings[1], className, strings[30]);
		debug.exit(strings[1], className, strings[30]);

		return payloadLength.intValue();
	}
	
	SpikeRecord2 getHeader()
	{
		return header;
	}

	SpikeResponse2 getTrailer()
	{
		return trailer;
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	byte[] getFlags()
	{
		return flags;
	}

	Object getBody()
	{
		return body;
	}


	int getInnerLength()
	{
		debug.entry(strings[1], className, strings[0]);
		debug.exit(strings[1], className, strings[0]);
		return innerLength.intValue();
	}
	
	int getSize()
	{
		debug.entry(strings[1], className, strings[28]);
		debug.exit(strings[1], className, strings[28]);
		return size.intValue();
	}

	byte[] getRaw()
	{
		return raw;
	}

	/**
	 * Adds in BigInteger so a start near Integer.MAX_VALUE plus a length cannot wrap negative as
	 * int addition would. Example: start 10, length 5, limit 15 passes; limit 14 fails.
	 */
	private static boolean withinBounds(int start, BigInteger length, int limit) {
		return start >= 0 && length.signum() >= 0
				&& BigInteger.valueOf(start).add(length).compareTo(BigInteger.valueOf(limit)) <= 0;
	}

	// Single-character strings get their first character flipped before decoding.
	private static char[] toChars(String value) {
		char[] characters = value.toCharArray();
		if (characters.length == 1) {
			characters[0] ^= 0x7c;
		}
		return characters;
	}

	// Restores an obfuscated string by XOR with a repeating five-value key.
	private static String decode(char[] array) {
		// Each position uses the value chosen by i % 5, so positions 0, 5 and 10 share one value;
		// XOR undoes itself, so applying the same value twice returns the input.
		for (int i = 0; i < array.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 124;
				break;
			}
			array[i] = (char) (array[i] ^ key);
		}
		// intern returns the canonical instance, so equal texts share one String.
		return new String(array).intern();
	}
}

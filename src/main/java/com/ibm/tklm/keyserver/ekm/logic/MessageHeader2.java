/*
 * Builds or parses a framed message. A full message starts with a 4-byte lead (a first byte, a
 * type and a 2-byte header length); the 0xFE form has no lead. Both forms continue with a 4-byte
 * body length, a 4-byte data length, a DeviceHeader, a PacketHeader, a 2-byte type tag, a 2-byte
 * payload length and the payload, then end with a KeyBlobHeader2 check block. The building
 * constructor picks the payload class from msgType, sizes the buffer, writes the fields in order
 * and appends a check block computed over the region after the two length fields. The parsing
 * constructors check every length with fits before copying, and then verify the check block
 * against the copied bytes.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

/**
 * Ekm message header: builds the encoded message with its trailing checksum block,
 * or parses and verifies a received one.
 */
public class MessageHeader2
{
	// first byte of a full (non 0xFE) message
	static final byte SLOT_2B = (byte)101;
	// marker value expected in the low six bits of the first byte
	static final byte SLOT_B = 37;
	/**
	 * 37 after building; after parsing it holds the low six bits of the first byte.
	 */
	byte marker;
	byte type;
	/**
	 * headerSize is set only when building a full message or parsing through parse; parseShort
	 * leaves it unset.
	 */
	BigInteger headerSize;
	BigInteger bodySize;
	BigInteger dataSize;
	DeviceHeader preamble;
	PacketHeader descriptor;
	byte[] typeTag = new byte[2];
	BigInteger payloadSize;
	Object payload = null;
	KeyBlobHeader2 checksum;
	/**
	 * The whole framed message. After parsing, the check block is verified over this copy,
	 * starting at offset 12 or 8.
	 */
	byte[] encoded; 
	BigInteger totalSize;
	private KMSDebug logger = KMSDebug.getInstance();
	private static String logSource;
	byte	flagA;
	byte	flagB;
	boolean pending = false;
	/**
	 * 25 fixed labels used for log calls and exception messages, read only by index.
	 */
	private static final String[] strings;

	/**
	 * totalPtr adds up one 4-byte length field, the preamble, the packet header, the 4 bytes of
	 * type tag plus payload length, and the payload. Example: preamble 10, packet header 6,
	 * payload 20 gives totalPtr 44 and dataPtr 40. If the check block takes 16 bytes, bodyLength
	 * is 60, headerLength is 64, and the buffer is 68 bytes (64 for 0xFE).
	 */
	MessageHeader2(DeviceHeader header, PacketHeader pkh, byte msgType, String[] serverKeys, 
					byte[][] serverGuids, byte[][] dataGuids, 
					WrappedKeyBlob keyblob, byte newFlags, byte[] labelText, int err, byte[] idSequence,
					byte[] idCheckValue, byte vendorTag,  byte vMinor, byte vPatch, 
					byte vRelease, byte vBuild, CryptoUtil crypto)
	throws KLMException
	{
		logger.entry(strings[0], logSource, strings[23]);
		int totalPtr = 4; // for (L,L) 
		boolean isEcho = true;
		// Only the 0xFE form is built with isEcho false for the DeviceHeader.
		if ( msgType == (byte)0xFE) isEcho = false;
		preamble = new DeviceHeader(header, vendorTag, isEcho);
		totalPtr += preamble.getRecordLengthInt();
		// allocate a buffer to save package header
		byte[] packetHeader = new byte[pkh.getLength()];
		System.arraycopy(pkh.getRawData(), 0, packetHeader, 0, packetHeader.length);
		// The header is copied, then reparsed from the copy only to learn its length; the same
		// copy is written into encoded later.
		totalPtr += new PacketHeader(packetHeader, 0).getLength();
		totalPtr += 4; // for (L,L) 
		byte[] data;
		// Any type other than 0xE0, 0xFE or 0xE1 throws before a buffer is allocated.
		switch (msgType) {
			case (byte)0xE0: //EkmMessage4
				{
					EkmMessage4 msg =
					new EkmMessage4(serverKeys, serverGuids, dataGuids, labelText, err, idSequence, idCheckValue);
					totalPtr += msg.getLength();
					payload = msg;
					data = msg.getEncoded();
				}
				break;
			case (byte)0xFE: //EkmMessageHeader
				{
					EkmMessageHeader msg =
					new EkmMessageHeader(vMinor, vPatch, vRelease, vBuild);
					totalPtr += msg.getTotalLength();
					payload = msg;
					data = msg.getMessageBytes();
				}
			    break;
		    case (byte)0xE1: //KeyLabel
				{
			    	EkmMessage3 msg =
					new EkmMessage3(serverKeys, serverGuids, dataGuids, keyblob, newFlags, err, idSequence, idCheckValue);
					totalPtr += msg.getLength();
					payload = msg;
					data = msg.getData();
				}
				break;
		    default:
	        	logger.exit(strings[0], logSource, strings[23], strings[22]);
	    		throw new KLMException(2, 6, strings[21]);
		}
		// This is the span the check block covers: from just after the two 4-byte length fields to
		// the end of the payload.
		int dataPtr = totalPtr - 4; // length covered by the checksum
		int bodyLength;
		// The same 0 or 1024 argument is passed to the KeyBlobHeader2 constructor below, so the
		// space reserved here matches the block that is written.
		if (crypto == null) bodyLength = totalPtr + KeyBlobHeader2.headerLength(0);
		else bodyLength = totalPtr + KeyBlobHeader2.headerLength(1024);
		int headerLength = bodyLength + 4;
		// The 0xFE form has no 4-byte lead, so its buffer is 4 bytes shorter.
		if (msgType == (byte)0xFE) encoded = new byte[bodyLength + 4];
		else encoded = new byte[headerLength + 4];
		totalSize = new BigInteger(""+encoded.length);
		payloadSize = new BigInteger(""+data.length);
		dataSize = new BigInteger(""+dataPtr);
		bodySize = new BigInteger(""+bodyLength);
		headerSize = new BigInteger(""+headerLength);

		int offset = 0;
		this.marker = SLOT_B;
		this.type = msgType;
		this.typeTag[0] = (byte)0x21;
		this.typeTag[1] = msgType;
		// The lead is written only for the full form. Its first byte, SLOT_2B (101), has bit 6 set
		// and low six bits equal to 37, which is the pattern parse checks.
		if (msgType != (byte)0xFE) {
			encoded[offset] = SLOT_2B;
			offset++;
			encoded[offset] = this.type;
			offset++;
			System.arraycopy(DeviceMessageHandler.intToHexBytes(headerLength, 2), 0, encoded, offset, 2);
			offset += 2;
		}
		System.arraycopy(DeviceMessageHandler.intToHexBytes(bodyLength, 4), 0, encoded, offset, 4);
		offset += 4;
		System.arraycopy(DeviceMessageHandler.intToHexBytes(dataPtr, 4), 0, encoded, offset, 4);
		offset += 4;

		System.arraycopy(this.preamble.getData(), 0, encoded, offset, this.preamble.getRecordLengthInt());
		offset += this.preamble.getRecordLengthInt();
		System.arraycopy(packetHeader, 0, encoded, offset, packetHeader.length);
		offset += packetHeader.length;
		// 0x21 and msgType form the type tag, which parse reads back into typeTag.
		encoded[offset] = (byte)0x21;
		offset++;
		encoded[offset] = msgType;
		offset++;

		// The payload length goes in 2 bytes and is read back as a signed value, so payloads must
		// stay below 32768 bytes to parse back as the same length.
		System.arraycopy(DeviceMessageHandler.intToHexBytes(data.length, 2), 0, encoded, offset, 2);
		offset += 2;
		
		// add data
		System.arraycopy(data, 0, encoded, offset, data.length);
		offset += data.length;
		KeyBlobHeader2 kblob;
		// The check block's start offset skips the lead (if any) and both length fields: 12 for
		// the full form, 8 for 0xFE. This is the same offset verify uses when parsing.
		if (msgType != (byte)0xFE) {
			if (crypto == null) kblob = new KeyBlobHeader2(encoded, 12, dataPtr, 0, crypto);
			else kblob = new KeyBlobHeader2(encoded, 12, dataPtr, 1024, crypto);
		} else
		{
			if (crypto == null) kblob = new KeyBlobHeader2(encoded, 8, dataPtr, 0, crypto);
			else kblob = new KeyBlobHeader2(encoded, 8, dataPtr, 1024, crypto);
		}
		// The block is written right after the payload and fills the rest of the buffer.
		System.arraycopy(kblob.getEncoded(), 0, encoded, offset, kblob.getTotalLength());
		logger.exit(strings[0], logSource, strings[23]);
	}

	/**
	 * Parses the full form, which starts with the 101 first byte.
	 */
	MessageHeader2(byte[] buf, int offset, CryptoUtil crypto)
	throws KLMException
	{
		logger.entry(strings[0], logSource, strings[3]);
		this.parse(buf, offset, crypto);
		logger.exit(strings[0], logSource, strings[3]);
	}
	
	/**
	 * flag only selects this overload; the buffer must start at the body length field of a 0xFE
	 * message.
	 */
	MessageHeader2(byte[] buf, int offset, boolean flag, CryptoUtil crypto)
	throws KLMException
	{
		logger.entry(strings[0], logSource, strings[3]);
		this.parseShort(buf, offset, crypto);
		logger.exit(strings[0], logSource, strings[3]);
	}

	
	void parse(byte buf[], int offset, CryptoUtil crypto) throws KLMException {
		logger.entry(strings[0], logSource, strings[11]);
 		int b=0;
		b = offset;
		// Byte 101 is 0110 0101. Its top bit gives b1 = 0, bit 6 gives b2 = 1 through the int
		// shift, and the low six bits give 37. Any other top-two-bit pattern or marker falls to
		// the else branch.
		byte b1 = (byte) (buf[b] >> 7) ;
		byte b2 = (byte) (buf[b] << 1 >> 7);
		marker = (byte) (buf[b] & 63);
		// check 37
		b++;
		byte[] shortBytes = new byte[2];
		byte[] intBytes = new byte[4];
		if (b1 == 0 && b2 == 1 && marker == 37) {
			type = buf[b];
			b++;
			shortBytes[0] = buf[b]; b++;
			shortBytes[1] = buf[b]; b++;
			headerSize = new BigInteger(shortBytes);
			totalSize = headerSize.add(new BigInteger(""));
			// Sizes read from signed bytes may be negative, so fits is checked before the array is
			// allocated and copied.
			if (!fits(totalSize, buf.length - offset)) {
				logger.exit(strings[0], logSource, strings[11], strings[9]);
				throw new KLMException(2, 1, strings[7]);
			}
			this.encoded = new byte[totalSize.intValue()];
			System.arraycopy(buf, offset, encoded, 0, totalSize.intValue());
			intBytes[0] = buf[b]; b++;
			intBytes[1] = buf[b]; b++;
			intBytes[2] = buf[b]; b++;
			intBytes[3] = buf[b]; b++;
			bodySize = new BigInteger(intBytes);
			intBytes[0] = buf[b]; b++;
			intBytes[1] = buf[b]; b++;
			intBytes[2] = buf[b]; b++;
			intBytes[3] = buf[b]; b++;
			dataSize = new BigInteger(intBytes);
			// Keeps the checked span (offset 12 plus dataSize) inside the copied message, so
			// verify cannot read past it.
			if (!fits(dataSize, encoded.length - 12)) {
				logger.exit(strings[0], logSource, strings[11], strings[9]);
				throw new KLMException(2, 1, strings[7]);
			}
			// Unlike the size fields, preamble and packet header lengths come from their own
			// parsers and are not bounded here.
			preamble = new DeviceHeader(buf, b);
			b += preamble.getRecordLengthInt();
			descriptor = new PacketHeader(buf, b);
			b += descriptor.getLength();
			
			// get the typeTag and payload body
			System.arraycopy(buf, b, typeTag, 0, 2);
			b += 2;
			shortBytes = new byte[2]; 
			shortBytes[0] = buf[b]; b++;
			shortBytes[1] = buf[b]; b++;
			payloadSize = new BigInteger(shortBytes);
			if (!fits(payloadSize, buf.length - b)) {
				logger.exit(strings[0], logSource, strings[11], strings[9]);
				throw new KLMException(2, 1, strings[7]);
			}
			// get data body object
			switch(this.typeTag[1]) {
				case (byte)0xD6:
					payload = new EkmOptionalBlock(buf, b);
					break;
				case (byte)0xDF:
					payload = new KeyRecord(buf, b);
					break;
				case (byte)0xE3:
					payload = new KeyEnvelope(buf, b);
					break;
				case (byte)0xEE:
					payload = new EkmRecord(buf, b);
					break;
				case (byte)0xEF:
					payload = new KeyHeader(buf, b);
					break;
				case (byte)0xFE: //ekmMessageheader
					payload = new EkmMessageHeader(buf, b);
					break;
				default:
		        	logger.exit(strings[0], logSource, strings[11], strings[12]);
		    		throw new KLMException(2, 6, strings[12]);
			}
		} // eof b1= 0, b2=1
		else {
        	logger.exit(strings[0], logSource, strings[11], strings[9]);
        	throw new KLMException(2, 1, strings[7]);
		}
		// The check block is found by skipping the declared payload length, whatever the payload
		// parser consumed.
		b += payloadSize.intValue();
		checksum = new KeyBlobHeader2(buf, b);	
		// A failed check throws, so a constructed object always has a verified check block.
		if (checksum.verify(encoded, 12, dataSize.intValue(), crypto)) {
			logger.exit(strings[0], logSource, strings[6]);
		} else {
           	logger.exit(strings[0], logSource, strings[11], strings[10]);
    		throw new KLMException(2, 2, strings[8]);			
		}
	}

	/**
	 * The same layout as parse without the 4-byte lead: body length, data length, then the same
	 * sections, with the checked span starting at offset 8.
	 */
	void parseShort(byte buf[], int offset, CryptoUtil crypto) throws KLMException {
		logger.entry(strings[0], logSource, strings[18]);
 		int b=0;
		b = offset;
		// set up for get of int fields
		byte[] intBytes = new byte[4];
		intBytes[0] = buf[b]; b++;
		intBytes[1] = buf[b]; b++;
		intBytes[2] = buf[b]; b++;
		intBytes[3] = buf[b]; b++;
		bodySize = new BigInteger(intBytes);
		intBytes[0] = buf[b]; b++;
		intBytes[1] = buf[b]; b++;
		intBytes[2] = buf[b]; b++;
		intBytes[3] = buf[b]; b++;
		dataSize = new BigInteger(intBytes);
		// totalSize is derived from bodySize here, while parse derives it from headerSize.
		totalSize = bodySize.add(new BigInteger(""));
		if (!fits(totalSize, buf.length - offset)) {
			logger.exit(strings[0], logSource, strings[18], strings[9]);
			throw new KLMException(2, 1, strings[7]);
		}
		this.encoded = new byte[totalSize.intValue()];
		// dataSize is checked against the allocated length before any copy, so offset 8 plus
		// dataSize stays inside encoded.
		if (!fits(dataSize, encoded.length - 8)) {
			logger.exit(strings[0], logSource, strings[18], strings[9]);
			throw new KLMException(2, 1, strings[7]);
		}
		System.arraycopy(buf, offset, encoded, 0, totalSize.intValue());
		preamble = new DeviceHeader(buf, b);
		b += preamble.getRecordLengthInt();
		descriptor = new PacketHeader(buf, b);
		b += descriptor.getLength();
		
		// get the typeTag and payload body
		System.arraycopy(buf, b, typeTag, 0, 2);
		b += 2;
		byte[] shortBytes = new byte[2]; 
		shortBytes[0] = buf[b]; b++;
		shortBytes[1] = buf[b]; b++;
		payloadSize = new BigInteger(shortBytes);
		if (!fits(payloadSize, buf.length - b)) {
			logger.exit(strings[0], logSource, strings[18], strings[9]);
			throw new KLMException(2, 1, strings[7]);
		}
		// get data body object
		switch(this.typeTag[1]) {
			case (byte)0xFE: //ekmMessageHeader
				payload = new EkmMessageHeader(buf, b);
				b += payloadSize.intValue();
				checksum = new KeyBlobHeader2(buf, b);	
				if (checksum.verify(encoded, 8, dataSize.intValue(), crypto)) {
					logger.exit(strings[0], logSource, strings[18]);
				} else {
		           	logger.exit(strings[0], logSource, strings[18], strings[10]);
		    		throw new KLMException(2, 2, strings[8]);			
				}
				break;
			default:
	        	logger.exit(strings[0], logSource, strings[18], strings[12]);
	    		throw new KLMException(2, 6, strings[8]);
		}
	}
	
	/**
	 * Rejects negative sizes, negative space, and sizes larger than the bytes available; for
	 * example, size 10 with 8 available fails.
	 */
	private static boolean fits(BigInteger size, int available) {
		return size.signum() >= 0 && available >= 0
				&& size.compareTo(BigInteger.valueOf(available)) <= 0;
	}

	byte getMarker() {
		logger.entry(strings[0], logSource, strings[2]);
		logger.exit(strings[0], logSource, strings[2]);
		return marker;
	}

	/**
	 * Returns the same marker as getMarker, not the raw first byte.
	 */
	byte getFirstByte() {
		logger.entry(strings[0], logSource, strings[20]);
		logger.exit(strings[0], logSource, strings[20]);
		return marker;
	}

	int getHeaderSize() {
		logger.entry(strings[0], logSource, strings[1]);
		logger.exit(strings[0], logSource, strings[1]);
		return headerSize.intValue();
	}

	int getBodySize() {
		logger.entry(strings[0], logSource, strings[16]);
		logger.exit(strings[0], logSource, strings[16]);
		return bodySize.intValue();
	}

	int getDataSize() {
		logger.entry(strings[0], logSource, strings[17]);
		logger.exit(strings[0], logSource, strings[17]);
		return dataSize.intValue();
	}

	DeviceHeader getPreamble() {
		logger.entry(strings[0], logSource, strings[14]);
		logger.exit(strings[0], logSource, strings[14]);
		return preamble;
	}

	PacketHeader getDescriptor() {
		logger.entry(strings[0], logSource, strings[19]);
		logger.exit(strings[0], logSource, strings[19]);
		return descriptor;
	}

	byte[] getTypeTag() {
		logger.entry(strings[0], logSource, strings[15]);
		logger.exit(strings[0], logSource, strings[15]);
		return typeTag;
	}

	Object getPayload() {
		logger.entry(strings[0], logSource, strings[4]);
		logger.exit(strings[0], logSource, strings[4]);
		return payload;
	}

	int getPayloadSize() {
		logger.entry(strings[0], logSource, strings[24]);
		logger.exit(strings[0], logSource, strings[24]);
		return payloadSize.intValue();
	}
	
	int getTotalSize() {
		logger.entry(strings[0], logSource, strings[13]);
		logger.exit(strings[0], logSource, strings[13]);
		return totalSize.intValue();
	}

	byte[] getEncoded() {
		logger.entry(strings[0], logSource, strings[5]);
		logger.exit(strings[0], logSource, strings[5]);
		return encoded;
	}
    /**
     * Fills the 25 labels in order, so each position matches the index used at its call sites.
     */
    static
    {
    	int i = 0;
    	String[] local = new String[25];
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	local[i++] = decodeToString(decodeToChars(""));
    	strings = local;
    	logSource = decodeToString(decodeToChars(""));
    }
    /**
     * Returns the array unchanged unless it has exactly one character, which is XORed once more.
     */
    private static char[] decodeToChars(String value)
    {
       char[] chars = value.toCharArray();
       int length;
       do {
          length = chars.length;
          if (length != 1) {
             return chars;
          }
       } while (length == 0);
       // a single character is masked once more
       chars[0] ^= 63;
       return chars;
    }
    private static String decodeToString(char[] value)
    {
       char[] chars = value;
       int length = chars.length;

       int i = 0;
       while (i < length) {
         // XORs in place with a key chosen by the position modulo 5, so the array passed in is
         // changed.
         chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? '^' : i % 5 == 1 ? ')' : i % 5 == 2 ? '3' : i % 5 == 3 ? '\017' : '?'));

         i++; if (i >= length) {
           break;
         }
       }

       return new String(chars).intern();
    }    
    
}

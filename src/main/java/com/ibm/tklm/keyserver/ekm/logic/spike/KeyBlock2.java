/*
 * Holds a key block taken from raw bytes. One constructor checks a two-byte tag and a two-byte
 * length at an offset and copies the block. The other clones an existing block, can increment its
 * four-byte counter at offset 24, and overwrites byte 28 with the given flags. Both end by calling
 * parse, which spreads fixed-offset slices into prefix, payload, trailer and six single-byte
 * fields. Getters hand out the internal arrays directly.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.math.BigInteger;

public class KeyBlock2 {
    /**
     * The base block's data must hold at least 34 bytes, because parse reads up to offset 33 of
     * the copy.
     */
    public KeyBlock2(KeyBlock2 baseKeyBlock2, byte flags, boolean bumpSeq) throws KLMException
    {
    	this.debug.entry(strings[4], className, strings[2]);
    	// The BigInteger object is shared with the base block; BigInteger is immutable, so neither
    	// block can change it for the other.
    	this.length = baseKeyBlock2.getLengthValue();
    	// data is a fresh array, so the edits below leave the base block's bytes untouched.
    	this.data = new byte[baseKeyBlock2.getLength()];
    	System.arraycopy(baseKeyBlock2.getData(), 0, this.data, 0, baseKeyBlock2.getLength());
    	if (bumpSeq) {
	        byte[] b = new byte[4];
	        // Bytes 24 to 27 are the same bytes parse places in trailer.
	        System.arraycopy(this.data, 24, b, 0, b.length);
	        BigInteger bigOne = new BigInteger(String.valueOf(1));
	        // Read as big-endian signed: 00 00 00 05 becomes 6, while 7F FF FF FF plus one wraps
	        // to Integer.MIN_VALUE through intValue.
	        int seq = new BigInteger(b).add(bigOne).intValue();
	        b = DeviceMessageHandler.intToHexBytes(seq, 4);
        	System.arraycopy(b, 0, this.data, 24, 4);
    	}
    	// parse reads typeCode from byte 28, so the flags replace the type code in the copy.
    	this.data[28] = flags;
    	// The copy is reparsed from offset 0 so the fields match the edited bytes.
    	parse(this.data, 0);
    	this.debug.exit(strings[4], className, strings[2]);
    }
	
	public KeyBlock2(byte[] buffer, int offset)  throws KLMException
	{
    	this.debug.entry(strings[4], className, strings[1]);
        // The block must start with bytes 2 and 0; otherwise the failure is traced and a
        // KLMException is thrown, so exit is never logged.
        if (buffer[offset] != 2 || buffer[offset+ 1] != 0) {
        	this.debug.trace(strings[4], className,
        			strings[2], strings[0]);
            throw new KLMException(
                    2,
                    1,
                    strings[5], new Object[]{strings[3]});            
        }
		byte b[] = new byte[2];
        b[0] = buffer[offset + 2];
        b[1] = buffer[offset + 2 + 1];
		// This is a two-byte signed length: 0x00 0x30 gives 48, and any value with the high bit
		// set is negative and rejected below.
		this.length = new BigInteger(b);
		this.length = this.length.add(new BigInteger(""));
		int dataLength = this.length.intValue();
		// The length is counted from offset, so it may not run past the bytes remaining in buffer.
		if (dataLength < 0 || dataLength > buffer.length - offset) {
			this.debug.trace(strings[4], className,
					strings[2], strings[0]);
			throw new KLMException(
					2,
					1,
					strings[5], new Object[]{strings[3]});
		}
		this.data = new byte[this.length.intValue()];
		System.arraycopy(buffer, offset, this.data, 0, this.length.intValue());
		// parse works on the caller's buffer at offset, not on the copy, and indexes up to
		// offset+33 regardless of the length just checked.
		parse(buffer, offset);
    	this.debug.exit(strings[4], className, strings[1]);
	}
	
	public void parse(byte keyblockBuffer[], int offset) {
    	this.debug.entry(strings[4], className, strings[8]);
	    // Past the four tag and length bytes the layout, relative to the block start, is prefix 4
	    // to 11, payload 12 to 23, trailer 24 to 27, then typeCode 28, format 29, sequence 30,
	    // status 32 minus one, reserved 32 and tag 33.
	    int currentOffset = offset + 4;
	    System.arraycopy(keyblockBuffer, currentOffset, prefix, 0, 8);
	    currentOffset += 8;
	    
	    System.arraycopy(keyblockBuffer, currentOffset, payload, 0, 12);
	    currentOffset += 12;
	    
	    System.arraycopy(keyblockBuffer, currentOffset, trailer, 0, 4);
	    currentOffset += 4;
	    typeCode = keyblockBuffer[currentOffset];
	    format = keyblockBuffer[currentOffset+1];
	    sequence = keyblockBuffer[currentOffset+2];
	    status = keyblockBuffer[currentOffset+3];
	    reserved = keyblockBuffer[currentOffset+4];
	    tag = keyblockBuffer[currentOffset+5];
    	this.debug.exit(strings[4], className, strings[8]);
	}
	
	public int getLength() {
		return length.intValue();
	}

	public BigInteger getLengthValue() {
		return length;
	}

	byte[] prefix = new byte[8];
	byte[] payload = new byte[12];
	byte[] trailer = new byte[4];
	byte typeCode;
	byte format;
	byte sequence;
	byte status;
	byte[] data;
	BigInteger length;
	byte reserved;
	byte tag;
	/**
	 * The array getters return the fields themselves, so writing into a returned array changes
	 * this block.
	 */
	public byte[] getPrefix() {
		return prefix;
	}

	public byte[] getPayload() {
    	// Only getPayload and getTrailer wrap their return in debug entry and exit calls; the
    	// other getters do no tracing.
    	this.debug.entry(strings[4], className, strings[6]);
    	this.debug.exit(strings[4], className, strings[6]);
		return payload;
	}

	public byte[] getTrailer() {
    	this.debug.entry(strings[4], className, strings[7]);
    	this.debug.exit(strings[4], className, strings[7]);
		return trailer;
	}

	public byte getTypeCode() {
		return typeCode;
	}

	public byte getFormat() {
		return format;
	}

	public byte getSequence() {
		return sequence;
	}

	public byte getStatus() {
		return status;
	}

	public byte[] getData() {
		return data;
	}

	public byte getReserved() {
		return reserved;
	}

	public byte getTag() {
		return tag;
	}
	
    private KMSDebug debug = KMSDebug
            .getInstance();
	
	private static String className;
	private static final String[] strings = new String[9];
	static {
		// Debug names are built once at class load by running constants through toCharsXor and
		// then decodeString.
		strings[0] = decodeString(toCharsXor(""));
		strings[1] = decodeString(toCharsXor(""));
		strings[2] = decodeString(toCharsXor(""));
		strings[3] = decodeString(toCharsXor(""));
		strings[4] = decodeString(toCharsXor(""));
		strings[5] = decodeString(toCharsXor(""));
		strings[6] = decodeString(toCharsXor(""));
		strings[7] = decodeString(toCharsXor(""));
		strings[8] = decodeString(toCharsXor(""));
		className = decodeString(toCharsXor(""));
	}

	// A one-character constant gets its single character XORed.
	private static char[] toCharsXor(String str) {
		char[] charArray = str.toCharArray();

		char a = 124;

		for(;charArray.length == 1;) {
			if (charArray.length != 0) {
				charArray[0] = (char)(charArray[0] ^ a);
				break;
			}
		}
		return charArray;
	}

	// XORs every character with a repeating five-value key; the first character is always processed.
	private static String decodeString(char[] value) {
		int counter0 = value.length;
		int i = 0;
		while (i < counter0) {
			char[] _tmp = value;
			_tmp[i] = (char) (_tmp[i] ^ (char)( (i % 5 == 0) ? 74 :((i % 5 == 1) ? 89 :((i % 5 == 2) ? 59 :((i % 5 == 3) ? 77 :124)))));
			i += 1;
		}
		return new String(value).intern();
	}

}

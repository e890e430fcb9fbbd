/*
 * Parses one block out of a byte buffer. The constructor checks a two-byte tag at the given offset
 * and reads a two-byte signed length. It then copies that many bytes, header included, into data,
 * and parseFields takes a prefix, a sequence and a flag from fixed positions after the four-byte
 * header. Debug entry, exit and trace calls use names decoded once at class load.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

public class BlockReader {

    private KMSDebug debug = KMSDebug
            .getInstance();


	/**
	 * The parameter named length is a start offset into buffer; the block's own size is kept in
	 * the field this.length.
	 */
	public BlockReader(byte[] buffer, int length) throws KLMException
	{
		debug.entry(strings[1], className, strings[5]);
        // The block must begin with bytes 48 and 16. Anything else is traced and rejected with a
        // KLMException before any length is read.
        if (buffer[length] != 48 || buffer[length+ 1] != 16) {
        	debug.trace(strings[1], className,
					strings[5], strings[4]);
            throw new KLMException(
                    2,
                    1,
            		strings[3], new Object[]{strings[2]});            
        }
		byte b[] = new byte[2];
	    b[0] = buffer[length + 2];
	    b[1] = buffer[length + 2 + 1];
		// The two bytes are read as a big-endian two's-complement value: 0x00 0x40 gives 64, while
		// 0x80 0x00 gives -32768, which the range check below rejects.
		this.length = new BigInteger(b);
		this.length = this.length.add(new BigInteger(""));
		int dataLength = this.length.intValue();
		// The length counts from offset, so it may not exceed the bytes left there; a 100-byte
		// buffer read at offset 10 allows at most 90.
		if (dataLength < 0 || dataLength > buffer.length - length) {
			debug.trace(strings[1], className,
					strings[5], strings[4]);
			throw new KLMException(
					2,
					1,
					strings[3], new Object[]{strings[2]});
		}
		data = new byte[this.length.intValue()];
		// The copy starts at offset, so data keeps the four tag and length bytes as well.
		System.arraycopy(buffer, length, data, 0, this.length.intValue());
		// Fields are read from the caller's buffer, not from data, starting just past the tag and
		// length bytes.
		parseFields(buffer, length + 4);
		debug.exit(strings[1], className, strings[5]);
	}
	
	private void parseFields(byte[] incomingData, int startPos)
			throws KLMException {
		debug.entry(strings[1], className, strings[0]);
		int currentPos = startPos;
        System.arraycopy(incomingData, currentPos, prefix, 0, 8);
        currentPos += 8;
        // Four bytes between prefix and sequence are stepped over and not stored.
        currentPos += 4;
        System.arraycopy(incomingData, currentPos, sequence, 0, 2);
        currentPos +=2;
        currentPos += 1;
        // The flag sits at startPos+15, which is offset+19 in the buffer, so the buffer must hold
        // at least offset+20 bytes whatever the length says.
        flag = incomingData[currentPos];
        debug.exit(strings[1], className, strings[0]);
	}

	public byte[] getData() {
		return data;
	}

	public byte getFlag() {
		return flag;
	}

	public int getLength() {
		return length.intValue();
	}

	/**
	 * prefix and sequence are filled only by parseFields and have no getters; code in the same
	 * package reads them directly.
	 */
	byte[] prefix = new byte[8];
	byte[] sequence = new byte[2];
	byte flag;

	byte[] data;
	BigInteger length;
	
	private static String className;
	private static final String[] strings = new String[6];
	static {
		strings[0] = decodeString(toCharsXor(""));
		strings[1] = decodeString(toCharsXor(""));
		strings[2] = decodeString(toCharsXor(""));
		strings[3] = decodeString(toCharsXor(""));
		strings[4] = decodeString(toCharsXor(""));
		strings[5] = decodeString(toCharsXor(""));
		className = decodeString(toCharsXor(""));
	}
	
	// A one-character constant gets its single character XORed.
	private static char[] toCharsXor(String str) {
		char[] charArray = str.toCharArray();

		char a = 76;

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
			_tmp[i] = (char) (_tmp[i] ^ (char)( (i % 5 == 0) ? 93 :((i % 5 == 1) ? 20 :((i % 5 == 2) ? 71 :((i % 5 == 3) ? 87 :76)))));
			i += 1;
		}

		// intern returns the pooled instance, so equal decoded names share one String object.
		return new String(value).intern();
	}
}

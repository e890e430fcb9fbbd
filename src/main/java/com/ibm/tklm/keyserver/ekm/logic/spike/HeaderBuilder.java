/*
 * Builds a fixed-layout header in a byte array. The constructor stores the content type and calls
 * build. build allocates a buffer whose size is parsed from a decoded constant and writes a
 * marker, a fixed byte, a version byte, the type, a two-byte 0xff filler and a zero terminator at
 * fixed offsets. Getters expose these values and the buffer itself.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

public class HeaderBuilder 
{
    /**
     * build runs at once, so the buffer is fully written by the time construction returns.
     */
    HeaderBuilder(byte contentType)  throws KLMException
    {
    	this.debug.entry(strings[1], className, strings[3]);
    	this.kind = contentType;
        build(this.kind);
    	this.debug.exit(strings[1], className, strings[3]);
    }   
    
    void build(byte payloadType) {
    	this.debug.entry(strings[1], className, strings[0]);
    	// The buffer length comes from parsing strings[2] as a decimal number. Writes reach offset
    	// 9, so it must be at least 10 or they throw ArrayIndexOutOfBoundsException.
    	size = new BigInteger(strings[2]); 
        buffer = new byte[size.intValue()];
        int counter = 0;
        buffer[counter] = 'Z';
        marker = buffer[counter];
        // Offset 1 gets 0x08, which no field records; the version field takes the byte written at
        // offset 2.
        buffer[++counter] = 0x08;
        buffer[++counter] = 0x25;
        version = buffer[counter];
        buffer[++counter] = payloadType;
        // The filler array is the same one getFiller returns; it is set here and then copied in.
        // Offsets 4 to 6 stay zero because a new byte array starts zero-filled.
        filler[0] = (byte) 0xff;
        filler[1] = (byte) 0xff;
        // the filler goes at offset 7, the terminator at offset 9
        counter += 4;
        System.arraycopy(filler, 0, buffer, counter, 2);
        counter += 2;
        terminator = 0x0;
        buffer[counter] = terminator;
    	this.debug.exit(strings[1], className, strings[0]);
    }

    int getSize()
    {
    	return size.intValue();
    }

    byte getMarker()
    {
    	return marker;
    }

    byte getVersion()
    {
    	return version;
    }

    byte getKind()
    {
    	return kind;
    }

    byte[] getFiller()
    {
    	return filler;
    }

    byte getTerminator()
    {
    	return terminator;
    }

    /**
     * Returns the live array rather than a copy, so a caller's changes show up in this builder.
     */
    byte[] getBuffer()
    {
    	return buffer;
    }

    byte marker;

    byte version;
    byte kind;
    byte[] filler = new byte[2];
    byte terminator;
    byte[] buffer;
    BigInteger size;
    
    private KMSDebug debug = KMSDebug
            .getInstance();

	private static String className;
	private static final String[] strings = new String[4];
	static {
		// Debug names are computed once at class load from constants run through toCharsXor and
		// decodeString.
		strings[0] = decodeString(toCharsXor(""));
		strings[1] = decodeString(toCharsXor(""));
		strings[2] = decodeString(toCharsXor(""));
		strings[3] = decodeString(toCharsXor(""));
		className = decodeString(toCharsXor(""));
	}
	
	// A one-character constant gets its single character XORed.
	private static char[] toCharsXor(String str) {
		char[] charArray = str.toCharArray();

		char a = 32;

		// The loop runs only for a one-character input and breaks after one pass; empty or longer
		// strings come back unchanged.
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
			_tmp[i] = (char) (_tmp[i] ^ (char)( (i % 5 == 0) ? 29 :((i % 5 == 1) ? 101 :((i % 5 == 2) ? 92 :((i % 5 == 3) ? 103 :32)))));
			i += 1;
		}
		return new String(value).intern();
	}
}

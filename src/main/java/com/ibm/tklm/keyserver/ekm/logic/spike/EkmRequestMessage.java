/*
 * Builds and parses a fixed-layout binary request message. After two leading bytes come a 0x22
 * 0x00 header, a two-byte signed body length, a type byte, one skipped byte, a version byte, four
 * reserved bytes, a count byte, four skipped bytes and two status bytes. The four-byte constructor
 * writes a new buffer at those offsets. The array constructor hands off to parse, which checks the
 * header, length, type and count before copying the whole message into buffer. A static block
 * fills the strings table and moduleName once per class load, and these feed the debug calls and
 * exception texts.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class EkmRequestMessage
{
	byte [] header = new byte[2];
	/**
	 * Counts the bytes after the first six, so the full message is bodyLength + 6 bytes.
	 */
	BigInteger bodyLength;
	byte type;
	byte version;
	/**
	 * Filled by parse; the building constructor leaves it all zero and never copies it into
	 * buffer.
	 */
	byte [] reserved = new byte[4];
	BigInteger count;
	byte status1, status2;
	/**
	 * The whole message from its first byte, totalLength bytes long.
	 */
	byte [] buffer;
	BigInteger  totalLength;

	private KMSDebug debug = KMSDebug.getInstance ();
	
	private static String moduleName;

	private static final String [] strings = new String [15];

	static
	{
	   strings[0] = unscrambleToString (scrambleChars (""));
	   strings[1] = unscrambleToString (scrambleChars (""));
	   strings[2] = unscrambleToString (scrambleChars (""));
	   strings[3] = unscrambleToString (scrambleChars (""));
	   strings[4] = unscrambleToString (scrambleChars (""));
	   strings[5] = unscrambleToString (scrambleChars (""));
	   strings[6] = unscrambleToString (scrambleChars (""));
	   strings[7] = unscrambleToString (scrambleChars (""));
	   strings[8] = unscrambleToString (scrambleChars (""));
	   strings[9] = unscrambleToString (scrambleChars (""));
	   strings[10] = unscrambleToString (scrambleChars (""));
	   strings[11] = unscrambleToString (scrambleChars (""));
	   strings[12] = unscrambleToString (scrambleChars (""));
	   strings[13] = unscrambleToString (scrambleChars (""));
	   strings[14] = unscrambleToString (scrambleChars (""));
	   moduleName = unscrambleToString (scrambleChars (""));
	}

	// XORs every character with a repeating five-value key
	private static String unscrambleToString (char [] chars)
	{
	  int length = chars.length;
	  int index = 0;
	  while (index < length)
	  {
	    // Each character's key is picked by its index mod 5; for example, index 7 gives 7 % 5 = 2,
	    // so key 27, while indexes 3 and 4 share key 60.
	    chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 127 : index % 5 == 1 ? 63 : index % 5 == 2 ? 27 : index % 5 == 3 ? 60 : 60));
	    index++;
	  }
	  return new String (chars).intern ();
	}

	// single-character strings get an extra XOR on their only character
	private static char [] scrambleChars (String str)
	{
	  char [] chars = str.toCharArray ();
	  int length;
	  do
	  {
	    length = chars.length;
	    if (length != 1)
	    {
	      return chars;
	    }
	  }
	  while (length == 0);
	  chars[0] ^= 0x3C;
	  return chars;
	}

	EkmRequestMessage (byte type, byte version, byte status1, byte status2) throws KLMException
	{
		debug.entry(strings[1], moduleName, strings[3]);

		bodyLength = new BigInteger(strings[2]);
		count = new BigInteger(strings[4]);
		// Goes through decimal text and adds the six bytes that come before the body.
		totalLength = new BigInteger("" + (bodyLength.intValue () + 6));
		buffer = new byte [totalLength.intValue ()];

		header [0] = 0x22;
		header [1] = 0x00;
		this.type = type;
		this.status1 = status1;
		this.status2 = status2;
		this.version = version;

		// Writing starts at offset 2, so buffer bytes 0 and 1 stay zero.
		int offset = 2;
		System.arraycopy (header, 0, buffer, offset, header.length);
		offset += header.length;
		// The length written into the buffer is always 0x00 0x12 (18), whatever bodyLength was
		// parsed to.
		buffer [offset++] = (byte) 0x00;
		buffer [offset++] = (byte) 0x12;
		buffer [offset++] = type;
		// Skipped positions, like the reserved bytes, keep the zero from array creation.
		offset++;
		buffer [offset++] = version;
		offset += 4;
		buffer [offset++] = (byte) 0x0A;
		offset += 4;
		buffer [offset++] = status1;
		buffer [offset++] = this.status2;

		debug.exit(strings[1], moduleName, strings[3]);
	}

	EkmRequestMessage (byte [] data, int offset) throws KLMException
	{
		debug.entry(strings[1], moduleName, strings[0]);

		parse (data, offset);

		debug.exit(strings[1], moduleName, strings[0]);
	}

	/**
	 * Reads the fields in wire order with offset as a cursor and throws KLMException at the first
	 * failed check; fields read before a failure keep their new values.
	 */
	void parse (byte [] data, int offset) throws KLMException
	{
		int original = offset;
		debug.entry(strings[1], moduleName, strings[10]);

		// The two bytes before the header are not examined.
		offset += 2;
		System.arraycopy (data, offset, header, 0, 2);
		offset += 2;

		if ( (header [0] != (byte) 0x22) || ((header [1] != (byte) 0x00)))
		{
			debug.exit(strings[1], moduleName, strings[10],
					strings[9]);
			KLMException klme = new KLMException (2, 1,
					strings[8],
					new Object [] {(strings[7])});
			throw klme;
		}

		byte [] b = new byte [2];
		b [0] = data [offset++];
		b [1] = data [offset++];
		// Read as two's-complement big-endian: 0x00 0x12 gives 18, while 0x80 0x00 gives -32768,
		// which the next check rejects.
		bodyLength = new BigInteger (b);

		// For example, bodyLength 18 needs at least 24 bytes in data from the starting offset.
		if (bodyLength.intValue () < 18
				|| data.length - original < bodyLength.intValue () + 6)
		{
			debug.exit(strings[1], moduleName, strings[10],
					strings[6]);
			KLMException klme = new KLMException (2, 14,
					moduleName + strings[5] + SpikeSession.getResources ().getString (strings[14]));
			throw klme;
		}

		type = data [offset++];
		// Only type 64 (0x40) is refused here; any other type value is accepted.
		if (type == 64) {
			debug.exit(strings[1], moduleName, strings[10],
					strings[13]);
			KLMException klme = new KLMException (2, 21,
					moduleName + strings[5] + SpikeSession.getResources ().getString (strings[12]));
			throw klme;
		}
		offset++;

		// low nibble, sign-extended
		version = (byte) ((byte) (data [offset++] << 4) >> 4);

		System.arraycopy (data, offset, reserved, 0, 4);
		offset += 4;

		// Single signed byte: 0x0A gives 10 and passes, while 0x80 gives -128 and fails.
		b = new byte [1];
		b [0] = data [offset++];
		count = new BigInteger (b);

		if (count.intValue () < 10)
		{
			debug.trace(strings[1], moduleName, strings[10],
					strings[11]);
			KLMException klme = new KLMException (2, 21,
					moduleName + strings[5] + SpikeSession.getResources ().getString (strings[14]));
			throw klme;
		}

		offset += 4;

		status1 = data [offset++];
		status2 = data [offset++];

		totalLength = new BigInteger("" + (bodyLength.intValue () + 6));
		buffer = new byte [totalLength.intValue ()]; // total length
		// The length check above ensures that data holds all totalLength bytes from original.
		System.arraycopy (data, original, buffer, 0, totalLength.intValue ()); // totalLength

		debug.exit(strings[1], moduleName, strings[10]);
	}

	byte getType ()
	{
		return (type);
	}

	byte getVersion ()
	{
		return (version);
	}

	/**
	 * Returns the field array itself, so writes through it change this message.
	 */
	byte [] getReserved ()
	{
		return (reserved);
	}

	byte getStatus1 ()
	{
		return (status1);
	}

	byte getStatus2 ()
	{
		return (status2);
	}

	int getTotalLength ()
	{
		return (totalLength.intValue ());
	}

	byte [] getBuffer ()
	{
		return (buffer);
	}
}

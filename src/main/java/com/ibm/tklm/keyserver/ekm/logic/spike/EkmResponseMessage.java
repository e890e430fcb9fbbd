/*
 * Builds and parses the response counterpart of the request message, using the same byte layout
 * and checks except that parse accepts only type 0x70. The four-byte constructor lays out a new
 * buffer. The array constructor traces the start offset and calls parse, which validates the input
 * in wire order, traces both status bytes, and keeps a copy of the whole message. A static block
 * fills the strings table and moduleName once per class load through scrambleChars then
 * unscrambleToString, and these supply the trace texts and exception messages.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class EkmResponseMessage
{
	/**
	 * Always two bytes; 0x22 0x00 is the only value parse accepts.
	 */
	byte [] header = new byte[2];
	/**
	 * Signed length of the part after the first six bytes, so totalLength is this plus 6.
	 */
	BigInteger bodyLength;
	byte type;
	byte version;
	/**
	 * Copied in by parse; left all zero and unwritten when the message is built locally.
	 */
	byte [] reserved = new byte[4];
	BigInteger count;
	byte status1, status2;
	byte [] buffer;
	BigInteger totalLength;

	private KMSDebug debug = KMSDebug.getInstance ();
	private static String moduleName;

	/**
	 * Entries are used only as debug texts, message keys and exception fragments.
	 */
	private static final String [] strings = new String [18];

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
	   strings[15] = unscrambleToString (scrambleChars (""));
	   strings[16] = unscrambleToString (scrambleChars (""));
	   strings[17] = unscrambleToString (scrambleChars (""));
	   moduleName = unscrambleToString (scrambleChars (""));
	}

	// XORs every character with a repeating five-value key
	private static String unscrambleToString (char [] chars)
	{
	  int length = chars.length;
	  int index = 0;
	  while (index < length)
	  {
	    // The key cycles with index mod 5; for example, index 6 gives 6 % 5 = 1, so key 19.
	    chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 6 : index % 5 == 1 ? 19 : index % 5 == 2 ? 40 : index % 5 == 3 ? 82 : 43));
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
	    // Runs a single time; empty strings return untouched because 0 != 1.
	    length = chars.length;
	    if (length != 1)
	    {
	      return chars;
	    }
	  }
	  while (length == 0);
	  chars[0] ^= 0x2B;
	  return chars;
	}

	EkmResponseMessage (byte type, byte version, byte status1, byte status2)
			throws KLMException
	{
		debug.entry(strings[0], moduleName, strings[17]);

		bodyLength = new BigInteger(strings[16]);
		count = new BigInteger(strings[15]);
		// totalLength is the body length plus the six leading bytes, passed through decimal text.
		totalLength = new BigInteger("" + (bodyLength.intValue () + 6));
		buffer = new byte [totalLength.intValue ()];

		header [0] = 0x22;
		header [1] = 0x00;
		this.type = type;
		this.status1 = status1;
		this.status2 = status2;
		this.version = version;

		// The first two buffer bytes are never written and stay zero.
		int offset = 2;
		System.arraycopy (header, 0, buffer, offset, header.length);
		offset += header.length;
		// The encoded length is always 18 (0x00 0x12), independent of the bodyLength field.
		buffer [offset++] = (byte) 0x00;
		buffer [offset++] = (byte) 0x12;
		buffer [offset++] = type;
		offset++;
		buffer [offset++] = version;
		offset += 4;
		buffer [offset++] = (byte) 0x0A;
		offset += 4;
		buffer [offset++] = this.status1;
		buffer [offset++] = status2;

		debug.exit(strings[0], moduleName, strings[17]);
	}

	EkmResponseMessage (byte data[], int offset) throws KLMException
	{
		debug.entry(strings[0], moduleName, strings[2]);
		debug.trace(strings[0], moduleName, strings[2],
				strings[1] + String.valueOf (offset));
		parse (data, offset);
		debug.exit(strings[0], moduleName, strings[2]);
	}

	/**
	 * Advances offset as a cursor through the fixed fields and fails fast with KLMException; no
	 * field is restored when a later check fails.
	 */
	void parse (byte data [], int offset) throws KLMException
	{
		int original = offset;
		debug.entry(strings[0], moduleName, strings[8]);

		// Skips two leading bytes that are not checked.
		offset += 2;
		System.arraycopy (data, offset, header, 0, 2);
		offset += 2;

		if ( (header [0] != (byte) 0x22) || ((header [1] != (byte) 0x00)))
		{
			debug.exit(strings[0], moduleName, strings[8],
					strings[7]);
			KLMException klme = new KLMException (2, 1,
					strings[6],
					new Object [] {(strings[5])});
			throw klme;
		}

		byte [] b = new byte [2];
		b [0] = data [offset++];
		b [1] = data [offset++];
		// Big-endian two's complement: 0x00 0x14 gives 20, while 0xFF 0xFF gives -1 and is refused
		// below.
		bodyLength = new BigInteger (b);

		// The body must be at least 18 bytes, and data must hold bodyLength + 6 bytes from
		// original, for example 24 for a body of 18.
		if (bodyLength.intValue () < 18
				|| data.length - original < bodyLength.intValue () + 6)
		{
			debug.exit(strings[0], moduleName, strings[8],
					strings[4]);
			KLMException klme = new KLMException (2, 14,
					moduleName + strings[3] + SpikeSession.getResources ().getString (strings[14]));
			throw klme;
		}

		type = data [offset++];
		// Any type other than 0x70 is refused, and the bad value is traced before the throw.
		if (type != (byte) 0x70)
		{
			debug.exit(strings[0], moduleName, strings[8],
					strings[13] + type);
			KLMException klme = new KLMException (2, 21,
					moduleName + strings[3] + SpikeSession.getResources ().getString (strings[12]));
			throw klme;
		}
		// The byte after the type is skipped unread.
		offset++;

		// low nibble, sign-extended
		version = (byte) ((byte) (data [offset++] << 4) >> 4);

		System.arraycopy (data, offset, reserved, 0, 4);
		offset += 4;

		b = new byte [1];
		b [0] = data [offset++];
		// Signed single byte: 0x0A gives 10, the smallest value accepted; 0xFF gives -1 and is
		// refused.
		count = new BigInteger (b);

		if (count.intValue () < 10)
		{
			debug.trace(strings[0], moduleName, strings[8],
					strings[11]);
			KLMException klme = new KLMException (2, 21,
					moduleName + strings[3] + SpikeSession.getResources ().getString (strings[14]));
			throw klme;
		}

		offset += 4;

		status1 = data [offset++];
		status2 = data [offset++];

		debug.trace(strings[0], moduleName, strings[8],
				strings[10] + status1 + strings[9]
				          + status2);

		totalLength = new BigInteger("" + (bodyLength.intValue () + 6));
		buffer = new byte [totalLength.intValue ()];
		// This copy cannot run past data, because the length check already required these bytes.
		System.arraycopy (data, original, buffer, 0, totalLength.intValue ());

		debug.exit(strings[0], moduleName, strings[8]);
	}

	byte getType ()
	{
		return (type);
	}

	byte getVersion ()
	{
		return (version);
	}

	byte [] getReserved ()
	{
		// Hands out the internal array rather than a copy.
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

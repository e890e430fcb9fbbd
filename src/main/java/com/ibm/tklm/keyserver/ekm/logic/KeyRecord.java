/*
 * Parses a record of wrapped keys from a byte buffer. After a two-byte header, a two-byte signed
 * big-endian count gives the number of EkmWrappedKeyParser entries that follow back to back.
 * parse, called by the constructor, reads the entries in order and moves forward by each entry's
 * getTotalLength. It then checks that the whole record fits in the buffer and copies the record
 * bytes from the original offset into its own array. The getters return the count, the length, the
 * entries and that copy as parse left them.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

/** 
 * A Tape Key Record is composed of the following:
 * Entry Count - the number of parsed wrapped key objects contained in the record
 * Entry[] - one or more wrapped keys contained in the record
 */
public class KeyRecord
{
	private KMSDebug logger = KMSDebug.getInstance();

	private static final String[] strings;

	private static String className;

	/**
	 * Number of entries, 0 to 32767 once parse has rejected negative counts.
	 */
	BigInteger entryCount;
	/**
	 * Record size in bytes: four header and count bytes plus every entry's total length.
	 */
	BigInteger dataLength;

	EkmWrappedKeyParser[] entries;
	byte[] data;

	KeyRecord(byte[] data, int offset) throws KLMException
	{
		logger.entry(strings[1], className, strings[2]);

		parse(data, offset);

		logger.exit(strings[1], className, strings[2]);
	}

	void parse(byte[] data, int offset) throws KLMException
	{
		logger.entry(strings[1], className, strings[6]);

		// skip the two-byte header
		int offsetTR = offset + 2;
		// header plus the two-byte entry count
		int total = 4;

		int entryLen = 2; // length of the entry parameter

		// Requires at least four bytes from offset so the count can be read; a 10-byte buffer
		// accepts offsets 0 to 6, and a null buffer is rejected before any read.
		if (data == null || offset < 0 || offset > data.length - total)
		{
			throw new IllegalArgumentException("Key record exceeds the buffer");
		}

		// get the count of wrapped keys
		byte[] keyCountTR = new byte[entryLen];
		keyCountTR[0] = data[offsetTR];
		offsetTR++;
		keyCountTR[1] = data[offsetTR];
		offsetTR++;

		// BigInteger reads the two bytes as a signed big-endian value: 0x00 0x03 gives 3, while
		// 0x80 0x00 gives -32768, which the next check rejects.
		entryCount = new BigInteger(keyCountTR);

		if (entryCount.signum() < 0)
		{
			throw new IllegalArgumentException("Invalid key record entry count");
		}

		// parse out the wrapped keys
		entries = new EkmWrappedKeyParser[entryCount.intValue()];

		for (int x = 0; x < entryCount.intValue(); x++)
		{
			// Checks that each entry starts inside the buffer before it is parsed; a cursor that
			// has gone negative is caught here too.
			if (offsetTR < 0 || offsetTR >= data.length)
			{
				throw new IllegalArgumentException("Key record exceeds the buffer");
			}
			entries[x] = new EkmWrappedKeyParser(data, offsetTR);
			// The cursor and the running total move by the same amount, so total stays equal to
			// offsetTR minus offset; entries of 10 and 6 bytes give a total of 20.
			offsetTR += entries[x].getTotalLength();
			total += entries[x].getTotalLength();
		}

		// Checks that the whole record fits between offset and the end of the buffer, not just
		// each entry's start; a negative total is rejected as well.
		if (total < 0 || total > data.length - offset)
		{
			throw new IllegalArgumentException("Key record exceeds the buffer");
		}

		dataLength = new BigInteger("" + total);

		this.data = new byte[dataLength.intValue()];
		// Copies from the original offset, so the stored data begins with the two header bytes and
		// the count.
		System.arraycopy(data, offset, this.data, 0, dataLength.intValue());

		logger.exit(strings[1], className, strings[6]);
	}

	int getDataLength()
	{
		logger.entry(strings[1], className, strings[4]);

		logger.exit(strings[1], className, strings[4]);

		return dataLength.intValue();
	}

	int getEntryCount()
	{
		logger.entry(strings[1], className, strings[0]);

		logger.exit(strings[1], className, strings[0]);

		return entryCount.intValue();
	}

	EkmWrappedKeyParser[] getEntries()
	{
		logger.entry(strings[1], className, strings[3]);

		logger.exit(strings[1], className, strings[3]);

		return entries;
	}

	byte[] getData()
	{
		logger.entry(strings[1], className, strings[5]);

		logger.exit(strings[1], className, strings[5]);

		return data;
	}

	/**
	 * Runs once at class load, filling the trace labels and class name through the helpers below.
	 */
	static
	{
		String[] encoded = new String[] { "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int x = 0; x < encoded.length; x++)
			strings[x] = decodeToString(decodeToChars(encoded[x]));
		className = decodeToString(decodeToChars(""));
	}

	/**
	 * Extra XOR only for a one-character string; others are returned as they are.
	 */
	private static char[] decodeToChars(String string)
	{
		char[] stringChars = string.toCharArray();
		int count = stringChars.length;
		// only single-character strings carry an extra mask
		if (count == 1)
		{
			stringChars[0] = (char) (stringChars[0] ^ 0x4F);
		}
		return stringChars;
	}

	/**
	 * XORs each character in place with one of five masks picked by position modulo 5, then
	 * interns the result.
	 */
	private static String decodeToString(char[] stringChars)
	{
		int count = stringChars.length;
		for (int x = 0; x < count; x++)
		{
			int y;
			switch (x % 5)
			{
			case 0:
				y = 0x16;
				break;
			case 1:
				y = 0x6F;
				break;
			case 2:
				y = 0x60;
				break;
			case 3:
				y = 0x78;
				break;
			default:
				y = 0x4F;
			}
			stringChars[x] = (char) (stringChars[x] ^ y);
		}
		return new String(stringChars).intern();
	}
}

/*
 * Reads one device record header and works out which device type it describes. The record starts
 * with the magic bytes 0x02 0x00 and a two-byte unsigned length, followed by an 8-byte prefix, a
 * 12-byte body, a 4-byte trailer and six single-byte fields. The parsing constructor checks the
 * bounds, copies the record into data, and calls parseHeader to fill the fields. parseHeader then
 * calls resolveDeviceType, which sets the type name, the ordinal and the supported flag. The
 * copying constructor clones another header's record, can add one to its trailer, replaces the
 * format byte, and parses the result again.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMDeviceType;

import java.math.BigInteger;

/**
 * @description device header
 *               name,                   length
 *                Magic Number,           2
 *                Record Length,          2
 *                Prefix,                 8
 *                Body,                   12
 *                Trailer,                4
 *                Record Format,          1
 *                Record Version,         1
 *                Record Kind,            1
 *                Record Subtype,         1
 *                Device Type,            1
 *                Device Model Number,    1
 *                                        (in bytes)
 *
 */
class DeviceHeader {

	/**
	 * Filled in place by parseHeader from record offsets 4..11, 12..23 and 24..27.
	 */
	byte[] prefix = new byte[8];
	byte[] body = new byte[12];
	byte[] trailer = new byte[4];

	/**
	 * These six bytes come from record offsets 28 to 33, so a full record is at least 34 bytes
	 * long.
	 */
	byte format;
	byte version;
	byte kind;
	byte subtype;
	byte deviceType;
	byte deviceModel;

	/**
	 * Holds the whole record, from the magic number to the end, and has recordLength bytes.
	 */
	byte[] data;

	BigInteger recordLength;
	
	private KMSDebug debug = KMSDebug.getInstance();
	private static String logContext;

	/**
	 * These are defaults used before parsing; resolveDeviceType replaces the name and the
	 * supported flag on every call.
	 */
	boolean supported = false;
	String deviceTypeName = KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName();
	int deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();

	/**
	 * Both are filled by the static block through unmask(toChars(...)) and are used as the default
	 * type name and as the debug text.
	 */
	final public static String defaultTypeName;
	private final static String[] strings;
	
	static {
		defaultTypeName = unmask(toChars(""));
		String [] strs = {
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
				unmask(toChars("")),
		};
		strings = strs;		
		logContext = unmask(toChars(""));
	}
	/**
	 * Copies the record of dh, optionally adds one to the 4-byte trailer at offset 24, and writes
	 * laa at offset 28, which parseHeader reads as the format byte. For example, a trailer of 00
	 * 00 00 05 becomes the value 6 before it is written back.
	 */
	DeviceHeader(DeviceHeader dh, byte laa, boolean increment) throws KLMException {
		debug.entry(strings[0], logContext, strings[14]);
		recordLength = dh.getRecordLength();
		data = new byte[dh.getRecordLengthInt()];
		System.arraycopy(dh.getData(), 0, data, 0, dh.getRecordLengthInt());
		if (increment) {
			byte[] tmp = new byte[4];
			System.arraycopy(data, 24, tmp, 0, tmp.length);
			// The bytes are read as a signed big-endian value. The sum is stored again in four
			// bytes through DeviceMessageHandler.intToHexBytes.
			BigInteger bi = new BigInteger(tmp);
			bi = bi.add(BigInteger.ONE);
			System.arraycopy(DeviceMessageHandler.intToHexBytes(bi.intValue(), 4), 0, data, 24, 4);
		}
		data[28] = laa;
		// Parsing runs on the modified copy, so the prefix, body, trailer and format fields
		// reflect the new counter and the laa byte.
		parseHeader(data, 0);
		debug.exit(strings[0], logContext, strings[14]);
	}

	/*
	 * Parses a header that starts at startPos with the magic number 0x02 0x00.
	 */
	DeviceHeader(byte[] header, int startPos) throws KLMException {
		// The first check needs at least four bytes from startPos: two for the magic number and
		// two for the length.
		debug.entry(strings[0], logContext, strings[7]);
		// ensure magic number matches
		if (startPos >= 0 && header.length - startPos >= 4
				&& header[startPos] == (byte)0x02 && header[startPos+1] == (byte)0x00) {
			byte[] tmp = new byte[2];
			tmp[0] = header[startPos + 2];
			tmp[1] = header[startPos + 3];
			// The length is read as unsigned big-endian, so the bytes 0x00 0x22 give 34.
			recordLength = new BigInteger(1, tmp);

			recordLength = recordLength.add(new BigInteger(""));
			// the record must hold the full header layout and lie within the message
			if (recordLength.compareTo(BigInteger.valueOf(34)) < 0
					|| recordLength.compareTo(BigInteger.valueOf(header.length - startPos)) > 0) {
				debug.exit(strings[0], logContext, strings[10], strings[9]);
				throw new KLMException(2, 1, strings[8]);
			}
			// The range check above keeps the copy below, and the 34 fixed offsets read by
			// parseHeader, inside the input array.
			data = new byte[recordLength.intValue()];

			System.arraycopy(header, startPos, data, 0, recordLength.intValue());
			// The fields are read from the caller's array at startPos; these are the same bytes
			// just copied into data.
			parseHeader(header, startPos);
		} else {
			debug.exit(strings[0], logContext, strings[10], strings[9]);
			throw new KLMException(2, 1, strings[8]);
		}
		debug.exit(strings[0], logContext, strings[7]);
	}
	/**
	 * Reads fixed offsets relative to startPos and needs 34 readable bytes from there. It
	 * overwrites the prefix, body and trailer arrays in place and then resolves the device type.
	 */
	void parseHeader(byte[] header, int startPos) throws KLMException {
		debug.entry(strings[0], logContext, strings[16]);
		startPos += 4;  // skip magic number and record length bytes
		System.arraycopy(header, startPos, prefix, 0, 8);
		startPos += 8;
		System.arraycopy(header, startPos, body, 0, 12);
		startPos += 12;
		System.arraycopy(header, startPos, trailer, 0, 4);
		startPos += 4;

		format = header[startPos + 0];
		version = header[startPos + 1];
		kind = header[startPos + 2];
		subtype = header[startPos + 3];

		deviceType = header[startPos + 4];

		deviceModel = header[startPos + 5];
		resolveDeviceType();
		debug.exit(strings[0], logContext, strings[16], strings[15] + deviceTypeName);
	}
	/**
	 * This getter and the ones after it return the stored objects themselves, so a change a caller
	 * makes to a returned array also changes this header.
	 */
	int getRecordLengthInt() {
		debug.entry(strings[0], logContext, strings[13]);

		debug.exit(strings[0], logContext, strings[13]);
		return recordLength.intValue();
	}
	BigInteger getRecordLength() {
		debug.entry(strings[0], logContext, strings[4]);

		debug.exit(strings[0], logContext, strings[4]);
		return recordLength;
	}
	byte[] getPrefix() {
		debug.entry(strings[0], logContext, strings[11]);

		debug.exit(strings[0], logContext, strings[11]);
		return prefix;
	}
	byte[] getBody() {
		debug.entry(strings[0], logContext, strings[1]);

		debug.exit(strings[0], logContext, strings[1]);
		return body;
	}
	byte[] getTrailer() {
		debug.entry(strings[0], logContext, strings[3]);

		debug.exit(strings[0], logContext, strings[3]);
		return trailer;
	}
	byte getFormat() {
		debug.entry(strings[0], logContext, strings[5]);

		debug.exit(strings[0], logContext, strings[5]);
		return format;
	}
	byte getVersion() {
		debug.entry(strings[0], logContext, strings[2]);

		debug.exit(strings[0], logContext, strings[2]);
		return version;
	}
	byte getKind() {
		debug.entry(strings[0], logContext,strings[12]);

		debug.exit(strings[0], logContext, strings[12]);
		return kind;
	}
	byte getSubtype() {
		debug.entry(strings[0], logContext, strings[6]);

		debug.exit(strings[0], logContext, strings[6]);
		return subtype;
	}
	byte[] getData() {
		debug.entry(strings[0], logContext, strings[17]);

		debug.exit(strings[0], logContext, strings[17]);
		return data;
	}
	public byte getDeviceType() {
		return deviceType;
	}
	public byte getDeviceModel() {
		return deviceModel;
	}
	
	/**
	 * Sets the name to defaultTypeName and supported to false, then looks for a match on
	 * deviceType first and deviceModel second. The ordinal is not reset, so it keeps its earlier
	 * value when nothing matches. For example, type 0x10 with model 0x21 selects the LTO constant
	 * and sets supported. Type 0x20 with model 0x30 matches no inner case and stays unsupported.
	 * Type 0x11 matches for any model.
	 */
	public void resolveDeviceType() {
		
		deviceTypeName = defaultTypeName;
		supported = false;
		
		switch(deviceType) {
			case 0x00:
				switch (deviceModel) {
					case 0x00:
						deviceTypeName = KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName();
						deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();
						supported = true;
						break;
			}
			break;	
			case 0x10:
				switch (deviceModel) {
					case 0x00:
						supported = true;
						deviceTypeName = KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName();
						deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();
						break;
					case 0x10:
					case 0x11:
						// TS3592
						supported = true;
						deviceTypeName = KLMDeviceType.DefaultDeviceType.TS3592.getDeviceTypeName();
						deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.TS3592.ordinal();
						break;
					case 0x20:
					case 0x21:	
						// LTO
						supported = true;
						deviceTypeName = KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName();
						deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.LTO.ordinal();
						break;
				}
				break;
			case 0x20:
				switch (deviceModel) {
					case 0x00:
					case 0x10:
						// ds8k
						supported = true;
						deviceTypeName = KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName();
						deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.DS8K.ordinal();
						break;
					case 0x20:
						// ds5k
						supported = true;
						deviceTypeName = KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName();
						deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.DS5K.ordinal();
						break;

				}
				break;
			case 0x21:
				switch (deviceModel) {
					case 0x21:
						// ds5k
						supported = true;
						deviceTypeName = KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName();
						deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.DS5K.ordinal();
						break;
				}
				break;				
			case 0x11:
				// LTO, any model
				supported = true;
				deviceTypeName = KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName();
				deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.LTO.ordinal();
				break;


		}
	}
	/**
	 * @return whether the device type is supported
	 */
	public boolean isSupported() {
		return supported;
	}
	/**
	 * This value lasts only until the next call to resolveDeviceType, which overwrites it, for
	 * example through parseHeader.
	 */
	public void setSupported(boolean supported) {
		this.supported = supported;
	}
	/**
	 * @return the deviceTypeName
	 */
	public String getDeviceTypeName() {
		return deviceTypeName;
	}
	/**
	 * @return the deviceTypeOrdinal
	 */
	public int getDeviceTypeOrdinal() {
		return deviceTypeOrdinal;
	}
	/**
	 * @param deviceTypeName the deviceTypeName to set
	 */
	public void setDeviceTypeName(String deviceTypeName) {
		// Like setSupported, this name is replaced by the next call to resolveDeviceType.
		this.deviceTypeName = deviceTypeName;
	}

	// masks a single character string with a fixed key
	private static char[] toChars(String s) {
		// A string of any length other than one is returned unchanged. A one-character string has
		// its character XORed with 0x1f.
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x1f;
		return chars;
	}

	// unmasks each character with a five element key
	private static String unmask(char[] chars) {
		// XORs each character with a key chosen by its index modulo 5. For example, index 7 gives
		// 7 % 5 = 2, so key 102. The result is interned.
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 31;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}

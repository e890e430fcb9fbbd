package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.math.BigInteger;
import java.util.ArrayList;

@SuppressWarnings({ "unchecked", "rawtypes" })
class KeyBlock {

	byte[] version;

	BigInteger bodyLength;

	BigInteger serialNumber;

	byte algorithm; // nibble has to be shifted right 4 bits

	byte usage; // nibble has to be shifted left 4 bits, i.e. *16

	byte format;

	byte reserved;

	ArrayList attributes;

	BigInteger totalLength;

	byte[] raw;

	String name;

	byte[] nameBytes;

	private KMSDebug logger;

	private static String className;

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(toChars(encoded[i]));
		}
		strings = decoded;
		className = decode(toChars(""));
	}

	/**
	 * This method is the constructor.
	 * 
	 * @param buffer
	 * @param offset
	 * @throws KLMException
	 */
	KeyBlock(byte[] buffer, int offset) throws KLMException {

		this.version = new byte[2];
		this.attributes = new ArrayList();
		this.logger = KMSDebug.getInstance();
		this.logger.entry(strings[1], className, strings[0]);
		parse(buffer, offset);
		this.logger.exit(strings[1], className, strings[0]);
	}

	/**
	 * This method parses out the key blocks.
	 * 
	 * @param buffer
	 * @param offset
	 * @throws KLMException
	 */
	void parse(byte[] buffer, int offset) throws KLMException {

		int characterPointer = offset;

		this.logger.entry(strings[1], className, strings[5]);

		System.arraycopy(buffer, characterPointer, this.version, 0, 2);
		characterPointer = characterPointer + 2;

		if ((this.version[0] != 0) || (this.version[1] != 33)) {
			this.logger.exit(
					strings[1],
					className,
					strings[5],
					new StringBuilder(strings[4])
							.append(this.version[0]).append(this.version[1])
							.toString());

			throw new KLMException(2, 1, strings[3]);
		}

		byte[] bytes = new byte[2];

		int idx = characterPointer;
		bytes[0] = buffer[idx];
		idx++;
		bytes[1] = buffer[idx];
		idx++;

		this.bodyLength = new BigInteger(bytes);

		if (this.bodyLength.signum() < 0
				|| buffer.length - offset < this.bodyLength.intValue() + 4) {
			this.logger.exit(strings[1], className, strings[5]);
			throw new KLMException(2, 1, strings[3]);
		}

		bytes = new byte[8];

		System.arraycopy(buffer, idx, bytes, 0, 8);

		this.serialNumber = new BigInteger(bytes);

		idx = idx + 8;

		this.algorithm = (byte) (buffer[idx] >> 4);

		this.usage = (byte) (buffer[idx] << 4);
		idx++;

		this.format = buffer[idx];
		idx++;
		idx++;
		idx++;

		while (idx - offset < this.bodyLength.intValue()) {

			SpikeRecord record = new SpikeRecord(buffer, idx);
			int recordLength = record.getTotalLength();
			if (recordLength <= 0 || recordLength > buffer.length - idx) {
				this.logger.exit(strings[1], className, strings[5]);
				throw new KLMException(2, 1, strings[3]);
			}
			this.attributes.add(record);

			idx = idx + recordLength;

		}

		this.logger.trace(strings[1], className, strings[5],
				new StringBuilder(strings[2])
						.append(this.attributes.size()).toString());

		this.totalLength = new BigInteger(
				new StringBuilder()
						.append(this.bodyLength.intValue() + 4)
						.toString());

		this.raw = new byte[this.totalLength.intValue()];

		System.arraycopy(buffer, offset, this.raw, 0, this.totalLength.intValue());

		this.logger.exit(strings[1], className, strings[5]);
	}

	int getTotalLength() {
		return this.totalLength.intValue();
	}

	byte[] getRaw() {
		return this.raw;
	}

	/**
	 * This method returns the attributes.
	 * 
	 * @return ArrayList attributes
	 */
	ArrayList getAttributes() {
		return this.attributes;
	}

	/**
	 * This method returns the format.
	 * 
	 * @return byte format
	 */
	public byte getFormat() {
		return this.format;
	}

	/**
	 * This method returns the algorithm.
	 * 
	 * @return byte algorithm
	 */
	public byte getAlgorithm() {
		return this.algorithm;
	}

	/**
	 * This method returns the usage.
	 * 
	 * @return byte usage
	 */
	public byte getUsage() {
		return this.usage;
	}

	/**
	 * This method returns the serial number.
	 * 
	 * @return BigInteger serialNumber
	 */
	public BigInteger getSerialNumber() {
		return this.serialNumber;
	}

	/**
	 * This method returns the name.
	 * 
	 * @return String name
	 */
	public String getName() {

		if (this.name != null) {
			return this.name;
		} else if (this.attributes != null) {

			for (int i = 0; i < this.attributes.size(); i++) {
				SpikeRecord record = (SpikeRecord) this.attributes.get(i);

				if (record.getTag() == 1) {
					this.name = DeviceMessageHandler.toHex(record
							.getData());
				}
			}

		}
		return this.name;
	}

	/**
	 * This method returns the name bytes.
	 * 
	 * @return byte nameBytes
	 */
	public byte[] getNameBytes() {
		if (this.nameBytes != null) {
			return this.nameBytes;
		} else if (this.attributes != null) {

			for (int i = 0; i < this.attributes.size(); i++) {
				SpikeRecord record = (SpikeRecord) this.attributes.get(i);

				if (record.getTag() == 1) {
					this.nameBytes = record.getData();
					this.name = DeviceMessageHandler.toHex(this.nameBytes);
				}
			}

		}
		return this.nameBytes;
	}

	/*
	 * Undoes the extra mask that is applied to one-character strings.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3e;
		}
		return chars;
	}

	/*
	 * Removes the rolling five-value XOR mask from the characters.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 20;
				break;
			case 1:
				mask = 13;
				break;
			case 2:
				mask = 47;
				break;
			case 3:
				mask = 22;
				break;
			default:
				mask = 62;
				break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}

}

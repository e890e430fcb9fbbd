/*
 * Encodes and decodes the blocks that make up a handshake record body. parse reads one block's
 * 4-byte header and data and picks the block class from the kind byte, while getEncoded writes the
 * same layout back. HandshakeMessage calls parse in a loop, stepping 4 plus the data length each
 * time, so the length in the header and the stored data length must agree.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * One block of a handshake record, written as its kind, its type byte, a 2-byte big-endian
 * length and the data. The kind says which block class reads it back.
 */
public class HandshakeBlock {

	/**
	 * Kind bytes that parse maps to block classes; OPTIONAL has no class of its own and comes back
	 * as a plain HandshakeBlock.
	 */
	static final byte HEADER_INFO = 1;
	static final byte CIPHER_SPEC = 2;
	static final byte KEY_DATA = 3;
	static final byte SECRET = 4;
	static final byte ISSUER = 5;
	static final byte IDENTITY = 6;
	static final byte CERTIFICATE = 7;
	static final byte CHAIN = 8;
	static final byte SIGNATURE = 9;
	static final byte SIGNED_DATA = 10;
	static final byte RESPONSE_INFO = 11;
	static final byte REQUEST_INFO = 12;
	static final byte MESSAGE_HEADER = 13;
	static final byte OPTIONAL = 14;

	private final byte kind;

	private byte type;

	private byte[] data = new byte[0];

	HandshakeBlock(byte kind) {
		this.kind = kind;
	}

	byte getKind() {
		return kind;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Null becomes an empty array, so getData, append and getEncoded never see null.
	 */
	public void setData(byte[] data) {
		this.data = data == null ? new byte[0] : data;
	}

	void append(byte[] more) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(data, 0, data.length);
		out.write(more, 0, more.length);
		data = out.toByteArray();
	}

	/**
	 * Big-endian read of up to size bytes; bytes past the end of the array are skipped, so a short
	 * buffer gives a smaller value rather than an exception. Example: 01 2C gives 300.
	 */
	static long readLong(byte[] bytes, int offset, int size) {
		long value = 0;
		for (int i = 0; i < size && offset + i < bytes.length; i++) {
			value = (value << 8) | (bytes[offset + i] & 0xff);
		}
		return value;
	}

	byte[] getEncoded() {
		byte[] encoded = new byte[4 + data.length];
		encoded[0] = kind;
		encoded[1] = type;
		// The length field holds only 16 bits, so the data must stay under 65536 bytes; 300 bytes
		// encode as 01 2C.
		encoded[2] = (byte) (data.length >> 8);
		encoded[3] = (byte) data.length;
		System.arraycopy(data, 0, encoded, 4, data.length);
		return encoded;
	}

	/**
	 * The block at the offset, as the class of its kind.
	 */
	static HandshakeBlock parse(byte[] buffer, int offset) throws EKMException {
		// Both checks throw with reason 85 before any block is built, so a truncated header or an
		// overlong length never reads past the buffer.
		if (buffer.length - offset < 4) {
			throw new EKMException("Short handshake block at " + offset, (byte) 85);
		}
		int length = (int) readLong(buffer, offset + 2, 2);
		if (buffer.length - offset - 4 < length) {
			throw new EKMException("Handshake block longer than its record at " + offset, (byte) 85);
		}
		HandshakeBlock block;
		switch (buffer[offset]) {
		case HEADER_INFO: block = new HeaderInfo(); break;
		case CIPHER_SPEC: block = new CipherSpec(); break;
		case KEY_DATA: block = new KeyData(); break;
		case SECRET: block = new SecretBlock(); break;
		case ISSUER: block = new IssuerBlock(); break;
		case IDENTITY: block = new IdentityInfo(); break;
		case CERTIFICATE: block = new CertificateEntry(); break;
		case CHAIN: block = new ChainBlock(); break;
		case SIGNATURE: block = new SignatureBlock(); break;
		case SIGNED_DATA: block = new SignedData(); break;
		case RESPONSE_INFO: block = new ResponseInfo(); break;
		case REQUEST_INFO: block = new RequestInfo(); break;
		case MESSAGE_HEADER: block = new MessageHeader2(); break;
		// An unknown kind keeps its kind byte, so it re-encodes as it was read and ofKind can
		// still find it.
		default: block = new HandshakeBlock(buffer[offset]); break;
		}
		block.setType(buffer[offset + 1]);
		block.setData(Arrays.copyOfRange(buffer, offset + 4, offset + 4 + length));
		return block;
	}
}

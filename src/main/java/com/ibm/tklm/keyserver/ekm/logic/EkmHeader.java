package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.exception.KLMException;

import java.io.ByteArrayOutputStream;

/**
 * The header block of a key reply (EkmMessage3, EkmMessage4): a length field of headerLength
 * bytes counting the bytes after it, the message id byte, then the id, extension, MAC and IV
 * blocks, each a 2-byte length and its bytes.
 */
class EkmHeader {

	private final byte[] data;

	EkmHeader(byte[] id, int headerLength, int messageId, byte[] extension, byte[] mac, byte[] iv)
			throws KLMException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(messageId);
		for (byte[] block : new byte[][] { id, extension, mac, iv }) {
			byte[] bytes = block == null ? new byte[0] : block;
			body.write(DeviceMessageHandler.intToHexBytes(bytes.length, 2), 0, 2);
			body.write(bytes, 0, bytes.length);
		}
		data = new byte[headerLength + body.size()];
		System.arraycopy(DeviceMessageHandler.intToHexBytes(body.size(), headerLength), 0, data, 0, headerLength);
		System.arraycopy(body.toByteArray(), 0, data, headerLength, body.size());
	}

	EkmHeader(byte[] message, int offset) {
		int length = ((message[offset] & 0xff) << 8) | (message[offset + 1] & 0xff);
		data = new byte[2 + length];
		System.arraycopy(message, offset, data, 0, data.length);
	}

	byte[] getEncoded() {
		return data;
	}

	int getLength() {
		return data.length;
	}
}

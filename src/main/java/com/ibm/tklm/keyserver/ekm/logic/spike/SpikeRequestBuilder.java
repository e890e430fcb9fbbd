/*
 * Builds an outgoing request buffer around a sub-packet and a signature envelope. It first sums
 * the field sizes to size the array, then writes a four-byte total length and a four-byte payload
 * length. Next come the header block re-wrapped with tag 0xA1, four two-byte fields and the
 * sub-packet. Last is a SpikeEnvelope2 computed over the bytes from offset 8 through the
 * sub-packet. The finished bytes replace body as a new SpikeMessage2, and the getters expose the
 * results.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.math.BigInteger;

/**
   Builds a signed request message around a sub-packet.
 */
public class SpikeRequestBuilder {
	BigInteger totalLength;
	BigInteger payloadLength;
	KeyBlock2 header;
	SpikeMessage2 body;
	byte[] data;
	
	private KMSDebug debugLog = KMSDebug.getInstance();
	/* messages */
	private static String debugClassName;
	private static final String[] strings;
	static {
			String[] temp = new String[7];
			temp[0] = fromXorChars(toXorChars(""));
			temp[1] = fromXorChars(toXorChars(""));
			temp[2] = fromXorChars(toXorChars(""));
			temp[3] = fromXorChars(toXorChars(""));
			temp[4] = fromXorChars(toXorChars(""));
			temp[5] = fromXorChars(toXorChars(""));
			temp[6] = fromXorChars(toXorChars(""));

			strings = temp;
			debugClassName = fromXorChars(toXorChars(""));
	}
	
	SpikeRequestBuilder(SpikeMessage2 body, byte[] subPacket, CryptoUtil cryptoUtil) throws KLMException {
		debugLog.entry(strings[6], debugClassName, strings[5]);
		build(body, subPacket, cryptoUtil);
		debugLog.exit(strings[6], debugClassName, strings[5]);
	}
	
	/**
	 * The first pass only advances ptr to compute sizes; the second pass resets it and writes the
	 * bytes in the same order.
	 */
	void build(SpikeMessage2 body, byte[] subPacket, CryptoUtil cryptoUtil) throws KLMException {
		debugLog.entry(strings[3], debugClassName, strings[1]);
				
		int totalLen = 0;
		int payloadLen = 0;
		int ptr = 0;
		
		ptr += 4; // 4-byte length
		header = body.getPayload();
		// The body's payload is wrapped with tag 0xA1, and this wrapped block supplies the header
		// bytes, its length and the envelope format.
		header = new KeyBlock2(header, (byte) 0xA1, true);
		ptr += header.getLength();

		// These reserve 8 bytes for the 0x20 0x20 pair, the length field, the zero field and the
		// sub-packet length field written below.
		ptr += 2;
		ptr += 2;
		ptr += 2;

		ptr += 2;
		ptr += subPacket.length;
		
		// With a 20-byte header and a 30-byte sub-packet, ptr is 62 here, so payloadLen is 58.
		payloadLen = ptr - 4; // for going into signature
		ptr += SpikeEnvelope2.getHeaderSize(1073);
		
		totalLen = ptr;

		// The extra 4 bytes hold the payload length field, which ptr never counted. In the
		// example, 66 bytes plus the envelope size are written, and that matches totalLen+4.
		data = new byte[totalLen + 4];
		ptr = 0;

		totalLength = new BigInteger("" + totalLen);
		payloadLength = new BigInteger("" + payloadLen);
		
		System.arraycopy(DeviceMessageHandler.intToHexBytes(totalLen, 4), 0, data, ptr, 4);
		ptr += 4;

		System.arraycopy(DeviceMessageHandler.intToHexBytes(payloadLen, 4), 0, data, ptr, 4);
		ptr += 4;

		System.arraycopy(header.getData(), 0, data, ptr, header.getLength());
		ptr += header.getLength();

		data[ptr++] = (byte) 0x20;
		data[ptr++] = (byte) 0x20;
		// The value equals the two two-byte fields that follow plus the sub-packet, for example 34
		// for a 30-byte sub-packet.
		System.arraycopy(DeviceMessageHandler.intToHexBytes(subPacket.length + 4, 2), 0, data, ptr, 2);
		ptr += 2;
		ptr += 2; // left zero
		debugLog.trace(strings[3], debugClassName, strings[0], String.valueOf(ptr));
		System.arraycopy(DeviceMessageHandler.intToHexBytes(subPacket.length, 2), 0, data, ptr, 2);
		ptr += 2;
		debugLog.trace(strings[3], debugClassName, strings[4], String.valueOf(ptr));
		System.arraycopy(subPacket, 0, data, ptr, subPacket.length);
		ptr += subPacket.length;
		
		// The envelope covers payloadLen bytes starting at offset 8, which is the header through
		// the sub-packet. The size 1073 must match the one passed to getHeaderSize above.
		SpikeEnvelope2 y = new SpikeEnvelope2(data, 8, payloadLen, 1073, cryptoUtil, header.getFormat());
		debugLog.trace(strings[3], debugClassName, strings[2], String.valueOf(ptr));
		System.arraycopy(y.getData(), 0, data, ptr, y.getTotalLength());
		
		// The body passed in is replaced by a message parsed from the finished buffer.
		this.body = new SpikeMessage2(data);
		debugLog.exit(strings[3], debugClassName, strings[1]);
	}
	
	SpikeMessage2 getBody() {
		return body;
	}
	 
	BigInteger getTotalLength() {
		return totalLength;
	}
	 
	BigInteger getPayloadLength()
	{
		return payloadLength;
	}
	
	byte[] getData() {
		return data;
	}
	
	int getDataLength() {
		return data.length;
	}

	// First step of decoding the trace messages.
	private static char[] toXorChars(String s) {
		// Only a one-character input has its single char flipped; any other length comes back
		// unchanged.
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x4b;
		return chars;
	}

	// Second step of decoding the trace messages: a repeating five-value XOR.
	private static String fromXorChars(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 75;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// The chars are changed in place, and interning makes equal results share one String
		// instance.
		return new String(chars).intern();
	}

}

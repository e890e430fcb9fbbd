/*
 * Assembles an outgoing key blob packet in its constructor, which getPacket and getPacketLength
 * then return. The packet is the inherited header bytes, a two-byte marker (0, then subtype 17), a
 * two-byte payload length, then the payload. buildPayload appends fixed counting padding to the
 * source data and encrypts the result with the key blob's cipher through CryptoUtil. It computes a
 * MAC with the same key over a 4-byte sequence, an 8-byte timestamp, the IV, the plain data and
 * the padding. The payload is laid out as two zero bytes, sequence, timestamp, optional IV,
 * ciphertext and MAC.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.protocol.AbstractPacket;
import com.ibm.tklm.keyserver.ekm.protocol.KeyBlob;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;
import com.ibm.tklm.server.api.spi.impl.Crypto;

import java.math.BigInteger;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

/**
   Builds a key blob packet.
 */

class KeyBlobWriter extends AbstractPacket {
	
	/**
	 * Filled by assemble with a zero byte and the subtype 17, and copied between the inherited
	 * header bytes and the payload length field.
	 */
	byte[] headerMarker = new byte[2];
	byte[] packet;
	private static final byte typeCode = (byte) 32;
	private static final byte recordType = (byte) 17;
	/**
	 * Set by assemble and equal to packet.length once the constructor returns.
	 */
	int packetLength;
	/**
	 * Count of ascending padding bytes; the padding array is two bytes longer, adding a count byte
	 * and a trailing zero.
	 */
	private static int paddingLength = 10;

    private KMSDebug debugLog = KMSDebug.getInstance();

	/* messages */
	private static String debugClassName;
	private static final String[] messages;
	static {
			String[] temp = new String[11];
			temp[0] = fromXorChars(toXorChars(""));
			temp[1] = fromXorChars(toXorChars(""));
			temp[2] = fromXorChars(toXorChars(""));

			temp[3] = fromXorChars(toXorChars(""));
			temp[4] = fromXorChars(toXorChars(""));
			temp[5] = fromXorChars(toXorChars(""));
			temp[6] = fromXorChars(toXorChars(""));
			temp[7] = fromXorChars(toXorChars(""));
			temp[8] = fromXorChars(toXorChars(""));
			temp[9] = fromXorChars(toXorChars(""));
			temp[10] = fromXorChars(toXorChars(""));
			messages = temp;
			debugClassName = fromXorChars(toXorChars(""));
    }

	KeyBlobWriter(DataSource sourceData, CryptoUtil cryptoUtil, KeyBlob keyBlob) throws KLMException {
		// Both fields are set before assemble runs, so they are already in place when assemble
		// asks the superclass for its header bytes.
		packetType = typeCode;
		packetSubType = recordType;
		debugLog.entry(messages[1], debugClassName, messages[0]);  //trace - entry
		assemble(sourceData, cryptoUtil, keyBlob);
		debugLog.exit(messages[1], debugClassName, messages[0]);
	}
	
	private void assemble(DataSource sourceData, CryptoUtil cryptoUtil, KeyBlob keyBlob) throws KLMException {
		byte[] prefix;
		try {
			// Any failure from the superclass header is rethrown as a KLMException, so callers see
			// only that type.
			prefix = super.getHeaderBytes();
		} catch (Exception e) {
			throw new KLMException(e);
		}

		byte[] keyBlobPayload = buildPayload(sourceData, cryptoUtil, keyBlob);
		
		// The extra 4 bytes are the two-byte marker and the two-byte length field; for example, a
		// 20-byte prefix and a 110-byte payload give a 134-byte packet.
		packetLength = keyBlobPayload.length + 4 + prefix.length;
		packet = new byte[packetLength];
		int ptr = 0;
		System.arraycopy(prefix, 0, packet, ptr, prefix.length);
		ptr += prefix.length;
		headerMarker[0] = (byte) 0;
		headerMarker[1] = recordType;
		System.arraycopy(headerMarker, 0, packet, ptr, headerMarker.length);
		ptr += headerMarker.length;
		// The length field counts only the payload, not the prefix, the marker or the field
		// itself.
		System.arraycopy(DeviceMessageHandler.intToHexBytes(keyBlobPayload.length, 2), 0, packet, ptr, 2);
		ptr += 2;
		System.arraycopy(keyBlobPayload, 0, packet, ptr, keyBlobPayload.length);
		ptr += keyBlobPayload.length;		
	}
	
	
	@SuppressWarnings("unused")
	private byte[] buildPayload(DataSource sourceData, CryptoUtil cryptoUtil, KeyBlob keyBlob) throws KLMException {

		String traceMsg = messages[2];
		try  {

		byte[] dataBytes = sourceData.getData();
		
		int length = dataBytes.length;
		// With paddingLength 10 this array is 12 bytes: 1 through 10, then 10, then 0.
		byte[] padding = new byte[paddingLength + 2];
		byte currentByte = (byte) 1;
		for(int i = 0; i < paddingLength; i++) {
			padding[i] = currentByte++;
		}
		padding[paddingLength] = (byte) paddingLength;
		padding[paddingLength + 1] = (byte) 0;
		
		byte[] cipherPlusPadding = new byte[dataBytes.length + padding.length]; 
		System.arraycopy(dataBytes, 0, cipherPlusPadding, 0, dataBytes.length);
		System.arraycopy(padding, 0, cipherPlusPadding, dataBytes.length, padding.length);
		
		byte[][] encryptedData = null;
		
		SecretKey key = null;
		
		// The blob's status supplies the sequence bytes and its timestamp supplies the time field;
		// both go into the MAC and the payload.
		long idCode = keyBlob.getStatus();
		byte[] seq = new byte[4];
		
		long seqLong = keyBlob.getTimestamp();
		byte[] timestampData = null;
		byte[] value = null;			
		try {
			// The stored timestamp plus one is encoded, and that same incremented value is used
			// for both the MAC and the payload.
			seqLong = seqLong + 1; 

			timestampData = DeviceMessageHandler.longToHexBytes(seqLong, 8);
			
			BigInteger idInt= new BigInteger(""+ idCode);
			// Only bytes 4 to 7 of this 8-byte encoding are copied into seq below, so the upper
			// four bytes of the status never reach the output.
			value = DeviceMessageHandler.longToHexBytes(idCode, 8);
		
			debugLog.trace(messages[1], debugClassName, traceMsg, (messages[10] + value.length));
			// only the last 4 bytes of the id
			System.arraycopy(value, 4, seq, 0, 4);
			
		} catch (Exception e) {
			debugLog.trace(messages[1], debugClassName, traceMsg, e);
			throw new KLMException(e);
		}
		
		debugLog.trace(messages[1], debugClassName, traceMsg, (messages[9] + keyBlob.getCipherName()
				+ messages[8]
				+ keyBlob.getAlgorithmName()));
		
		byte[] mac = null;
		encryptedData = (byte[][]) null;
		key = keyBlob.getSecretKey();			
		
		try {
			// Index 0 of the result holds the ciphertext, and index 1 holds the IV or null; later
			// steps check index 1 for null before using it.
			encryptedData = cryptoUtil.encryptWithIv(keyBlob.getCipherName(), key, cipherPlusPadding, false);
		} catch (KLMException e) {
			debugLog.trace(messages[1], debugClassName, traceMsg, e);
			throw e;
		}

		try {
			// The MAC algorithm comes from the key blob and the provider from Crypto; the same
			// SecretKey serves for both encryption and the MAC.
			Mac mox = Mac.getInstance(keyBlob.getAlgorithmName(), com.ibm.tklm.server.api.spi.impl.Crypto.getStaticProviderName());
		
			mox.init(key, null);
			// The MAC input order is seq, timestamp, IV if present, plain data, then padding; it
			// covers the plaintext, not the ciphertext.
			mox.update(seq);
			mox.update(timestampData);
    		if (encryptedData[1] != null)
    			mox.update(encryptedData[1]);
    		mox.update(dataBytes);
    		mox.update(padding);
    		mac = mox.doFinal();
    		
    	} catch (Exception e) {
			debugLog.exit(messages[1], debugClassName, traceMsg, (messages[7] + e));
			// Only the exception message is kept here; the original exception is not passed on as
			// a cause.
			throw new KLMException(e.getMessage());
		}
		debugLog.trace(messages[1], debugClassName, traceMsg, (messages[6] + mac.length));
		debugLog.trace(messages[1], debugClassName, traceMsg, (messages[5]	+ encryptedData[0].length));
		int ivLength = encryptedData[1] == null ? 0 : encryptedData[1].length;
		debugLog.trace(messages[1], debugClassName, traceMsg, (messages[4]
				+ ivLength));
		// Fixed part: 2 zero bytes, 4 sequence bytes and 8 timestamp bytes. For example, a 16-byte
		// IV, 48-byte ciphertext and 32-byte MAC give 14+16+48+32 = 110.
		int x = 2 + 4 + 8;
		int totLen = x + ivLength + encryptedData[0].length + mac.length;
		
		debugLog.trace(messages[1], debugClassName, traceMsg, (messages[3] + totLen));

		byte[] payload = new byte[totLen];
		int ptr = 0;
		ptr += 2; // first two bytes stay zero
		System.arraycopy(seq, 0, payload, ptr, 4);
		ptr += 4;
		System.arraycopy(timestampData, 0, payload, ptr, 8);
		ptr += 8;
		// When there is no IV, the ciphertext starts right after the timestamp, and ivLength was
		// counted as 0 above.
		if (encryptedData[1] != null) {
			System.arraycopy(encryptedData[1], 0, payload, ptr, encryptedData[1].length);
			ptr += encryptedData[1].length;
		}
		System.arraycopy(encryptedData[0], 0, payload, ptr, encryptedData[0].length);
		ptr += encryptedData[0].length;
		System.arraycopy(mac, 0, payload, ptr, mac.length);
		ptr += mac.length;
		
		return payload;
		}
		catch(Exception e) {
			// This outer catch also wraps the KLMException rethrown from encryption, so that error
			// reaches the caller wrapped a second time.
			debugLog.trace(messages[1], debugClassName, messages[2], e);
			throw new KLMException(e);
		}
		}
	
	int getPacketLength() {
		return packetLength;
	}

	byte[] getPacket() {
		return packet;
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
		chars[0] ^= 0x54;
		return chars;
	}

	// Second step of decoding the trace messages: a repeating five-value XOR.
	private static String fromXorChars(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 84;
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

/*
 * Builds or parses a wrapped key record made of a magic byte (16), a version byte, a two-byte
 * length, and then the payload. To build, the constructor encodes the key together with either a
 * payload or a label as DER through EkmKeyBlob, and puts the four leading bytes in front. To
 * parse, the code checks the magic byte and the length and copies the record into blob. Version 1
 * then decodes the EkmKeyBlob fields, and version 32 turns the payload into an AES SecretKey
 * through the provider named by Crypto. Other versions keep only the raw blob.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.crypto.provider.AESKeySpec;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.server.api.spi.impl.Crypto;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

public class WrappedKey {

	/**
	 * Holds the magic byte and the version byte; both constructors overwrite it.
	 */
	byte[] header = new byte[2];
	BigInteger payloadLength;
	byte[] blob;
	SecretKey secretKey;
	byte[] key;
	String label;
	byte[] payload;
	int keyType;
	BigInteger totalLength;
	private KMSDebug log = KMSDebug.getInstance();
	private static String logContext;
	private final static String[] strings;

	static{
		strings = new String[] {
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
		logContext = unmask(toChars(""));
	}
	/*
	 * Builds the blob: the two header bytes, the two byte length of the
	 * DER encoded key blob, then the key blob itself.
	 */
	WrappedKey(String label, byte [] key, byte [] payload, int keyType) throws KLMException {

		log.entry(strings[0], logContext, strings[2]);
		header[0] = 16; // magic number
		header[1] = 1;  // version

		this.key = key;
		this.keyType = keyType;
		if (this.payload == null){
			this.label = label;	
		}
		else{
			this.payload = payload;
		}

		EkmKeyBlob ekmKeyBlob;
		byte [] b;
		// The payload argument decides the content: when it is not null it goes into the key blob,
		// otherwise the label does.
		if (payload!=null){
			ekmKeyBlob = new EkmKeyBlob( key, keyType, 0,null, payload );
			b = ekmKeyBlob.toDer();
		}else{
			ekmKeyBlob = new EkmKeyBlob( key, keyType, 0,null, label );
			b = ekmKeyBlob.toDer();
		}
	
		// The four extra bytes hold the header and the length. A 100-byte DER encoding gives a
		// 104-byte blob and a totalLength of 104.
		blob = new byte[b.length + 4];
		totalLength = new BigInteger("" + blob.length);

		int i = 0;
		System.arraycopy(header, 0, blob, i, header.length);
		i += 2;
		// The length field counts only the DER bytes and leaves out the four leading bytes.
		System.arraycopy(DeviceMessageHandler.intToHexBytes(b.length, 2), 0, blob, i, 2);
		i += 2;
		System.arraycopy(b, 0, blob, i, b.length);
		
		log.exit(strings[0], logContext, strings[2]);

	}
	/*
	 * Parses a wrapped key that starts at startPos.
	 */
	WrappedKey(byte[] wrapped, int startPos) throws KLMException {
		log.entry(strings[0], logContext, strings[4]);

		parse(wrapped, startPos);

		log.exit(strings[0], logContext, strings[4]);
	}

	void parse(byte[] wrapped, int startPos) throws KLMException {
		log.entry(strings[0], logContext, strings[8]);
		// At least two bytes must be readable at startPos, or arraycopy throws before any check
		// runs.
		System.arraycopy(wrapped, startPos, header, 0, header.length);
		startPos += header.length;

		if (header[0] != 16) {
			log.exit(strings[0], logContext, strings[8], strings[7]);
			throw new KLMException(2, 1, strings[7]);
		}
		if (wrapped.length - startPos < 2) {
			log.exit(strings[0], logContext, strings[8], strings[7]);
			throw new KLMException(2, 1, strings[7]);
		}
		byte[] tmp = new byte[2];
		tmp[0] = wrapped[startPos++];
		tmp[1] = wrapped[startPos++];
		// The length is read as unsigned big-endian, so the bytes 0x01 0x00 give 256.
		payloadLength = new BigInteger(1, tmp);

		totalLength = payloadLength.add(new BigInteger(""));
		if (totalLength.signum() < 0
				|| totalLength.compareTo(BigInteger.valueOf(wrapped.length - (startPos - 4))) > 0
				|| payloadLength.compareTo(BigInteger.valueOf(wrapped.length - startPos)) > 0) {
			log.exit(strings[0], logContext, strings[8], strings[7]);
			throw new KLMException(2, 1, strings[7]);
		}
		// startPos - 4 points back to the magic byte, so blob holds the record from its first
		// header byte.
		blob = new byte[totalLength.intValue()];
		System.arraycopy(wrapped, startPos - 4, blob, 0, totalLength.intValue());
		// A zero length leaves key, label, payload and secretKey at their earlier values.
		if (payloadLength.intValue() > 0) {
			if (header[1] == 1) {
				// The decoder reads payloadLength bytes from startPos and fills key, label,
				// payload and key type.
				EkmKeyBlob ekmKeyBlob = new EkmKeyBlob(wrapped, startPos, payloadLength.intValue());		
				key  = ekmKeyBlob.getEncryptedKey();
				label  = ekmKeyBlob.getLabel();
				payload  = ekmKeyBlob.getWrappedKeyBytes();
				keyType = ekmKeyBlob.getKeyType();
			}
			else if (header[1] == 32 && payloadLength.intValue() != 0) {
				// AES wrapped Key.
				byte[] tmpPayload = new byte[payloadLength.intValue()];
				System.arraycopy(wrapped, startPos, tmpPayload, 0, tmpPayload.length);


				try {
					// The key spec is built from a copy of the payload, and the factory looks up
					// the algorithm strings[10] in the provider named by Crypto. On success
					// keyType becomes 2.
					AESKeySpec keySpec = new AESKeySpec(tmpPayload);
					SecretKeyFactory factory = SecretKeyFactory.getInstance( strings[10], 
							Crypto.getStaticProviderName() );
					secretKey = factory.generateSecret(keySpec);
					keyType = 2;
				} catch (NoSuchAlgorithmException e) {
					log.exit(strings[0], logContext, strings[8], strings[9] + e.getMessage());
					throw new KLMException(2, 5, e.getMessage());					
				} catch (InvalidKeyException e) {
					log.exit(strings[0], logContext, strings[8], strings[9] + e.getMessage());
					throw new KLMException(2, 5, e.getMessage());
				} catch (InvalidKeySpecException e) {
					log.exit(strings[0], logContext, strings[8], strings[9] + e.getMessage());
					throw new KLMException(2, 5, e.getMessage());
				} catch (NoSuchProviderException e) {
					log.exit(strings[0], logContext, strings[8], strings[9] + e.getMessage());
					throw new KLMException(2, 5, e.getMessage());
				}

			}
		}
		log.exit(strings[0], logContext, strings[8]);
	}
	/**
	 * This getter and the ones after it return the stored fields directly. The secret key is set
	 * only by a version 32 parse.
	 */
	SecretKey getSecretKey() {
		log.entry(strings[0], logContext,strings[12]);

		log.exit(strings[0], logContext,strings[12]);
		return secretKey;
	}
	byte[] getKey() {
		log.entry(strings[0], logContext, strings[11]);
		log.exit(strings[0], logContext, strings[11]);
		return key;
	}
	
	String getLabel() {
		log.entry(strings[0], logContext, strings[13]);
		log.exit(strings[0], logContext, strings[13]);
		return label;
	}
	
	byte[] getPayload() {
		log.entry(strings[0], logContext, strings[3]);

		log.exit(strings[0], logContext, strings[3]);
		return payload;
	}
	int getKeyType() {
		log.entry(strings[0], logContext, strings[5]);

		log.exit(strings[0], logContext, strings[5]);
		return keyType;
	}
	/**
	 * Returns totalLength as an int. For a built record this is the blob length, header included.
	 */
	int getTotalLength() {
		log.entry(strings[0], logContext, strings[6]);

		log.exit(strings[0], logContext, strings[6]);
		return totalLength.intValue();
	}
	byte[] getBlob() {
		log.entry(strings[0], logContext,strings[1]);

		log.exit(strings[0], logContext,strings[1]);
		return blob;
	}

	// masks a single character string with a fixed key
	private static char[] toChars(String s) {
		// A string of any length other than one is returned unchanged. A one-character string has
		// its character XORed with 0x72.
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x72;
		return chars;
	}

	// unmasks each character with a five element key
	private static String unmask(char[] chars) {
		// XORs each character with a key chosen by its index modulo 5 from 75, 85, 29, 5 and 114.
		// For example, index 6 gives key 85. The result is interned.
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}

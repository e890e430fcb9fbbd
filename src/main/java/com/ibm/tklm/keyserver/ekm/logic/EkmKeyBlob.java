/*
 * Reads and writes a nested DER structure. It carries an encrypted key, an identifier for the key
 * that protected it (either an octet string under an RSA algorithm identifier or an IA5 label), a
 * key-type algorithm identifier and, optionally, a wrap-algorithm identifier with public-key
 * bytes. Objects come from one of three constructors: the byte-array one walks an encoding with
 * parse, while the other two take the parts directly and check their ranges. Either way the same
 * fields (keyType, wrapType, isDerFormat, noWrappedKey and the byte arrays) feed the getters and
 * toDer, which rebuilds an encoding from them. The static message table, the five object
 * identifiers and the debug instance are set up once at class load and read by every path.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PrivateKey;

public class EkmKeyBlob {

	public static final int KEY_TYPE_NONE = 0;
	/**
	 * The constructors accept only FORMAT_ONE or FORMAT_TWO as key type; parse sets FORMAT_TWO for
	 * the first key-type identifier and FORMAT_ONE for the second.
	 */
	public static final int FORMAT_ONE = 1;
	public static final int FORMAT_TWO = 2;
	/**
	 * Wrap types pick the primary (1) or secondary (2) wrap identifier in toDer; a wrap type of 0
	 * means the optional wrap section is absent.
	 */
	public static final int WRAP_TYPE_ONE = 1;
	public static final int WRAP_TYPE_TWO = 2;

	/**
	 * Universal DER tag bytes compared against single bytes read by parse.
	 */
	private static final byte SEQUENCE_TAG = (byte) 0x30;
	private static final byte OID_TAG = (byte) 0x06;
	private static final byte INTEGER_TAG = (byte) 0x02;
	private static final byte OCTET_STRING_TAG = 0x04;
	private static final byte IA5_STRING_TAG = (byte) 0x16;

	/**
	 * Arc values from which the static initializer builds the matching ObjectIdentifier fields
	 * below.
	 */
	private static final int[] WRAP_SECONDARY_OID_PARTS = {};

	private static final int[] KEY_TYPE_B_OID_PARTS = {};

	private static final int[] KEY_TYPE_A_OID_PARTS = {};

	private static final int[] RSA_OID_PARTS = {};

	private static final int[] WRAP_PRIMARY_OID_PARTS = {};

	/**
	 * Built once in the static initializer, then compared with equals in parse and written with
	 * putOID in toDer.
	 */
	private static ObjectIdentifier wrapOidPrimary;
	private static ObjectIdentifier wrapOidSecondary;
	private static ObjectIdentifier rsaOid;
	private static ObjectIdentifier keyTypeOidA;
	private static ObjectIdentifier keyTypeOidB;

	/**
	 * Filled through decode at class load; index 0 is the key passed to every debug.isOn check,
	 * and the other indices supply trace points and exception messages.
	 */
	private static final String DEBUG_SOURCE;
	private static KMSDebug debug;
	private static final String[] STRINGS;

	static {
		// Each table entry goes through decode once here, so later lookups are plain array reads.
		DEBUG_SOURCE = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		STRINGS = decoded;
		try {
			wrapOidPrimary = new ObjectIdentifier(WRAP_PRIMARY_OID_PARTS);
			wrapOidSecondary = new ObjectIdentifier(WRAP_SECONDARY_OID_PARTS);
			rsaOid = new ObjectIdentifier(RSA_OID_PARTS);
			keyTypeOidA = new ObjectIdentifier(KEY_TYPE_A_OID_PARTS);
			keyTypeOidB = new ObjectIdentifier(KEY_TYPE_B_OID_PARTS);
		} catch (Exception e) {
		}
		// Shared by all instances; every method guards its entry, exit and trace calls with
		// debug.isOn.
		debug = KMSDebug.getInstance();
	}

	// Strings are stored XOR-masked with a repeating five-value key
	private static String decode(String encoded) {
		// XOR with the same mask restores the original char, so one routine both masks and
		// unmasks; the mask cycles with the index, e.g. index 7 gives 7 % 5 = 2 and mask 38.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 42;
				break;
			case 1:
				mask = 63;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 77;
				break;
			default:
				mask = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * Complete OID element (tag, length byte, contents) of the optional wrap algorithm, as parse
	 * read it.
	 */
	private byte[] wrapOidBytes;
	/**
	 * Octet-string contents that follow the wrap identifier in parse; toDer writes these bytes as
	 * they are inside the [2] field.
	 */
	private byte[] publicKeyBytes;
	/**
	 * Value both version INTEGERs in parse must carry; only the one content byte after the length
	 * byte is compared, and toDer writes 0 so its output passes.
	 */
	private int expectedId = 0;
	/**
	 * Complete OID element of the RSA identifier read in the octet-string identifier branch.
	 */
	private byte[] outerOidBytes;
	/**
	 * Complete OID element of the key-type identifier, kept with its tag and length bytes.
	 */
	private byte[] algorithmOidBytes;
	/**
	 * Octet-string payload of the [3] field; the field constructors fill it with a copy of the
	 * caller's blob.
	 */
	private byte[] encryptedKey;
	/**
	 * Context tags kept as signed bytes; parse casts each read to byte, so 0xa0 is -96 on both
	 * sides of every comparison, including the int contextTag check.
	 */
	private byte contextTagA0 = (byte) 0xa0;
	/**
	 * Octet string under the RSA identifier; the second constructor fills it with a copy of the
	 * caller's pubKeyBytes.
	 */
	private byte[] wrappedKeyBytes;
	private byte contextTagA2 = (byte) 0xa2;
	/**
	 * Set only when the identifier uses the IA5 label form.
	 */
	private String label;
	private int keyType;
	private int wrapType;
	/**
	 * Picks the identifier branch in toDer: true for the RSA-identified octet string, false for
	 * the label.
	 */
	private boolean isDerFormat;
	/**
	 * When true, toDer leaves out the [1] wrap identifier and the [2] public-key field.
	 */
	private boolean noWrappedKey;
	private PrivateKey privateKey;

	// Instantiate via DER encoded byte array
	public EkmKeyBlob(byte[] keyBlob, int offset, int len) throws KLMException {
		// Offset and len bound the window parse reads; a null array is rejected before any debug
		// output.
		if (keyBlob == null) {
			throw new KLMException(2, 7, STRINGS[3]);
		}
		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[4]);
		}
		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[4]);
		}
		// Entry and exit are traced before parsing starts, so parse's own records follow the exit
		// record; parse sets every field the getters return for this object.
		parse(keyBlob, offset, len);

	}

	// Instantiate with the wrapped key bytes as identifier (DER format)
	public EkmKeyBlob(byte[] ekmBlob, int keyType, int wrapType,
			PrivateKey priv, byte[] pubKeyBytes) throws KLMException {

		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[4]);
		}

		// Both arrays are required; they are copied below, so later changes to the caller's arrays
		// do not reach this object.
		if (ekmBlob == null || pubKeyBytes == null) {
			throw new KLMException(2, 7, STRINGS[3]);
		}

		// A wrap type of 0 marks the wrap section absent and lets priv be null; any other value
		// needs a private key. This runs before the range checks, so a null key with an
		// out-of-range wrap type fails here first.
		if (wrapType == 0) {
			noWrappedKey = true;
		} else {
			if (priv == null) {
				throw new KLMException(2, 7, STRINGS[41]);
			}
		}

		privateKey = priv;

		// Any failure while copying is rethrown as KLMException carrying the original message.
		try {
			encryptedKey = new byte[ekmBlob.length];
			System.arraycopy(ekmBlob, 0, encryptedKey, 0, ekmBlob.length);
			// The caller's public-key bytes become wrappedKeyBytes, which toDer emits as the octet
			// string under the RSA identifier.
			wrappedKeyBytes = new byte[pubKeyBytes.length];
			System.arraycopy(pubKeyBytes, 0, wrappedKeyBytes, 0,
					pubKeyBytes.length);

		} catch (Exception e) {
			throw new KLMException(2, 99, e.getMessage());
		}

		if (keyType == FORMAT_ONE || keyType == FORMAT_TWO) {
			this.keyType = keyType;
		} else {
			throw new KLMException(2, 5, STRINGS[40]);
		}

		// Only values above WRAP_TYPE_TWO are rejected here.
		if (wrapType > WRAP_TYPE_TWO) {
			throw new KLMException(2, 5, STRINGS[42]);
		}

		this.wrapType = wrapType;

		// Makes toDer build the RSA-identified octet-string branch.
		isDerFormat = true;

		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[4]);
		}

	}

	// Instantiate with a label as identifier
	public EkmKeyBlob(byte[] ekmBlob, int keyType, int wrapType,
			PrivateKey priv, String label) throws KLMException {

		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[4]);
		}

		// Same checks and order as the public-key constructor, with the label taking the place of
		// the public-key bytes; the label is stored as given.
		if (ekmBlob == null || label == null) {
			throw new KLMException(2, 7, STRINGS[3]);
		}

		if (wrapType == 0) {
			noWrappedKey = true;
		} else {
			if (priv == null) {
				throw new KLMException(2, 7, STRINGS[41]);
			}
		}

		privateKey = priv;
		try {
			encryptedKey = new byte[ekmBlob.length];
			System.arraycopy(ekmBlob, 0, encryptedKey, 0, ekmBlob.length);
			this.label = label;

		} catch (Exception e) {
			throw new KLMException(2, 99, e.getMessage());
		}

		if (keyType == FORMAT_ONE || keyType == FORMAT_TWO) {
			this.keyType = keyType;
		} else {
			throw new KLMException(2, 5, STRINGS[40]);
		}

		if (wrapType > WRAP_TYPE_TWO) {
			throw new KLMException(2, 5, STRINGS[42]);
		}

		this.wrapType = wrapType;

		// Makes toDer emit the label as an IA5String under context tag [2].
		isDerFormat = false;

		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[4]);
		}

	}

	/**
	 * Walks the encoding byte by byte in a fixed order, checking each tag and reading each length
	 * through readLength. The wrapper lengths are consumed only to advance the stream; only the
	 * octet-string lengths decide how many bytes are copied. Any unexpected tag throws
	 * KLMException.
	 */
	private void parse(byte[] keyBlob, int offset, int len) throws KLMException {

		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[32]);
		}

		// The stream covers keyBlob from offset for len bytes, so available() later counts only
		// the bytes left inside that window.
		ByteArrayInputStream blobStream = new ByteArrayInputStream(keyBlob,
				offset, len);

		if (debug.isOn(STRINGS[0])) {
			debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[5], STRINGS[9]);
		}
		// Outer layers: SEQUENCE, [0], SEQUENCE, then [0] holding a version INTEGER, followed by
		// [1] opening the inner structure.
		if ((byte) blobStream.read() != SEQUENCE_TAG) {
			throw new KLMException(2, 8, STRINGS[13]);
		}
		int length = readLength((byte) blobStream.read(), blobStream);

		if (debug.isOn(STRINGS[0])) {
			debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[5], STRINGS[16]);
		}
		if ((byte) blobStream.read() != contextTagA0) {
			throw new KLMException(2, 9, STRINGS[19]);
		}

		length = readLength((byte) blobStream.read(), blobStream);
		if ((byte) blobStream.read() != SEQUENCE_TAG) {
			throw new KLMException(2, 8, STRINGS[13]);
		}
		length = readLength((byte) blobStream.read(), blobStream);
		if (debug.isOn(STRINGS[0])) {
			debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[5], STRINGS[16]);
		}

		if ((byte) blobStream.read() != contextTagA0) {
			throw new KLMException(2, 9, STRINGS[19]);
		}
		length = readLength((byte) blobStream.read(), blobStream);
		if ((byte) blobStream.read() != INTEGER_TAG) {
			throw new KLMException(2, 8, STRINGS[22]);
		}

		// Only the INTEGER's length byte and its first content byte are read, so the check expects
		// a one-byte value such as 02 01 00.
		int versionLength = (byte) blobStream.read();
		if ((((byte) blobStream.read()) & 0xff) != expectedId) {
			throw new KLMException(2, 8, STRINGS[25]);
		}
		if (debug.isOn(STRINGS[0])) {
			debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[5], STRINGS[28]);
		}
		// Tag 0xa1 is [1], which opens the next level; that level repeats the same SEQUENCE, [0],
		// INTEGER pattern below.
		if ((byte) blobStream.read() != (byte) 0xa1) {
			throw new KLMException(2, 9, STRINGS[31]);
		}
		length = readLength((byte) blobStream.read(), blobStream);
		if ((byte) blobStream.read() != contextTagA0) {
			throw new KLMException(2, 9, STRINGS[19]);
		}
		length = readLength((byte) blobStream.read(), blobStream);
		if ((byte) blobStream.read() != SEQUENCE_TAG) {
			throw new KLMException(2, 8, STRINGS[13]);
		}

		length = readLength((byte) blobStream.read(), blobStream);

		if ((byte) blobStream.read() != contextTagA0) {
			throw new KLMException(2, 9, STRINGS[19]);
		}

		length = readLength((byte) blobStream.read(), blobStream);
		if ((byte) blobStream.read() != INTEGER_TAG) {
			throw new KLMException(2, 8, STRINGS[22]);
		}

		versionLength = (byte) blobStream.read();
		if ((((byte) blobStream.read()) & 0xff) != expectedId) {
			throw new KLMException(2, 8, STRINGS[25]);
		}

		if ((byte) blobStream.read() != (byte) 0xa1) {
			throw new KLMException(2, 9, STRINGS[31]);
		}
		length = readLength((byte) blobStream.read(), blobStream);

		// The identifier form is chosen by its context tag: [0] holds an RSA identifier with an
		// octet string, [2] holds an IA5 label, and anything else fails.
		int contextTag = (byte) blobStream.read();
		int contextLength = readLength((byte) blobStream.read(), blobStream);
		int itemLength = 0;
		if (contextTag == contextTagA0) {

			if ((byte) blobStream.read() != SEQUENCE_TAG) {
				throw new KLMException(2, 8, STRINGS[13]);
			}
			length = readLength((byte) blobStream.read(), blobStream);

			if ((byte) blobStream.read() != contextTagA0) {
				throw new KLMException(2, 9, STRINGS[19]);
			}
			length = readLength((byte) blobStream.read(), blobStream);

			if ((byte) blobStream.read() != OID_TAG) {
				throw new KLMException(2, 9, STRINGS[35]);
			}

			// The OID length comes from one short-form byte, and the tag and length are rebuilt in
			// front of the contents so DerInputStream can decode the complete element.
			int oidLength = ((byte) blobStream.read()) & 0xff;
			outerOidBytes = new byte[oidLength + 2];
			outerOidBytes[0] = OID_TAG;
			outerOidBytes[1] = (byte) oidLength;
			blobStream.read(outerOidBytes, 2, oidLength);
			DerInputStream dis1 = null;
			try {
				dis1 = new DerInputStream(outerOidBytes);
			} catch (Exception e) {
			}
			ObjectIdentifier oid = null;
			try {
				oid = new ObjectIdentifier(dis1);
			} catch (Exception e) {
				throw new KLMException(2, 9, STRINGS[8]);
			}
			// Only the RSA identifier is accepted in this branch.
			if (!oid.equals(rsaOid)) {
				throw new KLMException(2, 10, STRINGS[15]);
			}

			// The NULL parameter's tag and length bytes are skipped without checking.
			byte nullTag = (byte) blobStream.read();
			int nullLength = (byte) blobStream.read();
			if ((byte) blobStream.read() != (byte) 0xa1) {
				throw new KLMException(2, 9, STRINGS[31]);
			}
			length = readLength((byte) blobStream.read(), blobStream);
			if ((byte) blobStream.read() != OCTET_STRING_TAG) {
				throw new KLMException(2, 9, STRINGS[12]);
			}
			// readLength returns 0 for a short-form byte, in which case that byte is itself the
			// length, e.g. 0x40 gives 64 bytes. A long form such as 0x81 0xC8 returns 200, which
			// checkItemLength compares with the bytes left before copying.
			itemLength = (byte) blobStream.read();
			int peekLength = readLength((byte) itemLength, blobStream);
			if (peekLength == 0) {
				wrappedKeyBytes = new byte[itemLength & 0xff];
				blobStream.read(wrappedKeyBytes, 0, itemLength & 0xff);
			} else {
				checkItemLength(peekLength, blobStream);
				wrappedKeyBytes = new byte[peekLength];
				blobStream.read(wrappedKeyBytes, 0, peekLength);
			}

			// Recorded so toDer rebuilds this same branch.
			isDerFormat = true;
		} else if (contextTag == contextTagA2) {
			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[5], STRINGS[18]);
			}

			if ((byte) blobStream.read() != IA5_STRING_TAG) {
				throw new KLMException(2, 11, STRINGS[21]);
			}
			// The label length is one byte masked to 0..255, and each byte read becomes one char,
			// so only single-byte characters come through unchanged.
			int labelLength = ((byte) blobStream.read()) & 0xff;
			StringBuffer labelBuffer = new StringBuffer(labelLength);
			try {
				while (labelLength-- > 0) {
					labelBuffer.append((char) blobStream.read());
				}
				label = new String(labelBuffer);
			} catch (Exception e) {
				throw new KLMException(2, 11, STRINGS[24]);
			}
		} else {
			throw new KLMException(2, 12, STRINGS[27]);
		}

		if (debug.isOn(STRINGS[0])) {
			debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[5], STRINGS[30]);
		}
		// Algorithm part: [2], SEQUENCE, then [0] with the key-type OID and [1] with a NULL.
		if ((byte) blobStream.read() != contextTagA2) {
			throw new KLMException(2, 9, STRINGS[34]);
		}
		contextLength = readLength((byte) blobStream.read(), blobStream);

		if ((byte) blobStream.read() != SEQUENCE_TAG) {
			throw new KLMException(2, 8, STRINGS[13]);
		}
		length = readLength((byte) blobStream.read(), blobStream);

		if ((byte) blobStream.read() != contextTagA0) {
			throw new KLMException(2, 9, STRINGS[19]);
		}
		length = readLength((byte) blobStream.read(), blobStream);

		if ((byte) blobStream.read() != OID_TAG) {
			throw new KLMException(2, 12, STRINGS[35]);
		}

		int oidLength = ((byte) blobStream.read()) & 0xff;
		algorithmOidBytes = new byte[oidLength + 2];
		algorithmOidBytes[0] = OID_TAG;
		algorithmOidBytes[1] = (byte) oidLength;
		blobStream.read(algorithmOidBytes, 2, oidLength);
		DerInputStream dis = null;
		try {
			dis = new DerInputStream(algorithmOidBytes);
		} catch (Exception e) {
		}
		ObjectIdentifier oid = null;
		try {
			oid = new ObjectIdentifier(dis);
		} catch (Exception e) {
			throw new KLMException(2, 13, STRINGS[7]);
		}
		// Two key-type identifiers are accepted; the first maps to FORMAT_TWO and the second to
		// FORMAT_ONE, and toDer uses the same mapping in reverse.
		if (!oid.equals(keyTypeOidA) && !oid.equals(keyTypeOidB)) {
			throw new KLMException(2, 13, STRINGS[20]);
		}

		if ((byte) blobStream.read() != (byte) 0xa1) {
			throw new KLMException(2, 9, STRINGS[31]);
		}
		length = readLength((byte) blobStream.read(), blobStream);
		byte nullTag = (byte) blobStream.read();
		int nullLength = (byte) blobStream.read();
		// The byte after the NULL is the next field's tag, which must be [3] (0xa3) for the
		// encrypted key.
		byte octetTag = (byte) blobStream.read();
		if (oid.equals(keyTypeOidA)) {
			keyType = FORMAT_TWO;
		} else {
			keyType = FORMAT_ONE;
		}

		if (debug.isOn(STRINGS[0])) {
			debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[5], STRINGS[11]);
		}

		if (octetTag != (byte) 0xa3) {
			throw new KLMException(2, 9, STRINGS[14]);
		}
		length = readLength((byte) blobStream.read(), blobStream);
		if ((byte) blobStream.read() != OCTET_STRING_TAG) {
			throw new KLMException(2, 13, STRINGS[17]);
		}
		itemLength = (byte) blobStream.read();
		// Same short- and long-form length handling as for the wrapped key; the result fills
		// encryptedKey.
		int peekLength = readLength((byte) itemLength, blobStream);
		if (peekLength == 0) {
			encryptedKey = new byte[itemLength & 0xff];
			blobStream.read(encryptedKey, 0, itemLength & 0xff);
		} else {
			checkItemLength(peekLength, blobStream);
			encryptedKey = new byte[peekLength];
			blobStream.read(encryptedKey, 0, peekLength);
		}

		// Bytes left in the window mean an optional wrap section: SEQUENCE, wrap OID, NULL, then
		// an octet string of public-key bytes.
		if (blobStream.available() != 0) {

			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[5], STRINGS[23]);
			}
			byte sequenceTag = (byte) blobStream.read();
			if (sequenceTag != SEQUENCE_TAG) {
				throw new KLMException(2, 8, STRINGS[26]);
			}

			length = readLength((byte) blobStream.read(), blobStream);
			if ((byte) blobStream.read() != OID_TAG) {
				throw new KLMException(2, 8, STRINGS[29]);
			}
			oidLength = ((byte) blobStream.read()) & 0xff;
			wrapOidBytes = new byte[oidLength + 2];
			wrapOidBytes[0] = OID_TAG;
			wrapOidBytes[1] = (byte) oidLength;
			blobStream.read(wrapOidBytes, 2, oidLength);
			ObjectIdentifier oidWrap = null;
			try {
				DerInputStream dis2 = new DerInputStream(wrapOidBytes);
				oidWrap = new ObjectIdentifier(dis2);
			} catch (Exception e) {
				throw new KLMException(2, 8, STRINGS[33]);
			}
			// The primary identifier gives WRAP_TYPE_ONE and the secondary gives WRAP_TYPE_TWO;
			// any other identifier fails.
			if (!oidWrap.equals(wrapOidPrimary) && !oidWrap.equals(wrapOidSecondary)) {
				throw new KLMException(2, 13, STRINGS[20]);
			}
			nullTag = (byte) blobStream.read();
			nullLength = (byte) blobStream.read();
			octetTag = (byte) blobStream.read();
			if (oidWrap.equals(wrapOidPrimary)) {
				wrapType = WRAP_TYPE_ONE;
			} else {
				wrapType = WRAP_TYPE_TWO;
			}

			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[5], STRINGS[6]);
			}
			if (octetTag != OCTET_STRING_TAG) {
				throw new KLMException(2, 2, STRINGS[10]);
			}
			itemLength = (byte) blobStream.read();
			peekLength = readLength((byte) itemLength, blobStream);
			if (peekLength == 0) {
				publicKeyBytes = new byte[itemLength & 0xff];
				blobStream.read(publicKeyBytes, 0, itemLength & 0xff);
			} else {
				checkItemLength(peekLength, blobStream);
				publicKeyBytes = new byte[peekLength];
				blobStream.read(publicKeyBytes, 0, peekLength);
			}
		} else {
			// With nothing after the encrypted key, the blob is treated as unwrapped, so toDer
			// will omit the wrap fields.
			wrapType = 0;
			noWrappedKey = true;
		}

		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[32]);
		}
	}

	/**
	 * Returns FORMAT_ONE or FORMAT_TWO, as set by a field constructor or by parse.
	 */
	public int getKeyType() {
		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[60]);
		}
		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[59]);
		}
		return keyType;
	}

	/**
	 * Returns 0 when no wrap section was given or found, otherwise WRAP_TYPE_ONE or WRAP_TYPE_TWO.
	 */
	public int getWrapType() {
		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[38]);
		}
		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[39]);
		}
		return wrapType;
	}

	/**
	 * Set only by parse from the optional wrap section; the field constructors leave it null. The
	 * internal array is returned, not a copy.
	 */
	public byte[] getPublicKeyBytes() {
		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[2]);
		}
		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[1]);
		}
		return publicKeyBytes;
	}

	/**
	 * Null unless the identifier uses the label form.
	 */
	public String getLabel() {
		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[58]);
		}
		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[58]);
		}
		return label;
	}

	/**
	 * Returned without copying, so changes made by the caller alter this object's state.
	 */
	public byte[] getWrappedKeyBytes() {
		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[61]);
		}
		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[61]);
		}
		return wrappedKeyBytes;
	}

	/**
	 * Returned without copying, like the other byte-array getters.
	 */
	public byte[] getEncryptedKey() {
		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[57]);
		}
		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[57]);
		}
		return encryptedKey;
	}

	/**
	 * True for the RSA-identified octet-string form, false for the label form.
	 */
	public boolean isDerFormat() {
		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[37]);
		}
		if (debug.isOn(STRINGS[0])) {
			debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[36]);
		}
		return isDerFormat;
	}

	/**
	 * Builds the encoding from the inside out: each DerOutputStream collects one level's contents,
	 * and write(tag, stream) emits the tag, the DER length and those contents into the enclosing
	 * stream. Any exception during encoding is rethrown as KLMException with the cause's message.
	 */
	public byte[] toDer() throws KLMException {

		if (debug.isOn(STRINGS[0])) {
			debug.entry(STRINGS[0], DEBUG_SOURCE, STRINGS[43]);
		}
		try {

			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[56], STRINGS[55]);
			}
			DerOutputStream keyBlob = new DerOutputStream();

			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[56], STRINGS[54]);
			}
			DerOutputStream keyBlobSequence = new DerOutputStream();
			DerOutputStream innerContent = new DerOutputStream();

			DerOutputStream version = new DerOutputStream();
			// putInteger(0) yields 02 01 00, the form that parse's expectedId check accepts.
			version.putInteger(0);
			// createTag with class 0x80 and constructed set gives 0xA0 | n, here [0]; passing 0xa0
			// or 0xA2 still gives 0xA0 or 0xA2 because the class and form bits already match.
			innerContent.write(
					DerValue.createTag((byte) 0x80, true, (byte) 0x00), version);

			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[56], STRINGS[53]);
			}
			DerOutputStream certifIdentifierWrapper = new DerOutputStream();
			// Identifier field [1] holds either [0] SEQUENCE{[0]{RSA OID, NULL}, [1]{octet
			// string}} or [2]{IA5 label}, matching the two branches parse accepts.
			if (isDerFormat) {

				if (debug.isOn(STRINGS[0])) {
					debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[56], STRINGS[52]);
				}
				DerOutputStream certId = new DerOutputStream();
				DerOutputStream identifier = new DerOutputStream();
				identifier.putOID(rsaOid);
				identifier.putNull();
				certId.write(DerValue.createTag((byte) 0x80, true, (byte) 0xa0),
						identifier);

				DerOutputStream certData = new DerOutputStream();
				certData.putOctetString(wrappedKeyBytes);
				certId.write(DerValue.createTag((byte) 0x80, true, (byte) 0xa1),
						certData);

				DerOutputStream certId1 = new DerOutputStream();
				certId1.write((byte) 0x30, certId);

				certifIdentifierWrapper.write(
						DerValue.createTag((byte) 0x80, true, (byte) 0xA0),
						certId1);

			} else {

				if (debug.isOn(STRINGS[0])) {
					debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[56], STRINGS[51]);
				}
				DerOutputStream keyNameString = new DerOutputStream();
				keyNameString.putIA5String(label);
				certifIdentifierWrapper.write(
						DerValue.createTag((byte) 0x80, true, (byte) 0xA2),
						keyNameString);
			}
			innerContent.write(
					DerValue.createTag((byte) 0x80, true, (byte) 0x01),
					certifIdentifierWrapper);

			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[56], STRINGS[50]);
			}
			DerOutputStream allAlgIDWrapper = new DerOutputStream();
			DerOutputStream algOid = new DerOutputStream();
			// FORMAT_TWO writes the first key-type identifier and any other type writes the
			// second; parse maps them back the same way.
			if (keyType == FORMAT_TWO) {
				algOid.putOID(keyTypeOidA);
			} else {
				algOid.putOID(keyTypeOidB);
			}

			allAlgIDWrapper.write(
					DerValue.createTag((byte) 0x80, true, (byte) 0x00),
					algOid);
			DerOutputStream algNull = new DerOutputStream();
			algNull.putNull();
			allAlgIDWrapper.write(
					DerValue.createTag((byte) 0x80, true, (byte) 0x01),
					algNull);

			DerOutputStream allAlgId = new DerOutputStream();
			// Raw tag 0x30 is SEQUENCE; this one holds [0] OID and [1] NULL, giving the layout
			// parse expects before the [3] tag.
			allAlgId.write((byte) 0x30, allAlgIDWrapper);

			innerContent.write(
					DerValue.createTag((byte) 0x80, true, (byte) 0x02), allAlgId);

			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[56], STRINGS[49]);
			}

			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[48], STRINGS[47]);
			}
			DerOutputStream allEncKey = new DerOutputStream();
			// The encrypted key goes into [3] as an octet string.
			allEncKey.putOctetString(encryptedKey);
			innerContent.write(
					DerValue.createTag((byte) 0x80, true, (byte) 0x03),
					allEncKey);

			// The four fields are wrapped in a SEQUENCE and then in [0], forming the inner blob.
			keyBlobSequence.write((byte) 0x30, innerContent);
			keyBlob.write(
					DerValue.createTag((byte) 0x80, true, (byte) 0xa0), keyBlobSequence);

			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[56], STRINGS[46]);
			}

			DerOutputStream identifierDer = new DerOutputStream();
			DerOutputStream idDer = new DerOutputStream();
			// The outer level repeats the pattern: [0] with version 0 and [1] holding the inner
			// blob, all inside a SEQUENCE.
			idDer.putInteger(0);
			identifierDer.write(
					DerValue.createTag((byte) 0x80, true, (byte) 0X00), idDer);
			identifierDer.write(
					DerValue.createTag((byte) 0x80, true, (byte) 0X01),
					keyBlob);
			DerOutputStream identifier = new DerOutputStream();
			identifier.write((byte) 0x30, identifierDer);

			if (debug.isOn(STRINGS[0])) {
				debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[56], STRINGS[45]);
			}

			DerOutputStream typeWrapAlgID = null;
			DerOutputStream typeWrapAlgIDWrapper = null;

			// Wrap parts are built only when a nonzero wrap type was given or a wrap section was
			// parsed.
			if (!noWrappedKey) {
				DerOutputStream typeWrapAlgIDInner = new DerOutputStream();
				DerOutputStream wrapOid = new DerOutputStream();
				// WRAP_TYPE_ONE writes the primary identifier; any other nonzero type writes the
				// secondary.
				if (wrapType == WRAP_TYPE_ONE) {
					wrapOid.putOID(wrapOidPrimary);
				} else {
					wrapOid.putOID(wrapOidSecondary);
				}
				typeWrapAlgIDInner.write(
						DerValue.createTag((byte) 0x80, true, (byte) 0X00),
						wrapOid);
				DerOutputStream nullDer = new DerOutputStream();
				nullDer.putNull();
				typeWrapAlgIDInner.write(
						DerValue.createTag((byte) 0x80, true, (byte) 0X01),
						nullDer);
				typeWrapAlgID = new DerOutputStream();
				typeWrapAlgID.write((byte) 0x30, typeWrapAlgIDInner);

				if (debug.isOn(STRINGS[0])) {
					debug.trace(STRINGS[0], DEBUG_SOURCE, STRINGS[56], STRINGS[44]);
				}
				typeWrapAlgIDWrapper = new DerOutputStream();
				// The public-key bytes are written as already-encoded content, with no tag added
				// except the [2] applied below.
				typeWrapAlgIDWrapper.write(publicKeyBytes);
			}

			// Top level container for ASN.1
			DerOutputStream encryptedKeyWrapper = new DerOutputStream();
			DerOutputStream wrapperContent = new DerOutputStream();

			// Top-level SEQUENCE: [0] identifier, then [1] wrap algorithm and [2] public-key bytes
			// only when a wrap is present.
			wrapperContent.write(
					DerValue.createTag((byte) 0x80, true, (byte) 0X00),
					identifier);

			if (!noWrappedKey) {
				wrapperContent.write(
						DerValue.createTag((byte) 0x80, true, (byte) 0X01),
						typeWrapAlgID);
				wrapperContent.write(
						DerValue.createTag((byte) 0x80, true, (byte) 0X02),
						typeWrapAlgIDWrapper);
			}

			encryptedKeyWrapper.write((byte) 0x30, wrapperContent);

			if (debug.isOn(STRINGS[0])) {
				debug.exit(STRINGS[0], DEBUG_SOURCE, STRINGS[43]);
			}
			return encryptedKeyWrapper.toByteArray();
		} catch (Exception e) {
			throw new KLMException(2, 99, e.getMessage());
		}

	}

	/**
	 * Rejects a length that is negative, such as a four-byte long form with the top bit set (0x84
	 * 0x80 00 00 00 gives Integer.MIN_VALUE), or that is longer than the bytes left in the stream.
	 */
	private static void checkItemLength(int length, ByteArrayInputStream is)
			throws KLMException {
		if (length < 0 || length > is.available()) {
			throw new KLMException(2, 8, STRINGS[13]);
		}
	}

	/**
	 * Returns 0 for a short-form first byte, leaving the caller to use that byte as the length.
	 * For the long form it reads the following length bytes big-endian, e.g. 0x82 0x01 0x2C reads
	 * two bytes, giving 0x012C = 300. More than four length bytes are rejected.
	 */
	static int readLength(byte first, InputStream is) throws KLMException {
		int c = first & 0xff;

		if ((c & 0x80) == 0) { // short form
			return 0;
		} else { // long form

			int headerLength = c & 0x7f;

			if (headerLength < 0 || headerLength > 4) {

				throw new KLMException(2, 8, STRINGS[13]);

			} else {

				try {

					int length = 0;

					// Each byte shifts the running total left by eight bits before being added.
					while (headerLength-- > 0) {
						int v = 0xff & is.read();
						length = (length << 8)
								+ v;

					}

					return length;
				} catch (Exception e) {

					throw new KLMException(2, 8, STRINGS[13]);
				}

			}
		}

	}
}

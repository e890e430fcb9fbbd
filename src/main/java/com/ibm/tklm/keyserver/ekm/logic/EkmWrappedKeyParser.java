/*
 * Parses a binary response of a 4-byte header (0x0C 0x01 plus a big-endian payload length)
 * followed by a DER-style structure, and keeps the pieces for the getters. The constructor runs
 * parse once. parse walks the payload in a fixed order of tags (version, nested sequences, header
 * OID, wrapped key, then an optional algorithm OID and octet string), checking tags and fixed
 * values and stopping at the first mismatch with a KLMException. getKeyBlock later re-walks the
 * stored payload bytes on its own to copy out the element after the version integer.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/*************************************************
 * Parses a response made of a 4 byte header (0x0C 0x01 and a two byte length)
 * followed by these elements, in this order:
 *    SEQUENCE
 *    	 INTEGER -> version
 *    	 SEQUENCE
 *    	 SEQUENCE
 *    		    ObjectId -> Header OID
 *    			(two bytes)
 *    			BitString -> wrapped key
 *    			Sequence (only when more data follows)
 *                  	    ObjectId -> Algorithm OID
 *                  	    (two bytes)
 *    			            OctetString (optional)
 *
 ********************************************/
public class EkmWrappedKeyParser {
	/**
	 * First two bytes of the response (0x0C 0x01 once parse succeeds); the two length bytes are
	 * not kept here.
	 */
	byte[] header = new byte[2];
	/**
	 * Payload length plus the 4 header bytes, i.e. how many bytes of the caller's array this
	 * response occupies.
	 */
	int totalLength;
	/**
	 * Payload bytes after the 4-byte header; getKeyBlock reads from this copy, not from the
	 * caller's array.
	 */
	byte[] payload;
	byte[] blob;

	private KMSDebug debug = KMSDebug.getInstance();
	/**
	 * Built once at class load and passed as the second argument to every debug entry, exit and
	 * trace call.
	 */
	private static String tag = xorToString(xorChars(""));
	
	/**
	 * The single-byte version value in the payload must equal this, or parse throws.
	 */
	private int expectedVersion = 0;
	
	/**
	 * Rebuilt by parse with a leading 0x30 tag in place of the BIT STRING tag read from the input.
	 */
	private byte[] wrappedKey;
	private byte[] keyBlob;
	private byte[] octetString;
	/**
	 * Stays null when the payload has no algorithm section.
	 */
	private ObjectIdentifier algorithmId;
	private int payloadLength;
	/**
	 * DER tag bytes that parse compares against each element's first byte.
	 */
	private final static byte TAG_SEQUENCE = 0x30;
	private final static byte TAG_OID = 0x06;
	private final static byte TAG_INTEGER = 0x02;
	private final static byte TAG_BIT_STRING = 0x03;
	private final static byte TAG_OCTET_STRING = 0x04;

	private final static int oidBytes1[] = {};
	private final static int oidBytes2[] = {};
	private final static int oidBytes3[] = {};
	private final static int oidBytes4[] = {};
	private final static int oidBytes5[] = {};
	/**
	 * headerOid must match the first OID in the payload; oidA to oidD are the only algorithm OIDs
	 * parse accepts.
	 */
	private final static ObjectIdentifier oidA;
	private final static ObjectIdentifier oidB;
	private final static ObjectIdentifier headerOid;
	private final static ObjectIdentifier oidC;
	private final static ObjectIdentifier oidD;
	
	static {
		ObjectIdentifier oidTempA = null;
		ObjectIdentifier oidTempB = null;
		ObjectIdentifier oidTempC = null;
		ObjectIdentifier oidTempD = null;
		ObjectIdentifier headerTemp = null;
		
		// A failed construction is swallowed, leaving that OID and every one built after it null;
		// parse's equals checks against a null constant then fail and reject the input.
		try {
			oidTempA=new ObjectIdentifier(oidBytes2);
			oidTempB=new ObjectIdentifier(oidBytes1);
			headerTemp=new ObjectIdentifier(oidBytes5);
			oidTempC=new ObjectIdentifier(oidBytes3);
			oidTempD=new ObjectIdentifier(oidBytes4);
		} catch (Exception ex) {
		}
		oidA = oidTempA;
		oidB = oidTempB;
		headerOid = headerTemp;
		oidC = oidTempC;
		oidD = oidTempD;
	}
	
	/**
	 * Parsing happens here, so a constructed object always holds parsed fields; on bad input no
	 * object is returned.
	 */
	public EkmWrappedKeyParser(byte[] abyte, int offset) throws KLMException {
		debug.entry(strings[2], tag, strings[24]);
		this.parse(abyte, offset);
		debug.exit(strings[2], tag, strings[24]);
	}
	/***
	 * Parses the response starting at the given offset.
	 *               
	 * @param abyte
	 * @param offset
	 * @throws KLMException
	 */
	void parse(byte[] abyte, int offset) throws KLMException {
		debug.entry(strings[2], tag, strings[7]);
		// abyte must hold at least offset + 4 bytes, or an ArrayIndexOutOfBoundsException escapes
		// before any format check.
		byte[] tempHeader = new byte[4];
		tempHeader[0] = abyte[offset];
		tempHeader[1] = abyte[offset + 1];
		tempHeader[2] = abyte[offset + 2];
		tempHeader[3] = abyte[offset + 3];
		System.arraycopy(abyte, offset, this.header, 0, this.header.length);
		if (tempHeader[0] != 0x0c || tempHeader[1] != 0x01) {
				throw new KLMException(2, 
						1, strings[10]);
		}
		// Big-endian 16-bit length, e.g. bytes 0x01 0x2C give 300, so totalLength is 304.
		payloadLength = ((tempHeader[2] & 0xFF) << 8) + ((tempHeader[3] & 0xFF) << 0);
		totalLength = payloadLength + 4;
		blob = new byte[totalLength];
		// These copies need offset + 4 + payloadLength bytes in abyte; a shorter array throws
		// here, outside the wrapping try.
		System.arraycopy(abyte, offset, blob, 0, totalLength);
		payload = new byte[payloadLength];
		System.arraycopy(abyte, offset+4, payload, 0, payloadLength);
		try {
			// The stream is limited to the payload window, so reads past it return -1, which as a
			// byte is 0xFF and fails the next tag check.
			ByteArrayInputStream bais = 
					new ByteArrayInputStream(abyte, offset + 4, payloadLength);
			// read outer sequence tag
			if (this.debug.isOn(strings[2]))
			{
				this.debug.trace(strings[2], tag, strings[14], strings[17]);
			}
			byte temp = (byte) bais.read();
			if (temp != TAG_SEQUENCE) { 
				throw new KLMException(2, 
									   1, strings[20]);
			}
			//read outer length
			temp = (byte) bais.read();
			// Sequence lengths are consumed but discarded; the parser relies on element order, not
			// declared lengths.
			readLength(temp, bais);
			/*
			 * Read and compare key version
			 */
			if (this.debug.isOn(strings[2]))
			{
				this.debug.trace(strings[2], tag, strings[14], strings[8]);
			}
			temp = (byte) bais.read();
			if (temp != TAG_INTEGER) {
				throw new KLMException(2, 
									   1, strings[11]);
			}
			
			//read key version length
			byte version_length = (byte) bais.read();
			// The length byte read above is ignored; exactly one version byte is read, so a
			// multi-byte version integer would misalign what follows.
			int version = (int) bais.read() & 0xFF;
			if (version != expectedVersion) {
			    throw new KLMException(2, 
										   1, strings[15]);
			}
			/*
			* Read and compare version complete
			 */
			/*
			* Read and compare key blob header
			 */
			if (this.debug.isOn(strings[2]))
			{
				this.debug.trace(strings[2], tag, strings[14], strings[18]);
			}
			temp = (byte) bais.read();
			if (temp != TAG_SEQUENCE) { 
				throw new KLMException(2, 
										   1, strings[20]);
			}
			
			//read outer length
			temp = (byte) bais.read();
			readLength(temp, bais);
			/*
			* Read and compare key blob header
			 */
			if (this.debug.isOn(strings[2]))
			{
				this.debug.trace(strings[2], tag, strings[14], strings[21]);
			}
			temp = (byte) bais.read();
			if (temp != TAG_SEQUENCE) {
				throw new KLMException(2, 
										   1, strings[20]);
			}
			
			//read sequence length
			temp = (byte) bais.read();
			readLength(temp, bais);
			/*
			* Read and compare key blob header complete
			*/
			/*
			* Read and compare header oid
			 */
		    if (this.debug.isOn(strings[2]))
		    {
		    	this.debug.trace(strings[2], tag, strings[14], strings[22]);
		    }

			byte oid_temp = (byte) bais.read();
			if (oid_temp != TAG_OID) {
				throw new KLMException(2, 
										   1, strings[3]);
			}
			// The OID length is taken as one byte, then the tag and length are re-prefixed so
			// DerInputStream sees a complete encoded OID.
			int oidSize = (byte) bais.read() & 0xff;
			byte[] oid = new byte[oidSize+2];
			oid[0] = oid_temp;
			oid[1] = (byte) oidSize;
			bais.read(oid, 2, oidSize);
			ObjectIdentifier recvHeaderOid = null;
			DerInputStream oidStream = new DerInputStream(oid);
			try {
				recvHeaderOid = new ObjectIdentifier(oidStream);
			} catch (Exception ex) {
				throw new KLMException(2, 
										   1, strings[4]);
			}
			
			// Only the one expected header OID is allowed.
			if (!recvHeaderOid.equals(headerOid)) {
				throw new KLMException(2, 
										   1, strings[4]);
			}
			
			/*
			* Read and compare header oid complete
			 */
			/*
			* Read wrapped key data
			 */
			byte blobType = (byte) bais.read();     
			// With the byte above, two bytes after the header OID are consumed without any check.
			byte blobUsage = (byte) bais.read();    
			/*
			* Read key blob tag
			*/
		    if (this.debug.isOn(strings[2]))
		    {
		    	this.debug.trace(strings[2], tag, strings[14], strings[5]);
		    }
			byte tmpBlobTag = (byte) bais.read(); 
			if (tmpBlobTag != TAG_BIT_STRING) {
				throw new KLMException(2, 
						1, strings[12]);
			}
			
			byte wrappedKeyLength_b1 = (byte) bais.read();
			
			// readLength returns 0 for a short-form length byte, so 0 here means short form rather
			// than an empty key.
			int wrappedKeyLength = readLength(wrappedKeyLength_b1, bais);
			// Short form: the byte after the length byte is used as the value length, and the
			// rebuilt key is 0x30, the first length byte, that byte and the value.
			if (wrappedKeyLength == 0) {
				byte wrappedKeyValLength = (byte) bais.read();
				byte[] wrappedKeyVal = new byte[wrappedKeyValLength & 0xFF];
				bais.read(wrappedKeyVal, 0, wrappedKeyVal.length);
				this.wrappedKey = new byte[3 + wrappedKeyVal.length];
				this.wrappedKey[0] =  0x30;
				this.wrappedKey[1] = wrappedKeyLength_b1;
				this.wrappedKey[2] = wrappedKeyValLength;
				System.arraycopy(wrappedKeyVal, 0, this.wrappedKey, 3, wrappedKeyVal.length);

			} else {
				// Long form, e.g. 0x82 0x01 0x00 gives 256, producing 0x30 0x82 0x01 0x00 followed
				// by 256 bytes (260 in total).
				byte[] wrappedKeyVal = new byte[wrappedKeyLength];
				bais.read(wrappedKeyVal, 0, wrappedKeyVal.length);
				this.wrappedKey = new byte[4 + wrappedKeyVal.length];
				this.wrappedKey[0] = 0x30;
				this.wrappedKey[1] = wrappedKeyLength_b1;
				this.wrappedKey[2] = (byte) ((wrappedKeyLength >>> 8) & 0xFF);
				this.wrappedKey[3] = (byte) ((wrappedKeyLength >>> 0) & 0xFF);
				System.arraycopy(wrappedKeyVal, 0, this.wrappedKey, 4, wrappedKeyVal.length);
			}

			// the algorithm section is only read when more data remains
			if (bais.available() > 3) {	
				// The algorithm section is read only when more than 3 bytes remain in the payload
				// window; otherwise algorithmId and octetString stay null.
				temp = (byte) bais.read();
				if (temp != TAG_SEQUENCE) { 
					throw new KLMException(2, 
							1, strings[20]);
				}
				temp = (byte) bais.read();
				readLength(temp, bais);
				/*
				* Read and compare algorithm oid
				 */
			    if (this.debug.isOn(strings[2]))
			    {
			    	this.debug.trace(strings[2], tag, strings[14], strings[6]);
			    }
				byte algorithmnOid = (byte) bais.read();
				if (algorithmnOid != TAG_OID) {
					throw new KLMException(2, 
											   1, strings[9]);
				}
				// get length of algorithm object identifier
				int algorithmIdSize = (byte) bais.read() & 0xff;
				// Same re-prefixing as for the header OID so DerInputStream can decode it.
				byte[] algorithmIdBytes = new byte[algorithmIdSize + 2];	
				algorithmIdBytes[0] = algorithmnOid;
				algorithmIdBytes[1] = (byte) algorithmIdSize;
				bais.read(algorithmIdBytes, 2, algorithmIdSize);
				DerInputStream algStream = new DerInputStream(algorithmIdBytes);
				try {
					algorithmId = new ObjectIdentifier(algStream);
				} catch (Exception ex) {
					throw new KLMException(2, 
											   1, 
											   strings[13]);
				}
				
				// Any OID other than the four constants is rejected with the same error as a
				// decode failure.
				if (!(algorithmId.equals(oidB) ||
						algorithmId.equals(oidA) || 
						algorithmId.equals(oidC) || 
						algorithmId.equals(oidD)) ) {
					throw new KLMException(2, 
											   1, 
											   strings[13]);
				}
				/*
				* Read and compare algorithm oid complete
				 */
				
				/*
				* skip the two bytes following the algorithm oid
				 */
				temp = (byte) bais.read();
				// Two bytes after the algorithm OID are consumed and not checked.
				temp = (byte) bais.read();
			    if (this.debug.isOn(strings[2]))
			    {
			    	this.debug.trace(strings[2], tag, strings[14], strings[16]);
			    }
				temp = (byte) bais.read();
				// The octet string is optional; any other byte here is left unused and octetString
				// stays null.
				if (temp == TAG_OCTET_STRING) {
					byte oct_len_1 = (byte) bais.read();
					int octetStringLength = readLength(oct_len_1, bais);
					
					// Short form again: the first length byte itself is the length, e.g. 0x10
					// reads 16 bytes.
					if (octetStringLength == 0) {
						octetString = new byte[(int) oct_len_1 & 0xFF];
						bais.read(octetString, 0, (int) oct_len_1 & 0xFF);
					} else {
						octetString = new byte[octetStringLength];
						bais.read(octetString, 0, octetStringLength);
					}
				}
			}
		} catch (Exception ex) {
			// Any exception from the structured read, such as one from the stream or DER decoding,
			// is rewrapped with its cause.
			throw new KLMException(strings[19], ex);
		}
		debug.exit(strings[2], tag, strings[7]);
	}

	/**
	 * Returns the field itself, so callers share this array with the parser.
	 */
	public byte[] getWrappedKey() {
		debug.entry(strings[2], tag, strings[27]);
		debug.exit(strings[2], tag, strings[27]);
		return this.wrappedKey;
	}
	/**
	 * Copies the element that follows the version integer of the payload,
	 * including its tag and length bytes.
	 *                   
	 * @return the key block
	 */
	public byte[] getKeyBlock() {
		// Recomputes offsets from payload on each call, independently of where parse stopped.
		debug.entry(strings[2], tag, strings[29]);
		int index = 0;
		/* skip the outer sequence header
		 */
		int length_inner_1 = payload[index + 1] & 0xFF;
		// Skips the outer SEQUENCE tag and length byte plus any long-form length bytes, then 3
		// bytes for the version integer (tag, length, one value byte).
		int length1 = 0;
		if ((length_inner_1 & 0x80) == 0x00) {
			length1 = 0;
		} else {
			length1 = (length_inner_1 & 0x7F);
		}
		/* also skip the version integer (3 bytes)
		 */
		index =  index + 2 + length1 + 3;
		
		/* now at section for key block
		 */
		int keyblockStart = index;
		// Reads the length of the element after the version; for long form the following bytes
		// hold a big-endian length.
		int length_inner_2 = payload[keyblockStart + 1] & 0xFF;
		int multiByteLength = 0;
		if ((length_inner_2 & 0x80) == 0x00) {
			multiByteLength = 0;
		} else {
			multiByteLength = (length_inner_2 & 0x7F);
		}
		// Tag byte, first length byte and any extra length bytes.
		int headerLength = 2 + multiByteLength;
		int keyblobLength;
		if (multiByteLength != 0)
		{
			int position = 1;
			keyblobLength = 0;
			while (multiByteLength > 0)
			{
				keyblobLength = (keyblobLength << 8) + (0x000000FF & payload[keyblockStart+1+position]);
				position++;
				multiByteLength--;
			}
		}
		else
		{
			keyblobLength = payload[keyblockStart + 1] & 0xFF;
		}		
		
		// E.g. payload 30 82 01 50 02 01 00 30 82 01 48 gives start 7, header 4, length 0x148 =
		// 328, so 332 bytes are copied; 30 45 at the start would give header 2 and length 69.
		byte[] keyBlock = new byte[keyblobLength + headerLength];
		System.arraycopy(payload, keyblockStart, keyBlock, 0, keyBlock.length);
		// The hex dump is built only when tracing is on.
		if (debug.isOn(strings[2]))
		{
			// print keyBlock
			HexDumpEncoder hex = new HexDumpEncoder();				
		    String s = hex.encode(keyBlock);
			debug.trace(strings[2], tag, strings[29], strings[28] + s);
		}
		debug.exit(strings[2], tag, strings[29]);
		return keyBlock;
	}
	/**
	 * Null unless parse found the optional octet string.
	 */
	public byte[] getOctetString() {
		debug.entry(strings[2], tag, strings[26]);
		debug.exit(strings[2], tag, strings[26]);
		return this.octetString;
	}
	/**
	 * Null unless the algorithm section was present.
	 */
	public ObjectIdentifier getAlgorithmId() {
		debug.entry(strings[2], tag, strings[26]);
		debug.exit(strings[2], tag, strings[26]);
		return this.algorithmId;
	}
	/**
	 * Returns the shared two-byte array.
	 */
	public byte[] getHeader() {
		debug.entry(strings[2], tag, strings[1]);
		debug.exit(strings[2], tag, strings[1]);
		return header;
	}
	/**
	 * Lets a caller step past this response in a larger buffer.
	 */
	public int getTotalLength() {
		debug.entry(strings[2], tag, strings[23]);
		debug.exit(strings[2], tag, strings[23]);
		return totalLength;
	}
	/**
	 * Returns the shared copy of header plus payload.
	 */
	public byte[] getBlob() {
		debug.entry(strings[2], tag, strings[25]);
		debug.exit(strings[2], tag, strings[25]);
		return blob;
	}
	
	
	/**
	 * Returns 0 for a short-form byte (high bit clear), leaving callers to use the byte itself;
	 * for long form, e.g. 0x82 then 0x01 0x00, returns 256.
	 */
	private int readLength(byte length_byte1, InputStream in) throws KLMException {
		int length = 0;
		if ((length_byte1 & 0x80) == 0x00) {
			length = 0;
		} else {
			int size = (int) length_byte1 & 0x7F;				
			// Lengths of more than 4 bytes are rejected, since an int holds at most 4.
			if (size < 0 || size > 4) {
				throw new KLMException(2, 
						1, strings[0]);
			}
			try {
				while (size > 0) {
					length = (length << 8) + (0x000000FF & in.read());
					size--;
				}
			} catch (Exception ex) {
				throw new KLMException(2, 
						1, strings[0]);
			}
		}			
		return length;
	}
	/**
	 * XORs each char in place with a cycling five-entry table and returns the interned result.
	 */
	private static String xorToString(char[] cArray)
    {
		final char[] xorMap = {'_', 'F', 'h', 0x1A, '\\'};
		
		for (int i=0; i<cArray.length; i++)
		{
			cArray[i] ^= xorMap[i%xorMap.length];
		}
		return new String(cArray).intern();

    }
	
    /**
     * A single-char input is XORed with a backslash first; other inputs pass through unchanged.
     */
    private static char[] xorChars(String stringInput)
    {
        char[] cOutThing = stringInput.toCharArray();
        if (cOutThing.length == 1){
            cOutThing[0] ^= '\\';
        }
        return cOutThing;
    }
    
    /**
     * Message and trace texts used by index in the debug calls and exceptions; built once at class
     * load.
     */
    private static final String[] strings = new String[]{xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars(""))
    };

}

/*
 * Builds, once at construction, a byte array that wraps a KeyBlob's payload. It holds a KeyBlob
 * front section made from a new KeyBlobHeader prefix, eight bytes of fixed values, the
 * FrameMessage bytes for the given algorithm, and a KeyBlobHeader2 trailer computed over the bytes
 * from index 8. The getters return the stored results and write debug entry and exit traces.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class KeyWrapHeader {
	
    private KMSDebug debug = KMSDebug.getInstance();
    private static final String[] strings;
	BigInteger    total;
	/**
	 * The byte count covered by the trailer: the frame, the prefix and the eight fixed bytes.
	 */
	BigInteger    length;
	KeyBlobHeader prefix = null;
	byte [] header;
	byte [] encoded;
	
	
	static private String component;

	static {
		strings = new String[] {
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")), //$NON-NLS-1$
			decodeString(decodeChars("")) //$NON-NLS-1$
		};
		component = decodeString(decodeChars("")); //$NON-NLS-1$
	}

	
	KeyWrapHeader(KeyBlob blob, byte encoding, byte alg, CryptoUtil crypto) throws KLMException {
		  debug.entry(strings[0],component,strings[5]); //$NON-NLS-1$
		  build(blob, encoding,alg,crypto);
		  debug.exit(strings[0],component,strings[5]); //$NON-NLS-1$
	  }
	  
	  /**
	   * With a 16-byte frame and a 30-byte prefix, length is 54, and the array holds 4 + 54 +
	   * trailer + 4 bytes.
	   */
	  void build(KeyBlob blob, byte encoding, byte alg, CryptoUtil crypto) throws KLMException {
	      int bLength = 0;
	      byte buffer[] = null;
	      KeyBlob target = null;
		  debug.entry(strings[0],component,strings[2]); //$NON-NLS-1$
		  FrameMessage ref = new FrameMessage(alg);
		  KeyBlobHeader datum = prefix = new KeyBlobHeader(blob.getPayload(), encoding, true);
		  bLength = ref.getLength()+datum.getLength()+8;
		  length = new BigInteger(""+bLength);
		  bLength = 4+length.intValue() + KeyBlobHeader2.headerLength(0x400);
		  encoded = new byte[bLength+4];
		  target = new KeyBlob(datum,bLength, length.intValue());
		  buffer = target.getData();
		  System.arraycopy(buffer, 0, encoded, 0, target.getTotalLength());
		  bLength = target.getTotalLength();
		  // These eight bytes account for the 8 added into length; the two skipped in the middle
		  // stay zero from allocation.
		  encoded[bLength++] = 0x20;
		  encoded[bLength++] = 0x10;
		  encoded[bLength++] = 0x00;
		  encoded[bLength++] = 0x14;
		  bLength += 2;
		  encoded[bLength++] = 0x00;
		  encoded[bLength++] = 0x10;
		  System.arraycopy(ref.getFrame(), 0, encoded, bLength, ref.getLength());
		  bLength += ref.getLength();
		  // The trailer covers length bytes from index 8, so it must be computed after the frame
		  // is copied in.
		  KeyBlobHeader2 kbh2 = new KeyBlobHeader2(encoded, 8, length.intValue(), 0x400, crypto);
		  System.arraycopy(kbh2.getEncoded(), 0, encoded, bLength, kbh2.getTotalLength());
		  debug.exit(strings[0],component,strings[2]); //$NON-NLS-1$
		  return;
	  }

	  BigInteger getTotal() {
		  debug.entry(strings[0],component,strings[4]); //$NON-NLS-1$
		  debug.exit(strings[0],component,strings[4]); //$NON-NLS-1$
		  return total;
	  }
	  
	  BigInteger getLength() {
		  debug.entry(strings[0],component,strings[3]); //$NON-NLS-1$
		  debug.exit(strings[0],component,strings[3]); //$NON-NLS-1$
		  return length;
	  }
	  
	  /**
	   * Two 4-byte fields plus the prefix length.
	   */
	  int getHeaderSize() {
		  debug.entry(strings[0],component,strings[6]); //$NON-NLS-1$
		  debug.exit(strings[0],component,strings[6]); //$NON-NLS-1$
		  return 8+prefix.getLength();
	  }
	  

	  byte[] getEncoded() {
		  debug.entry(strings[0],component,strings[1]); //$NON-NLS-1$
		  debug.exit(strings[0],component,strings[1]); //$NON-NLS-1$
		  return encoded;
	  }
	  
	  /**
	   * Uses the same index-mod-5 XOR cycle as EkmMessage2 but with this class's own five keys,
	   * then interns the result.
	   */
	  static private String decodeString(char ac[])
	  {
		  for(int i = 0; i < ac.length; i++)
		  {
			  int key;
			  switch(i % 5)
			  {
			  case 0:
				  key = 54;
				  break;

			  case 1:
				  key = 34;
				  break;

			  case 2:
				  key = 116;
				  break;

			  case 3:
				  key = 38;
				  break;

			  default:
				  key = 24;
				  break;
			  }
			  ac[i] = (char)(ac[i] ^ key);
		  }
		  return (new String(ac)).intern();
	  }

	  static  private char[] decodeChars(String s)
	  {
		  char ac[] = s.toCharArray();
		  // single characters get an extra mask
		  if(ac.length == 1)
			  ac[0] ^= 0x18;
		  return ac;
	  }
	  
}

/*
 * Parses a key envelope from a byte buffer. The constructor calls parse, which steps over a
 * four-byte header and has WrappedKeyBlob read the blob that follows. parse then builds its own
 * copy of the envelope as the header bytes followed by the blob's bytes. getData returns that copy
 * and getBlock returns the parsed blob. getLength returns the same header-plus-blob size, worked
 * out on its first call and then cached.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

/** 
 * A Key Envelope is a four-byte header followed by a wrapped key blob.
 */
class KeyEnvelope
{

	private static KMSDebug logger = KMSDebug.getInstance();

	/**
	 * Trace labels looked up by index, filled once by the static block at class load, so they are
	 * ready before any constructor or getter reads them.
	 */
	private static final String[] strings;

	private static String className;
	/**
	 * The envelope copy built by parse: header at index 0 to 3, then the blob bytes.
	 */
	byte[] data;
	/**
	 * Left null by parse; the first getLength call fills it and later calls reuse it.
	 */
	BigInteger length;
	WrappedKeyBlob block;

	KeyEnvelope(byte[] data, int offset) throws KLMException
	{
		logger.entry(strings[0], className, strings[1]);

		parse(data, offset);

		logger.exit(strings[0], className, strings[1]);
	}

	void parse(byte[] data, int offset) throws KLMException
	{
		logger.entry(strings[0], className, strings[9]);
		logger.trace(strings[0], className, strings[9], strings[7]);
		logger.trace(strings[0], className, strings[9], strings[6] + offset);
		// The two += 2 steps walk past the four header bytes without reading them, so offset ends
		// at the blob start; for an envelope at 10 the blob starts at 14.
		offset += 2;
		logger.trace(strings[0], className, strings[9], strings[6] + offset);
		offset += 2;
		logger.trace(strings[0], className, strings[9], strings[6] + offset);

		logger.trace(strings[0], className, strings[9], strings[5] + offset);
		logger.trace(strings[0], className, strings[9], data);

		/*
		 * the blob starts right after the four-byte envelope header
		 */
		block = new WrappedKeyBlob(data, offset);
		// sized by the 4 byte envelope plus the length of the WrappedKeyBlob
		int len = 4 + block.getSize();

		logger.trace(strings[0], className, strings[9], strings[4] + len);

		// The array is sized before either copy, so the 4-byte header copy and the getSize()-byte
		// blob copy together fill it exactly.
		this.data = new byte[len];
		// copy the envelope header from the original offset
		System.arraycopy(data, offset - 4, this.data, 0, 4);
		logger.trace(strings[0], className, strings[9], strings[10]);
		// The blob bytes come from the blob's own data rather than the input buffer, placed right
		// after the header at index 4.
		System.arraycopy(block.getData(), 0, this.data, 4, block.getSize());

		logger.trace(strings[0], className, strings[9], strings[8]);
		logger.exit(strings[0], className, strings[9]);

	}

	WrappedKeyBlob getBlock()
	{
		logger.entry(strings[0], className, strings[12]);

		logger.exit(strings[0], className, strings[12]);

		return block;
	}

	int getLength()
	{
		logger.entry(strings[0], className, strings[2]);

		if (length == null)
		{
			// sized by the 4 byte envelope plus the length of the
			// WrappedKeyBlob
			int len = 4 + block.getSize();
			// Built from the decimal text of len; a 60-byte blob gives 64.
			length = new BigInteger(len + "");
		}
		logger.trace(strings[0], className, strings[2], strings[3] + length.intValue());

		logger.exit(strings[0], className, strings[2]);

		return length.intValue();
	}

	byte[] getData()
	{
		logger.entry(strings[0], className, strings[11]);

		logger.exit(strings[0], className, strings[11]);

		return data;
	}

	/**
	 * Runs once at class load and unmasks every label and the class name through the two helpers
	 * below, so the trace calls can use them.
	 */
	static
	{
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int x = 0; x < encoded.length; x++)
			strings[x] = decodeToString( decodeToChars(encoded[x]) );
		className = decodeToString( decodeToChars("") );
	}
	
	  /**
	   * Applies an extra XOR to the character of a one-character string; empty and longer strings
	   * pass through unchanged.
	   */
	  private static char[] decodeToChars(String string){
	    char[] stringChars = string.toCharArray();
	    int count = stringChars.length;
	    // only single-character strings carry an extra mask
	    if(count == 1){
	      stringChars[0] = (char) ( stringChars[0] ^ 0x3A );
	    }
	    return stringChars;
	  }
	  
	  /**
	   * XORs each character in place with a mask picked by its position modulo 5, so the masks
	   * repeat every five characters. It then interns the result so that equal labels share one
	   * String.
	   */
	  private static String decodeToString(char[] stringChars){
	      int count = stringChars.length;
	      for(int x=0; x < count; x++){
	        int y = 0;
	        switch(x%5){ 
	          case 0:   y = 0x7A;  break;      
	          case 1:   y = 0x0A;  break;      
	          case 2:   y = 0x28;  break;      
	          case 3:   y = 0x5A;  break;      
	          default:  y = 0x3A;  break;       }
	        stringChars[x] = (char) ( stringChars[x] ^ y );
	      }
	      return new String(stringChars).intern();
	    }	
}

/*
 * Parses a key header from a byte buffer. The constructor calls parse, which skips two bytes and
 * reads three flags from the top bits of the next byte. It then skips one more byte and reads two
 * WrappedKeyBlob entries back to back. The second blob begins where the first one's getSize ends,
 * so the two must be parsed in this order. parse fixes the total length as four leading bytes plus
 * both blob sizes, and the getters only return what parse stored.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

/** 
 * A Key Header holds flag bits followed by two wrapped key blobs.
 */
class KeyHeader
{

  private KMSDebug logger = KMSDebug.getInstance();

  private static final String[] strings;

  private static String className;

  byte[] flagBytes;
  /**
   * Bit 7 of the flag byte, stored as 0 or 1.
   */
  byte highFlag;
  /**
   * Bits 6 (midFlag) and 5 (lowFlag) of the flag byte, stored as 0 or -1 because they are taken
   * with a signed shift.
   */
  byte midFlag;
  byte lowFlag;
  BigInteger totalLength;
  WrappedKeyBlob firstBlock;
  WrappedKeyBlob secondBlock;

  KeyHeader(byte[] data, int offset) throws KLMException
  {
    logger.entry(strings[0], className, strings[3]);
    parse(data, offset);

    logger.exit(strings[0], className, strings[3]);
  }

  void parse(byte[] data, int offset) throws KLMException
  {
    logger.entry(strings[0], className, strings[8]);

    // skip the two-byte header
    int currentOffset = offset + 2;

    /*
     * split out the three top flag bits
     */
    highFlag = (byte)(data[currentOffset] >>> 7 & 1);
    // Shifting left and narrowing to byte moves the wanted bit into the sign position, and the
    // signed >> 7 spreads it into 0 or -1, whereas highFlag masks with & 1; a flag byte 0xA0 gives
    // high 1, mid 0, low -1.
    midFlag = (byte)((byte)(data[currentOffset] << 1) >> 7);
    lowFlag = (byte)((byte)(data[currentOffset] << 2) >> 7);
    /*
     * move to next address in buffer parameter
     */
    currentOffset++;

    // skip the byte following the flags
    currentOffset++;

    // The first blob starts four bytes after offset: two skipped, the flag byte, and one more
    // skipped byte.
    firstBlock = new WrappedKeyBlob(data, currentOffset);
    currentOffset = currentOffset+firstBlock.getSize();

    // Its start depends on firstBlock.getSize(), so firstBlock must be fully parsed first.
    secondBlock = new WrappedKeyBlob(data, currentOffset);
    /**
     * Total used length of key header:
     * four header bytes plus both blobs
     */
    int len = 4+firstBlock.getSize()+secondBlock.getSize();

    // Stored as a BigInteger built from decimal text; getLength reads it back with intValue.
    totalLength = new BigInteger(""+len);

    logger.exit(strings[0], className, strings[8]);
  }

  WrappedKeyBlob getFirstBlock()
  {
    logger.entry(strings[0], className, strings[7]);

    logger.exit(strings[0], className, strings[7]);

    return firstBlock;
  }

  WrappedKeyBlob getSecondBlock()
  {
    logger.entry(strings[0], className, strings[2]);

    logger.exit(strings[0], className, strings[2]);

    return secondBlock;
  }

  byte getHighFlag()
  {
    logger.entry(strings[0], className, strings[6]);

    logger.exit(strings[0], className, strings[6]);

    return highFlag;
  }

  byte getMidFlag()
  {
    logger.entry(strings[0], className, strings[1]);

    logger.exit(strings[0], className, strings[1]);

    return midFlag;
  }

  byte getLowFlag()
{
    logger.entry(strings[0], className, strings[4]);

    logger.exit(strings[0], className, strings[4]);

    return lowFlag;
}

  int getLength()
  {
    logger.entry(strings[0], className, strings[5]);

    logger.exit(strings[0], className, strings[5]);

    // totalLength is set only in parse, which the constructor always runs before returning.
    return totalLength.intValue();
  }

  static{
    // Runs once at class load, filling the trace labels and class name through the helpers below.
    String[] encoded = new String[]{"", "", "", "", "", "", "", "", ""};
    strings = new String[encoded.length];
    for(int x=0; x < encoded.length; x++)
      strings[x] = decodeToString( decodeToChars(encoded[x]) );
    className = decodeToString( decodeToChars("") );
  }
  
  /**
   * Extra XOR only for a one-character string; others are returned as they are.
   */
  private static char[] decodeToChars(String string){
    char[] stringChars = string.toCharArray();
    int count = stringChars.length;
    // only single-character strings carry an extra mask
    if(count == 1){
      stringChars[0] = (char) ( stringChars[0] ^ 0x61 );
    }
    return stringChars;
  }
  
  /**
   * Position-keyed XOR with five masks that repeat, applied in place, then interned.
   */
  private static String decodeToString(char[] stringChars){
    int count = stringChars.length;
    for(int x=0; x < count; x++){
      int y = 0;
      switch(x%5){ 
        case 0:   y = 0x33;  break;      
        case 1:   y = 0x0D;  break;      
        case 2:   y = 0x63;  break;      
        case 3:   y = 0x11;  break;      
        default:  y = 0x61;  break;       }
      stringChars[x] = (char) ( stringChars[x] ^ y );
    }
    return new String(stringChars).intern();
  }
}

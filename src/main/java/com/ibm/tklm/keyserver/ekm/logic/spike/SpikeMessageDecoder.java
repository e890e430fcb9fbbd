/*
 * Parses a binary request into its parts in a fixed order: the header through SpikeMessage2, a
 * two-byte marker, fixed fields, a length-prefixed key block, an 8-byte IV, certificate
 * information, an optional length-prefixed section, and finally an envelope check. The constructor
 * copies the input and then runs parse, and the getters return what parse stored. Each fixed-size
 * or length-prefixed read goes through checkBounds first, which turns an overrun into the same
 * KLMException used for a bad marker.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.protocol.KeyExchangeSession;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;

import java.math.BigInteger;

public class SpikeMessageDecoder {

  /**
   * Log message table built once at class load and indexed by position.
   */
  private static final String[] strings = {
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
  };
  private static String className = decodeString(decodeChars(""));

  private KMSDebug debug = KMSDebug.getInstance();

  BigInteger secondValue;
  BigInteger firstValue;

  /**
   * Set by parse, which the constructor always runs, so getHeaderLength can rely on it once
   * construction succeeds.
   */
  KeyBlock2 header = null;

  KeyBlock keyBlock;
  byte[] iv;
  CertificateInfo certificateInfo;
  SpikeMessage2 parser;

  byte[] rawData;

  SpikeMessageDecoder(byte[] data, CryptoUtil cryptoUtil, KeyExchangeSession session) throws KLMException {
    debug.entry(strings[16], className, strings[17]);
    
    // The copy is made before parsing, so later changes to the caller's array don't alter
    // getRawData.
    rawData = new byte[data.length];
    System.arraycopy(data, 0, rawData, 0, data.length);

    parse(data, cryptoUtil, session);
    
    debug.exit(strings[16], className, strings[17]);
  }

  void parse(byte[] requestData, CryptoUtil cryptoUtil, KeyExchangeSession session) throws KLMException {
    debug.entry(strings[16], className, strings[15]);
    
    parser = new SpikeMessage2(requestData);
    header = parser.getPayload();

    // Certificate info starts right after the encoded header.
    int certInfoOffset = parser.getEncodedLength();
    
    debug.trace(strings[16], className, strings[15], strings[14] + certInfoOffset);
    
    checkBounds(requestData, certInfoOffset, 2);

    // has padding ?
    if (requestData[certInfoOffset] != 0x20 || requestData[certInfoOffset + 1] != 0x20) {
      debug.trace(strings[16], className, strings[15], strings[12]);
      
      // Both marker bytes must be 0x20; anything else gets the same error as a bounds failure.
      throw new KLMException(2, 1, strings[10], new Object[] { strings[6] });
    }

    // skip the padding marker
    int offset = certInfoOffset + 2;

    // A two-byte field follows the marker; it is copied and the offset moves past it.
    int padding = 2;
    byte[] newBuf = new byte[padding];

    checkBounds(requestData, offset, newBuf.length);
    System.arraycopy(requestData, offset, newBuf, 0, newBuf.length);

    offset += newBuf.length;

    new BigInteger(newBuf);

    // 2 bytes reserved
    offset += 2;

    // After the two reserved bytes comes the two-byte key block length.
    newBuf = new byte[2];

    checkBounds(requestData, offset, newBuf.length);
    System.arraycopy(requestData, offset, newBuf, 0, newBuf.length);

    offset += newBuf.length;

    // BigInteger reads big-endian two's complement, so 0x01 0x00 gives 256, while 0x80 0x00 gives
    // -32768, which the next checkBounds rejects as a negative length.
    BigInteger keyBlockLength = new BigInteger(newBuf);

    debug.trace(strings[4], className, strings[15], strings[2] + offset);
    debug.trace(strings[4], className, strings[15], strings[1] + keyBlockLength.intValue());
    
    checkBounds(requestData, offset, keyBlockLength.intValue());
    // KeyBlock parses from the offset on its own; the length read above only advances the offset.
    keyBlock = new KeyBlock(requestData, offset);

    offset += keyBlockLength.intValue();
    
    debug.trace(strings[4], className, strings[15], strings[13] + offset);

    iv = new byte[8];
    checkBounds(requestData, offset, 8);
    System.arraycopy(requestData, offset, iv, 0, 8);

    offset += 8;
    
    debug.trace(strings[4], className, strings[15], strings[11] + offset);

    // CertificateInfo reports its own size, which advances the offset.
    certificateInfo = new CertificateInfo(requestData, offset, cryptoUtil, session);

    offset += certificateInfo.getSize();

    SpikeEnvelope2 signVerifier = null;

    checkBounds(requestData, offset, 1);

    // The bytes 0x30 0x10 open an optional section with a two-byte length; for example, 0x30 0x10
    // 0x00 0x05 skips 4 + 5 = 9 bytes before the envelope.
    if (requestData[offset] == 0x30 && offset + 1 < requestData.length && requestData[offset + 1] == 0x10) {
      debug.trace(strings[16], className, strings[15], strings[9]);
      
      offset += 2;
      newBuf = new byte[2];
      checkBounds(requestData, offset, newBuf.length);
      System.arraycopy(requestData, offset, newBuf, 0, newBuf.length);
      offset += 2;

      BigInteger len = new BigInteger(newBuf);

      debug.trace(strings[16], className, strings[15], strings[8] + len.intValue());
      
      checkBounds(requestData, offset, len.intValue());
      offset += len.intValue(); 
      
      signVerifier = new SpikeEnvelope2(requestData, offset);
      
    } else {
      signVerifier = new SpikeEnvelope2(requestData, offset);
    }

    // The envelope gets the whole request together with the header's timestamp and format; a false
    // result becomes a KLMException carrying a localized message.
    if ( !signVerifier.decrypt(requestData, 8, parser.getTimestamp().intValue(), cryptoUtil, parser.payload.getFormat())) {
      debug.trace(strings[16], className, strings[15], strings[7] + parser.payload.getFormat());
      debug.trace(strings[16], className, strings[15], strings[5]);
      
      throw new KLMException(2, 2, SpikeSession.getResources().getString(strings[3]));
    }
    
    debug.exit(strings[16], className, strings[0]);
    debug.exit(strings[16], className, strings[15]);
  }

  SpikeMessage2 getParser() {
    return parser;
  }

  BigInteger getFirstValue() {
    return firstValue;
  }

  BigInteger getSecondValue() {
    return secondValue;
  }

  KeyBlock getKeyBlock() {
    return keyBlock;
  }

  CertificateInfo getCertificateInfo() {
    return certificateInfo;
  }

  byte[] getIv() {
    return iv;
  }

  byte[] getRawData() {
    return rawData;
  }

  /**
   * Adds 8 to the length the header reports.
   */
  int getHeaderLength() {
    return header.getLength() + 8;
  }

  /**
   * Comparing offset with data.length minus length avoids overflow in offset plus length; with 10
   * bytes, offset 8 and length 2 pass, but offset 9 and length 2 throw.
   */
  private static void checkBounds(byte[] data, int offset, int length) throws KLMException {
    if (offset < 0 || length < 0 || offset > data.length - length) {
      throw new KLMException(2, 1, strings[10], new Object[] { strings[6] });
    }
  }

  private static char[] decodeChars(String input) {
    char[] inputChars = input.toCharArray();

    // single-character strings get an extra xor pass
    if (inputChars.length == 1) {
      // For a single character the two passes combine, so at index 0 the net key is 5 ^ 36 = 33.
      inputChars[0] ^= 5;
    }

    return inputChars;
  }
  
  /**
   * XORs each character in place with a key that cycles 36, 25, 30, 85, 5 by position, then
   * interns the string.
   */
  private static String decodeString(char[] inputChars) {
    for (int i = 0; i < inputChars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 36;
          break;
        case 1:
          key = 25;
          break;
        case 2:
          key = 30;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 5;
          break;
      }
      inputChars[i] = (char) (inputChars[i] ^ key);
    }

    String decoded = new String(inputChars).intern();

    return decoded;
  }
}

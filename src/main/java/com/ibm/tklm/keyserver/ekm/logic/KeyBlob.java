/*
 * Holds a record laid out as a 4-byte index, a 4-byte size and then a KeyBlobHeader payload. One
 * constructor builds that byte layout from its parts; the other copies a received buffer and
 * parses index, size and payload back out of it. The getters expose those pieces, and the total
 * length is always 8 plus the payload length.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

public class KeyBlob {
  /**
   * index and size are set only by parse, so they stay null on a blob built with the
   * three-argument constructor.
   */
  BigInteger index;
  BigInteger size;
  KeyBlobHeader payload = null;
  byte[] data;
  private KMSDebug debug = KMSDebug.getInstance();
  // Class name 
  private static String className;
  /**
   * Fixed log labels built once at class load; they are read only by index in the debug calls.
   */
  private static final String[] strings;

  static {
    strings = new String[] {
      decode (""), decode (""), decode (""), decode (""), decode (""),
      decode (""), decode (""), decode (""), decode ("")
    };
    className = decode ("");
  }

  public KeyBlob (KeyBlobHeader payload, int index, int size) throws KLMException {
    this.debug.entry (strings[1], className, strings[2]);
    
    // Index fills bytes 0 to 3 of data and size fills bytes 4 to 7, both as 4-byte values from
    // intToHexBytes.
    byte[] indexBytes = DeviceMessageHandler.intToHexBytes(index, 4);
    byte[] sizeBytes = DeviceMessageHandler.intToHexBytes(size, 4);
    
    this.payload = payload;
    
    // 8 bytes for the two header fields come first, so a 20-byte payload gives a 28-byte buffer.
    this.data = new byte[8+payload.getLength ()];
    // Copy the index into its spot in the buffer
    System.arraycopy (indexBytes, 0, this.data, 0, indexBytes.length);
    // Copy the size into its spot in the buffer
    System.arraycopy (sizeBytes, 0, this.data, indexBytes.length, sizeBytes.length);
    // Copy the payload into its spot in the buffer
    System.arraycopy (payload.getBytes (), 0, this.data, indexBytes.length+sizeBytes.length, payload.getLength ());

    this.payload = payload;   

    this.debug.exit (strings[1], className, strings[2]);
  }
  public KeyBlob(byte[] encoded) throws KLMException {
    this.debug.entry (strings[1], className, strings[3]);
    this.data = new byte[encoded.length];
    // data is a separate array from the caller's, but parse below reads from the caller's encoded
    // array.
    System.arraycopy (encoded, 0, this.data, 0, encoded.length);
    this.parse (encoded);
    this.debug.exit (strings[1], className, strings[3]);
  }
  void parse (byte[] encoded)
      throws KLMException {
    this.debug.entry (strings[1], className, strings[5]);
    
    byte[] buffer = new byte[4];
    
    // BigInteger(byte[]) reads big-endian two's complement, so bytes 00 00 01 00 give 256 and a
    // leading byte of 0x80 or more gives a negative value.
    System.arraycopy (encoded, 0, buffer, 0, 4);
    this.index = new BigInteger (buffer);
    System.arraycopy (encoded, 4, buffer, 0, 4);
    this.size = new BigInteger (buffer);
    // The payload is parsed from offset 8, just past the index and size fields.
    this.payload = new KeyBlobHeader (encoded, 8);

    this.debug.exit (strings[1], className, strings[5]);
  }
  public byte[] getData () {
    debug.entry (strings[1], className, strings[6]);
    debug.entry (strings[1], className, strings[6]);
    return (this.data);
  }
  public KeyBlobHeader getPayload () {
    debug.entry (strings[1], className, strings[7]);
    debug.entry (strings[1], className, strings[7]);
    return (this.payload);
  }
  public BigInteger getIndex () {
    debug.entry (strings[1], className, strings[8]);
    debug.entry (strings[1], className, strings[8]);
    return (this.index);
  }
  public BigInteger getSize () {
    debug.entry (strings[1], className, strings[0]);
    debug.entry (strings[1], className, strings[0]);
    return (this.size);
  }
  public int getTotalLength () {
    debug.entry (strings[1], className, strings[4]);
    debug.entry (strings[1], className, strings[4]);
    // Computed from the payload rather than from data, so it matches data.length only when the
    // payload length agrees with the bytes copied in.
    return (8+this.payload.getLength ());
  }

  // Decodes an encoded string constant
  private static String decode (String encoded) {
    // Each character is XORed with a key chosen by its position modulo 5. A one-character input is
    // XORed once more before that loop. The result is interned.
    char[] chars = encoded.toCharArray ();
    if (chars.length == 1)
      chars[0] ^= 0x1f;
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 74;
          break;
        case 1:
          key = 76;
          break;
        case 2:
          key = 4;
          break;
        case 3:
          key = 60;
          break;
        default:
          key = 31;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String (chars).intern ();
  }
}

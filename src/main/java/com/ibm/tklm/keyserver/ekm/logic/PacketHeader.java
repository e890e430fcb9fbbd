/*
 * Parses a framed packet header from a byte buffer at a given offset. The first two bytes must be
 * 0x0D and 0x00, the next two give a signed big-endian body size, and the whole frame of size plus
 * four bytes is copied into rawData. A body size of 0 ends parsing there, 16 makes parseFields
 * read fixed fields from the body, and any other size or a bad lead throws KLMException. Every
 * method brackets its work with debug entry and exit calls.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class PacketHeader {

  byte typeCode;
  byte flags;
  byte[] reserved = new byte[2];
  byte status;
  byte count;
  byte[] payloadA = new byte[2];
  byte[] payloadB = new byte[6];
  byte[] rawData;

  /**
   * Total frame size, the body size plus the four lead bytes.
   */
  BigInteger length;
  /**
   * Body size taken from the third and fourth bytes.
   */
  BigInteger mode;

  private KMSDebug debug = KMSDebug.getInstance();

  PacketHeader(byte[] buffer, int offset) throws KLMException {
      debug.entry(strings[1], logSource, strings[8]);
    // At least four bytes must exist from offset, or an ArrayIndexOutOfBoundsException is thrown
    // before any check.
    if ((buffer[offset] == 0xD) && (buffer[offset + 1] == 0)) {
      byte[] source = new byte[2];
      source[0] = buffer[(offset + 2)];
      source[1] = buffer[(offset + 3)];
      // BigInteger reads the two bytes as two's complement, so 0x00 0x10 gives 16 and 0x80 0x00
      // gives a negative value that the next check rejects.
      this.mode = new BigInteger(source);
      // The frame must fit in what remains of the buffer: offset 0, buffer length 20 and size 16
      // pass because 16 + 4 = 20.
      if ((this.mode.signum() < 0) || (this.mode.intValue() + 4 > buffer.length - offset)) {
        debug.exit(strings[1], logSource, strings[6], strings[4]);
        throw new com.ibm.tklm.common.exception.KLMException(2, 1, strings[9]);
      }
      this.length = new BigInteger("" + (
        this.mode.intValue() + 4));
   	  rawData = new byte[this.length.intValue()];
      // The copy includes the four lead bytes, not only the body.
      System.arraycopy(buffer, offset, rawData, 0, this.length.intValue());
      // With size 0 the frame is just the four lead bytes and every parsed field keeps its default
      // of zero.
      if (this.mode.intValue() == 0) {
        return;
      } else if (this.mode.intValue() != 16) {
          debug.exit(strings[1], logSource, strings[7], strings[5]);
        throw new com.ibm.tklm.common.exception.KLMException(2, 14, strings[10]);
      }
      // The 16 body bytes cover exactly one, one, two skipped, two, one, one, two and six bytes of
      // the fields read below.
      parseFields(buffer, offset);
      debug.exit(strings[1], logSource, strings[8]);
    } else {
      debug.exit(strings[1], logSource, strings[6], strings[4]);
      throw new com.ibm.tklm.common.exception.KLMException(2, 1, strings[9]);
    }
  }

  /**
   * Works on its own copy of offset, so the caller's value is unchanged; it does no bounds check
   * and needs 20 bytes from offset.
   */
  void parseFields(byte[] buffer, int offset) throws KLMException {
    // Steps past the 0x0D 0x00 lead and the size bytes.
    offset += 4;
    debug.entry(strings[1], logSource, strings[14]);
    this.typeCode = buffer[(offset++)];
    this.flags = buffer[(offset++)];
    // two bytes after the flags are skipped
    offset += 2;

    System.arraycopy(buffer, offset, this.reserved, 0, this.reserved.length);
    offset += this.reserved.length;

    this.status = buffer[(offset++)];
    this.count = buffer[(offset++)];

    System.arraycopy(buffer, offset, this.payloadA, 0, this.payloadA.length);
    offset += this.payloadA.length;

    // The last field, so offset is not advanced; the final byte read is at the original offset
    // plus 19.
    System.arraycopy(buffer, offset, this.payloadB, 0, this.payloadB.length);
    debug.exit(strings[1], logSource, strings[14]);
  }

  int getLength() {
      debug.entry(strings[1], logSource, strings[15]);
      debug.exit(strings[1], logSource, strings[15]);
    // For a size-0 frame this is 4.
    return this.length.intValue();
  }

  byte[] getRawData() {
      debug.entry(strings[1], logSource, strings[12]);
      debug.exit(strings[1], logSource, strings[12]);
    // Returns the internal array itself, as the array getters below also do, so changes by a
    // caller show up in this header.
    return rawData;
  }

  byte getTypeCode() {
      debug.entry(strings[1], logSource, strings[0]);
      debug.exit(strings[1], logSource, strings[0]);
    return this.typeCode;
  }

  byte getFlags() {
      debug.entry(strings[1], logSource, strings[16]);
      debug.exit(strings[1], logSource, strings[16]);
    return this.flags;
  }

  byte[] getReserved() {
      debug.entry(strings[1], logSource, strings[2]);
      debug.exit(strings[1], logSource, strings[2]);
    return this.reserved;
  }

  byte getStatus() {
      debug.entry(strings[1], logSource, strings[3]);
      debug.exit(strings[1], logSource, strings[3]);
    return this.status;
  }

  byte getCount() {
      debug.entry(strings[1], logSource, strings[11]);
      debug.exit(strings[1], logSource, strings[11]);
    return this.count;
  }

  byte[] getPayloadA() {
      debug.entry(strings[1], logSource, strings[13]);
      debug.exit(strings[1], logSource, strings[13]);
    return this.payloadA;
  }

  byte[] getPayloadB() {
      debug.entry(strings[1], logSource, strings[17]);
      debug.exit(strings[1], logSource, strings[17]);
    return this.payloadB;
  }

  private static char[] decodeChars(String s) {
    char[] chars = s.toCharArray();
    // a single character gets an extra mask
    if (chars.length == 1) {
      // Only a one-character input gets this mask before the rotating key.
      chars[0] ^= 0x1b;
    }
    return chars;
  }

  private static String decodeString(char[] chars) {
    int i = 0;
    // XOR every character with a rotating five-value key
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 83;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 55;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 27;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }
  private static final String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
};
  /**
   * Static initializers run in textual order, so the string table above is ready before this line
   * runs.
   */
  private static String logSource = decodeString(decodeChars(""));
}

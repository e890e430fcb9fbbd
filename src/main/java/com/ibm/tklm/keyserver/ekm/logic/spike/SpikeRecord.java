/*
 * Encodes and decodes a tag-length-value record: a tag byte, a mode byte, a 2-byte length, then
 * the data. One constructor builds the encoded bytes from tag, mode and data. The other reads a
 * record at an offset in a larger buffer through parse, which rejects any length other than 12, so
 * a parsed record is always 16 bytes. getTotalLength gives the header plus data size.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.math.BigInteger;

class SpikeRecord {

   byte tag;
   byte mode;
   byte[] data;
   BigInteger length;
   BigInteger totalLength;
   byte[] encoded;

   private KMSDebug debug = KMSDebug.getInstance();
   private static String className;
   private static final String[] strings;

   void parse(byte[] input, int offset) throws KLMException {
      int index = offset;
      this.tag = input[index++];
      // Keeps only the low 3 bits of the received byte and moves them to the top, so 0x03 becomes
      // 0x60.
      this.mode = (byte)(input[index++]<<5);
      byte[] lengthArr = new byte[2];
      lengthArr[0] = (byte)(input[index++]);
      lengthArr[1] = (byte)(input[index++]);
      // The length is read as a signed big-endian 16-bit value.
      this.length = new BigInteger(lengthArr);
      if(this.length.intValue() != 0x0C){  // only 12-byte records are accepted
         debug.trace(strings[0], className, strings[3], strings[5]+this.length.intValue());
         throw new KLMException(2, 1, SpikeSession.getResources().getString(strings[4]));
      }
      data = new byte[this.length.intValue()];
      System.arraycopy(input, index, data, 0, this.length.intValue());
      // A 4-byte header plus the 12 data bytes makes totalLength 16, and encoded takes the whole
      // record starting from the original offset.
      totalLength = new BigInteger("" + (4 + this.length.intValue()));
      encoded = new byte[totalLength.intValue()];
      System.arraycopy(input, offset, encoded, 0, totalLength.intValue());
      debug.exit(strings[0], className, strings[3]);
   }

   int getTotalLength() { return totalLength.intValue(); }
   byte[] getEncoded() { return encoded; }
   public byte[] getData() { return data; }
   public byte getTag() { return tag; }

   /**
    * Fills only tag, mode, totalLength and encoded, so getData returns null for a record built
    * here, and no length check is made.
    */
   SpikeRecord(byte tag, byte mode, byte[] data) throws KLMException {
      int index = 0;
      debug.entry(strings[0], className, strings[2]);
      this.tag = tag;
      this.mode = (byte)((byte)(mode<<5)>>5);  // keep the low 3 bits, sign-extended
      totalLength = new BigInteger("" + (4 + data.length));
      encoded = new byte[totalLength.intValue()];
      encoded[index++] = tag;
      // With the sign extension, mode 5 (binary 101) becomes 0xA0, which is -96 as a byte, and
      // shifts back to -3, written here as 0xFD.
      encoded[index++] = this.mode;
      byte[] lengthBytes = DeviceMessageHandler.intToHexBytes(data.length, 2);
      System.arraycopy(lengthBytes, 0, encoded, index, 2);
      index += 2;
      System.arraycopy(data, 0, encoded, index, data.length);
      index += data.length;
      debug.exit(strings[0], className, strings[2]);
   }
   /**
    * Reads a record starting at offset in b, and input too short for the header plus 12 data bytes
    * makes the array accesses throw.
    */
   SpikeRecord(byte[] b, int offset) throws KLMException {
      debug.entry(strings[0], className, strings[1]);
      parse(b, offset);
      debug.exit(strings[0], className, strings[1]);
   }
   // second step of decoding an obfuscated string constant
   private static String buildString(char[] chars) {
      int i = 0;
      while (i < chars.length) {
         chars[i] = (char)(chars[i]^(((i%5)==0) ? 0x6 : ((i%5)==1) ? 0x6a : ((i%5)==2) ? 0x6e : ((i%5)==3) ? 0x62 : 0x43));
         i++;
      }
      return new String(chars).intern();
   }
   // first step of decoding an obfuscated string constant
   private static char[] xorChars(String parameter) {
      char[] p = parameter.toCharArray();
      if (p.length == 1) {
         p[0] = (char) (p[0]^0x43);
      }
      return p;
   }
   static {
      String[] decoded = new String[6];
      for (int i = 0; i < decoded.length; i++) {
         decoded[i] = buildString(xorChars(""));
      }
      strings = decoded;
      className = buildString(xorChars(""));
   }
}

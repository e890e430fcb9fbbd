/*
 * Builds and reads a message made of an 8-byte header and a KeyBlock2 payload: a 4-byte sequence
 * number, a 4-byte timestamp, then the payload's bytes. The package-private constructor assembles
 * the encoded bytes from a payload and two ints. The public constructor keeps a copy of received
 * bytes and calls parse to split them back into fields. Both paths leave payload non-null, which
 * getEncodedLength relies on.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.math.BigInteger;

public class SpikeMessage2 {

   BigInteger timestamp;
   BigInteger sequence;
   byte[] encoded;
   KeyBlock2 payload = null;

   private KMSDebug debug = KMSDebug.getInstance();
   private static String className;
   private static final String[] strings;

   public KeyBlock2 getPayload()   { return payload; }
   public BigInteger getSequence() { return sequence; }
   public BigInteger getTimestamp() { return timestamp; }
   public int getEncodedLength() { return 8 + payload.getLength(); }
   public byte[] getEncoded() { return encoded; }

   SpikeMessage2(KeyBlock2 payload, int seq, int ts) throws KLMException {
      debug.entry(strings[1], className, strings[0]);
      int index = 0;
      byte[] seqArr = DeviceMessageHandler.intToHexBytes(seq, 4);
      byte[] timestampArr = DeviceMessageHandler.intToHexBytes(ts, 4);
      this.payload = payload;
      // The fixed 8 assumes both converted arrays are 4 bytes long, matching the offsets parse
      // reads them back from.
      encoded = new byte[8 + payload.getLength()];
      System.arraycopy(seqArr, 0, encoded, index, seqArr.length);
      index += seqArr.length;
      System.arraycopy(timestampArr, 0, encoded, index, timestampArr.length);
      index += timestampArr.length;
      System.arraycopy(payload.getData(), 0, encoded, index, payload.getLength());
      this.payload = payload;
      debug.exit(strings[1], className, strings[0]);
   }

   public SpikeMessage2(byte[] input) throws KLMException {
      debug.entry(strings[1], className, strings[2]);
      // Keeping a private copy means later changes to the caller's array do not alter getEncoded,
      // while parse still reads the caller's array.
      encoded = new byte[input.length];
      System.arraycopy(input, 0, encoded, 0, input.length);
      parse(input);
      debug.exit(strings[1], className, strings[2]);
   }

   void parse(byte[] input) throws KLMException {
      debug.entry(strings[1], className, strings[3]);
      // One buffer serves both fields, and reusing it is harmless because BigInteger does not keep
      // the array; input shorter than 8 bytes makes arraycopy throw IndexOutOfBoundsException.
      byte[] b = new byte[4];
      System.arraycopy(input, 0, b, 0, 4);
      // Bytes are read as signed big-endian: 00 00 01 02 gives 258, and a first byte of 0x80 or
      // more gives a negative value.
      sequence = new BigInteger(b);
      System.arraycopy(input, 4, b, 0, 4);
      timestamp = new BigInteger(b);
      payload = new KeyBlock2(input, 8);
      debug.exit(strings[1], className, strings[3]);
   }
   // second step of decoding an obfuscated string constant
   private static String buildString(char[] chars) {
      int i = 0;
      while (i < chars.length) {
         chars[i] = (char)(chars[i]^(((i%5)==0) ? 0x7c : ((i%5)==1) ? 0x6d : ((i%5)==2) ? 0x64 : ((i%5)==3) ? 0x3c : 0x5));
         i++;
      }
      return new String(chars).intern();
   }
   // first step of decoding an obfuscated string constant
   private static char[] xorChars(String parameter) {
      char[] p = parameter.toCharArray();
      if (p.length == 1) {
         p[0] = (char) (p[0]^0x5);
      }
      return p;
   }
   static {
      String[] decoded = new String[4];
      for (int i = 0; i < decoded.length; i++) {
         decoded[i] = buildString(xorChars(""));
      }
      strings = decoded;
      className = buildString(xorChars(""));
   }
}

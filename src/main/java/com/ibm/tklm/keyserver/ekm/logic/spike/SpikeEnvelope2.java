/*
 * Builds and parses an envelope whose first two bytes are 4 and 49, followed by a two-byte length
 * and a body. The building constructor handles only algorithm 1073: it writes four header bytes,
 * then a MAC computed over a caller's buffer range. The parsing constructor reads such an envelope
 * from a buffer and keeps its body and its raw bytes. decrypt then checks the parsed body as a MAC
 * over a caller-supplied range. Both the building path and decrypt pick the MAC key from
 * AlgorithmPolicy by keyIndex.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.AlgorithmPolicy;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;

import java.math.BigInteger;

public class SpikeEnvelope2 {

   /**
    * Filled only by the parsing constructor; an envelope built by the other constructor keeps
    * zeros here, so decrypt on it returns false.
    */
   byte[] type = new byte[2];
   /**
    * Set only when the parsed length is nonzero; decrypt passes it to verifyMac as the expected
    * MAC.
    */
   byte[] body;
   BigInteger bodyLength;
   byte[] data;
   BigInteger totalLength;
   private KMSDebug debug = KMSDebug.getInstance();
   private static String className;
   /**
    * Overwritten by each decrypt call with the key chosen from its keyIndex.
    */
   byte[] key = null;

   SpikeEnvelope2(byte[] buffer, int offset, int length, int algorithm, CryptoUtil crypto,
                  byte keyIndex) throws KLMException {
      this.debug.entry(STRINGS[4], className, STRINGS[7]);
      // Any algorithm other than 1073 is only traced, leaving data and totalLength null.
      if (algorithm != 1073) {
         this.debug.trace(STRINGS[4], className, STRINGS[7], STRINGS[8] + algorithm);
      } else {
         int position = 0;
         // keyIndex 0, 1 and 2 select the three AlgorithmPolicy arrays; any other value converts a
         // hex string constant into the key.
         switch (keyIndex) {
            case 0:
               this.key = AlgorithmPolicy.emptyBytesFirst;
               break;
            case 1:
               this.key = AlgorithmPolicy.emptyBytesSecond;
               break;
            case 2:
               this.key = AlgorithmPolicy.emptyBytesThird;
               break;
            default:
               this.key = AlgorithmPolicy.hexToBytes(STRINGS[6]);
         }

         // 24 bytes: 4 header bytes (4, 49, then length bytes 0 and 20, a big-endian 20) plus room
         // for a 20-byte MAC, matching getHeaderSize(1073) = 4 + 20.
         this.data = new byte[24];
         this.totalLength = new BigInteger(STRINGS[5]);
         this.data[position] = 4;
         ++position;
         this.data[position] = 49;
         position++;
         this.data[position] = 0;
         position++;
         this.data[position] = 20;
         position++;
         // The MAC covers buffer[offset, offset+length) and is placed at position 4; a MAC longer
         // than 20 bytes makes arraycopy throw.
         byte[] mac = crypto.computeMac(STRINGS[9], this.key, buffer, offset, length);
         System.arraycopy(mac, 0, this.data, position, mac.length);
      }

      this.debug.exit(STRINGS[4], className, STRINGS[7]);
   }

   /**
    * Parses from offset: two type bytes, a two-byte length, then the body. Any type other than
    * 4,49 is traced and rejected with KLMException.
    */
   SpikeEnvelope2(byte[] buffer, int offset) throws KLMException {
      this.debug.entry(STRINGS[4], className, STRINGS[2]);
      int position = offset;
      this.type[0] = buffer[position];
      ++position;
      this.type[1] = buffer[position];
      ++position;
      if (this.type[0] == 4 && this.type[1] == 49) {
         byte[] lengthBytes = new byte[2];
         lengthBytes[0] = buffer[position];
         ++position;
         lengthBytes[1] = buffer[position];
         ++position;
         // A two-byte BigInteger is signed, so bytes 0x00,0x14 give 20 while anything from
         // 0x80,0x00 upward is negative and is rejected below.
         this.bodyLength = new BigInteger(lengthBytes);
         this.debug.exit(STRINGS[4], className, STRINGS[2], STRINGS[3] + this.bodyLength.intValue());
         // Requires the body to fit in the bytes left after the four header bytes, which keeps the
         // copy below in bounds.
         if (this.bodyLength.signum() < 0
               || this.bodyLength.compareTo(BigInteger.valueOf(buffer.length - position)) > 0) {
            throw new KLMException(2, 20,
               SpikeSession.getResources().getString(STRINGS[0]));
         }

         if (this.bodyLength.intValue() != 0) {
            this.body = new byte[this.bodyLength.intValue()];
            System.arraycopy(buffer, position, this.body, 0, this.bodyLength.intValue());
         }

         // The total is the body length plus a string-parsed constant, checked against the bytes
         // from offset to the buffer end. data then copies that many bytes from the envelope's
         // first byte, so it includes the header.
         this.totalLength = this.bodyLength.add(new BigInteger(""));
         if (this.totalLength.signum() < 0
               || this.totalLength.compareTo(BigInteger.valueOf(buffer.length - offset)) > 0) {
            throw new KLMException(2, 20,
               SpikeSession.getResources().getString(STRINGS[0]));
         }

         this.data = new byte[this.totalLength.intValue()];
         System.arraycopy(buffer, offset, this.data, 0, this.totalLength.intValue());
         this.debug.exit(STRINGS[4], className, STRINGS[2]);
      } else {
         this.debug
            .exit(STRINGS[4], className, STRINGS[2], STRINGS[1] + this.type[0] + this.type[1]);
         throw new KLMException(2, 20,
            SpikeSession.getResources().getString(STRINGS[0]));
      }
   }

   int getTotalLength() {
      return this.totalLength.intValue();
   }

   byte[] getData() {
      return this.data;
   }

   int getBodyLength() {
      return this.bodyLength.intValue();
   }

   byte[] getType() {
      return this.type;
   }

   /**
    * Gives 4 for algorithm 0 and 24 for 1073; any other algorithm throws KLMException.
    */
   static int getHeaderSize(int algorithm) throws KLMException {
      int size = 0;
      size += 4;
      switch (algorithm) {
         case 0:
            break;
         case 1073:
            size += 20;
            break;
         default:
            throw new KLMException(2, 20,
               SpikeSession.getResources().getString(STRINGS[0]));
      }

      return size;
   }

   /**
    * Returns whether the stored body is a valid MAC over length bytes of buffer from offset, under
    * the key chosen by keyIndex.
    */
   boolean decrypt(byte[] buffer, int offset, int length, CryptoUtil crypto,
                   byte keyIndex) throws KLMException {
      this.debug.entry(STRINGS[4], className, STRINGS[16]);
      // default comes before case 2 in the source, but dispatch goes by value, so keyIndex 2 still
      // picks the third array. Only other values reach the hex key and the two traces.
      switch (keyIndex) {
         case 0:
            this.key = AlgorithmPolicy.emptyBytesFirst;
            break;
         case 1:
            this.key = AlgorithmPolicy.emptyBytesSecond;
            break;
         default:
            this.key = AlgorithmPolicy.hexToBytes(STRINGS[6]);
            this.debug.trace(STRINGS[15], className, STRINGS[14], STRINGS[13]);
            this.debug.trace(STRINGS[15], className, STRINGS[14], STRINGS[12] + keyIndex);
            break;
         case 2:
            this.key = AlgorithmPolicy.emptyBytesThird;
      }

      HexDumpEncoder encoder = new HexDumpEncoder();
      if (this.type[0] == 4 && this.type[1] == 49) {
         this.debug.exit(STRINGS[4], className, STRINGS[14], STRINGS[11]);
         // The range is copied into its own array, so verifyMac gets exactly length bytes.
         byte[] signedBytes = new byte[length];
         System.arraycopy(buffer, offset, signedBytes, 0, length);
         return crypto.verifyMac(STRINGS[9], this.key, signedBytes, this.body);
      } else {
         this.debug.exit(STRINGS[4], className, STRINGS[16], STRINGS[10]);
         return false;
      }
   }

   // Single-character strings carry an extra XOR layer.
   private static char[] xorChars(String value) {
      // A one-character input has that character XORed with 0x69 and the loop leaves via break;
      // inputs of any other length come back unchanged.
      char[] chars = value.toCharArray();
      while (chars.length == 1) {
         if (chars.length != 0) {
            chars[0] ^= 0x69;
            break;
         }
      }

      return chars;
   }

   // Reverses the XOR obfuscation of the embedded strings.
   private static String xorString(char[] chars) {
      // XORs in place with five keys cycled by index modulo 5 (101, 13, 60, 23, 105) and interns
      // the result. Every string in the static block goes through xorChars first.
      int index = 0;
      while (index < chars.length) {
         int key;
         switch (index % 5) {
            case 0:
               key = 101;
               break;
            case 1:
               key = 13;
               break;
            case 2:
               key = 60;
               break;
            case 3:
               key = 23;
               break;
            default:
               key = 105;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
         index++;
      }
      return new String(chars).intern();
   }

   private static final String[] STRINGS;

   static {
      String[] strings = new String[17];
      strings[0] = xorString(xorChars(""));
      strings[1] = xorString(xorChars(""));
      strings[2] = xorString(xorChars(""));
      strings[3] = xorString(xorChars(""));
      strings[4] = xorString(xorChars(""));
      strings[5] = xorString(xorChars(""));
      strings[6] = xorString(xorChars(""));
      strings[7] = xorString(xorChars(""));
      strings[8] = xorString(xorChars(""));
      strings[9] = xorString(xorChars(""));
      strings[10] = xorString(xorChars(""));
      strings[11] = xorString(xorChars(""));
      strings[12] = xorString(xorChars(""));
      strings[13] = xorString(xorChars(""));
      strings[14] = xorString(xorChars(""));
      strings[15] = xorString(xorChars(""));
      strings[16] = xorString(xorChars(""));
      STRINGS = strings;
      // className is set in this block, after STRINGS, rather than at its declaration; both
      // constructors pass it to every debug call.
      className = xorString(xorChars(""));
   }
}

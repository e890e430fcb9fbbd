/*
 * A KeyRecord whose type is fixed at 4. The no-argument constructor sets it, and the byte-array
 * constructor lets the superclass parse the input, then throws EKMException with code 127 if the
 * type is not 4 or the sub-attribute is nonzero. getHeaderLength reads the low 16 bits of the
 * attribute, and the static initializer fills the message strings and DEFAULT_PARAMS before any
 * constructor runs.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

public class HeaderRecord extends KeyRecord {
   
   public static final short KEY_BLOB_LENGTH = (short) 14;
   public static final short DATA_LENGTH = (short) 21;
   protected static final byte[] DEFAULT_PARAMS;
   public static final byte FORMAT_VERSION = (byte) 2;
   private static final String[] strings;
   
   public HeaderRecord() {
      super();
      // Set after super() so it overrides whatever type the superclass constructor leaves.
      type = 4;
   }
   
   public HeaderRecord(byte[] input) throws Exception {
      super(input);
      debug.trace(strings[3], strings[2], strings[1], DeviceMessageHandler.toHex(input));
      String methodName = strings[1];
      if (type != 4) {
         throw new EKMException(strings[0], strings[1], methodName, (byte) 127);
      }
      if (subAttribute != 0) {
         throw new EKMException(strings[4] + subAttribute + "", strings[1], methodName, (byte) 127);
      }
   }
         
   public short getHeaderLength() {
      // Only the low 16 bits survive: an attribute of 0x00010015 gives 21, and values from 0x8000
      // up come back negative.
      return (short) (attribute & 0xffff);
   }  

   // A single-character string gets its first character unmasked
   private static char[] toChars(String text) {
      char[] charArray = text.toCharArray();
      // The body returns on its first pass, so it never repeats; arrays of any other length,
      // including empty ones, come back untouched.
      while (charArray.length == 1) {
         if (charArray.length != 0) {
            charArray[0] ^= 0x24;
            return charArray;
         }
      }
      return charArray;
   }

   // Unmasks the characters with a repeating five-value XOR key
   private static String decode(char[] charArray) {
      int pos = 0;
      while (pos < charArray.length) {
         int mask;
         switch (pos % 5) {
            case 0:
               mask = 108;
               break;
            case 1:
               mask = 25;
               break;
            case 2:
               mask = 97;
               break;
            case 3:
               mask = 101;
               break;
            default:
               mask = 36;
               break;
         }
         charArray[pos] = (char) (charArray[pos] ^ mask);
         pos++;
      }
      return new String(charArray).intern();
   }
   
   static {
      String[] decoded = new String[5];
      for (int index = 0; index < decoded.length; index++) {
         decoded[index] = decode(toChars(""));
      }
      strings = decoded;
      DEFAULT_PARAMS = DeviceMessageHandler.hexToBytes(decode(toChars("")));
   }
}

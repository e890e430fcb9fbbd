/*
 * Base for binary protocol records that can print themselves as a table of offset, field name and
 * value on standard output. Subclasses supply the encoding and size through the abstract methods.
 * Each static print helper writes one row built from padLeft and padCenter, with labels[0] between
 * columns, and formatByte turns a byte into a prefixed two-digit hex string. dump walks the bytes
 * from getEncoded and yields one line per byte, and hexDump sends a hex rendering of an int to the
 * debug trace. The static initializer fills hexDigits and labels, which every helper indexes.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.keyserver.ekm.logic.spike.SpikeLogic;

public abstract class DumpableRecord {
   
   /**
    * formatByte and printIntRow index this with values from 0 to 15, so it must hold at least
    * sixteen characters.
    */
   public static final String hexDigits;
   public static final byte STATUS_ACTIVE = (byte) 64;
   public static final byte STATUS_REVOKED = (byte) 65;
   public static final byte NO_FLAGS = (byte) 0;
   public static final byte FLAG_ENABLED = (byte) 1;
   public static final byte FLAG_VALID = (byte) 1;
   public static final byte FLAG_NONE = (byte) 0;
   public static final int MODE_ZERO = 0;
   public static final int MODE_ONE = 1;
   public static final int MODE_TWO = 2;
   public static final byte DEFAULT_KIND = (byte) 0;
   public static final int DEFAULT_SIZE = 8;
   /**
    * Shared trace sink obtained once at class load; hexDump is its only user here.
    */
   protected static final KMSDebug debugLog;
   
   protected byte version;
   protected byte status;
   protected short length;
   protected byte flags;

   public byte getKind() {
      return version;
   }
   public byte getStateByte() {
      return status;
   }
   public short getLength() {
      return length;
   }
   
   /**
    * Pads a string by inserting spaces to the left.
    */
   protected static String padLeft( String string, int newLength ) {
      // A zero or negative padding size skips the loop, so a string already at or past newLength
      // comes back unchanged rather than cut; padLeft("7", 5) gives four spaces then "7".
      int paddingSize = newLength - string.length();
      StringBuffer buffer = new StringBuffer();
      for( int i = 0; i < paddingSize; i++ )
         buffer.append( ' ' );
      buffer.append( string );
      return buffer.toString();
   }
   /**
    * Pads a string by evenly inserting spaces to the left and right.
    */
   protected static String padCenter( String string, int newLength ) {
      int paddingSize = newLength - string.length();
      // Integer division puts any odd extra space on the right: centering "ab" in 7 gives
      // paddingSize 5, two spaces on the left and three on the right.
      int leftSize = paddingSize / 2;
      int rightSize = paddingSize - leftSize;
      StringBuffer buffer = new StringBuffer();
      for( int i = 0; i < leftSize; i++ )
         buffer.append( ' ' );
      buffer.append( string );
      for( int i = 0; i < rightSize; i++ )
         buffer.append( ' ' );
      return buffer.toString();
   }
   
   /**
    * Returns the specified byte as two digits after a prefix.
    */
   protected static String formatByte( byte arg) {
      // Masking turns the signed byte into 0..255 so the division and remainder stay non-negative;
      // (byte) -1 becomes 255, which gives digit indexes 15 and 15.
      int value = 0xFF & arg;
      StringBuffer buffer = new StringBuffer();
      buffer.append( labels[1] );
      buffer.append( hexDigits.charAt( value / 16 ) );
      buffer.append( hexDigits.charAt( value % 16 ) );
      return buffer.toString();
   }
   
   protected static void printHeader(String text) {
      System.out.print( "" );
      System.out.print( padCenter( text, 51 ) );
      System.out.print( "" );
      System.out.println();
   }

   protected static void printByteRow( int offset, String name, byte value ) {
      System.out.print( "" );
      // The offset is right-aligned in five characters, the name centered in thirty and the value
      // centered in ten, the same layout every row helper here uses.
      System.out.print( padLeft( "" + offset, 5 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( name, 30 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( formatByte( value ), 10 ) );
      System.out.print( "" );
      System.out.println();
   }
   
   protected static void printIntRow( int offset, String name, int value ) {
      int[] element = new int[4];
      // Splits the int most significant byte first: 0x0A0B0C0D yields 10, 11, 12, 13, so eight hex
      // digits follow the prefix.
      element[0] = (value >> 24) & 0xFF;
      element[1] = (value >> 16) & 0xFF;
      element[2] = (value >> 8) & 0xFF;
      element[3] = value & 0xFF;

      StringBuffer buffer = new StringBuffer();
      buffer.append( labels[1] );
      for( int i=0; i<4; i++ ) {
         buffer.append( hexDigits.charAt( element[i] / 16 ) );
         buffer.append( hexDigits.charAt( element[i] % 16 ) );
      }
      
      System.out.print( "" );
      System.out.print( padLeft( "" + offset, 5 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( name, 30 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( buffer.toString(), 10 ) );
      System.out.print( "" );
      System.out.println();
   }

   /**
    * array must be non-null and non-empty, because array[0] is read before any check; later rows
    * show labels[2] in place of the name at offset + i.
    */
   protected static void printByteArrayRows( int offset, String name, byte[] array ) {
      System.out.print( "" );
      System.out.print( padLeft( "" + offset, 5 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( name, 30 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( formatByte( array[0] ), 10 ) );
      System.out.print( "" );
      System.out.println();
      for( int i = 1; i < array.length - 1; i++ ) {
         System.out.print( "" );
         System.out.print( padLeft( "" + (offset + i), 5 ) );
         System.out.print( labels[0] );
         System.out.print( padCenter( labels[2], 30 ) );
         System.out.print( labels[0] );
         System.out.print( padCenter( formatByte( array[i] ), 10 ) );
         System.out.print( "" );
         System.out.println();
      }
   }
   
   protected static void printByteArraySummary( int offset, String name, byte[] array ) {
      // Unlike printByteArrayRows, a null or empty array prints nothing.
      if( array == null || array.length == 0 )
         return;
      System.out.print( "" );
      System.out.print( padLeft( "" + offset, 5 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( name, 30 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( formatByte( array[0] ), 10 ) );
      System.out.print( "" );
      System.out.println();
      // Only the first and last bytes are shown: for offset 10 and a four-byte array the rows sit
      // at 10 and 13, and a one-byte array yields a single row.
      if( array.length > 1 ) {
         System.out.print( "" );
         System.out.print( padLeft( "" + (offset + array.length - 1), 5 ) );
         System.out.print( labels[0] );
         System.out.print( padCenter( labels[2], 30 ) );
         System.out.print( labels[0] );
         System.out.print( padCenter( 
               formatByte( array[array.length - 1] ), 10 ) );
         System.out.print( "" );
         System.out.println();
      }
   }
   
   protected static void printFlagsRow( int offset, String name, byte value ) {
      // Builds a decimal number whose digits mirror the bits, so 0x05 prints as "101"; leading
      // zero bits vanish, 0 prints as "0", and all eight bits give 11111111, which fits in an int.
      int flags = 0;
      // The byte is sign-extended when promoted, but masking with 0x80 still gives 128 for a set
      // top bit, so the test works for negative bytes.
      if( (value & 0x80) > 0 )
         flags += 10000000;
      if( (value & 0x40) > 0 )
         flags += 1000000;
      if( (value & 0x20) > 0 )
         flags += 100000;
      if( (value & 0x10) > 0 )
         flags += 10000;
      if( (value & 0x08) > 0 )
         flags += 1000;
      if( (value & 0x04) > 0 )
         flags += 100;
      if( (value & 0x02) > 0 )
         flags += 10;
      if( (value & 0x01) > 0 )
         flags += 1;
      
      System.out.print( "" );
      System.out.print( padLeft( "" + offset, 5 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( name, 30 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( String.valueOf( flags ), 10 ) );
      System.out.print( "" );
      System.out.println();
   }

   protected static void printShortRow( int offset, String name, short value ) {
      System.out.print( "" );
      System.out.print( padLeft( "" + offset, 5 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( name, 30 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( String.valueOf( value ), 10 ) );
      System.out.print( "" );
      System.out.println();
   }

   protected static void printIntValueRow( int offset, String name, int value ) {
      System.out.print( "" );
      System.out.print( padLeft( "" + offset, 5 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( name, 30 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( String.valueOf( value ), 10 ) );
      System.out.print( "" );
      System.out.println();
   }

   protected static void printLongRow( int offset, String name, long value ) {
      System.out.print( "" );
      System.out.print( padLeft( "" + offset, 5 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( name, 30 ) );
      System.out.print( labels[0] );
      System.out.print( padCenter( String.valueOf( value ), 10 ) );
      System.out.print( "" );
      System.out.println();
   }

   /**
    * getEncoded supplies the bytes that dump lists, and any exception it throws propagates out of
    * dump.
    */
   public abstract void validate();
   public abstract int getSizeInBytes();      
   public abstract byte[] getEncoded() throws Exception;
   public abstract int getAlgorithm();

   public String dump() throws Exception {
      StringBuffer buffer = new StringBuffer();
      byte[] row = getEncoded();
      for( int i = 0; i < row.length; i++ ) {
         buffer.append( "" );
         // Each line holds the byte index right-aligned in four characters, labels[6], then the
         // formatted byte; an empty encoding yields an empty string.
         buffer.append( padLeft( "" + i, 4 ) );
         buffer.append( labels[6] );
         buffer.append( formatByte( row[i] ) );
         buffer.append( "" );
         buffer.append( "\n" );
      }
      return buffer.toString();
   }

   public static void hexDump(String text, int value) {
      HexDumpEncoder encoder = new HexDumpEncoder();
      try {
         // If the conversion or encoding throws, the exception itself is traced under the same
         // labels in place of the data.
         byte[] buffer = SpikeLogic.IntToByteArray(value, 4);
         String data = encoder.encodeBuffer(buffer);
         debugLog.trace(labels[3], labels[5], labels[4] + text, data);
      } catch (Exception e) {
         debugLog.trace(labels[3], labels[5], labels[4] + text, e);
      }
   }
   
   /**
    * labels[0] goes between columns, labels[1] prefixes hex values, labels[2] replaces the name on
    * continuation rows, labels[3] to labels[5] are trace arguments, and labels[6] sits between
    * index and byte in dump.
    */
   private static final String[] labels;

   // Unmasks a stored string with a repeating five-value XOR key
   private static String decode(String text) {
      char[] charArray = text.toCharArray();
      int pos = 0;
      while (pos < charArray.length) {
         int mask;
         // The mask depends only on pos % 5, so position 7 uses the same mask as position 2.
         switch (pos % 5) {
            case 0:
               mask = 34;
               break;
            case 1:
               mask = 45;
               break;
            case 2:
               mask = 127;
               break;
            case 3:
               mask = 125;
               break;
            default:
               mask = 114;
               break;
         }
         charArray[pos] = (char) (charArray[pos] ^ mask);
         pos++;
      }
      return new String(charArray).intern();
   }

   static {
      // Runs at class load, before any static helper can be called, so hexDigits and labels are
      // set before first use.
      hexDigits = decode("");
      String[] decoded = new String[7];
      for (int index = 0; index < decoded.length; index++) {
         decoded[index] = decode("");
      }
      labels = decoded;
      debugLog = KMSDebug.getInstance();
   }           
}

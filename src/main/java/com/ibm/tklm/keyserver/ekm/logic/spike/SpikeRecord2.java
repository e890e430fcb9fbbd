/*
 * Parses a device record that must start with bytes 2 and 0. After them come a two-byte length, an
 * 8-byte serial, a 12-byte nonce, a 4-byte checksum and six single-byte fields. It then maps the
 * device type and subtype bytes to a KLMDeviceType name and ordinal. The buffer constructor checks
 * the record and copies its raw bytes into data. The copy constructor clones another record's
 * data, can add one to the four-byte counter at offset 24, and overwrites byte 28 with a version
 * byte. Both end in readFields, which fills the fixed fields and calls resolveDeviceType.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.math.BigInteger;

class SpikeRecord2 {
   /**
    * '\b' is char 8, so serial is 8 bytes. These three array sizes fix the offsets readFields
    * walks.
    */
   byte[] serial = new byte['\b'];
   byte[] nonce = new byte[12];
   byte[] checksum = new byte[4];

   byte version;
   byte flags;
   byte reserved;
   byte padding;
   byte deviceType;
   byte deviceSubtype;
   byte[] data;
   BigInteger length;
   private KMSDebug debug = KMSDebug.getInstance();
   private static String className = SpikeRecord2.class.getName();
   /**
    * Set true only by resolveDeviceType when the type/subtype pair is mapped; setKnown can
    * override it afterwards.
    */
   boolean known = false;
   String deviceTypeName;
   int deviceTypeOrdinal;

   SpikeRecord2(byte[] buffer, int offset) throws KLMException {
      // Both constructors start from UNKNOWN, so an unmatched pair keeps the UNKNOWN ordinal.
      // resolveDeviceType still replaces the name with defaultName.
      this.deviceTypeName = KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName();
      this.deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();
      this.debug.entry(STRINGS[5], className, STRINGS[2]);
      this.debug.trace(STRINGS[5], className, STRINGS[0], STRINGS[6] + offset);
      // Reads offset and offset+1 before any bounds check, so the buffer must hold them or
      // indexing throws.
      if (buffer[offset] != 2 || buffer[offset + 1] != 0) {
         this.debug.exit(STRINGS[5], className, STRINGS[4], STRINGS[3] + buffer[offset] + buffer[offset + 1]);
         throw new KLMException(2, 1, STRINGS[1], new Object[]{STRINGS[7]});
      }

      // The length is a signed two-byte big-endian value plus a string-parsed constant.
      byte[] lengthBytes = new byte[]{buffer[offset + 2], buffer[offset + 3]};
      this.length = new BigInteger(lengthBytes);
      this.length = this.length.add(new BigInteger(""));
      int available = buffer.length - offset;
      // available counts the bytes from offset to the end. The record must fit in them, and at
      // least 34 bytes must be present, because readFields reads up to relative position 33 in the
      // same buffer.
      if (this.length.signum() < 0 || this.length.compareTo(BigInteger.valueOf(available)) > 0 || available < 34) {
         this.debug.exit(STRINGS[5], className, STRINGS[2]);
         throw new KLMException(2, 1, STRINGS[1], new Object[]{STRINGS[7]});
      }

      this.data = new byte[this.length.intValue()];
      System.arraycopy(buffer, offset, this.data, 0, this.length.intValue());
      this.readFields(buffer, offset);
      this.debug.exit(STRINGS[5], className, STRINGS[2]);
   }

   /**
    * Works on a copy of source's data, so source is untouched. readFields then reads that copy
    * from offset 0, so the source length must be at least 34.
    */
   SpikeRecord2(SpikeRecord2 source, byte versionByte, boolean incrementChecksum) throws KLMException {
      this.deviceTypeName = KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName();
      this.deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();
      this.debug.entry(STRINGS[5], className, STRINGS[8]);
      this.length = source.getLength();
      this.data = new byte[source.getIntLength()];
      System.arraycopy(source.getData(), 0, this.data, 0, source.getIntLength());
      if (incrementChecksum) {
         byte[] counterBytes = new byte[4];
         // Bytes 24 to 27 are the checksum field. They are read as a signed big-endian int and
         // incremented, e.g. 5 becomes 6, while 0x7FFFFFFF wraps to Integer.MIN_VALUE through
         // intValue. The new value is written back as the four bytes from
         // DeviceMessageHandler.intToHexBytes.
         System.arraycopy(this.data, 24, counterBytes, 0, counterBytes.length);
         BigInteger counter = new BigInteger(counterBytes);
         int nextCounter = counter.add(BigInteger.ONE).intValue();
         byte[] nextCounterBytes = DeviceMessageHandler.intToHexBytes(nextCounter, 4);
         System.arraycopy(nextCounterBytes, 0, this.data, 24, 4);
      }

      // Byte 28 is the version field, so after readFields getVersion returns versionByte.
      this.data[28] = versionByte;
      this.readFields(this.data, 0);
      this.debug.exit(STRINGS[5], className, STRINGS[8]);
   }

   /**
    * Skips the four header bytes and reads the serial at relative offset 4, the nonce at 12 and
    * the checksum at 24. The single bytes at 28 to 33 become version, flags, reserved, padding,
    * deviceType and deviceSubtype.
    */
   void readFields(byte[] buffer, int offset) {
      this.debug.entry(STRINGS[5], className, STRINGS[10]);
      offset += 4;
      System.arraycopy(buffer, offset, this.serial, 0, 8);
      offset += 8;
      System.arraycopy(buffer, offset, this.nonce, 0, 12);
      offset += 12;
      System.arraycopy(buffer, offset, this.checksum, 0, 4);
      offset += 4;
      this.version = buffer[offset];
      ++offset;
      this.flags = buffer[offset];
      ++offset;
      this.reserved = buffer[offset];
      ++offset;
      this.padding = buffer[offset];
      ++offset;
      this.deviceType = buffer[offset];
      ++offset;
      this.deviceSubtype = buffer[offset];
      this.resolveDeviceType();
      this.debug.exit(STRINGS[5], className, STRINGS[10]);
   }

   int getIntLength() {
      return this.length.intValue();
   }

   BigInteger getLength() {
      return this.length;
   }

   byte[] getSerial() {
      return this.serial;
   }

   byte[] getNonce() {
      return this.nonce;
   }

   byte[] getChecksum() {
      this.debug.entry(STRINGS[5], className, STRINGS[9]);
      this.debug.exit(STRINGS[5], className, STRINGS[9]);
      return this.checksum;
   }

   byte getVersion() {
      return this.version;
   }

   byte getFlags() {
      return this.flags;
   }

   byte getReserved() {
      return this.reserved;
   }

   byte getPadding() {
      return this.padding;
   }

   byte[] getData() {
      return this.data;
   }

   public byte getDeviceType() {
      return this.deviceType;
   }

   public byte getDeviceSubtype() {
      return this.deviceSubtype;
   }

   /**
    * Maps type/subtype pairs as follows. 0/0 and 16/0 give UNKNOWN, and 16/16 and 16/17 give one
    * constant. 16/32, 16/33 and every subtype of 17 give another constant. 32/0, 32/16 and every
    * subtype of 33 give a third. Any other pair, including negative byte values, leaves known
    * false and the name as defaultName.
    */
   public void resolveDeviceType() {
      this.deviceTypeName = defaultName;
      this.known = false;
      switch(this.deviceType) {
         case 0:
            switch(this.deviceSubtype) {
               case 0:
                  this.deviceTypeName = KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName();
                  this.deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();
                  this.known = true;
                  break;
            }
            break;
         case 16:
            switch(this.deviceSubtype) {
               case 0:
                  this.known = true;
                  this.deviceTypeName = KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName();
                  this.deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();
                  break;
               case 16:
               case 17:
                  this.known = true;
                  this.deviceTypeName = KLMDeviceType.DefaultDeviceType.TS3592.getDeviceTypeName();
                  this.deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.TS3592.ordinal();
                  break;
               case 32:
               case 33:
                  this.known = true;
                  this.deviceTypeName = KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName();
                  this.deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.LTO.ordinal();
                  break;
            }
            break;
         case 17:
            this.known = true;
            this.deviceTypeName = KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName();
            this.deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.LTO.ordinal();
            break;
         case 32:
            switch(this.deviceSubtype) {
               case 0:
               case 16:
                  this.known = true;
                  this.deviceTypeName = KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName();
                  this.deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.DS8K.ordinal();
               // The two matched subtypes fall into default, which only breaks, so 32/0 and 32/16
               // end like the other matches.
               default:
                  break;
            }
            break;
         case 33:
            this.known = true;
            this.deviceTypeName = KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName();
            this.deviceTypeOrdinal = KLMDeviceType.DefaultDeviceType.DS8K.ordinal();
      }

   }

   public boolean isKnown() {
      return this.known;
   }

   public void setKnown(boolean known) {
      this.known = known;
   }

   public String getDeviceTypeName() {
      return this.deviceTypeName;
   }

   public int getDeviceTypeOrdinal() {
      return this.deviceTypeOrdinal;
   }

   public void setDeviceTypeName(String deviceTypeName) {
      this.deviceTypeName = deviceTypeName;
   }

   /**
    * Name that resolveDeviceType gives to any unmatched type/subtype pair.
    */
   public static final String defaultName;
   private static final String[] STRINGS;

   static {
      String[] strings = new String[11];
      defaultName = decode("");
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
      strings[4] = decode("");
      strings[5] = decode("");
      strings[6] = decode("");
      strings[7] = decode("");
      strings[8] = decode("");
      strings[9] = decode("");
      strings[10] = decode("");
      STRINGS = strings;
   }

   // Reverses the XOR obfuscation of the embedded strings.
   private static String decode(String encoded) {
      // XORs each character with a key cycled by index modulo 5 (14, 22, 101, 119, 11) and interns
      // the result; a second pass restores the input.
      char[] chars = encoded.toCharArray();
      int index = 0;
      while (index < chars.length) {
         int key;
         switch (index % 5) {
            case 0:
               key = 14;
               break;
            case 1:
               key = 22;
               break;
            case 2:
               key = 101;
               break;
            case 3:
               key = 119;
               break;
            default:
               key = 11;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
         index++;
      }
      return new String(chars).intern();
   }
}

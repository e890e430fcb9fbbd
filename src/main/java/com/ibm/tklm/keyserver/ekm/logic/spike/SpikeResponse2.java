/*
 * Parses a fixed-layout response block that starts with the bytes 0x0d 0x01 and a 2-byte length.
 * The constructor checks the header and copies the whole block into raw. It accepts either an
 * empty block, which leaves the parsed fields at their defaults, or a 40-byte one, which parse
 * splits into type, subtype, a flag byte and a 32-byte body. decodeText then turns the body into
 * text, choosing a character set from the encoding flag. The setters change only the fields, not
 * raw or text.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class SpikeResponse2 {

   byte type;
   byte subtype;
   byte encoding;
   byte enabled;
   byte priority;
   byte status;
   /**
    * Has a fixed size of 32 bytes, and parse copies into it; after a length-0 response it stays
    * all zero and text stays null.
    */
   byte[] body = new byte[32];
   String text;
   BigInteger length;
   byte[] raw;
   BigInteger rawLength;

   private KMSDebug debug = KMSDebug.getInstance();
   private static String className;
   private static final String[] strings;

   void parse(byte[] input, int offset) throws KLMException {
      debug.entry(strings[1], className, strings[17]);
      int index = offset;
      byte[] r = new byte[2];
      r[0] = (byte)(input[index++]);
      r[1] = (byte)(input[index++]);
      // The header check is repeated here, so parse also rejects a bad header when it is called
      // directly.
      if (r[0] != (byte)(0x0d) | r[1] != (byte)(0x01)) {
         debug.exit(strings[1], className, strings[16], strings[15]+r[0]+" "+r[1]);
         throw new KLMException(2, 1, strings[10], new Object[]{strings[9]});
      }
      // length bytes, already read by the constructor
      r[0] = (byte)(input[index++]);
      r[1] = (byte)(input[index++]);
      this.type = (byte)(input[index++]);  
      this.subtype = (byte)(input[index++]);
      // After the header come type, subtype, 5 skipped bytes, the flag byte and 32 body bytes, 40
      // in total, which matches the only nonzero length the constructor accepts.
      index += 5;
      // The flag byte holds priority in bits 7-6, enabled in bit 5 and encoding in bit 4, and the
      // masks undo sign extension: 0xB0 (byte -80) gives priority 2, enabled 1, encoding 1.
      this.priority = (byte)(input[index] >> 6 & 3);
      this.enabled = (byte)(input[index] >> 5 & 1);
      this.encoding = (byte)(input[index] >> 4 & 1);
      index++;
      System.arraycopy(input, index, body, 0, body.length);
      decodeText();
      debug.exit(strings[1], className, strings[17]);
   }

   private void decodeText() {
      int i = 0;
      boolean allZero = true;
      if ((body == null)) return;
      for ( ;body.length>i; ++i) {
         if((body[i]) != (byte)0) { allZero = false; break; }}
      // An all-zero body is not decoded; text gets a fixed string from the table instead.
      if (allZero) {
         text = strings[4];
         return;
      }
      // With flag 1 the method tries one named charset, then the second charset the other branch
      // uses, then the platform default; new String throws for an unsupported charset name, and
      // that exception triggers each fallback.
      if (encoding == 1) { 
         debug.trace(strings[1], className, strings[3], strings[2]);
         try {
            text = new String(body, strings[0]);
         } catch (Exception e) {
            debug.trace(strings[1], className, strings[3], e);           
            try {
               text = new String(body, strings[5]);
            } catch (Exception e2) {
               text = new String(body);
            }
         }
      } else {   
         try {
            text = new String(body, strings[5]);
         } catch (Exception e) {
            text = new String(body);
         }
      }
   }

   byte getType()         { return type; }
   byte getSubtype()      { return subtype; }
   public byte getEncoding()     { return encoding; }
   /**
    * Setting a new encoding does not re-decode text, because decodeText runs only during parse.
    */
   public void setEncoding(byte x)     { this.encoding = x; }
   public byte getEnabled()      { return enabled; }
   public void setEnabled(byte x)     { this.enabled = x; }
   public byte getPriority()     { return priority; }
   public void setPriority(byte x)     { this.priority = x; }
   byte getStatus()       { return status; }
   byte[] getBody()       { return body; }
   String getText()       { return text; }
   int getRawLength()    { return rawLength.intValue(); }
   byte[] getRaw()    { return raw; }

   SpikeResponse2(byte[] input, int offset) throws KLMException {
      debug.entry(strings[1], className, strings[13]);
      if ((input[offset] != (byte)0x0d) | input[offset+1] != (byte)0x01) {
         debug.exit(strings[1], className, strings[12], strings[11]+input[offset]+input[offset+1]);
         throw new KLMException(2, 1, strings[10], new Object[]{strings[9]});
      }
      byte[] r = new byte[2];
      r[0] = (byte)(input[offset+2]);
      r[1] = (byte)(input[offset+3]);
      // Length counts the bytes after the 4-byte header and is signed, so raw is 4 + length bytes
      // long, for example 44 for a length of 40; a length with the top bit set makes the
      // allocation throw.
      length = new BigInteger(r);
      rawLength = new BigInteger("" + (4 + length.intValue()));
      debug.trace(strings[1], className, strings[8], strings[7]+length);
      raw = new byte[rawLength.intValue()];
      System.arraycopy(input, offset, raw, 0, rawLength.intValue());
      // An empty response stops here with raw set and every parsed field at its default.
      if(length.intValue()==0) return;
      // Any other length is rejected, so parse only ever receives a full 40-byte block.
      if(length.intValue()!=0x28) {
         debug.exit(strings[1], className, strings[8], strings[6]);
         throw new KLMException(2, 14, SpikeSession.getResources().getString(strings[14]));
      }
      parse(input, offset);
      debug.exit(strings[1], className, strings[13]);
   }

   // second step of decoding an obfuscated string constant
   private static String buildString(char[] chars) {
      int i = 0;
      while (i < chars.length) {
         chars[i] = (char)(chars[i]^(((i%5)==0) ? 0x22 : ((i%5)==1) ? 0x20 : ((i%5)==2) ? 0x64 : ((i%5)==3) ? 0x2d : 0x48));
         i++;
      }
      return new String(chars).intern();
   }
   // first step of decoding an obfuscated string constant
   private static char[] xorChars(String parameter) {
      char[] p = parameter.toCharArray();
      if (p.length == 1) {
         p[0] = (char) (p[0]^0x48);
      }
      return p;
   }
   static {
      String[] decoded = new String[18];
      for (int i = 0; i < decoded.length; i++) {
         decoded[i] = buildString(xorChars(""));
      }
      strings = decoded;
      className = buildString(xorChars(""));
   }
}

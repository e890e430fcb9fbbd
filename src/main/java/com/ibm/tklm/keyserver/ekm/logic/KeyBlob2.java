/*
 * Builds or parses a byte layout made of a WrappedKey followed directly by a DataMessage, and
 * keeps one flat copy of both in data. One constructor builds both parts from a container type and
 * clear inputs. The other parses them from a buffer at an offset, reading the header first so that
 * its total length marks where the body starts. The accessors return the parts, the combined
 * length and the joined bytes, and every method logs its entry and exit using labels that the
 * static block sets up once.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

/**
 * Encapsulates a binary structure that contains a wrapped key plus a message body.
 **/
public class KeyBlob2 {
    WrappedKey header;
    DataMessage body;
    byte[] data;
    BigInteger length;
    
    private KMSDebug logger = KMSDebug.getInstance();
    private static String tag;
    /**
     * Log labels filled once by the static block; index 0 is the first argument of every logger
     * call in this class.
     */
    private static final String[] strings;

    static {
        String[] t = new String[8];
        t[0] = decode(toChars(""));
        t[1] = decode(toChars(""));
        t[2] = decode(toChars(""));
        t[3] = decode(toChars(""));
        t[4] = decode(toChars(""));
        t[5] = decode(toChars(""));
        t[6] = decode(toChars(""));
        t[7] = decode(toChars(""));
        strings = t;
        tag = decode(toChars(""));
    }

    /**
     * Both parts receive containerType and clearBlob1, while clearBlob2 and size go only to the
     * WrappedKey.
     */
    KeyBlob2(String containerType, byte[] clearBlob1, byte[] clearBlob2, int size) throws KLMException {
    	
    	logger.entry(strings[0], tag, strings[7]);
        header = new WrappedKey(containerType, clearBlob1, clearBlob2, size);
        body = new DataMessage(containerType, clearBlob1);
        // The header bytes go first and the body follows at offset header.getTotalLength(); for
        // example, a 36-byte header and a 100-byte body give a 136-byte array with the body
        // starting at 36.
        data = new byte[header.getTotalLength() + body.getLength()];
        System.arraycopy(header.getBlob(), 0, data, 0, header.getTotalLength());
        System.arraycopy(body.getBuffer(), 0, data, header.getTotalLength(), body.getLength());
        
        
        logger.exit(strings[0], tag, strings[7]);
    }

    KeyBlob2(byte[] clearBlob, int offset) throws KLMException {
    	
    	logger.entry(strings[0], tag, strings[4]);
    	    	
        parse(clearBlob, offset);
        logger.exit(strings[0], tag, strings[4]);
    }

    void parse(byte[] clearBlob, int offset) throws KLMException {
    	
        // The index moves forward by the header's total length, so clearBlob must hold a full
        // header and then the message from offset on.
        int index = offset;
    	logger.entry(strings[0], tag, strings[3]);
        header = new WrappedKey(clearBlob, index);
        index += header.getTotalLength();
        // If DataMessage throws here, header already refers to the newly parsed WrappedKey while
        // body and data keep their earlier values.
        body = new DataMessage(clearBlob, index);
        data = new byte[header.getTotalLength() + body.getLength()];
        System.arraycopy(header.getBlob(), 0, data, 0, header.getTotalLength());
        System.arraycopy(body.getBuffer(), 0, data, header.getTotalLength(), body.getLength());
        logger.exit(strings[0], tag, strings[3]);
    }

     WrappedKey getHeader() {
    	
    	logger.entry(strings[0], tag, strings[2]);
    	logger.exit(strings[0], tag, strings[2]);
        return header;
    }

     DataMessage getBody() {
    	
    	logger.entry(strings[0], tag, strings[5]);
    	logger.exit(strings[0], tag, strings[5]);
        return body;
    }

     int getTotalLength() {
    	
    	logger.entry(strings[0], tag, strings[6]);
    	logger.exit(strings[0], tag, strings[6]);
        return body.getLength() + header.getTotalLength();
    }

     /**
      * Returns the internal array, not a copy, so a caller that writes to it changes this blob's
      * bytes.
      */
     byte[] getBytes() {
    	
    	logger.entry(strings[0], tag, strings[1]);
    	logger.exit(strings[0], tag, strings[1]);
        return data;
    }

    // a one-character string gets its only character unmasked; longer ones are returned as they are
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x7e;
        return chars;
    }

    // XORs every character with a key that cycles over five values
    private static String decode(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] ^= key;
            i++;
        }
        return new String(chars).intern();
    }
}

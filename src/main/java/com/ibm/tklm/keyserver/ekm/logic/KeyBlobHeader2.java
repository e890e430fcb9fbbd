/*
 * Builds or reads a header that sits in front of a message and carries an integrity value over
 * that message: two version bytes, a two-byte body length, then the body. The build constructors
 * choose a layout by mode: a 32-byte digest, a MAC keyed by bytes chosen from algNid, or an empty
 * four-byte form. The parse constructor reads the version, length and body from a buffer. verify
 * and verifyWithSuite compare the parsed body with a digest or MAC recomputed over the caller's
 * message. They depend on version and body, which only the parse constructor fills in, while
 * headerLength gives the expected size for a build mode.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

/**
 * Header made of two version bytes, a two-byte body length and a body holding a hash or a MAC.
**/
public class KeyBlobHeader2 {

    byte[] version = new byte[2];
    BigInteger bodyLength;
    byte[] body;
    byte[] encoded;
    BigInteger totalLength;
    private KMSDebug logger = KMSDebug.getInstance();
    private static String tag;
	/**
	 * MAC key chosen by algNid; set by the MAC constructor and overwritten on each call to
	 * verifyWithSuite.
	 */
	byte[] keyBytes = null;
    private static final String[] strings;

    static {
        String[] t = new String[26];
        t[0] = decode(toChars(""));
        t[1] = decode(toChars(""));
        t[2] = decode(toChars(""));
        t[3] = decode(toChars(""));
        t[4] = decode(toChars(""));
        t[5] = decode(toChars(""));
        t[6] = decode(toChars(""));
        t[7] = decode(toChars(""));
        t[8] = decode(toChars(""));
        t[9] = decode(toChars(""));
        t[10] = decode(toChars(""));
        t[11] = decode(toChars(""));
        t[12] = decode(toChars(""));
        t[13] = decode(toChars(""));
        t[14] = decode(toChars(""));
        t[15] = decode(toChars(""));
        t[16] = decode(toChars(""));
        t[17] = decode(toChars(""));
        t[18] = decode(toChars(""));
        t[19] = decode(toChars(""));
        t[20] = decode(toChars(""));
        t[21] = decode(toChars(""));
        t[22] = decode(toChars(""));
        t[23] = decode(toChars(""));
        t[24] = decode(toChars(""));
        t[25] = decode(toChars(""));
        strings = t;
        tag = decode(toChars(""));
    }

    KeyBlobHeader2(byte[] in, int offset, int msgSize, int mode, CryptoUtil cu) throws KLMException {
    	
        int off = 0;
    	logger.entry(strings[3], tag, strings[16]);
    			
    	// Mode 1024 yields 36 bytes: version 0x04 0x00, length bytes 0x00 0x20 (32), then the
    	// digest of msgSize bytes of in from offset, copied at index 4, so the digest has to fit
    	// in the 32 bytes that follow.
    	if (mode == 1024) {
            encoded = new byte[4 + 32];
            totalLength = new BigInteger(strings[18]);
            encoded[off++] = 0x04;
            encoded[off++] = 0x00;
            encoded[off++] = 0x00;
            encoded[off++] = 32;

            byte[] hash = cu.digest(strings[6], in, offset, msgSize);
            System.arraycopy(hash, 0, encoded, off, hash.length);
        } else if (mode == 0) {
            encoded = new byte[4];
            totalLength = new BigInteger("");
        }
    	    	    	
    	logger.exit(strings[3], tag, strings[16]);
    }
    
    KeyBlobHeader2(byte[] in, int offset, int msgSize, int mode, CryptoUtil cu, Byte algNid) throws KLMException {
    	
        int off = 0;
    	logger.entry(strings[3], tag, strings[16]);
    			
        if (mode == 1073) {
			// Unboxing algNid means a null value throws NullPointerException; ids 0 to 2 pick
			// fixed key arrays from AlgorithmPolicy, and any other id uses bytes converted from a
			// hex label.
			switch (algNid) {
			case 0:
				keyBytes = AlgorithmPolicy.emptyBytesFirst;
				break;
			case 1:
				keyBytes = AlgorithmPolicy.emptyBytesSecond;
				break;
			case 2:
				keyBytes = AlgorithmPolicy.emptyBytesThird;
				break;
			default:
				keyBytes = AlgorithmPolicy.hexToBytes(strings[17]);
				break;
			}
        	
        	encoded = new byte[4 + 32];
            totalLength = new BigInteger(strings[18]);
            // The prefix holds version 0x04 0x31 (4/49), which the parse constructor and
            // verifyWithSuite treat as the MAC form, and length byte 20, and the MAC is copied
            // from index 4 on.
            encoded[off++] = 0x04;
            encoded[off++] = 0x31;
            encoded[off++] = 0x00;
            encoded[off++] = 20;
            byte[] mac = cu.computeMac(strings[19], keyBytes, in, offset, msgSize);
            System.arraycopy(mac, 0, encoded, off, mac.length);
        } 
    	    	    	
    	logger.exit(strings[3], tag, strings[16]);
    }
    
    KeyBlobHeader2(byte[] in, int offset) throws KLMException {
    	
    	logger.entry(strings[3], tag, strings[13]);
    	
    	int i;
        i = offset;
        // Rejects a header whose version bytes are both zero while its length bytes are not, for
        // example 00 00 00 20; the sequence 00 00 00 00 passes and reaches the zero-version branch
        // below.
        if (in[offset] == 0x00 && in[offset + 1] == 0x00 && (in[offset + 2] != 0x00 || in[offset + 3] != 0x00)) {
        	
        	logger.exit(strings[3], tag, strings[13], strings[12]);
        	
            throw new KLMException(2, 1, strings[11]);
            
            
        }

        version[0] = in[i++];
        version[1] = in[i++];
        
        // The MAC form (4/49) has to be handled first and return, because its second byte 49 is
        // not <= 0 and the general check below would reject it.
        if (version[0] == 4 && version[1] == 49) {
            byte[] b = new byte[2];
            b[0] = in[i++];
            b[1] = in[i++];
            // BigInteger reads the two bytes as a signed big-endian number: 0x00 0x20 gives 32,
            // and a first byte of 0x80 or more gives a negative value.
            bodyLength = new BigInteger(b);
            // A zero length leaves body null.
            if (bodyLength.intValue() != 0) {
                body = new byte[bodyLength.intValue()];
                System.arraycopy(in, i, body, 0, bodyLength.intValue());
            }
            
            totalLength = bodyLength.add(new BigInteger(""));

            encoded = new byte[totalLength.intValue()];
            // The copy starts at offset rather than at i, so encoded also holds the four version
            // and length bytes, and in must provide totalLength bytes from offset.
            System.arraycopy(in, offset, encoded, 0, totalLength.intValue());
            
            logger.exit(strings[3], tag, strings[13]);
            
            return;
        }
        
        
        // Because Java bytes are signed, the test version[1] <= 0 accepts 0x00 and also any value
        // from 0x80 to 0xFF after a first byte of 4 or 0; every other version pair throws code
        // 2/20.
        if ((version[0] == 4 || version[0] == 0) && version[1] <= 0) {
        	
        	byte[] b = new byte[2];
        	b[0] = in[i++];
        	b[1] = in[i++];
        	bodyLength = new BigInteger(b);
        	if (bodyLength.intValue() != 0) {
                body = new byte[bodyLength.intValue()];
                System.arraycopy(in, i, body, 0, bodyLength.intValue());
            }
            
            totalLength = bodyLength.add(new BigInteger(""));

            encoded = new byte[totalLength.intValue()];
            System.arraycopy(in, offset, encoded, 0, totalLength.intValue());
            
            logger.exit(strings[3], tag, strings[13]);
        	
        }
        else {
        	
            logger.exit(strings[3], tag, strings[13], strings[15]);
            throw new KLMException(2, 20, strings[14]);
           
        }
    }

     int getTotalLength() {
    	
    	logger.entry(strings[3], tag, strings[10]);
    	logger.exit(strings[3], tag, strings[10]);
        return totalLength.intValue();
    }

     byte[] getEncoded() {
    	
    	logger.entry(strings[3], tag, strings[9]);
    	logger.exit(strings[3], tag, strings[9]);
        return encoded;
    }

     int getBodyLength() {
    	
    	logger.entry(strings[3], tag, strings[21]);
    	logger.exit(strings[3], tag, strings[21]);
        return bodyLength.intValue();
    }

     byte[] getVersion() {
    	
    	logger.entry(strings[3], tag, strings[20]);
    	logger.exit(strings[3], tag, strings[20]);
        return version;
    }

     /**
      * Only modes 0 (4 bytes) and 1024 (36 bytes) are accepted; mode 1073, which the MAC
      * constructor uses, falls to the default and throws.
      */
     static int headerLength(int mode) throws KLMException {
        int headerLength = 4;
    	switch (mode) {
     	
    	case 0:
    		break;
    	case 1024:
    		headerLength += 32;
    		break;
    	default: throw new KLMException(2, 20, strings[0] + mode);
    	}
    	
    	return headerLength;
    }

     boolean verify(byte[] in, int offset, int msgSize, CryptoUtil cu) throws KLMException {
       
    	logger.entry(strings[3], tag, strings[4]);
    	/* verify hash */
        if (version[0] == 4 && version[1] == 0) {
            boolean verified = true;
            byte[] hash = cu.digest(strings[6], in, offset, msgSize);
            if (hash.length != bodyLength.intValue()) {
            	
            	logger.exit(strings[3], tag, strings[4], strings[8]);
            	
                return false;
            }
            for (int i = 0; i < hash.length; i++) {
                if (hash[i] != body[i]) {
                    verified = false;
                	
                	logger.exit(strings[3], tag, strings[1], strings[8]);
                    return verified;
                }
            }
            
            logger.exit(strings[3], tag, strings[7], strings[5]);
            return verified;
        } else if (version[0] == 0 && version[1] == 0) {
        	
        	logger.exit(strings[3], tag, strings[2], strings[5]);
            return true;
            
        }
        /* unknown version */
        
        logger.exit(strings[3], tag, strings[4], strings[8]);
        
        return false;
        
    }

    boolean verifyWithSuite(byte[] in, int offset, int msgSize, CryptoUtil cu, Byte algNid) throws KLMException {

    	logger.entry(strings[3], tag, strings[4]);
        // Picks the key in the same way as the MAC constructor, and unknown ids also write two
        // trace lines, one of which includes the id.
        switch (algNid) {
		case 0:
			keyBytes = AlgorithmPolicy.emptyBytesFirst;
			break;
		case 1:
			keyBytes = AlgorithmPolicy.emptyBytesSecond;
			break;
		case 2:
			keyBytes = AlgorithmPolicy.emptyBytesThird;
			break;
		default:
			keyBytes = AlgorithmPolicy.hexToBytes(strings[17]);
	    	logger.trace(strings[25], tag, strings[1], strings[24]);
	    	logger.trace(strings[25], tag, strings[1], strings[23] + algNid);
			break;
		}
		
    	// Only the 4/49 form is checked: msgSize bytes from offset are copied into a new array,
    	// and cu.verifyMac decides the match against the parsed body; any other version returns
    	// false.
    	if (version[0] == 4 && version[1] == 49) {
    		logger.exit(strings[3], tag, strings[1], strings[22]);
            // compute mac and compare
    		byte[] msg = new byte[msgSize];
    		System.arraycopy(in, offset, msg, 0, msgSize);
		    return cu.verifyMac(strings[19], keyBytes, msg, body);
        }
        /* unknown version */
        
        logger.exit(strings[3], tag, strings[4], strings[8]);
        
        return false;
        
        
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
        chars[0] ^= 1;
        return chars;
    }

    // XORs every character with a key that cycles over five values
    private static String decode(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] ^= key;
            i++;
        }
        return new String(chars).intern();
    }
}

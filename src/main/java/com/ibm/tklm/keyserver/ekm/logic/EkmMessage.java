/*
 * Builds and parses a fixed binary message made of a flags byte, a version byte, two reserved
 * bytes, a two-byte type tag, a length-prefixed IV, and then an optional tag section that has its
 * own header and length. The first constructor checks an IV and a tag, stores them and lays out
 * every byte in encoded. The second constructor hands a slice of the caller's array to decode,
 * which checks bounds and markers and fills the same fields. Each method wraps its work in logger
 * entry and exit calls, and every failure logs an exit before it throws KLMException.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

class EkmMessage {
    /**
     * After decode each flag holds one bit, 0 or 1; the building constructor packs the four flags
     * into the high nibble of byte 0.
     */
    byte firstFlag;
    byte secondFlag;
    byte thirdFlag;
    byte fourthFlag;
    byte version;
    byte[] typeTag = new byte[2];
    /**
     * Lengths are stored as BigInteger and always read back with intValue; decode builds them from
     * two signed big-endian bytes.
     */
    BigInteger ivLength;
    byte[] iv;
    byte[] tagHeader = new byte[2];
    BigInteger tagLength;
    byte[] tag;
    BigInteger encodedLength;
    byte[] encoded;
    private KMSDebug logger = KMSDebug.getInstance();
    /**
     * The static block fills these trace labels, and each method uses fixed indexes, for example
     * strings[8] in the building constructor and strings[3] in decode.
     */
    private static String className;
    private static final String[] strings;

    // Decodes the scrambled trace strings once per class load.
    static {
        String[] stringArray = new String[21];
        for (int index = 0; index < stringArray.length; index++) {
            stringArray[index] = EkmMessage.unscrambleString(EkmMessage.unscrambleChars(""));
        }
        strings = stringArray;
        className = EkmMessage.unscrambleString(EkmMessage.unscrambleChars(""));
    }

    /**
     * Only a 12-byte IV or a 16-byte tag is accepted, and either may be null; a size mismatch
     * throws KLMException with detail code 3 for the IV or 4 for the tag.
     */
    EkmMessage(byte[] iv, byte[] tag, byte firstFlag, byte secondFlag, byte thirdFlag, byte fourthFlag, byte version) throws KLMException {
        this.logger.entry(strings[1], className, strings[8]);
        if (iv != null && iv.length != 12) {
            this.logger.exit(strings[1], className, strings[8], strings[11] + iv.length);
            throw new KLMException(2, 3, strings[10]);
        }
        if (tag != null && tag.length != 16) {
            this.logger.exit(strings[1], className, strings[8], strings[9]);
            throw new KLMException(2, 4, strings[9]);
        }
        this.iv = iv;
        this.tag = tag;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.version = version;
        this.typeTag[0] = 26;
        this.typeTag[1] = 0;
        // ivEnd counts the 8 fixed bytes plus the IV, and the 4 that follow are the tag header and
        // the tag length. With a 12-byte IV and a 16-byte tag this gives 8+12=20, then 24, then 40
        // bytes; with both null the message is 12 bytes.
        int ivEnd = 8;
        if (iv == null) {
            this.ivLength = BigInteger.ZERO;
        } else {
            this.ivLength = new BigInteger("" + iv.length);
            ivEnd = 8 + iv.length;
        }
        int totalLength = ivEnd + 4;
        if (tag == null) {
            this.tagLength = BigInteger.ZERO;
        } else {
            this.tagLength = new BigInteger("" + tag.length);
            totalLength += tag.length;
        }
        this.encodedLength = new BigInteger("" + totalLength);
        this.encoded = new byte[this.encodedLength.intValue()];
        int offset = 0;
        // With flags 1,0,1,0 this byte is 0xA0, and the low nibble stays zero.
        this.encoded[offset] = (byte)(firstFlag << 7 | secondFlag << 6 | thirdFlag << 5 | fourthFlag << 4);
        offset++;
        this.encoded[offset] = version;
        offset++;
        // two reserved bytes precede the type tag
        offset += 2;
        System.arraycopy(this.typeTag, 0, this.encoded, offset, this.typeTag.length);
        offset += this.typeTag.length;
        if (iv != null) {
            this.encoded[offset] = 0;
            // The length is written as the literal 12, which equals iv.length only because the
            // constructor already rejected every other size.
            this.encoded[++offset] = 12;
            System.arraycopy(iv, 0, this.encoded, ++offset, iv.length);
            offset += iv.length;
        } else {
            // A null IV is written as a zero length with no data bytes, so the tag header starts
            // right after it.
            this.encoded[offset] = 0;
            this.encoded[++offset] = 0;
            offset++;
        }
        this.tagHeader[0] = 27;
        this.tagHeader[1] = 0;
        System.arraycopy(this.tagHeader, 0, this.encoded, offset, this.tagHeader.length);
        offset += this.tagHeader.length;
        if (tag != null) {
            this.encoded[offset] = 0;
            // The literal 16 relies on the same earlier size check, here applied to the tag.
            this.encoded[++offset] = 16;
            System.arraycopy(tag, 0, this.encoded, ++offset, tag.length);
        } else {
            this.encoded[offset] = 0;
            this.encoded[++offset] = 0;
        }
        this.logger.exit(strings[1], className, strings[8]);
    }

    EkmMessage(byte[] data, int offset, int length) throws KLMException {
        this.logger.entry(strings[1], className, strings[18]);
        this.decode(data, offset, length);
        this.logger.exit(strings[1], className, strings[18]);
    }

    /**
     * Overwrites this object's fields from data[offset, offset+length), and it reuses the existing
     * typeTag and tagHeader arrays instead of allocating new ones.
     */
    void decode(byte[] data, int offset, int length) throws KLMException {
        int position = offset;
        this.logger.entry(strings[1], className, strings[3]);
        // Rejects a negative offset, a slice shorter than the 8 fixed bytes, or a slice that runs
        // past the array. Writing the bound as offset > data.length - length keeps offset + length
        // from overflowing.
        if (offset < 0 || length < 8 || offset > data.length - length) {
            this.logger.exit(strings[1], className, strings[3], strings[0]);
            throw new KLMException(2, 1, strings[0]);
        }
        int end = offset + length;
        // The shift and mask keep exactly one bit per flag and ignore the low nibble.
        this.firstFlag = (byte)(data[position] >> 7 & 1);
        this.secondFlag = (byte)(data[position] >> 6 & 1);
        this.thirdFlag = (byte)(data[position] >> 5 & 1);
        this.fourthFlag = (byte)(data[position] >> 4 & 1);
        position++;
        this.version = data[position];
        position++;
        // skip the two reserved bytes
        position += 2;
        System.arraycopy(data, position, this.typeTag, 0, this.typeTag.length);
        position += this.typeTag.length;
        // Only type tag 26,0 is accepted; any other value reaches the else branch and fails with
        // strings[2].
        if (this.typeTag[0] == 26 && this.typeTag[1] == 0) {
            byte[] ivLengthBytes = new byte[2];
            ivLengthBytes[0] = data[position];
            position++;
            ivLengthBytes[1] = data[position];
            position++;
            // BigInteger reads the two bytes as a signed value, so 0x00,0x0C gives 12, but
            // 0x80,0x00 gives -32768, which the next check rejects.
            this.ivLength = new BigInteger(ivLengthBytes);
            // The IV may not extend past the end of the slice; a zero length is allowed and yields
            // an empty array.
            if (this.ivLength.intValue() < 0 || this.ivLength.intValue() > end - position) {
                this.logger.exit(strings[1], className, strings[3], strings[0]);
                throw new KLMException(2, 1, strings[0]);
            }
            this.iv = new byte[this.ivLength.intValue()];
            if (this.ivLength.intValue() != 0) {
                System.arraycopy(data, position, this.iv, 0, this.iv.length);
            }
            int tagStart = position + this.ivLength.intValue();
            // The tag section is optional and is parsed only when at least two bytes follow the
            // IV. Otherwise tag and tagLength keep whatever values they already had.
            if (end > tagStart + 1) {
                System.arraycopy(data, tagStart, this.tagHeader, 0, this.tagHeader.length);
                int tagPosition = tagStart + this.tagHeader.length;
                if (this.tagHeader[0] != 27 || this.tagHeader[1] != 0) {
                    this.logger.exit(strings[1], className, strings[3], strings[0]);
                    throw new KLMException(2, 1, strings[0]);
                }
                // After the header, two more bytes must remain for the tag length.
                if (tagPosition > end - 2) {
                    this.logger.exit(strings[1], className, strings[3], strings[0]);
                    throw new KLMException(2, 1, strings[0]);
                }
                byte[] tagLengthBytes = new byte[2];
                tagLengthBytes[0] = data[tagPosition];
                tagPosition++;
                tagLengthBytes[1] = data[tagPosition];
                tagPosition++;
                this.tagLength = new BigInteger(tagLengthBytes);
                // The same signed-length and bounds rule as for the IV, now measured from just
                // after the tag length bytes.
                if (this.tagLength.intValue() < 0 || this.tagLength.intValue() > end - tagPosition) {
                    this.logger.exit(strings[1], className, strings[3], strings[0]);
                    throw new KLMException(2, 1, strings[0]);
                }
                this.tag = new byte[this.tagLength.intValue()];
                if (this.tagLength.intValue() != 0) {
                    System.arraycopy(data, tagPosition, this.tag, 0, this.tag.length);
                }
            }
            // encoded keeps the whole slice, including any bytes after the tag that the parse did
            // not read.
            this.encodedLength = new BigInteger("" + length);
            this.encoded = new byte[this.encodedLength.intValue()];
            System.arraycopy(data, offset, this.encoded, 0, this.encodedLength.intValue());
            this.logger.exit(strings[1], className, strings[3]);
            return;
        } else {
            this.logger.exit(strings[1], className, strings[3], strings[2]);
            throw new KLMException(2, 1, strings[2]);
        }
    }

    byte getFirstFlag() {
        this.logger.entry(strings[1], className, strings[14]);
        this.logger.exit(strings[1], className, strings[14]);
        return this.firstFlag;
    }

    byte getSecondFlag() {
        this.logger.entry(strings[1], className, strings[14]);
        this.logger.exit(strings[1], className, strings[14]);
        return this.secondFlag;
    }

    byte getThirdFlag() {
        this.logger.entry(strings[1], className, strings[17]);
        this.logger.exit(strings[1], className, strings[17]);
        return this.thirdFlag;
    }

    byte getFourthFlag() {
        this.logger.entry(strings[1], className, strings[15]);
        this.logger.exit(strings[1], className, strings[15]);
        return this.fourthFlag;
    }

    /**
     * Returns the internal array itself and not a copy, so a caller's writes change this message;
     * getIv, getTagHeader, getTag and getEncoded behave the same way.
     */
    byte[] getTypeTag() {
        this.logger.entry(strings[1], className, strings[16]);
        this.logger.exit(strings[1], className, strings[16]);
        return this.typeTag;
    }

    /**
     * Reads the BigInteger with intValue, so the field must have been set by a constructor or by
     * decode.
     */
    int getIvLength() {
        this.logger.entry(strings[1], className, strings[13]);
        this.logger.exit(strings[1], className, strings[13]);
        return this.ivLength.intValue();
    }

    byte[] getIv() {
        this.logger.entry(strings[1], className, strings[5]);
        this.logger.exit(strings[1], className, strings[5]);
        return this.iv;
    }

    byte[] getTagHeader() {
        this.logger.entry(strings[1], className, strings[4]);
        this.logger.exit(strings[1], className, strings[4]);
        return this.tagHeader;
    }

    int getTagLength() {
        this.logger.entry(strings[1], className, strings[7]);
        this.logger.exit(strings[1], className, strings[7]);
        return this.tagLength.intValue();
    }

    byte[] getTag() {
        this.logger.entry(strings[1], className, strings[20]);
        this.logger.exit(strings[1], className, strings[20]);
        return this.tag;
    }

    byte getVersion() {
        this.logger.entry(strings[1], className, strings[19]);
        this.logger.exit(strings[1], className, strings[19]);
        return this.version;
    }

    int getEncodedLength() {
        this.logger.entry(strings[1], className, strings[6]);
        this.logger.exit(strings[1], className, strings[6]);
        return this.encodedLength.intValue();
    }

    byte[] getEncoded() {
        this.logger.entry(strings[1], className, strings[12]);
        this.logger.exit(strings[1], className, strings[12]);
        return this.encoded;
    }

    /**
     * Returns the array unchanged unless it holds exactly one char, in which case that char is
     * XORed with 10. The loop body runs only once: any length other than 1 returns at once, and
     * length 1 fails the while test.
     */
    private static char[] unscrambleChars(String string) {
        char[] chars = string.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 10;
        return chars;
    }

    /**
     * XORs each char with a key picked by its index modulo 5, cycling through five fixed values,
     * and interns the result so that equal labels share one String instance.
     */
    private static String unscrambleString(char[] chars) {
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // For example, index 7 gives 7 % 5 = 2 and so takes the key 122.
            switch (index % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}

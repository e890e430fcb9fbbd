/*
 * Parses and rebuilds the 34 leading bytes of a key blob. These are a two-byte tag (2, 0), a
 * signed two-byte big-endian length, an 8-byte nonce, a 12-byte IV, a 4-byte checksum and six
 * single-byte fields. The byte-array constructor checks the tag and length, copies the blob, then
 * calls parse to fill the fields. The second constructor clones another header's bytes, may bump
 * bytes 24..27, overwrites byte 28 and reparses. Most methods bracket their work with entry and
 * exit calls on the shared debug instance.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

public class KeyBlobHeader {
    /**
     * Blob length taken from bytes 2..3; it limits the copy into bytes and is handed on to headers
     * built from this one.
     */
    BigInteger length;
    /**
     * Fixed-size buffers that parse fills in place from offsets 4, 12 and 24 past the tag.
     */
    byte[] nonce = new byte[8];
    byte[] iv = new byte[12];
    byte[] checksum = new byte[4];
    byte kind;
    byte mode;
    byte flags;
    byte version;
    byte status;
    byte level;
    /**
     * Copy of the blob starting at its tag byte; the second constructor edits this copy and
     * reparses it.
     */
    byte[] bytes;
    private KMSDebug debug = KMSDebug.getInstance();
    private static String className;
    private static final String[] strings;

    static {
        // trace labels are stored masked and unmasked once when the class loads
        String[] table = new String[15];
        for (int index = 0; index < table.length; index++) {
            table[index] = unmask(prepare(""));
        }
        strings = table;
        className = unmask(prepare(""));
    }

    public KeyBlobHeader(byte[] data, int offset) throws KLMException {
        this.debug.entry(strings[0], className, strings[2]);
        // 34 is what parse reads: 4 bytes of tag and length, 8 + 12 + 4 for nonce, IV and
        // checksum, and six single bytes, so parse cannot run past data.
        if ((offset < 0) || (data.length - offset < 34)) {
            throw new KLMException(2, 1, strings[1]);
        }
        if ((data[offset] != 2) || (data[(offset + 1)] != 0)) {
            throw new KLMException(2, 1, strings[1]);
        }

        byte[] tmp = new byte[2];
        tmp[0] = data[(offset + 2)];
        tmp[1] = data[(offset + 3)];

        // BigInteger reads the two bytes as signed big-endian: 0x01 0x00 gives 256, while 0x80
        // 0x00 gives -32768.
        this.length = new BigInteger(tmp);

        this.length = this.length.add(new BigInteger(("")));

        // A negative length, or one reaching past the end of data measured from offset, is
        // rejected; this keeps the copy below in bounds.
        if ((this.length.signum() < 0)
                || (this.length.compareTo(BigInteger.valueOf(data.length - offset)) > 0)) {
            throw new KLMException(2, 1, strings[1]);
        }

        this.bytes = new byte[this.length.intValue()];

        // The copy begins at the tag byte, so offsets in bytes match the offsets parse uses.
        System.arraycopy(data, offset, this.bytes, 0, this.length.intValue());

        // Fields are read from the caller's array, not from the copy.
        parse(data, offset);

        this.debug.exit(strings[0], className, strings[2]);
    }

    public KeyBlobHeader(KeyBlobHeader other, byte keyType, boolean incrementCount)
            throws KLMException {
        this.debug.entry(strings[0], className, strings[4]);

        this.length = other.getLengthNumber();

        this.bytes = new byte[other.getLength()];
        System.arraycopy(other.getBytes(), 0, this.bytes, 0, other.getLength());

        // Bytes 24..27, the span parse exposes as checksum, are read as a signed big-endian int,
        // increased by one and written back as four bytes; for example 00 00 00 07 becomes 00 00
        // 00 08.
        if (incrementCount) {
            byte[] tmp = new byte[4];
            System.arraycopy(this.bytes, 24, tmp, 0, tmp.length);
            BigInteger newCount = new BigInteger(tmp);
            newCount = newCount.add(BigInteger.ONE);

            System.arraycopy(DeviceMessageHandler.intToHexBytes(newCount.intValue(), 4), 0, this.bytes, 24, 4);
        }

        // Byte 28 is where parse reads kind, so the new header reports keyType.
        this.bytes[28] = keyType;

        // Reparsing from offset 0 refreshes every field from the edited copy.
        parse(this.bytes, 0);

        this.debug.exit(strings[0], className, strings[4]);
    }

    /**
     * The caller must provide 34 bytes from offset; the first constructor checks this before
     * calling.
     */
    void parse(byte[] data, int offset) {
        this.debug.entry(strings[0], className, strings[7]);

        int off = offset;

        off += 4;

        System.arraycopy(data, off, this.nonce, 0, 8);

        off += 8;

        System.arraycopy(data, off, this.iv, 0, 12);
        off += 12;

        System.arraycopy(data, off, this.checksum, 0, 4);
        off += 4;

        // Six single bytes follow at offsets 28 to 33: kind, mode, flags, version, status and
        // level.
        this.kind = data[(off++)];

        this.mode = data[(off++)];

        this.flags = data[(off++)];

        this.version = data[(off++)];

        this.status = data[(off++)];

        this.level = data[(off++)];

        this.debug.exit(strings[0], className, strings[7]);
    }

    public int getLength() {
        this.debug.entry(strings[0], className, strings[10]);
        this.debug.exit(strings[0], className, strings[10]);
        // The constructor's bounds check keeps the length within an array size, so intValue loses
        // nothing.
        return this.length.intValue();
    }

    public BigInteger getLengthNumber() {
        this.debug.entry(strings[0], className, strings[8]);
        this.debug.exit(strings[0], className, strings[8]);
        return this.length;
    }

    /**
     * Array getters return the field arrays themselves, so a caller's writes change this header.
     */
    public byte[] getNonce() {
        this.debug.entry(strings[0], className, strings[13]);
        this.debug.exit(strings[0], className, strings[13]);
        return this.nonce;
    }

    public byte[] getIv() {
        this.debug.entry(strings[0], className, strings[5]);
        this.debug.exit(strings[0], className, strings[5]);
        return this.iv;
    }

    public byte[] getChecksum() {
        this.debug.entry(strings[0], className, strings[9]);
        this.debug.exit(strings[0], className, strings[9]);
        return this.checksum;
    }

    public byte getKind() {
        this.debug.entry(strings[0], className, strings[11]);
        this.debug.exit(strings[0], className, strings[11]);
        return this.kind;
    }

    public byte getMode() {
        this.debug.entry(strings[0], className, strings[6]);
        this.debug.exit(strings[0], className, strings[6]);
        return this.mode;
    }

    public byte getFlags() {
        this.debug.entry(strings[0], className, strings[14]);
        this.debug.exit(strings[0], className, strings[14]);
        return this.flags;
    }

    public byte getVersion() {
        this.debug.entry(strings[0], className, strings[12]);
        this.debug.exit(strings[0], className, strings[12]);
        return this.version;
    }

    public byte getStatus() {
        return this.status;
    }

    public byte getLevel() {
        return this.level;
    }

    public byte[] getBytes() {
        this.debug.entry(strings[0], className, strings[3]);
        this.debug.exit(strings[0], className, strings[3]);
        return this.bytes;
    }

    // A one-character string gets its character masked.
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length != 1) {
            return chars;
        }
        while (chars.length == 0) {
        }
        chars[0] ^= 0xc;
        return chars;
    }

    /**
     * Each character is XORed with one of five values chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String unmask(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}

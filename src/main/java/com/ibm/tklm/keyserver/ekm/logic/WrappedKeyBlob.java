/*
 * Builds and parses a wrapped key container. Its layout is a two-byte tag (24, 0), a two-byte
 * metadata length, the encoded metadata, two zero bytes, a two-byte entry count, then the entries
 * back to back. The five-argument constructor encodes metadata through EkmMessage, makes one
 * KeyBlob2 per alias, IV and key, and writes that layout into data. The byte-array constructor
 * calls parse, which walks the same layout, checks each length against the bytes left through
 * checkFormat and keeps a copy of the span it consumed. Either path sets metaLength, entries,
 * totalSize and data for the getters.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.math.BigInteger;

public class WrappedKeyBlob {
    /**
     * Encoded metadata length; getLength returns this value, while getSize returns the whole
     * container size.
     */
    BigInteger metaLength;
    EkmMessage metadata = null;
    KeyBlob2[] entries = null;
    byte[] data;
    BigInteger totalSize;
    byte[] header = new byte[2];
    BigInteger entryCount;
    private KMSDebug debug = KMSDebug.getInstance();
    private static String className;
    private static final String[] strings;

    static {
        // trace labels are stored masked and unmasked once when the class loads
        String[] table = new String[13];
        for (int index = 0; index < table.length; index++) {
            table[index] = unmask(prepare(""));
        }
        strings = table;
        className = unmask(prepare(""));
    }

    /**
     * aliases, ivs and keys must each hold at least entryCount elements, because entry i reads
     * index i of all three.
     */
    WrappedKeyBlob(String[] aliases, byte[][] ivs, byte[][] keys, byte[] metadataData, int kind) throws KLMException {
        this.debug.entry(strings[1], className, strings[3]);
        this.header[0] = ((byte) 24);
        this.header[1] = ((byte) 0);

        // With all three arrays null the entry loops below do nothing, and the container holds
        // only metadata.
        if (aliases == null && ivs == null && keys == null) {
            this.entryCount = BigInteger.ZERO;
        } else if ((metadataData != null) && (metadataData.length == 1))
            this.entryCount = new BigInteger((""));
        else {
            this.entryCount = new BigInteger((""));
        }
        this.entries = new KeyBlob2[this.entryCount.intValue()];

        // Metadata is wrapped even when there are no entries, so its encoded length always counts
        // toward the size.
        this.metadata = new EkmMessage(metadataData, null, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);

        this.metaLength = new BigInteger(""+this.metadata.getEncodedLength());

        this.debug.trace(strings[1], className, strings[0], strings[2] + this.metaLength);

        int total = 0;

        for (int i = 0; i < this.entryCount.intValue(); ++i) {
            this.entries[i] = new KeyBlob2(aliases[i], ivs[i], keys[i], kind);
            total += this.entries[i].getTotalLength();
        }

        // Four bytes cover the tag and metadata length, and four more cover the gap and entry
        // count; for example 10 bytes of metadata and two 50-byte entries give 100 + 4 + 10 + 4 =
        // 118.
        int size = total + 4 + this.metaLength.intValue() + 4;

        this.totalSize = new BigInteger(new StringBuilder().append(size).append("").toString());

        this.data = new byte[size];
        int offset = 0;

        this.data[offset] = this.header[0];
        offset++;
        this.data[offset] = this.header[1];
        offset++;

        // The length goes into the two bytes that parse later reads back as a signed big-endian
        // value.
        System.arraycopy(DeviceMessageHandler.intToHexBytes(this.metaLength.intValue(), 2), 0, this.data, offset, 2);
        offset += 2;

        // When the encoding is empty nothing is copied, so the gap comes right after the length
        // field.
        if (this.metaLength.intValue() != 0) {
            System.arraycopy(this.metadata.getEncoded(), 0, this.data, offset, this.metaLength.intValue());

            offset += this.metaLength.intValue();
        }

        // two bytes between the metadata and the entry count are left zero
        offset += 2;

        System.arraycopy(DeviceMessageHandler.intToHexBytes(this.entryCount.intValue(), 2), 0, this.data, offset, 2);
        offset += 2;

        // Entries are written in array order, the same order parse rebuilds them in.
        for (int i = 0; i < this.entryCount.intValue(); ++i) {
            System.arraycopy(this.entries[i].getBytes(), 0, this.data, offset, this.entries[i].getTotalLength());

            offset += this.entries[i].getTotalLength();
        }

        this.debug.exit(strings[1], className, strings[3]);
    }

    WrappedKeyBlob(byte[] data, int offset) throws KLMException {
        this.debug.entry(strings[1], className, strings[9]);
        parse(data, offset);
        this.debug.exit(strings[1], className, strings[9]);
    }

    void parse(byte[] data, int offset) throws KLMException {
        this.debug.entry(strings[1], className, strings[11]);
        int off = offset;

        // Eight bytes is the smallest container: tag, metadata length, gap and entry count, with
        // no metadata and no entries.
        checkFormat(offset >= 0 && offset <= data.length - 8);

        System.arraycopy(data, off, this.header, 0, 2);

        off += 2;

        // A wrong tag is traced with its offset and raw bytes when tracing is on, then reported
        // with the same exception checkFormat throws.
        if ((this.header[0] != 24) || (this.header[1] != 0)) {
            if (this.debug.isOn(strings[1])) {
                this.debug.trace(strings[1], className, strings[11], strings[10] + offset);
                this.debug.trace(strings[1], className, strings[11], this.header);
                this.debug.exit(strings[1], className, strings[11], strings[12]);
            }

            throw new KLMException(2, 1, strings[12]);
        }

        byte[] tmp = new byte[2];

        tmp[0] = data[(off++)];
        tmp[1] = data[(off++)];

        // A signed two-byte read, so values from 0x8000 upward come out negative and fail the
        // check below.
        this.metaLength = new BigInteger(tmp);

        // The metadata must leave four bytes after it for the gap and the entry count.
        checkFormat(this.metaLength.signum() >= 0 && this.metaLength.intValue() <= data.length - off - 4);

        // A zero length leaves metadata unchanged, so EkmMessage is only built over a nonempty
        // span.
        if (this.metaLength.intValue() > 0) {
            this.metadata = new EkmMessage(data, off, this.metaLength.intValue());
            off += this.metaLength.intValue();
        }

        // skip the two bytes before the entry count
        off += 2;

        tmp = new byte[2];
        tmp[0] = data[(off++)];
        tmp[1] = data[(off++)];

        this.entryCount = new BigInteger(tmp);

        // The count may not exceed the bytes left, which bounds the size of the array allocated
        // next.
        checkFormat(this.entryCount.signum() >= 0 && this.entryCount.intValue() <= data.length - off);

        this.entries = new KeyBlob2[this.entryCount.intValue()];

        for (int i = 0; i < this.entries.length; ++i) {
            // Each entry starts where the previous one ended, and getTotalLength gives its size.
            this.entries[i] = new KeyBlob2(data, off);
            off += this.entries[i].getTotalLength();
        }

        // totalSize is the number of bytes consumed from offset, and data receives exactly that
        // span.
        this.totalSize = new BigInteger(new Integer(off - offset).toString());

        this.data = new byte[this.totalSize.intValue()];
        System.arraycopy(data, offset, this.data, 0, this.totalSize.intValue());

        this.debug.exit(strings[1], className, strings[11]);
    }

    /**
     * Every format failure here uses one exception code and message.
     */
    private static void checkFormat(boolean condition) throws KLMException {
        if (!condition) {
            throw new KLMException(2, 1, strings[12]);
        }
    }

    EkmMessage getMetadata() {
        this.debug.entry(strings[1], className, strings[8]);
        this.debug.exit(strings[1], className, strings[8]);
        return this.metadata;
    }

    int getLength() {
        this.debug.entry(strings[1], className, strings[4]);
        this.debug.exit(strings[1], className, strings[4]);
        return this.metaLength.intValue();
    }

    KeyBlob2[] getEntries() {
        this.debug.entry(strings[1], className, strings[7]);
        this.debug.exit(strings[1], className, strings[7]);
        return this.entries;
    }

    int getSize() {
        this.debug.entry(strings[1], className, strings[6]);
        this.debug.exit(strings[1], className, strings[6]);
        return this.totalSize.intValue();
    }

    byte[] getData() {
        this.debug.entry(strings[1], className, strings[5]);
        this.debug.exit(strings[1], className, strings[5]);
        return this.data;
    }

    // A one-character string gets its character masked.
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length != 1) {
            return chars;
        }
        while (chars.length == 0) {
        }
        chars[0] ^= 0x2b;
        return chars;
    }

    private static String unmask(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}

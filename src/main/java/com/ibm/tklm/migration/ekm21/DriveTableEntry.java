/*
 * Reads one tape drive record from a DER encoded SEQUENCE into a map of named fields, and lets
 * callers read and change those fields. init must be called after the constructor: it sets debug
 * and, through importData, creates entryMap. The public methods call debug, and the getters and
 * setters use entryMap. importData stores each field through setSN, setWWName or setObject, which
 * also stamp TimeStamp and set updated, so only the stored time and flag fields restore those two.
 * Field names, messages and trace labels are filled by the static block when the class loads.
 */
package com.ibm.tklm.migration.ekm21;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;

public class DriveTableEntry {
    /**
     * Set from stringTable[23] in the constructor and passed as the class label in every trace
     * call.
     */
    private String className;
    /**
     * Null until init runs; the methods call it without a null check, so they fail if used before
     * init.
     */
    private KMSDebug debug;
    /**
     * Keyed by the TAPEDRIVE_* names; importData creates a new map once field 0 has parsed,
     * replacing any earlier contents.
     */
    public HashMap entryMap;
    /**
     * Holds the time of the last setter call, or the stored time when the record carries field 18.
     */
    public Date TimeStamp;
    /**
     * Set by every setter; importData reads it from the record only when field 19 is present.
     */
    public boolean updated;
    /**
     * Set only from field 20 of the record.
     */
    public boolean deleted;
    /**
     * Map keys set by the static block; isValidEntryType accepts these fourteen names, compared
     * without regard to case.
     */
    public static final String TAPEDRIVE_SN;
    public static final String TAPEDRIVE_WWN;
    public static final String TAPEDRIVE_CALIAS;
    public static final String TAPEDRIVE_ADDR;
    public static final String TAPEDRIVE_ALIAS1;
    public static final String TAPEDRIVE_ALIAS2;
    public static final String TAPEDRIVE_DRIVECERT;
    public static final String TAPEDRIVE_SYMALIAS;
    public static final String TAPEDRIVE_DEVICE_TYPE_NAME;
    public static final String TAPEDRIVE_DAK;
    public static final String TAPEDRIVE_DSK;
    public static final String TAPEDRIVE_HMAC;
    public static final String TAPEDRIVE_HMAC_SECRET;
    public static final String TAPEDRIVE_EXTRA_INFO;
    /**
     * Used as the initial capacity of entryMap.
     */
    public static final int TAPEDRIVE_SIZE = 12;
    /**
     * Twenty-four decoded texts used as trace labels and exception messages; index 1 is the trace
     * component that each isOn check tests.
     */
    private static final String[] stringTable;
    
    public DriveTableEntry() {
        this.className = DriveTableEntry.stringTable[23];
    }
    
    /**
     * Rejects null before anything else; debug is set first because importData traces through it.
     */
    public void init(final byte[] drivesTableData) throws KLMException {
        this.debug = KMSDebug.getInstance();
        if (drivesTableData == null) {
            throw new KLMException(DriveTableEntry.stringTable[17]);
        }
        this.importData(drivesTableData);
    }
    
    /**
     * Returns the stored array itself, not a copy, so a caller's change alters this entry; returns
     * null when the record had no field 1 and no value was set.
     */
    public byte[] getWWName() throws KLMException {
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.entry(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[22]);
        }
        if (this.entryMap.containsKey(DriveTableEntry.TAPEDRIVE_WWN)) {
            if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
                this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[22]);
            }
            return (byte[]) this.entryMap.get(DriveTableEntry.TAPEDRIVE_WWN);
        }
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[22]);
        }
        return null;
    }
    
    /**
     * Rejects null with stringTable[18]; otherwise it replaces any earlier value and marks the
     * entry updated at the current time.
     */
    public void setWWName(final byte[] name) throws KLMException {
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.entry(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[19]);
        }
        if (name != null) {
            this.entryMap.put(DriveTableEntry.TAPEDRIVE_WWN, name);
            this.TimeStamp = new Date();
            this.updated = true;
            if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
                this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[19]);
            }
            return;
        }
        throw new KLMException(DriveTableEntry.stringTable[18]);
    }
    
    /**
     * Like getWWName, returns the stored array rather than a copy.
     */
    public byte[] getSN() throws KLMException {
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.entry(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[10]);
        }
        if (this.entryMap.containsKey(DriveTableEntry.TAPEDRIVE_SN)) {
            if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
                this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[10]);
            }
            return (byte[]) this.entryMap.get(DriveTableEntry.TAPEDRIVE_SN);
        }
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[10]);
        }
        return null;
    }
    
    /**
     * Follows the same rules as setWWName, with stringTable[20] as the null message.
     */
    public void setSN(final byte[] name) throws KLMException {
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.entry(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[21]);
        }
        if (name != null) {
            this.entryMap.put(DriveTableEntry.TAPEDRIVE_SN, name);
            this.TimeStamp = new Date();
            this.updated = true;
            if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
                this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[21]);
            }
            return;
        }
        throw new KLMException(DriveTableEntry.stringTable[20]);
    }
    
    /**
     * Expects an outer SEQUENCE (tag 48) whose fields carry context tag numbers in rising order;
     * field 0 is required and the rest are optional. Each check consumes a matching field and
     * reads the next one, while a field that does not match is carried on to the next check. A
     * field whose number is lower than one already passed is never matched, and the walk then ends
     * without error.
     */
    private void importData(final byte[] data) throws KLMException {
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.entry(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[16]);
        }
        if (data == null) {
            throw new KLMException(DriveTableEntry.stringTable[15]);
        }
        try {
            final DerValue dervalue = new DerValue(data);
            byte binType = dervalue.getTag();
            if (binType != 48) {
                throw new KLMException(DriveTableEntry.stringTable[14]);
            }
            // Each field is read by calling getDerValue on dervalue.getData() again, so the walk
            // depends on that stream staying positioned after the field last read.
            DerValue tmpDerValue = dervalue.getData().getDerValue();
            binType = tmpDerValue.getTag();
            // The low five bits of the tag hold the context tag number, and the class and
            // constructed bits above them are ignored, so tags 0xA0 and 0x80 both count as field
            // 0.
            int valueType = (binType & 0x1F);
            if (valueType != 0) {
                throw new KLMException(DriveTableEntry.stringTable[12]);
            }
            // Field 0 must hold an octet string, stored under TAPEDRIVE_SN; a null result is
            // rejected with stringTable[13].
            final byte[] temp = tmpDerValue.getData().getOctetString();
            if (temp == null) {
                throw new KLMException(DriveTableEntry.stringTable[13]);
            }
            // The map is created only here, after field 0 has parsed; a failure before this leaves
            // entryMap as it was, which is null on a first init.
            this.entryMap = new HashMap(12);
            // setSN stamps TimeStamp and sets updated, as do the setters that follow, until fields
            // 18 and 19 overwrite them.
            this.setSN(temp);
            tmpDerValue = dervalue.getData().getDerValue();
            binType = tmpDerValue.getTag();
            valueType = (binType & 0x1F);
            byte[] temp2 = null;
            // Field 1, an octet string, is stored under TAPEDRIVE_WWN.
            if (valueType == 1) {
                temp2 = tmpDerValue.getData().getOctetString();
                if (temp2 != null) {
                    this.setWWName(temp2);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            // Fields 2 to 5 each hold a general string, stored under CALIAS, ADDR, ALIAS1 and
            // ALIAS2 in turn.
            if (valueType == 2) {
                final String temp4 = (String)tmpDerValue.getData().getGeneralString();
                if (temp4 != null) {
                    this.setObject(DriveTableEntry.TAPEDRIVE_CALIAS, temp4);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            if (valueType == 3) {
                final String temp4 = (String)tmpDerValue.getData().getGeneralString();
                if (temp4 != null) {
                    this.setObject(DriveTableEntry.TAPEDRIVE_ADDR, temp4);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            if (valueType == 4) {
                final String temp4 = (String)tmpDerValue.getData().getGeneralString();
                if (temp4 != null) {
                    this.setObject(DriveTableEntry.TAPEDRIVE_ALIAS1, temp4);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            if (valueType == 5) {
                final String temp4 = (String)tmpDerValue.getData().getGeneralString();
                if (temp4 != null) {
                    this.setObject(DriveTableEntry.TAPEDRIVE_ALIAS2, temp4);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            // Field 6 holds either a NULL, detected by inner tag number 5, or an encoded drive
            // certificate, which a CertificateFactory of type stringTable[11] parses before it is
            // stored.
            if (valueType == 6) {
                temp2 = null;
                Object temp5 = null;
                if ((tmpDerValue.getData().peekByte() & 0x1F) == 5) {
                    tmpDerValue.getData().getNull();
                }
                else {
                    temp2 = tmpDerValue.getData().getOctetString();
                }
                if (temp2 != null) {
                    final CertificateFactory certFactory = CertificateFactory.getInstance(DriveTableEntry.stringTable[11]);
                    temp5 = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(temp2));
                    this.setObject(DriveTableEntry.TAPEDRIVE_DRIVECERT, temp5);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            // Fields 7 and 8 are octet strings stored under DAK and DSK, and field 9 is a general
            // string stored under HMAC.
            if (valueType == 7) {
                temp2 = tmpDerValue.getData().getOctetString();
                if (temp2 != null) {
                    this.setObject(DriveTableEntry.TAPEDRIVE_DAK, temp2);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            if (valueType == 8) {
                temp2 = tmpDerValue.getData().getOctetString();
                if (temp2 != null) {
                    this.setObject(DriveTableEntry.TAPEDRIVE_DSK, temp2);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            if (valueType == 9) {
                final String temp4 = (String)tmpDerValue.getData().getGeneralString();
                if (temp4 != null) {
                    this.setObject(DriveTableEntry.TAPEDRIVE_HMAC, temp4);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            // The numbering jumps from 9 to 16; fields 16 and 17 are octet strings stored under
            // HMAC_SECRET and EXTRA_INFO.
            if (valueType == 16) {
                temp2 = tmpDerValue.getData().getOctetString();
                if (temp2 != null) {
                    this.setObject(DriveTableEntry.TAPEDRIVE_HMAC_SECRET, temp2);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            if (valueType == 17) {
                temp2 = tmpDerValue.getData().getOctetString();
                if (temp2 != null) {
                    this.setObject(DriveTableEntry.TAPEDRIVE_EXTRA_INFO, temp2);
                }
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            // This comes after all the setters, so the stored UTCTime replaces the time they
            // stamped.
            if (valueType == 18) {
                this.TimeStamp = tmpDerValue.getData().getUTCTime();
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            // Fields 19 and 20 each wrap a BOOLEAN one level down and restore updated and deleted;
            // without field 19, updated stays true from the setters above.
            if (valueType == 19) {
                this.updated = tmpDerValue.getData().getDerValue().getBoolean();
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            if (valueType == 20) {
                this.deleted = tmpDerValue.getData().getDerValue().getBoolean();
                tmpDerValue = dervalue.getData().getDerValue();
                binType = tmpDerValue.getTag();
                valueType = (binType & 0x1F);
            }
            // Field 21 holds a NULL or a general string; only the string branch reads on, so after
            // a NULL here the check for field 22 does not match.
            if (valueType == 21) {
                String temp4 = null;
                final DerInputStream tmpStream = tmpDerValue.getData();
                // Unlike field 6, the whole peeked tag byte is compared with 5 here.
                if (tmpStream.peekByte() == 5) {
                    tmpStream.getNull();
                }
                else {
                    temp4 = (String)tmpStream.getGeneralString();
                    tmpDerValue = dervalue.getData().getDerValue();
                    binType = tmpDerValue.getTag();
                    valueType = (binType & 0x1F);
                }
                if (temp4 != null) {
                    this.setObject(DriveTableEntry.TAPEDRIVE_SYMALIAS, temp4);
                }
            }
            // Field 22 carries only a NULL and is the last field read.
            if (valueType == 22) {
                tmpDerValue.getData().getNull();
            }
        }
        catch (Throwable e) {
            // Every failure inside the try, including the KLMExceptions thrown above, is printed
            // and wrapped in a new KLMException, so the exit trace is skipped.
            e.printStackTrace();
            throw new KLMException(e);
        }
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[16]);
        }
    }
    
    /**
     * A null type returns null before any check, a known type missing from the map returns null,
     * and an unknown type throws stringTable[3]. Validation ignores case but the map lookup does
     * not, so a known name written in another case passes the check and returns null.
     */
    public Object getObject(final String entryType) throws KLMException {
        this.debug.entry(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[2] + entryType);
        if (entryType == null) {
            return null;
        }
        if (this.isValidEntryType(entryType)) {
            if (this.entryMap.containsKey(entryType)) {
                this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[0]);
                return this.entryMap.get(entryType);
            }
            this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[4]);
            return null;
        }
        else {
            throw new KLMException(DriveTableEntry.stringTable[3]);
        }
    }
    
    /**
     * A null type throws stringTable[7], an unknown one stringTable[9] and a null value
     * stringTable[6]. Otherwise the value replaces any earlier one under the name exactly as
     * given, and the entry is stamped with the current time and marked updated.
     */
    public void setObject(final String entryType, final Object Obj) throws KLMException {
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.entry(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[8]);
        }
        if (entryType == null) {
            throw new KLMException(DriveTableEntry.stringTable[7]);
        }
        if (this.isValidEntryType(entryType)) {
            if (Obj != null) {
                this.entryMap.put(entryType, Obj);
                this.TimeStamp = new Date();
                this.updated = true;
                if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
                    this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[8]);
                }
                return;
            }
            throw new KLMException(DriveTableEntry.stringTable[6]);
        }
        else {
            throw new KLMException(DriveTableEntry.stringTable[9]);
        }
    }
    
    /**
     * Compares against all fourteen TAPEDRIVE_* names ignoring case, so a known name written in
     * another case is accepted; null is never valid.
     */
    public boolean isValidEntryType(final String entryType) {
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.entry(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[5]);
        }
        if (entryType != null) {
            if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
                this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[5]);
            }
            return entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_SN) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_WWN) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_CALIAS) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_ADDR) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_ALIAS1) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_ALIAS2) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_SYMALIAS) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_DRIVECERT) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_DAK) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_DSK) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_HMAC) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_HMAC_SECRET) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_EXTRA_INFO) || entryType.equalsIgnoreCase(DriveTableEntry.TAPEDRIVE_DEVICE_TYPE_NAME);
        }
        if (this.debug.isOn(DriveTableEntry.stringTable[1])) {
            this.debug.exit(DriveTableEntry.stringTable[1], this.className, DriveTableEntry.stringTable[5]);
        }
        return false;
    }
    
    static {
        // The loop below fills the fourteen field names first, at steps 23 to 36, and then the
        // table. The default case, reached from step -1, writes index 0, and each step k from 0 to
        // 22 writes index k + 1; step 22 writes index 23 and ends the loop.
        final String[] table = new String[24];
        String[] target = table;
        int index = 0;
        String encoded = "";
        // Starting at 23 makes the field names come first; each case sets the next step, and for
        // the table the next index, before the next pass.
        int step = 23;
        String dsk = null;
        String deviceTypeName = null;
        String addr = null;
        String alias1 = null;
        String alias2 = null;
        String driveCert = null;
        String dak = null;
        String extraInfo = null;
        String wwn = null;
        String sn = null;
        String calias = null;
        String hmac = null;
        String hmacSecret = null;
        String symAlias = null;
        // Decodes one entry per pass; the step tells where the decoded value is stored.
        decode:
        while (true) {
            final int currentStep = step;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            int remaining = length;
            final char[] buffer = chars;
            int checkBounds;
            // Whichever branch runs first, each character is XORed exactly once: the XOR branch
            // handles one character and returns to the bounds check, which ends the pass once
            // position reaches the length.
            if (length == 1) {
                checkBounds = 0;
            }
            else {
                checkBounds = 1;
            }
            while (true) {
                if (checkBounds == 0) {
                    char[] current = buffer;
                    int offset = position;
                    while (true) {
                        final char c = current[offset];
                        int key;
                        // The key cycles every five positions; position 8 takes the case 3 key,
                        // since 8 % 5 is 3.
                        switch (position % 5) {
                            case 0: {
                                key = 23;
                                break;
                            }
                            case 1: {
                                key = 114;
                                break;
                            }
                            case 2: {
                                key = 16;
                                break;
                            }
                            case 3: {
                                key = 101;
                                break;
                            }
                            default: {
                                key = 89;
                                break;
                            }
                        }
                        current[offset] = (char)(c ^ key);
                        ++position;
                        // remaining is the text length, which is nonzero whenever this branch
                        // runs, so each entry here XORs exactly one character.
                        if (remaining != 0) {
                            break;
                        }
                        current = buffer;
                        offset = remaining;
                    }
                    checkBounds = 1;
                    continue;
                }
                // Once every character is done, the text is interned and the step decides where it
                // goes.
                if (remaining <= position) {
                    final String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0: {
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        }
                        case 1: {
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        }
                        case 2: {
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        }
                        case 3: {
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        }
                        case 4: {
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        }
                        case 5: {
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        }
                        case 6: {
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        }
                        case 7: {
                            target[index] = decoded;
                            target = table;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        }
                        case 8: {
                            target[index] = decoded;
                            target = table;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        }
                        case 9: {
                            target[index] = decoded;
                            target = table;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        }
                        case 10: {
                            target[index] = decoded;
                            target = table;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        }
                        case 11: {
                            target[index] = decoded;
                            target = table;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        }
                        case 12: {
                            target[index] = decoded;
                            target = table;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        }
                        case 13: {
                            target[index] = decoded;
                            target = table;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        }
                        case 14: {
                            target[index] = decoded;
                            target = table;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        }
                        case 15: {
                            target[index] = decoded;
                            target = table;
                            index = 17;
                            encoded = "";
                            step = 16;
                            continue decode;
                        }
                        case 16: {
                            target[index] = decoded;
                            target = table;
                            index = 18;
                            encoded = "";
                            step = 17;
                            continue decode;
                        }
                        case 17: {
                            target[index] = decoded;
                            target = table;
                            index = 19;
                            encoded = "";
                            step = 18;
                            continue decode;
                        }
                        case 18: {
                            target[index] = decoded;
                            target = table;
                            index = 20;
                            encoded = "";
                            step = 19;
                            continue decode;
                        }
                        case 19: {
                            target[index] = decoded;
                            target = table;
                            index = 21;
                            encoded = "";
                            step = 20;
                            continue decode;
                        }
                        case 20: {
                            target[index] = decoded;
                            target = table;
                            index = 22;
                            encoded = "";
                            step = 21;
                            continue decode;
                        }
                        case 21: {
                            target[index] = decoded;
                            target = table;
                            index = 23;
                            encoded = "";
                            step = 22;
                            continue decode;
                        }
                        // The last table entry, index 23, ends the loop.
                        case 22: {
                            target[index] = decoded;
                            break decode;
                        }
                        // Steps 23 to 36 fill the field names in this order: DSK,
                        // DEVICE_TYPE_NAME, ADDR, ALIAS1, ALIAS2, DRIVECERT, DAK, EXTRA_INFO, WWN,
                        // SN, CALIAS, HMAC, HMAC_SECRET, SYMALIAS.
                        case 23: {
                            dsk = decoded;
                            encoded = "";
                            step = 24;
                            continue decode;
                        }
                        case 24: {
                            deviceTypeName = decoded;
                            encoded = "";
                            step = 25;
                            continue decode;
                        }
                        case 25: {
                            addr = decoded;
                            encoded = "";
                            step = 26;
                            continue decode;
                        }
                        case 26: {
                            alias1 = decoded;
                            encoded = "";
                            step = 27;
                            continue decode;
                        }
                        case 27: {
                            alias2 = decoded;
                            encoded = "";
                            step = 28;
                            continue decode;
                        }
                        case 28: {
                            driveCert = decoded;
                            encoded = "";
                            step = 29;
                            continue decode;
                        }
                        case 29: {
                            dak = decoded;
                            encoded = "";
                            step = 30;
                            continue decode;
                        }
                        case 30: {
                            extraInfo = decoded;
                            encoded = "";
                            step = 31;
                            continue decode;
                        }
                        case 31: {
                            wwn = decoded;
                            encoded = "";
                            step = 32;
                            continue decode;
                        }
                        case 32: {
                            sn = decoded;
                            encoded = "";
                            step = 33;
                            continue decode;
                        }
                        case 33: {
                            calias = decoded;
                            encoded = "";
                            step = 34;
                            continue decode;
                        }
                        case 34: {
                            hmac = decoded;
                            encoded = "";
                            step = 35;
                            continue decode;
                        }
                        case 35: {
                            hmacSecret = decoded;
                            encoded = "";
                            step = 36;
                            continue decode;
                        }
                        // Step -1 matches no case, so the next pass lands in default, which starts
                        // the table at index 0.
                        case 36: {
                            symAlias = decoded;
                            encoded = "";
                            step = -1;
                            continue decode;
                        }
                        // Reached only from step -1; it writes table[0] and hands over to step 0,
                        // which writes index 1.
                        default: {
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                        }
                    }
                }
                checkBounds = 0;
            }
        }
        // The static finals are assigned here, once each, because Java does not allow a blank
        // final to be assigned inside the loop.
        stringTable = table;
        TAPEDRIVE_DSK = dsk;
        TAPEDRIVE_DEVICE_TYPE_NAME = deviceTypeName;
        TAPEDRIVE_ADDR = addr;
        TAPEDRIVE_ALIAS1 = alias1;
        TAPEDRIVE_ALIAS2 = alias2;
        TAPEDRIVE_DRIVECERT = driveCert;
        TAPEDRIVE_DAK = dak;
        TAPEDRIVE_EXTRA_INFO = extraInfo;
        TAPEDRIVE_WWN = wwn;
        TAPEDRIVE_SN = sn;
        TAPEDRIVE_CALIAS = calias;
        TAPEDRIVE_HMAC = hmac;
        TAPEDRIVE_HMAC_SECRET = hmacSecret;
        TAPEDRIVE_SYMALIAS = symAlias;
    }
}

/*
 * Holds one drive record as a map from fixed key strings to values (byte arrays, strings or an
 * X509Certificate), with deleted/updated flags and a last-change time. The record is built either
 * from a serial number, optional wwName and a map (init with three arguments), or from DER bytes
 * (init with one argument, via decodeDer). Setters and removeObject refresh timeStamp and set
 * updated on each change. exportData writes the map back as a DER SEQUENCE of context-tagged
 * fields whose tag numbers decodeDer reads in the same ascending order. toEntryString renders the
 * map as text, and toHex turns wwName bytes into characters.
 */
package com.ibm.tklm.keyserver.ekm.drivetable.entry;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.drivetable.DriveTableEntryBase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Nothing in the constructor sets debug or entries, so one of the init methods must run before any
 * other method; until then every debug.isOn call and every map access would hit null.
 */
public class DriveEntry extends DriveTableEntryBase {
    /**
     * Map keys for the record's fields; each is assigned once in the static block through decode,
     * and isValidEntryType accepts thirteen of them.
     */
    public static final String serialNumber;
    public static final String wwName;
    public static final String label;
    public static final String owner;
    public static final String location;
    public static final String note;
    public static final String remark;
    public static final String certificate;
    public static final String keyData;
    public static final String keyMaterial;
    public static final String name;
    public static final String data;
    public static final String extra;
    public static final String attribute;
    public static final int initialCapacity = 12;
    private String className;
    private KMSDebug debug;
    /**
     * Field values keyed by the constants above; created with capacity 12 in init and again in
     * decodeDer, so decoding discards whatever was there.
     */
    public HashMap entries;
    /**
     * Set only by setDeleted or from tag 20 when decoding; no setter clears it, and changing it
     * does not touch timeStamp or updated.
     */
    public boolean deleted;
    /**
     * Dirty flag: each successful set or remove sets it to true; the three-argument init clears it
     * at the end, and decodeDer restores it from tag 19.
     */
    public boolean updated;
    /**
     * Time of the last change, stamped with the current time on each mutation and replaced by the
     * encoded UTC time (tag 18) when decoding.
     */
    public Date timeStamp;
    /**
     * Looked up by fixed index throughout the class: index 0 is the category passed to debug.isOn,
     * and other indexes supply trace method names and KLMException text.
     */
    private static final String[] strings;

    /**
     * Leaves debug and entries null; only className and an initial timeStamp are set here.
     */
    public DriveEntry() {
        this.className = DriveEntry.strings[3];
        this.timeStamp = new Date();
    }

    /**
     * Builds a record from its parts: serial first, then wwName if given, then every acceptable
     * key from map. Because loadEntries runs last, a serialNumber or wwName key inside map
     * replaces the values passed in. The setters mark the record as updated, so the flag is
     * cleared at the end; a freshly built record reports isUpdated() as false while keeping the
     * time of its last set.
     */
    @Override
    public void init(byte[] wwname, byte[] sn, Map map) throws KLMException {
        this.debug = KMSDebug.getInstance();
        // The serial is the one required field; exportData refuses to encode without it.
        if (sn == null) {
            throw new KLMException(DriveEntry.strings[21]);
        }
        this.entries = new HashMap(12);
        this.setSN(sn);
        if (wwname != null) {
            this.setWWName(wwname);
        }
        if (map != null) {
            this.loadEntries(map);
        }
        this.updated = false;
    }

    /**
     * Rebuilds a record from bytes produced by exportData; debug must be fetched before decodeDer,
     * which traces through it.
     */
    @Override
    public void init(byte[] der) throws KLMException {
        this.debug = KMSDebug.getInstance();
        if (der == null) {
            throw new KLMException(DriveEntry.strings[8]);
        }
        this.decodeDer(der);
    }

    /**
     * Copies each key of infoStore that isValidEntryType accepts into entries, overwriting any
     * existing value, and skips the rest without error. Values are stored as given, including
     * null, with no type check; a wrong type shows up only later as a ClassCastException in
     * exportData or toEntryString. updated and timeStamp change only when at least one key is
     * accepted.
     */
    public void loadEntries(Map infoStore) throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[23]);
        }
        if (infoStore == null) {
            throw new KLMException(DriveEntry.strings[22]);
        }
        final Set set = infoStore.keySet();
        String entry = null;
        final Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            try {
                entry = (String) iterator.next();
            }
            catch (Exception ex) {}
            // The key check ignores case, but put stores the key with the caller's spelling.
            if (this.isValidEntryType(entry)) {
                final Object value = infoStore.get(entry);
                this.entries.put(entry, value);
                this.timeStamp = new Date();
                this.updated = true;
            }
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[23]);
        }
    }

    /**
     * Returns the stored array itself, not a copy, or null when no wwName has been set.
     */
    @Override
    public byte[] getWWName() throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[7]);
        }
        if (this.entries.containsKey(DriveEntry.wwName)) {
            if (this.debug.isOn(DriveEntry.strings[0])) {
                this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[7]);
            }
            return (byte[]) this.entries.get(DriveEntry.wwName);
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[7]);
        }
        return null;
    }

    /**
     * Rejects null so that wwName, once present, always holds a byte array for toHex and
     * exportData.
     */
    @Override
    public void setWWName(final byte[] wwname) throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[35]);
        }
        if (wwname == null) {
            throw new KLMException(DriveEntry.strings[34]);
        }
        this.entries.put(DriveEntry.wwName, wwname);
        this.timeStamp = new Date();
        this.updated = true;
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[35]);
        }
    }

    /**
     * Same lookup pattern as getWWName: the stored array or null.
     */
    @Override
    public byte[] getSN() throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[20]);
        }
        if (this.entries.containsKey(DriveEntry.serialNumber)) {
            if (this.debug.isOn(DriveEntry.strings[0])) {
                this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[20]);
            }
            return (byte[]) this.entries.get(DriveEntry.serialNumber);
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[20]);
        }
        return null;
    }

    /**
     * Overwrites any earlier serial; init and decodeDer both route through here, so the record is
     * marked updated each time.
     */
    @Override
    public void setSN(final byte[] sn) throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[25]);
        }
        if (sn == null) {
            throw new KLMException(DriveEntry.strings[24]);
        }
        this.entries.put(DriveEntry.serialNumber, sn);
        this.timeStamp = new Date();
        this.updated = true;
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[25]);
        }
    }

    /**
     * Only reports the flag; tracing wraps the read.
     */
    @Override
    public boolean isUpdated() throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[6]);
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[6]);
        }
        return this.updated;
    }

    @Override
    public boolean isDeleted() throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[1]);
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[1]);
        }
        return this.deleted;
    }

    /**
     * One-way: there is no method to clear the flag, and timeStamp is left unchanged.
     */
    @Override
    public void setDeleted() throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[18]);
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[18]);
        }
        this.deleted = true;
    }

    /**
     * Lets callers mark the record changed without touching entries; the timestamp moves to now as
     * well.
     */
    @Override
    public void setUpdated() throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[4]);
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[4]);
        }
        this.timeStamp = new Date();
        this.updated = true;
    }

    /**
     * Compares the stored value for type with data using Objects.deepEquals, so byte arrays match
     * by content: a stored {1,2} equals a new {1,2}. It returns false when type is unknown, when
     * nothing is stored under type, or when both arguments are null. The both-null case returns
     * before the exit trace.
     */
    @Override
    public boolean equalsEntry(final String type, final Object data) throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[14]);
        }
        if (type == null && data == null) {
            return false;
        }
        if (this.isValidEntryType(type)) {
            if (this.entries.containsKey(type)) {
                if (this.debug.isOn(DriveEntry.strings[0])) {
                    this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[14]);
                }
                // deepEquals also returns true when both sides are null, which can happen only if
                // loadEntries stored a null value.
                return Objects.deepEquals(this.entries.get(type), data);
            }
            if (this.debug.isOn(DriveEntry.strings[0])) {
                this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[14]);
            }
            return false;
        }
        else {
            if (this.debug.isOn(DriveEntry.strings[0])) {
                this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[14]);
            }
            return false;
        }
    }

    /**
     * Distinguishes two cases: an unknown key throws, while a valid key with no value, or a null
     * key, yields null.
     */
    @Override
    public Object getObject(final String entry) throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[17]);
        }
        if (entry == null) {
            if (this.debug.isOn(DriveEntry.strings[0])) {
                this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[17]);
            }
            return null;
        }
        if (this.isValidEntryType(entry)) {
            if (this.entries.containsKey(entry)) {
                if (this.debug.isOn(DriveEntry.strings[0])) {
                    this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[17]);
                }
                return this.entries.get(entry);
            }
            if (this.debug.isOn(DriveEntry.strings[0])) {
                this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[17]);
            }
            return null;
        }
        else {
            throw new KLMException(DriveEntry.strings[16]);
        }
    }

    /**
     * Stores newobj under entry without checking its type against what exportData will cast it to
     * (byte[], String or X509Certificate); a mismatch surfaces only at export or display time.
     */
    @Override
    public void setObject(final String entry, final Object newobj) throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[10]);
        }
        if (entry == null) {
            throw new KLMException(DriveEntry.strings[9]);
        }
        if (this.isValidEntryType(entry)) {
            // Null is refused, so removeObject is the only way to clear a field through this API.
            if (newobj != null) {
                this.entries.put(entry, newobj);
                this.timeStamp = new Date();
                this.updated = true;
                if (this.debug.isOn(DriveEntry.strings[0])) {
                    this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[10]);
                }
                return;
            }
            throw new KLMException(DriveEntry.strings[15]);
        }
        else {
            throw new KLMException(DriveEntry.strings[11]);
        }
    }

    /**
     * Marks the record updated and restamps it even when the key had no value. The serial can be
     * removed too, after which exportData throws.
     */
    @Override
    public void removeObject(final String entry) throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[10]);
        }
        if (entry == null) {
            throw new KLMException(DriveEntry.strings[9]);
        }
        if (this.isValidEntryType(entry)) {
            this.entries.remove(entry);
            this.timeStamp = new Date();
            this.updated = true;
            if (this.debug.isOn(DriveEntry.strings[0])) {
                this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[10]);
            }
            return;
        }
        throw new KLMException(DriveEntry.strings[11]);
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes the record.
     */
    @Override
    public Date getTimeStamp() throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[5]);
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[5]);
        }
        return this.timeStamp;
    }

    /**
     * Compact form, which shows only the serial.
     */
    @Override
    public String toEntryString() {
        return this.toEntryString(false);
    }

    /**
     * Builds the text form. Compact mode emits just the serial key, strings[31] and its value.
     * Pretty mode opens and closes with strings[32], puts a line per key prefixed by strings[30],
     * then deleted, updated and timeStamp lines. Line order follows HashMap iteration, so it is
     * not fixed. With an empty map, compact mode returns "" and pretty mode still prints the flag
     * lines.
     */
    @Override
    public String toEntryString(final boolean prettyPrint) {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[33]);
        }
        String es = "";
        if (prettyPrint) {
            es = DriveEntry.strings[32];
        }
        // ok marks whether the current key is printed; in compact mode every key except the serial
        // is skipped.
        final Iterator iterator = this.entries.keySet().iterator();
        while (iterator.hasNext()) {
            if (prettyPrint) {
                es = String.valueOf(es) + "\n";
            }
            boolean ok = false;
            final String key = iterator.next().toString();
            if (!prettyPrint) {
                if (key.equals(DriveEntry.serialNumber)) {
                    ok = true;
                    es = String.valueOf(es) + key + DriveEntry.strings[31];
                }
            }
            else {
                ok = true;
                es = String.valueOf(String.valueOf(String.valueOf(es) + DriveEntry.strings[30]) + key) + DriveEntry.strings[31];
            }
            if (ok) {
                final Object data = this.entries.get(key);
                String val = null;
                // Conversion by type: a certificate uses its own toString, wwName bytes become
                // hex, other byte arrays are decoded with the charset named by strings[29], and
                // anything else is cast to String.
                if (data instanceof X509Certificate) {
                    val = ((X509Certificate)data).toString();
                }
                else if (data instanceof byte[]) {
                    if (key.equals(DriveEntry.wwName)) {
                        val = toHex((byte[])data);
                    }
                    else {
                        try {
                            val = new String((byte[])data, DriveEntry.strings[29]);
                        }
                        catch (Exception e) {
                            // If that charset lookup fails, the platform default charset is used
                            // instead.
                            val = new String((byte[])data);
                        }
                    }
                }
                else {
                    // A value of any other type, or a null stored by loadEntries, would throw here
                    // or print "null"; setObject does not guard against the first case.
                    val = (String)data;
                }
                es = String.valueOf(es) + val;
                if (prettyPrint) {
                    es = String.valueOf(es) + "\n";
                }
                ok = false;
            }
        }
        // The isX/getX accessors declare KLMException, so their use here is wrapped, and a failure
        // just drops the remaining flag lines.
        try {
            if (prettyPrint) {
                es = String.valueOf(es) + DriveEntry.strings[28] + this.isDeleted() + "\n";
                es = String.valueOf(es) + DriveEntry.strings[27] + this.isUpdated() + "\n";
                es = String.valueOf(es) + DriveEntry.strings[26] + this.getTimeStamp() + "\n";
            }
        }
        catch (Exception ex) {}
        if (prettyPrint) {
            es = String.valueOf(es) + "\n";
            es = String.valueOf(es) + DriveEntry.strings[32];
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[33]);
        }
        return es;
    }

    /**
     * Matches type against the thirteen field keys, ignoring case; attribute is not one of them.
     * Null is rejected before any comparison.
     */
    @Override
    public boolean isValidEntryType(final String type) {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[19]);
        }
        if (type == null) {
            if (this.debug.isOn(DriveEntry.strings[0])) {
                this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[19]);
            }
            return false;
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[19]);
        }
        return type.equalsIgnoreCase(DriveEntry.serialNumber) || type.equalsIgnoreCase(DriveEntry.wwName) || type.equalsIgnoreCase(DriveEntry.label) || type.equalsIgnoreCase(DriveEntry.owner) || type.equalsIgnoreCase(DriveEntry.location) || type.equalsIgnoreCase(DriveEntry.note) || type.equalsIgnoreCase(DriveEntry.remark) || type.equalsIgnoreCase(DriveEntry.certificate) || type.equalsIgnoreCase(DriveEntry.keyData) || type.equalsIgnoreCase(DriveEntry.keyMaterial) || type.equalsIgnoreCase(DriveEntry.name) || type.equalsIgnoreCase(DriveEntry.data) || type.equalsIgnoreCase(DriveEntry.extra);
    }

    /**
     * Reads the layout written by exportData: an outer SEQUENCE (tag 48, 0x30), then
     * context-tagged elements in ascending tag order. Only the low five tag bits are compared. Tag
     * 0 (the serial) is required, and each later tag is optional. Every matched branch reads the
     * next element, so a missing tag falls through to the next test. The code relies on
     * derv.getData() returning the same stream each time, so each getDerValue() advances one
     * element.
     */
    private void decodeDer(final byte[] derb) throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[40]);
        }
        if (derb == null) {
            throw new KLMException(DriveEntry.strings[39]);
        }
        try {
            final DerValue derv = new DerValue(derb);
            if (derv.getTag() != 48) {
                throw new KLMException(DriveEntry.strings[38]);
            }
            // The first element must carry tag number 0; class and constructed bits are ignored.
            DerValue innerv = derv.getData().getDerValue();
            final byte a0 = innerv.getTag();
            if ((a0 & 0x1F) != 0x0) {
                throw new KLMException(DriveEntry.strings[37]);
            }
            final DerInputStream ain = innerv.getData();
            final byte[] serialn = ain.getOctetString();
            if (serialn == null) {
                throw new KLMException(DriveEntry.strings[21]);
            }
            // Serial and field values go through setSN and setObject, which set updated and
            // timeStamp to now. This works only because tags 18 and 19 come later and overwrite
            // both with the encoded values; moving those reads earlier would lose them.
            this.entries = new HashMap(12);
            this.setSN(serialn);
            // Optional context-tagged fields follow in ascending tag order
            innerv = derv.getData().getDerValue();
            byte tag = innerv.getTag();
            // Worked case: a record with only serial and wwName encodes as tags 0, 1, 18, 19, 20,
            // 21. Here tag 1 matches, and the next element is tag 18, so the checks for 2 to 9, 16
            // and 17 all fail until the timestamp branch.
            if ((tag & 0x1F) == 0x1) {
                final DerInputStream aiProxy = innerv.getData();
                final byte[] aBuff = aiProxy.getOctetString();
                if (aBuff != null) {
                    this.setWWName(aBuff);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            if ((tag & 0x1F) == 0x2) {
                final DerInputStream aiProxy = innerv.getData();
                final String aStr = aiProxy.getGeneralString();
                if (aStr != null) {
                    this.setObject(DriveEntry.label, aStr);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            if ((tag & 0x1F) == 0x3) {
                final DerInputStream aiProxy = innerv.getData();
                final String aStr = aiProxy.getGeneralString();
                if (aStr != null) {
                    this.setObject(DriveEntry.owner, aStr);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            if ((tag & 0x1F) == 0x4) {
                final DerInputStream aiProxy = innerv.getData();
                final String aStr = aiProxy.getGeneralString();
                if (aStr != null) {
                    this.setObject(DriveEntry.location, aStr);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            if ((tag & 0x1F) == 0x5) {
                final DerInputStream aiProxy = innerv.getData();
                final String aStr = aiProxy.getGeneralString();
                if (aStr != null) {
                    this.setObject(DriveEntry.note, aStr);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            // Tag 6 holds either NULL (inner tag 5), meaning no certificate, or an octet string
            // with the encoded certificate. The certificate is parsed with a CertificateFactory of
            // the type named by strings[36].
            if ((tag & 0x1F) == 0x6) {
                byte[] aBuff2 = null;
                X509Certificate aObj = null;
                if ((innerv.getData().peekByte() & 0x1F) == 0x5) {
                    final DerInputStream aiProxy2 = innerv.getData();
                    aiProxy2.getNull();
                }
                else {
                    final DerInputStream bInProxy = innerv.getData();
                    aBuff2 = bInProxy.getOctetString();
                }
                // With a NULL body the certificate key stays absent rather than holding null.
                if (aBuff2 != null) {
                    final CertificateFactory aFactory = CertificateFactory.getInstance(DriveEntry.strings[36]);
                    final InputStream aIn = new ByteArrayInputStream(aBuff2);
                    aObj = (X509Certificate)aFactory.generateCertificate(aIn);
                    this.setObject(DriveEntry.certificate, aObj);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            if ((tag & 0x1F) == 0x7) {
                final DerInputStream aiProxy = innerv.getData();
                final byte[] aBuff = aiProxy.getOctetString();
                if (aBuff != null) {
                    this.setObject(DriveEntry.keyData, aBuff);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            if ((tag & 0x1F) == 0x8) {
                final DerInputStream aiProxy = innerv.getData();
                final byte[] aBuff = aiProxy.getOctetString();
                if (aBuff != null) {
                    this.setObject(DriveEntry.keyMaterial, aBuff);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            if ((tag & 0x1F) == 0x9) {
                final DerInputStream aiProxy = innerv.getData();
                final String aStr = aiProxy.getGeneralString();
                if (aStr != null) {
                    this.setObject(DriveEntry.name, aStr);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            // 0x10 and 0x11 are decimal 16 and 17, the same numbers exportData writes for data and
            // extra; tag numbers 10 to 15 are never used.
            if ((tag & 0x1F) == 0x10) {
                final DerInputStream aiProxy = innerv.getData();
                final byte[] aBuff = aiProxy.getOctetString();
                if (aBuff != null) {
                    this.setObject(DriveEntry.data, aBuff);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            if ((tag & 0x1F) == 0x11) {
                final DerInputStream aiProxy = innerv.getData();
                final byte[] aBuff = aiProxy.getOctetString();
                if (aBuff != null) {
                    this.setObject(DriveEntry.extra, aBuff);
                }
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            // Tags 18 to 20 are written on every export, so for data from exportData these three
            // branches always run.
            if ((tag & 0x1F) == 0x12) {
                this.timeStamp = innerv.getData().getUTCTime();
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            if ((tag & 0x1F) == 0x13) {
                final DerInputStream ai2 = innerv.getData();
                this.updated = ai2.getDerValue().getBoolean();
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            if ((tag & 0x1F) == 0x14) {
                final DerInputStream ai2 = innerv.getData();
                this.deleted = ai2.getDerValue().getBoolean();
                innerv = derv.getData().getDerValue();
                tag = innerv.getTag();
            }
            // Remark (tag 21) is either NULL or a general string followed by the tag 22 NULL. Only
            // the string case reads one element further, so tag 22 is examined only when a remark
            // was present.
            if ((tag & 0x1F) == 0x15) {
                String aStr2 = null;
                final DerInputStream bIn = innerv.getData();
                final byte bType = bIn.peekByte();
                if (bType == 5) {
                    bIn.getNull();
                }
                else {
                    aStr2 = bIn.getGeneralString();
                    innerv = derv.getData().getDerValue();
                    tag = innerv.getTag();
                }
                if (aStr2 != null) {
                    this.setObject(DriveEntry.remark, aStr2);
                }
            }
            // Consumes the NULL that exportData writes after a remark; it carries no value.
            if ((tag & 0x1F) == 0x16) {
                final DerInputStream ai2 = innerv.getData();
                ai2.getNull();
            }
        }
        catch (Throwable trw) {
            trw.printStackTrace();
            throw new KLMException(trw);
        }
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[40]);
        }
    }

    /**
     * Encodes the record as the SEQUENCE that decodeDer reads. Each present field is wrapped in a
     * constructed context-specific tag (class byte -128, 0x80) carrying the tag numbers decodeDer
     * checks, in the same order. Tags 18 to 20 (time, updated, deleted) are always written; the
     * rest appear only if their key exists. Values are cast to the expected type, so a wrongly
     * typed entry fails here as a KLMException wrapping the ClassCastException.
     */
    @Override
    public byte[] exportData() throws KLMException {
        if (this.debug.isOn(DriveEntry.strings[0])) {
            this.debug.entry(DriveEntry.strings[0], this.className, DriveEntry.strings[13]);
        }
        try {
            final DerOutputStream outS = new DerOutputStream();
            final DerOutputStream seqS = new DerOutputStream();
            final DerOutputStream aOutput = new DerOutputStream();
            // Without a serial there is no tag 0, which decodeDer requires, so encoding stops.
            if (!this.entries.containsKey(DriveEntry.serialNumber)) {
                throw new KLMException(DriveEntry.strings[12]);
            }
            aOutput.putOctetString((byte[])this.entries.get(DriveEntry.serialNumber));
            seqS.write(DerValue.createTag((byte)-128, true, (byte)0), aOutput);
            if (this.entries.containsKey(DriveEntry.wwName)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putOctetString((byte[])this.entries.get(DriveEntry.wwName));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)1), aOutput2);
            }
            if (this.entries.containsKey(DriveEntry.label)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putGeneralString((String)this.entries.get(DriveEntry.label));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)2), aOutput2);
            }
            if (this.entries.containsKey(DriveEntry.owner)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putGeneralString((String)this.entries.get(DriveEntry.owner));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)3), aOutput2);
            }
            if (this.entries.containsKey(DriveEntry.location)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putGeneralString((String)this.entries.get(DriveEntry.location));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)4), aOutput2);
            }
            if (this.entries.containsKey(DriveEntry.note)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putGeneralString((String)this.entries.get(DriveEntry.note));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)5), aOutput2);
            }
            // A certificate key holding null, possible only through loadEntries, is written as
            // NULL, which decodeDer reads back as "no certificate".
            if (this.entries.containsKey(DriveEntry.certificate)) {
                X509Certificate aCert = null;
                final DerOutputStream aOutput3 = new DerOutputStream();
                aCert = (X509Certificate)this.entries.get(DriveEntry.certificate);
                if (aCert == null) {
                    aOutput3.putNull();
                }
                else {
                    final byte[] bData = aCert.getEncoded();
                    aOutput3.putOctetString(bData);
                }
                seqS.write(DerValue.createTag((byte)-128, true, (byte)6), aOutput3);
            }
            if (this.entries.containsKey(DriveEntry.keyData)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putOctetString((byte[])this.entries.get(DriveEntry.keyData));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)7), aOutput2);
            }
            if (this.entries.containsKey(DriveEntry.keyMaterial)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putOctetString((byte[])this.entries.get(DriveEntry.keyMaterial));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)8), aOutput2);
            }
            if (this.entries.containsKey(DriveEntry.name)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putGeneralString((String)this.entries.get(DriveEntry.name));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)9), aOutput2);
            }
            if (this.entries.containsKey(DriveEntry.data)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putOctetString((byte[])this.entries.get(DriveEntry.data));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)16), aOutput2);
            }
            if (this.entries.containsKey(DriveEntry.extra)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putOctetString((byte[])this.entries.get(DriveEntry.extra));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)17), aOutput2);
            }
            // A timestamp is always written; the last-change time therefore survives a round trip
            // even for an otherwise unchanged record.
            final DerOutputStream aOutput4 = new DerOutputStream();
            aOutput4.putUTCTime(this.timeStamp);
            seqS.write(DerValue.createTag((byte)-128, true, (byte)18), aOutput4);
            final DerOutputStream aOutput5 = new DerOutputStream();
            aOutput5.putBoolean(this.updated);
            seqS.write(DerValue.createTag((byte)-128, true, (byte)19), aOutput5);
            final DerOutputStream aOutput6 = new DerOutputStream();
            aOutput6.putBoolean(this.deleted);
            seqS.write(DerValue.createTag((byte)-128, true, (byte)20), aOutput6);
            // With a remark, tag 21 holds the string and a NULL tag 22 follows. Without one, tag
            // 21 holds NULL and tag 22 is omitted. decodeDer distinguishes the two cases by
            // peeking for the NULL.
            if (this.entries.containsKey(DriveEntry.remark)) {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putGeneralString((String)this.entries.get(DriveEntry.remark));
                seqS.write(DerValue.createTag((byte)-128, true, (byte)21), aOutput2);
                final DerOutputStream aOutput7 = new DerOutputStream();
                aOutput7.putNull();
                seqS.write(DerValue.createTag((byte)-128, true, (byte)22), aOutput7);
                outS.write((byte)48, seqS);
            }
            else {
                final DerOutputStream aOutput2 = new DerOutputStream();
                aOutput2.putNull();
                seqS.write(DerValue.createTag((byte)-128, true, (byte)21), aOutput2);
                outS.write((byte)48, seqS);
            }
            if (this.debug.isOn(DriveEntry.strings[0])) {
                this.debug.exit(DriveEntry.strings[0], this.className, DriveEntry.strings[13]);
            }
            return outS.toByteArray();
        }
        catch (Exception e) {
            throw new KLMException(e);
        }
    }

    /**
     * Turns each byte into two characters taken from strings[2], high nibble first; the table must
     * therefore have at least 16 characters. A null array gives null, and an empty array gives "".
     */
    private static String toHex(final byte[] buff) {
        if (buff == null) {
            return null;
        }
        final String map = DriveEntry.strings[2];
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buff.length; ++i) {
            // Masking makes the byte unsigned: byte -85 becomes 171, so 171 / 16 = 10 and 171 % 16
            // = 11 pick characters 10 and 11 of the table.
            final int inNib = buff[i] & 0xFF;
            final char hiNib = map.charAt(inNib / 16);
            final char loNib = map.charAt(inNib % 16);
            sb.append(hiNib);
            sb.append(loNib);
        }
        return sb.toString();
    }

    // Literals are stored XOR-encoded with a five-value rolling key
    private static String decode(final String s) {
        // XORs character n with the key chosen by n % 5. Character 7, for example, uses the value
        // for remainder 2, which is 47. Applying the same XOR again returns the input, and an
        // empty input yields an empty string.
        final char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; ++n) {
            final int key;
            switch (n % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // Interning makes equal results the same instance; lookups in entries still compare with
        // equals.
        return new String(chars).intern();
    }

    static {
        serialNumber = decode("");
        label = decode("");
        owner = decode("");
        certificate = decode("");
        keyData = decode("");
        keyMaterial = decode("");
        name = decode("");
        data = decode("");
        wwName = decode("");
        location = decode("");
        note = decode("");
        remark = decode("");
        extra = decode("");
        attribute = decode("");
        // Methods refer to these by position, so inserting or reordering entries would shift every
        // trace name, debug category and exception text that uses a later index.
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
        };
    }
}

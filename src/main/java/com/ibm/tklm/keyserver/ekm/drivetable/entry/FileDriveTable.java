/*
 * Keeps a table of drive entries in memory, keyed by each entry's serial number turned into a
 * String, and saves it as a file of length-prefixed records. The table lives in the static
 * entriesBySn, so all instances share it. The only assignment to it is in overrideTable, so the
 * methods that read it need that call to have installed a table first. Create, modify, fetch, save
 * and delete all work on that map, and deleting only sets a flag. export and saveToFile write each
 * entry as a 4-byte big-endian length followed by its exported bytes, and mergeTable,
 * overrideTable and readFile parse that same layout back through createDriveEntry. config, audit
 * and debug are set only by refresh, and most methods start by calling debug, so refresh must run
 * before them.
 */
package com.ibm.tklm.keyserver.ekm.drivetable.entry;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.drivetable.DriveTableBase;
import com.ibm.tklm.keyserver.ekm.drivetable.DriveTableEntry;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.security.AccessController;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

public class FileDriveTable extends DriveTableBase {
	private static Vector entries;
	/**
	 * Static map from serial-number String to DriveTableEntry, shared by every instance. Deleted
	 * entries stay in it with their flag set; saveToFile leaves them out of the file, but export
	 * and fetchAllDriveEntries still include them.
	 */
	private static Hashtable entriesBySn;

    public static final String label;

	/**
	 * Holds the last value getFilePath read from config; it is read again on every call.
	 */
	private static String driveTablePath;
	/**
	 * Static, so a refresh on any instance changes the configuration used by all of them, while
	 * audit below belongs to each instance.
	 */
	private static Config config;

	private Audit audit;
	/**
	 * Class name passed to every debug entry, exit and trace call in this class.
	 */
	private String className = strings[8];
	private KMSDebug debug;

    /**
     * Every message, charset name, config key and path here is taken from this array by fixed
     * index, so inserting or reordering elements shifts all of them.
     */
    private static final String[] strings;

    static {
        // the string table is stored masked and decoded once at class load
        label = decode("");
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }


    // undoes the rotating XOR mask applied to each character
    private static String decode(String masked) {
        // Each character is XORed with one of five values chosen by its index modulo 5, so the
        // mask repeats every five characters, and applying the same pass twice gives back the
        // input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes each decoded string share one instance with any equal string.
        return new String(chars).intern();
    }


    /**
     * Nothing is set up here; config, audit and debug stay unset until refresh runs.
     */
    public FileDriveTable() {
        return;
    } // constructor


    /**
     * Both arguments are ignored; refresh is what stores the Config and Audit.
     */
    @Override
    public void init(Config cfg, Audit aud) throws KLMException {
        return;
    } // init function


    /**
     * Builds a new entry bound to the shared config and this instance's audit, and initialises it
     * from the given fields. The result is not added to the table; saveDriveEntry does that.
     */
    @Override
    public DriveTableEntry createDriveEntry(byte[] wwName, byte[] serialNumber, Map attributes) throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[0]);
		}

        DriveTableEntry d = new DriveTableEntry(config, audit);
        d.init(wwName, serialNumber, attributes);

		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[0]);
        }
        return d;
    } // createDriveEntry function


    /**
     * Builds an entry from one serialized record in the byte layout exportData produces;
     * mergeTable, overrideTable and readFile call this for each record they parse.
     */
    @Override
    public DriveTableEntry createDriveEntry(byte[] dt) throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[0]);
		}

        DriveTableEntry d = new DriveTableEntry(config, audit);
        d.init(dt);

		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[0]);
		}
        return d;

    } // createDriveEntry function


    /**
     * Changes an existing, non-deleted entry in place: a non-null wwName replaces the stored one,
     * and each attribute name the entry accepts is set, or removed when its value is null. Names
     * the entry rejects are skipped. An unknown serial throws strings[11] and a deleted one throws
     * strings[44].
     */
    @Override
    public void modifyDriveEntry(byte[] wwName, byte[] sn, Map attributes) throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[43]);
		}

        String str;
        if (sn == null) throw new KLMException(strings[42]);

		// save changes to this drive's entry
		try {
            // Serial bytes become the map key through the charset named by strings[6], falling
            // back to the platform default if that fails. Every method here builds keys the same
            // way, so any change must be made in all of them or lookups stop matching.
            str = new String(sn, strings[6]);
        }
        catch (Exception e) {
            str = new String(sn);
        }

        if (entriesBySn.containsKey(str)) {

            DriveTableEntry d =(DriveTableEntry)entriesBySn.get(str);
            if (d.isDeleted()) throw new KLMException(strings[44]);
            if (wwName != null) {
                d.setWWName(wwName);
            }

            DriveTableEntry drivePtr = d;
            if (attributes != null) {
                Set s = attributes.entrySet();
                Iterator ptr = s.iterator();

                Map.Entry me;
                String name;
                Object obj;

                while (ptr.hasNext()) {
                    me = (Map.Entry)ptr.next();
                    name = (String)me.getKey();
                    if (drivePtr.isValidEntryType(name)) {
						obj = me.getValue();
						if (obj != null) {
							drivePtr.setObject(name, obj);
						}
						else {
							drivePtr.removeObject(name);
						}
					}
					obj = null;
                }
            }

            // now put the updated entry back in the hash table, replacing the
            // old hashed entry with the new one
			entriesBySn.remove(str);
			// The edited object goes back under the same key, so the map holds the entry as just
			// changed.
			entriesBySn.put(str, drivePtr);
        }
        else
        {
            throw new KLMException(strings[11]);
        }
		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[43]);
		}
        return;
    } // modifyDriveEntry function


    /**
     * Returns the entry for the serial whether or not it is flagged deleted. With a non-null
     * attributes map, every key the entry accepts must deepEquals its stored value, and keys it
     * rejects are ignored. matchFlag starts false, so an empty map, or one with no accepted keys,
     * returns null even though the entry exists: {} gives null while null gives the entry.
     */
    @Override
    public DriveTableEntry fetchDriveEntry(byte[] sn, Map attributes) throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[46]);
		}

        String str;
        if (sn == null) throw new KLMException(strings[42]);
		try {
            str = new String(sn, strings[6]);
        }
        catch (Exception e) {
            str = new String(sn);
        }

        if (entriesBySn.containsKey(str)) {
            DriveTableEntry dte = (DriveTableEntry)entriesBySn.get(str);
            // return the entry if no attributes are passed
            if (attributes == null) {
                if (debug.isOn(strings[1])) {
                    debug.exit(strings[1], className, strings[46]);
                }
                return dte;
            }

            // check for attributes matching the passed perameters
            Iterator i = attributes.entrySet().iterator();
            String key;
            boolean matchFlag = false;
            while (i.hasNext()) {
                Map.Entry ent = (Map.Entry)i.next();
                key = (String)ent.getKey();

                if (dte.isValidEntryType(key))
                {
                    // deepEquals compares arrays by content, so a byte[] value matches an equal
                    // stored byte[].
                    if (Objects.deepEquals(ent.getValue(), dte.getObject(key))) {
                        matchFlag = true;
                    }
                    else {
                        matchFlag = false;
                        // One mismatch ends the scan and forces a null result, whatever matched
                        // before it.
                        break;
                    }
                }
            }

            // return the entry if the passed attributes match the drive entry
            // attributes, otherwise return null
            if (matchFlag)
                return dte;
            else
                return null;
        }
        else
            // matching drive entry not found
            return null;
    } // fetchDriveEntry function


    /**
     * Adds an entry under its serial. If a live entry already holds that serial, strings[39] is
     * thrown. If the entry there is deleted, it is replaced by dte after setUpdated is called on
     * dte.
     */
    @Override
    public void saveDriveEntry(DriveTableEntry dte) throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[38]);
		}
        if (dte == null) throw new KLMException(strings[41]);
        // save the entry, changes included
        if (dte.getSN() == null) throw new KLMException(strings[40]);
        String str;
		try {
            str = new String(dte.getSN(), strings[6]);
        }
        catch (Exception e) {
            str = new String(dte.getSN());
        }

        if (entriesBySn.containsKey(str)) {
            DriveTableEntry existing = (DriveTableEntry)entriesBySn.get(str);
            if (existing.isDeleted()) {
                entriesBySn.remove(str);
                dte.setUpdated();
                entriesBySn.put(str, dte);
            }
            else throw new KLMException(strings[39]);
        }
        else {
            entriesBySn.put(str, dte);
        }
		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[38]);
		}
        return;
    } // saveDriveEntry function


    /**
     * Uses the same matching rules as fetchDriveEntry but answers true or false. A null serial
     * gives false instead of an exception, a deleted entry still counts as existing, and a
     * non-null map with no accepted keys gives false.
     */
    @Override
    public boolean driveExists(byte[] sn, Map attributes) throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[48]);
		}
		if (sn == null) return false;
        String str;
		try {
            str = new String(sn, strings[6]);
        }
        catch (Exception e) {
            str = new String(sn);
        }

        if (entriesBySn.containsKey(str)) {
            DriveTableEntry entry = (DriveTableEntry)entriesBySn.get(str);

            // return true if no attributes are decalred for given entry
            if (attributes == null) {
                if (debug.isOn(strings[1])) {
                    debug.exit(strings[1], className, strings[48]);
                }
                return true;
            }

            // check each attribute in the passed map to the matching entries
            // attributes to determine if values match
            Iterator i = attributes.entrySet().iterator();
            String key;
            boolean matchFlag = false;

            while (i.hasNext()) {
                Map.Entry ent = (Map.Entry)i.next();
                key = (String)ent.getKey();
                // verify that attribute is valid for entry
                if (entry.isValidEntryType(key)) {
                    if (Objects.deepEquals(ent.getValue(), entry.getObject(key))) {
                        matchFlag = true;
                    }
                    else {
                        matchFlag = false;
                        break;
                    }
                }
            }

            // return true if the given attributes match the drive attributes
            // found in the passed Map object
            if (matchFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    } // driveExists function


    /**
     * Always returns null; no lookup is made with the key map.
     */
    @Override
    public DriveTableEntry queryDriveEntry(Map key) throws KLMException {
        return null;
    } // queryDriveEntry function


    /**
     * Hashtable.elements() enumerates the shared map directly, deleted entries included; null
     * comes back only when no table has been installed.
     */
    @Override
    public Enumeration fetchAllDriveEntries() throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[47]);
		}

        // return an enumeration of all current entries
        if (entriesBySn != null) {
            if (debug.isOn(strings[1])) {
                debug.exit(strings[1], className, strings[47]);
            }
            return entriesBySn.elements();
        }

        if (debug.isOn(strings[1])) {
            debug.exit(strings[1], className, strings[47]);
        }
        return null;
    } // fetchAllDriveEntries function


    /**
     * Soft delete: drivePrefix is converted exactly like a serial, so only an exact key matches,
     * and the entry's deleted flag is set. A null argument returns quietly and an unknown key
     * throws strings[11].
     */
    @Override
    public void deleteDriveEntry(byte[] drivePrefix) throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[10]);
		}
		if (drivePrefix == null) return;
		String driveNumber;
		try {
            driveNumber = new String(drivePrefix, strings[6]);
        }
        catch (Exception e) {
            driveNumber = new String(drivePrefix);
        }
        if (entriesBySn.containsKey(driveNumber)) {
            DriveTableEntry d = (DriveTableEntry)entriesBySn.get(driveNumber);
            // mark the entry as deleted
            d.setDeleted();

            // replace the stored entry with the flagged one
            entriesBySn.remove(driveNumber);
            entriesBySn.put(driveNumber, d);

            // deleted entries are only flagged here; they are left out when
            // the table is written to file
        }
        else
            throw new KLMException(strings[11]);
		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[10]);
		}
        return;
    } // deleteDriveEntry function


    /**
     * Serializes every entry in the map, deleted ones included, as a 4-byte length from intToBytes
     * followed by exportData, in the layout mergeTable and overrideTable parse. A 300-byte entry
     * gets the prefix 00 00 01 2C, and an empty table gives an empty array.
     */
    @Override
    public byte[] export() throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[7]);
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Enumeration e = entriesBySn.elements();
			DriveTableEntry dte;
			byte[] temp;

			while (e.hasMoreElements()) {
				dte = (DriveTableEntry)e.nextElement();
				temp = dte.exportData();
				// intToBytes with size 4 does not throw here, since the hex form of any int is at
				// most eight digits.
				baos.write(intToBytes(temp.length, 4));
				baos.write(temp);
			}
			if (debug.isOn(strings[1])) {
				debug.exit(strings[1], className, strings[7]);
			}
			return baos.toByteArray();
		} catch (Exception ex) {
        	throw new KLMException(ex);
		}
    } // export function


	/**
	 * Parses a buffer in export's layout and folds it into the shared table. Parsing finishes
	 * before anything is merged, so a bad size ends the call with the table unchanged. For each
	 * incoming serial, a deleted incoming entry flags the local one deleted. A live one replaces
	 * the local entry only when its isUpdated() is true and its time stamp is after the local one.
	 * An unknown serial is added unless it is flagged deleted.
	 */
	@Override
	public void mergeTable(byte[] dtData) throws KLMException
	{
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[28]);
		}
		// parse data and save to object
		if (dtData == null) throw new KLMException(strings[27]);

		Hashtable ht = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(dtData);
			byte[] data;
			DriveTableEntry dte = null;
			int entrySize;
			Vector entries = new Vector();

			// pull the entries from the table and add to local store
			while (bais.available() > 0) {
				// read entry size
				data = new byte[4];
				bais.read(data, 0, data.length);
				// BigInteger reads the four bytes as a signed big-endian number, the inverse of
				// intToBytes: 00 00 01 2C gives 300, and a first byte of 0x80 or more gives a
				// negative size.
				entrySize = new BigInteger(data).intValue();

				// bail if the entrySize declared is greater than the total
				// space available
				if (entrySize < 0 || entrySize > dtData.length)
				{
					// A negative size, or one larger than the whole buffer, ends the call quietly
					// with only a trace; entries already parsed are discarded and the table is
					// left as it was.
					debug.trace(strings[1], className, strings[26], strings[25]);
					return;
				}

				// pull next entry from buffer
				data = new byte[entrySize];
				bais.read(data);
				dte = this.createDriveEntry(data);
				if (debug.isOn(strings[1]))
				{
					debug.trace(strings[1], className, strings[26], strings[24] + dte.toEntryString());
				}
				// place new entry in the vector of entries being merged
				entries.add(dte);
			}
			// When the buffer holds the same serial twice, the later record wins, because
			// indexEntries puts entries in order.
			ht = indexEntries(entries);
		} catch (Exception ex) {
        	throw new KLMException(ex);
		}

		if (ht != null) {
			if (debug.isOn(strings[1]))
			{
				debug.trace(strings[1], className, strings[26], strings[23]);
			}
			// for each entry decide to update or add to local table
			String driveNumber = null;
			for (Enumeration e = ht.keys(); e.hasMoreElements();) {
				driveNumber = (String)e.nextElement();
				if (debug.isOn(strings[1]))
				{
					debug.trace(strings[1], className, strings[26], strings[22] + driveNumber);
				}
				// Only serials already present locally go through the deleted and time-stamp
				// rules; others are handled as additions below.
				if (entriesBySn.containsKey(driveNumber)) {
					// entry exists assume overwrite remove existing entry - add update if time stamp is newer
					DriveTableEntry updatedEntry = (DriveTableEntry)ht.get(driveNumber);
					DriveTableEntry existingEntry = (DriveTableEntry)entriesBySn.get(driveNumber);

					if (updatedEntry.isDeleted()) {
						if (debug.isOn(strings[1]))
						{
							debug.trace(strings[1], className, strings[26], strings[21]);
						}
						DriveTableEntry existingEntry2 = (DriveTableEntry)entriesBySn.get(driveNumber);
						existingEntry2.setDeleted();
						entriesBySn.remove(driveNumber);
						entriesBySn.put(driveNumber, existingEntry2);
					}
					else {
						if (updatedEntry.isUpdated()) {
							if (debug.isOn(strings[1]))
							{
								debug.trace(strings[1], className, strings[26], strings[20]);
								debug.trace(strings[1], className, strings[26], strings[19] + existingEntry.getTimeStamp());
								debug.trace(strings[1], className, strings[26], strings[18] + updatedEntry.getTimeStamp());
							}
							// When the stamps are equal, or the local one is later, the local
							// entry is kept.
							if (updatedEntry.getTimeStamp().after(existingEntry.getTimeStamp())) {
								entriesBySn.remove(driveNumber);
								entriesBySn.put(driveNumber, updatedEntry);
							}
						}
					}
				}
				else {
					// entry does not exist in local store - add when not deleted
					DriveTableEntry addEntry = (DriveTableEntry)ht.get(driveNumber);
					// A deleted entry that is unknown locally is dropped, so a deletion never
					// creates a new row.
					if (addEntry.isDeleted() != true) {	// dont add deleted keys
						entriesBySn.put(driveNumber, addEntry);
					}
				}
			}
		}
		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[28]);
		}
		return;
	}

	/**
	 * Parses the buffer the same way as mergeTable, then replaces the whole shared map with the
	 * parsed one, so local entries missing from the buffer are gone. A bad size returns before the
	 * swap and leaves the old table; an empty buffer installs an empty table.
	 */
	@Override
	public void overrideTable(byte[] dtData) throws KLMException
	{
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[31]);
		}
		// parse data and save to object
		if (dtData == null) throw new KLMException(strings[27]);

		Hashtable ht = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(dtData);
			byte[] data;
			DriveTableEntry dte = null;
			int entrySize;
			Vector entries = new Vector();

			// pull the entries from the table and add to local store
			while (bais.available() > 0) {
				// read entry size
				data = new byte[4];
				bais.read(data, 0, data.length);
				entrySize = new BigInteger(data).intValue();

				// bail if the entrySize declared is greater than the total
				// space available
				if (entrySize < 0 || entrySize > dtData.length)
				{
					debug.trace(strings[1], className, strings[30], strings[29]);
					return;
				}

				// pull next entry from buffer
				data = new byte[entrySize];
				bais.read(data);
				dte = this.createDriveEntry(data);
				entries.add(dte);
			}
			ht = indexEntries(entries);
		} catch (Exception ex) {
        	throw new KLMException(ex);
		}

		if (ht != null) {
			entriesBySn = ht;
		}
		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[31]);
		}
		return;
	}


	/**
	 * Stores cfg and aud when they are non-null, keeping the previous ones otherwise, and fetches
	 * the debug instance. It then writes the table to file only when the table holds at least one
	 * entry, so an empty table leaves any existing file as it was. Failures are rethrown as
	 * KLMException carrying only the message text.
	 */
	@Override
	public void refresh(Config cfg, Audit aud) throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[2]);
		}
    	if (cfg != null) {
			config = cfg;
		}
    	if (aud != null) {
			audit = aud;
		}
		debug = KMSDebug.getInstance();

		try {
			if (entriesBySn.size() >= 1) {
				this.saveToFile();
			}
		} catch (Exception ex) {
        	throw new KLMException(ex.toString());
		}
		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[2]);
		}
		return;
    } // refresh function


    /**
     * Uses the same save rule as refresh, writing the file only for a non-empty map, but leaves
     * config, audit and debug untouched.
     */
    @Override
    public void shutdown() throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[45]);
		}
        try {
			if (entriesBySn.size() > 0)
			this.saveToFile();
        } catch (Exception ex) {
            throw new KLMException(ex.toString());
        }
		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[45]);
		}
        return;
    } // shutdown function


    /**
     * Loads entries from the file at getFilePath: each record is a readInt length, big-endian as
     * saveToFile writes it, then that many bytes handed to createDriveEntry. A missing file gives
     * null. A negative length, or one beyond what the stream reports as available, throws, wrapped
     * as KLMException. The returned Vector is neither indexed nor installed here.
     */
    private Vector readFile() throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[37]);
		}

        try {

            String path = getFilePath();
            FileInputStream in = null;
            if ((new File(path)).exists() == false) {
                return null;
            }

            if (path.equals("") == false) {
                in = (FileInputStream) AccessController.doPrivileged(new OpenInputStreamAction(this, path));
            }

            if (in == null)
                return null;

            DataInputStream dis = new DataInputStream(in);
            Vector e = new Vector();
            DriveTableEntry dte;
            byte[] buff;

			while(dis.available() >= 1) {
                int sizeToRead = dis.readInt();
                // Bounding the length before allocating keeps a corrupt size from creating a huge
                // buffer.
                if (sizeToRead < 0 || sizeToRead > dis.available()) {
                    throw new IOException();
                }
                buff = new byte[sizeToRead];

				dis.read(buff);
				dte = this.createDriveEntry(buff);
				e.add(dte);
            } // while data in file

            in.close();
			if (debug.isOn(strings[1])) {
				debug.exit(strings[1], className, strings[37]);
			}
            return e;

        } catch (Exception ex) {
            throw new KLMException(ex.toString());
        }

    } // readFile function


	/**
	 * Writes each non-deleted entry to a temporary file at path plus strings[36], then deletes the
	 * target and renames the temporary file onto it. The method is synchronized on the instance,
	 * so two saves through the same object do not interleave. Any failure surfaces as KLMException
	 * with the fixed message strings[33], without its cause.
	 */
	private synchronized void saveToFile() throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[32]);
		}

		try {

			String path = getFilePath();
			Object o = null;
			File fileLoc = new File(path);
			File tmpFile =  new File(path + strings[36]);

			if (tmpFile.exists() != true) {
				try {
					tmpFile.createNewFile();
				} catch (IOException e) {
					// creation may fail because the parent directory is missing;
					// try creating the directory
					File tmpDir = tmpFile.getAbsoluteFile().getParentFile();
					// If the parent directory exists, the failure has some other cause and is
					// rethrown. Otherwise the directories are created and file creation is tried
					// once more.
					if (tmpDir.exists() == true) {
						throw (KLMException)new KLMException().initCause(e);
					}
					else {
						if (tmpDir.mkdirs() != true) {
							throw new KLMException(strings[35] + path + strings[34]);
						}
						try {
							tmpFile.createNewFile();
						} catch (IOException e2) {
							throw (KLMException)new KLMException().initCause(e2);
						}
					}
				}
			}

			// The stream is opened on the temporary path through OpenOutputStreamAction inside
			// AccessController.doPrivileged.
			BufferedOutputStream bos = new BufferedOutputStream((FileOutputStream) AccessController.doPrivileged(new OpenOutputStreamAction(this, tmpFile.getPath())));
			DriveTableEntry dte;
			byte[] buff;
			ByteArrayOutputStream baos2;
			DataOutputStream dos;

			// stream each entry that is not deleted directly to the file
			for (Enumeration e = entriesBySn.elements(); e.hasMoreElements();)
			{
				try {
					baos2 = new ByteArrayOutputStream();
					dos = new DataOutputStream(baos2);
					dte = (DriveTableEntry) e.nextElement();

					if (!dte.isDeleted()) {
						buff = dte.exportData();
						// writeInt is big-endian, matching intToBytes and the readInt and
						// BigInteger readers. A deleted entry leaves baos2 empty, so nothing is
						// written for it.
						dos.writeInt(buff.length);
						dos.write(buff);
					}
					bos.write(baos2.toByteArray());
					bos.flush();
				} catch (Exception ex) {
					throw new KLMException(ex);
				}
			} // for

			bos.close();
			// Deleting the target first lets renameTo move the temporary file into place where
			// renaming onto an existing file would fail.
			if (fileLoc.exists()) fileLoc.delete();
			tmpFile.renameTo(fileLoc);
		}
		catch (Exception ex) {
            throw new KLMException(strings[33]);
		}
		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[32]);
		}
		return;

	} // saveToFile function


    /**
     * A location configured under key strings[14] takes priority: it is parsed as a URL and its
     * file part (path plus any query, with percent escapes left as they are) is returned, or null
     * if it is not a valid URL. Otherwise the string from the privileged GetSystemPropertyAction
     * picks a default: a value starting with strings[13] gives strings[12], and anything else
     * gives strings[15].
     */
    private String getFilePath() throws Exception {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[16]);
		}
		try {
            String filePath = null;
            driveTablePath = (String) config.get(strings[14]);
            if (driveTablePath != null) {
                try {
                    URL url = new URL(driveTablePath);
                    filePath = url.getFile();
                } catch (Exception e) {
                    filePath = null;
                    return filePath;
                }
                return filePath;
            }

            if (filePath != null) {
                File temp = new File(filePath);
                if (temp.exists()) {
                    return filePath;
                }
            }

            String osName = (String)AccessController.doPrivileged(new GetSystemPropertyAction(this));

            if (osName.startsWith(strings[13])) {
                filePath = strings[12];
            }
            else {
                if (osName.startsWith(strings[17])) {
                    filePath = strings[15];
                }
                else {
                    filePath = strings[15];
                }
            }

			if (debug.isOn(strings[1])) {
				debug.exit(strings[1], className, strings[16]);
			}
            return filePath;
        } catch (Exception ex) {
            throw ex;
        }
    }


	/**
	 * Builds a new Hashtable keyed by serial, using the same conversion as the public methods. A
	 * null Vector gives an empty table, and for duplicate serials the last entry in Vector order
	 * is kept.
	 */
	private Hashtable indexEntries(Vector e) throws KLMException {
		if (debug.isOn(strings[1])) {
			debug.entry(strings[1], className, strings[5]);
		}

		Hashtable indexedEntries = new Hashtable();
		if (e == null) return indexedEntries;

		DriveTableEntry dte;
		String driveNumber;
		for (int i = 0; i < e.size(); i++) {
			dte = (DriveTableEntry)e.elementAt(i);
            try {
				driveNumber = new String(dte.getSN(), strings[6]);
			}
            catch (Exception ex) {
				driveNumber = new String(dte.getSN());
			}
			if (debug.isOn(strings[1])) {
				debug.trace(strings[1], className, strings[4], strings[3] + driveNumber);
			}
			indexedEntries.put(driveNumber, dte);
		}

		if (debug.isOn(strings[1])) {
			debug.exit(strings[1], className, strings[5]);
		}
		return indexedEntries;
	}


    // intToBytes
    // converts int input into byte array of length sz
    // note: if input cannot fit into byte array based on
    // sz, exception is thrown.
    static byte[] intToBytes(int in, int sz) throws KLMException {

        byte[] out = new byte[sz];
		// Hex digits are paired into bytes, with a leading 0 added when their count is odd: 300
		// gives 12c, padded to 012c, which becomes two bytes placed at the end of a 4-byte array
		// as 00 00 01 2C.
		String tmp = Integer.toHexString(in);

		if (tmp.length() % 2 == 1) {
			tmp = "0" + tmp;
		}

		// toHexString of a negative int is its eight-digit two's-complement form, so -1 needs four
		// bytes and fits only when sz is at least 4.
		if (tmp.length() / 2 > sz) {
			throw new KLMException(strings[9]);
		}

		// Bytes are right-aligned, so the untouched leading bytes are zero high-order bytes of a
		// big-endian number.
		int start = out.length - tmp.length() / 2;

		for (int i = 0; i < tmp.length(); ++i) {
            // The ++i inside the expression takes the second digit of each pair; together with the
            // loop's own ++i, each pass moves two characters.
            out[(start + (i / 2))] = (byte) (
			(Character.digit(tmp.charAt(i), 16) << 4)
			| Character.digit(tmp.charAt(++i), 16));
		} // for

		return out;

    } // intToBytes function

}

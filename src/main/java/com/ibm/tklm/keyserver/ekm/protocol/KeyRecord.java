package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.nls.PropertyResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * Represents a generic key record in the key database. The type attribute indicates
 * the kind of key stored in the record.
 */
public abstract class KeyRecord implements Comparable {
	protected PropertyResource resources = new PropertyResource(messages[10]);
	
	/** Secret key type */
	protected static final byte TYPE_SECRET_KEY = 0x01;
	
	/** Private key type */
	protected static final byte TYPE_PRIVATE_KEY = 0x02;
	
	/** Public key type */
	protected static final byte TYPE_PUBLIC_KEY = 0x03;
	
	/** Certificate key type */
	protected static final byte TYPE_CERTIFICATE = 0x04;

	/** Wrapped key type */
	protected static final byte TYPE_WRAPPED_KEY = (byte) 0xF9;
	
	/** Wrapped Symmetric key type */
	protected static final byte TYPE_WRAPPED_SECRET = (byte) 0xFA;

	public static final int FLAGS_SECRET_A = 0x8001000C;
	
	public static final short FLAGS_SECRET_B = 0x0020;
	
	public static final int FLAGS_SECRET_C = 0x80010014;
	
	public static final short FLAGS_SECRET_D = 0x0010;

	public static final short FLAGS_SECRET_E = 0x0004;

	public static final int FLAGS_PRIVATE_A = 0x80020005;
	
	public static final int FLAGS_PRIVATE_B = 0x80020007;
	
	public static final int FLAGS_PUBLIC_A = 0x8003000E;

	public static final int FLAGS_PUBLIC_B = 0xF0030001;

	public static final int FLAGS_CERT_A = 0x8004000E;
	
	public static final int FLAGS_CERT_B = 0x80040015;

	public static final int FLAGS_WRAPPED_A = 0xF90001;
	
	public static final int FLAGS_WRAPPED_B = 0xF9000B;
	
	private static final String className = KeyRecord.class.getName();
	
	/** Trace & debug object */
    protected static final KMSDebug debug = KMSDebug.getInstance();

	/** Represents an empty table */
	protected static final int[][] EMPTY_TABLE = new int[][] {};

	/** Number of bytes in the header portion of a key record */
	protected static final short HEADER_SIZE = (short) 12;

	/** Current format version number */
	protected static final byte VERSION = 0x00;
	
	private static final int INT_SIZE = 4;
	
	/** The type of data stored in the key value */
	protected byte type;

	protected int attribute;
	
	protected int subAttribute;
	
	/**
	 * Construct a pure key record 
	 */
	public KeyRecord() {
		type = 0;
		attribute = 0;
		subAttribute = 0;
	}
	
	/**
	 * Construct a new <code>KeyRecord</code> from an array of <code>bytes</code>.
	 * @param bytes an array of <code>bytes</code> that contains the information about this record.
	 * @throws Exception
	 */
	public KeyRecord(byte bytes[]) throws Exception {
		String method = messages[8];
		debug.entry(messages[7], className, messages[8]);
		if(debug.isOn(messages[7])) {
			debug.trace(messages[7], className, messages[8], bytes);
		}
		ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
	    DataInputStream dataStream = new DataInputStream(byteStream);
	    type = dataStream.readByte();
	    byte version = dataStream.readByte();
	    if(VERSION != version) {
	    	throw new EKMException(messages[12], className, method, (byte)0x7F); //$NON-NLS-1$
	    }
	    short length = dataStream.readShort();
	    if(HEADER_SIZE != length) {
	    	throw new EKMException(messages[11], className, method, (byte)0x7F); //$NON-NLS-1$
	    }
	    int available = dataStream.available();
	    if(available != 8) {
	    	throw new EKMException(messages[9], className, method, (byte)0x7F); //$NON-NLS-1$
	    }
	    attribute = dataStream.readInt();
	    subAttribute = dataStream.readInt();
	    if(!isValid()) {
			debug.trace(messages[7], className, messages[8], messages[14]); //$NON-NLS-1$
			throw new EKMException(messages[13], className, method, (byte)0x7E); //$NON-NLS-1$
		}
	    debug.exit(messages[7], className, messages[8]);
	}
	
	/**
	 * Given the attribute and subAttribute for a key, determine whether it's a valid one that we are interested in.
	 * @return <code>true</code> if it's a valid pair; <code>false</code> otherwise.
	 */
	private boolean isValid() {
		debug.entry(messages[7], className, messages[6]); //$NON-NLS-1$
		// Check the attribute matches the record type.
		switch (type) {
		case TYPE_SECRET_KEY:
			switch (attribute) {
			case FLAGS_SECRET_A:
			case FLAGS_SECRET_B:
			case FLAGS_SECRET_C:
			case FLAGS_SECRET_D:
			case FLAGS_SECRET_E:
				return true;
				
			default:
				break;
			}
			break;
			
		case TYPE_PRIVATE_KEY:
			switch (attribute) {
			case FLAGS_PRIVATE_A:
			case FLAGS_PRIVATE_B:
				return true;
				
			default:
				break;
			}
			break;
			
		case TYPE_PUBLIC_KEY:
			switch(attribute) {
			case FLAGS_PUBLIC_A:
			case FLAGS_PUBLIC_B:
				return true;
				
			default:
				break;
			}
			break;
			
		case TYPE_CERTIFICATE:
			switch(attribute) {
			case FLAGS_CERT_A:
			case FLAGS_CERT_B:
				return true;
				
			default:
				break;
			}
			break;
			
		case TYPE_WRAPPED_KEY:
		case TYPE_WRAPPED_SECRET:
			switch(attribute) {
			case FLAGS_WRAPPED_A:
			case FLAGS_WRAPPED_B:
				return true;
				
			default:
				break;
			}
			break;
			
		default:
		}
		debug.exit(messages[7], className, messages[5]);
		return false;
	}
	
	/**
	 * Returns the key's attributes.
	 * @return the key's attributes.
	 */
	public int getAttribute() {
		return attribute;
	}
	
	/**
	 * Sets the attribute flags for this key
	 * @param value a combination of flags as <code>int</code>.
	 */
	protected void setAttribute(int value) {
		attribute = value;
	}

	public int getSubAttribute() {
		return subAttribute;
	}
	
	/**
	 * Sets the subattribute flags for this key
	 * @param value a combination of flags as <code>int</code>.
	 */
	protected void setSubAttribute(int value) {
		subAttribute = value;
	}
	
	/**
	 * Retrieves the key type for this record.
	 * @return the key type for this record.
	 */
	public byte getType() {
		return type;
	}
	
	/**
	 * Compares this object with the specified object for order. Returns a negative
	 * integer, zero, or a positive integer as this object is less than, equal to, or
	 * greater than the specified object.
	 */
	@Override
	public int compareTo(Object obj) {
		Integer thisType;
		Integer thatType;
		long thisAttribute;
		long thatAttribute;
		long thisSubAttribute;
		long thatSubAttribute;
		KeyRecord thatRecord;
		try {
			thatRecord = (KeyRecord)obj;
		} catch (ClassCastException e) {
			throw e;
		}
		thisType = new Integer(type & 0xFF);
		thatType = new Integer(thatRecord.getType() & 0xFF);
		if(thisType > thatType) {
			return 1;
		}
		else if(thisType < thatType) {
			return -1;
		}
		thisAttribute = new Long(attribute & 0xFFFFFFFFL);
		thatAttribute = new Long(thatRecord.getAttribute() & 0xFFFFFFFFL);
		if(thisAttribute > thatAttribute) {
			return 1;
		}
		else if(thisAttribute < thatAttribute) {
			return -1;
		}
		thisSubAttribute = new Long(subAttribute & 0xFFFFFFFFL);
		thatSubAttribute = new Long(thatRecord.getSubAttribute() & 0xFFFFFFFFL);
		if(thisSubAttribute > thatSubAttribute) {
			return 1;
		}
		else if(thisSubAttribute < thatSubAttribute) {
			return -1;
		}
		return 0;
	}
		
	/**
	 * Checks if the order of two records in a certificate chain is valid.
	 * @param obj the record that follows this record.
	 * @return <code>0x7D</code> if the following record has an unexpected type;
	 * otherwise, the result of {@link #compareTo(Object)}.
	 */
	public int checkOrder(Object obj) {
		int thisType;
		int thatType;
		KeyRecord thatRecord;

		try {
			thatRecord = (KeyRecord)obj;
		} catch (ClassCastException e) {
			throw e;
		}
		thisType = new Integer(type & 0xFF);
		thatType = new Integer(thatRecord.getType() & 0xFF);
		switch(thisType) {
		case TYPE_CERTIFICATE:
			if((byte) thatType != TYPE_WRAPPED_KEY) {
				return 0x7D;
			}
			break;

		case TYPE_SECRET_KEY:
			if(thatType != TYPE_PRIVATE_KEY) {
				return 0x7D;
			}
			break;

		case TYPE_PRIVATE_KEY:
			if(thatType != TYPE_PUBLIC_KEY) {
				return 0x7D;
			}
			break;
			
		case TYPE_PUBLIC_KEY:
			if(thatType != TYPE_CERTIFICATE) {
				return 0x7D;
			}
			break;

		case TYPE_WRAPPED_KEY:
			if((byte) thatType != TYPE_WRAPPED_SECRET) {
				return 0x7D;
			}
			break;
		}
		return compareTo(obj);
	}
	
	/**
	 * Serializes an array of <code>Vector</code> into an array of <code>bytes</code>.
	 * Each element of a vector represents a key record; the records of each vector
	 * are sorted before being written.
	 * @param vectors an array of <code>Vector</code> that contains key records.
	 * @return the array of bytes.
	 * @throws Exception in case of error
	 */
	protected static byte[] encode(Vector[] vectors) throws Exception {
		int recordCount = 0;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	    DataOutputStream dataStream = new DataOutputStream(byteStream);
	    for(int vi = 0; vi < vectors.length; vi++) {
	    	if(null != vectors[vi]) {
	    		Object[] chain = vectors[vi].toArray();
	    		sortRecords(chain);
				for(int ri = 0; ri < chain.length; ri++) {
					dataStream.write(((KeyRecord) chain[ri]).toBytes());
					recordCount++;
				}
	    	}
	    }
	    byte[] keyContainer = byteStream.toByteArray();
		return keyContainer;
	}
	
	/**
	 * Sort an array of generic records. Elements of the array must have type KeyRecord.
	 * If the array has only one element, it's sorted as well.
	 * @param records the array of generic records.
	 */
	public static void sortRecords(Object[] records) {
		if((null != records) && (records.length > 1)) {
			Arrays.sort(records);
		}
	}
	
	/**
	 * Checks if all records in an array have the same value.
	 * @param records the array to check.
	 * @return <code>true</code> if all records are equal; <code>false</code> otherwise.
	 */
	public static boolean allEqual(Object[] records) {
		if((null != records) && (records.length > 1)) {
			for(int ri = 0; ri < (records.length - 1); ri++) {
				if(!records[ri].equals(records[ri + 1])) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Converts a certificate chain serialized as an array of bytes into an array
	 * of <code>Vector</code>, one vector per record type.
	 * Each record is read as a header of <code>HEADER_SIZE</code> bytes.
	 * @param buffer the serialized records.
	 * @param address the offset of the first record in the buffer.
	 * @param length the number of records to read.
	 * @param sortChain not used.
	 * @return an array of <code>Vector</code> corresponding to the key chain.
	 * @throws Exception in case of error
	 */
	public static Vector[] parseChain(byte[] buffer, long address, int length, boolean sortChain) throws Exception {
		String method = messages[4]; //$NON-NLS-1$
		Vector vSecrets = null;
		Vector vPrivates = null;
		Vector vPublics = null;
		Vector vHeaders = null;
		Vector vWrapped = null;
		Vector vSecretWrapped = null;
		Vector v;
		KeyRecord key;
		KeyRecord previousKey = null;
		byte header[] = new byte[HEADER_SIZE];
		ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
	    DataInputStream dataStream = new DataInputStream(byteStream);
	    long skipped = dataStream.skip(address);
	    if(skipped != address) {
	    	throw new EKMException(messages[2], className, method, (byte) 0x50); //$NON-NLS-1$
	    }
	    for(int record = 0; record < length; record++) {
	    	// Pull the header bytes out of the buffer into the header array.
			int count = dataStream.read(header, 0, header.length);
			if(count < header.length)  {
				throw new EKMException(messages[1], className, method, (byte) 0x50); //$NON-NLS-1$
			}
			// Get the type at position 0
			switch(header[0]) {
			case TYPE_SECRET_KEY:
				if(null == vSecrets) {
					vSecrets = new Vector();
				}
				key = new SecretKeyRecord(header);
				v = vSecrets;
				break;
				
			case TYPE_PRIVATE_KEY:
				if(null == vPrivates) {
					vPrivates = new Vector();
				}
				key = new PrivateKeyRecord(header);
				v = vPrivates;
				break;
				
			case TYPE_PUBLIC_KEY:
				if(null == vPublics) {
					vPublics = new Vector();
				}
				key = new PublicKeyRecord(header);
				v = vPublics;
				break;
				
			case TYPE_CERTIFICATE:
				if(null == vHeaders) {
					vHeaders = new Vector();
				}
				key = new HeaderRecord(header);
				v = vHeaders;
				break;
				
			case TYPE_WRAPPED_KEY:
				if(null == vWrapped) {
					vWrapped = new Vector();
				}
				key = new WrappedKeyRecord(header);
				v = vWrapped;
				break;

			case TYPE_WRAPPED_SECRET:
				if(null == vSecretWrapped) {
					vSecretWrapped = new Vector();
				}
				key = new WrappedSecretRecord(header);
				v = vSecretWrapped;
				break;
				
			default:
				String temp = header[0] + ""; // $NON-NLS-1
		    	throw new EKMException(messages[0] + temp, className, method, (byte)0x7E); //$NON-NLS-1$
			}
			if(null != previousKey) { // Not the first record any more
				if(previousKey.checkOrder(key) > 0) {
					throw new EKMException(messages[3], className, method, (byte) 0x7D); //$NON-NLS-1$
				}
			}
			previousKey = key;
			v.add(key);
		}
		return new Vector[] { vSecrets, vPrivates, vPublics, vHeaders, vWrapped, vSecretWrapped };
	}
	
	/**
	 * Converts a sequence of a secret key record followed by a public key record,
	 * serialized as an array of bytes, into an array of <code>Vector</code>.
	 * Each record is read as a header of <code>HEADER_SIZE</code> bytes.
	 * @param buffer the serialized records.
	 * @param address the offset of the first record in the buffer.
	 * @param length the number of records to read.
	 * @return an array of <code>Vector</code> holding the secret and public key records.
	 * @throws Exception in case of error
	 */
	public static Vector[] parseSequence(byte[] buffer, long address, int length) throws Exception {
		String method = messages[24]; //$NON-NLS-1$
		Vector vSecrets = null;
		Vector vPublics = null;
		Vector v = null;
		KeyRecord key;
		KeyRecord previousKey = null;
		byte header[] = new byte[HEADER_SIZE];
		ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
	    DataInputStream dataStream = new DataInputStream(byteStream);
	    long skipped = dataStream.skip(address);
	    if(skipped != address) {
	    	throw new EKMException(messages[2], className, method, (byte) 0x50); //$NON-NLS-1$
	    }
	    for(int record = 0; record < length; record++) {
	    	// Pull the header bytes out of the buffer into the header array.
			int count = dataStream.read(header, 0, header.length);
			if(count < header.length)  {
				throw new EKMException(messages[1], className, method, (byte) 0x50); //$NON-NLS-1$
			}
			// Get the type at position 0
			switch(header[0]) {
			case TYPE_SECRET_KEY:
				if(null == vSecrets) {
					vSecrets = new Vector();
				}
				v = vSecrets;
				key = new SecretKeyRecord(header);
				break;
				
			case TYPE_PUBLIC_KEY:
				if(null == vPublics) {
					vPublics = new Vector();
				}
				key = new PublicKeyRecord(header);
				v = vPublics;
				break;
				
			default:
				String temp = header[0] + ""; // $NON-NLS-1
		    	throw new EKMException(messages[0] + temp, className, method, (byte)0x7E); //$NON-NLS-1$
			}
			if(null != previousKey) { // Not the first record any more. Check the order
				if((previousKey.getType() != TYPE_SECRET_KEY) ||
						(key.getType() != TYPE_PUBLIC_KEY) ||
						(previousKey.compareTo(key) > 0)) {
					throw new EKMException(messages[3], className, method, (byte) 0x7D); //$NON-NLS-1$
				}
			}
			previousKey = key;
			v.add(key);
		}
		return new Vector[] { vSecrets, vPublics };
	}
	
	/**
	 * Translate attribute values into string descriptions.
	 * @param attribute the attribute to translate
	 * @return the string description for that attribute
	 */
	public static String describeAttribute(int attribute) throws Exception {
		switch(attribute) {
		case FLAGS_SECRET_A:
			return messages[17]; //$NON-NLS-1$

		case FLAGS_PRIVATE_B:
			return messages[16]; //$NON-NLS-1$

		case FLAGS_PUBLIC_A:
			return messages[21]; //$NON-NLS-1$

		case FLAGS_PUBLIC_B:
			return ""; //$NON-NLS-1$

		case FLAGS_WRAPPED_B:
			System.out.println(messages[19]); //$NON-NLS-1$
			return messages[18]; //$NON-NLS-1$

		default:
	    	throw new EKMException(messages[22] + attribute + "", className, messages[20], (byte) 0x54); //$NON-NLS-1$
		}
	}
	
	/**
	 * Converts a KeyRecord instance into bytes to be written to the key file.
	 * @return an array of bytes that represents this record.
	 */
	public byte[] toBytes() throws Exception {
		String method = messages[15];
		debug.entry(messages[7], className, method);
		byte[] keyBytes;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	    DataOutputStream dataStream = new DataOutputStream(byteStream);
	    dataStream.writeByte(type);
	    dataStream.writeByte(VERSION);
	    dataStream.writeShort(HEADER_SIZE);
	    dataStream.writeInt(attribute);
	    dataStream.writeInt(subAttribute);
		keyBytes = byteStream.toByteArray();
		if(debug.isOn(messages[7])) {
			debug.trace(messages[7], className, method, keyBytes);
		}
		debug.exit(messages[7], className, method);
		return keyBytes;
	}

    public void dumpHeader() {
        DumpableRecord.printHeader(messages[23]); //$NON-NLS-1$
	}

    public void dump() {
        dumpHeader();
        DumpableRecord.printByteRow(0x00, messages[25], type); //$NON-NLS-1$
        DumpableRecord.printByteRow(0x01, messages[29], VERSION); //$NON-NLS-1$
        DumpableRecord.printShortRow(0x02, messages[28], HEADER_SIZE); //$NON-NLS-1$
        DumpableRecord.printIntRow(0x04, messages[27], attribute); //$NON-NLS-1$
        DumpableRecord.printIntRow(0x08, messages[26], subAttribute); //$NON-NLS-1$
	}
    
    private static final String[] messages;
    static {
        // Encoded message table, decoded once when the class is loaded
        String[] strings = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < strings.length; index++) {
            char[] array = strings[index].toCharArray();
            for (int pos = 0; pos < array.length; pos++) {
                int mask;
                switch (pos % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 41;
                    break;
                }
                array[pos] = (char) (array[pos] ^ mask);
            }
            strings[index] = new String(array).intern();
        }
        messages = strings;
    }

}

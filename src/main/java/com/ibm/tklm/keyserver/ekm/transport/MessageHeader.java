package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.exception.KLMException;

/** The fixed header format for Message transport
 *
 * Messages sent through the Transport layer
 * are defined by their content type.
 * Known types are defined by static final
 * values in the header.
 * Each type has a common header structure
 * defined by this class.
 *
 * Header is 5 bytes
 * 1 byte protocol version
 * 2 bytes content major type
 * 2 bytes content sub type
 */
public class MessageHeader
{
    // size of the header bytes
    public static final int HEADER_SIZE = 5;

	// declared TypeCodes for the message transport
    // message types
    public static final short TAPE_DRIVE_MAJOR_TYPE = (short)0x0001;
    // minor types for Spike files
    public static final short TAPE_DRIVE_MINOR_TYPE_SPIKE = (short)0x0001;
	public static final short ADMIN_MAJOR_TYPE = (short)0x0010;

	// CLI message types
	public static final short CLI_MAJOR_TYPE = (short)0x0011;
	public static final short CLI_MINOR_TYPE = (short)0x0001;

	public static final short ADMIN_MINOR_TYPE_CONFIG_MERGE = (short)0x0001;
	public static final short ADMIN_MINOR_TYPE_CONFIG_REWRITE = (short)0x0002;
	public static final short ADMIN_MINOR_TYPE_DRIVETABLE_MERGE = (short)0x0003;
	public static final short ADMIN_MINOR_TYPE_DRIVETABLE_REWRITE = (short)0x0004;
	public static final short ADMIN_MINOR_TYPE_EKMID_REQUEST = (short)0x0005;
	public static final short ADMIN_MINOR_TYPE_EKMID_RESPONSE = (short)0x0006;

    // version of the protocol
    public static final byte FIRST_VERSION = 1;

    // protocol version of this header
    private byte version;

    private short majorType;
    private short minorType;

    // messages, decoded once when the class loads
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /** construct a new header from values.
     *
     * @param ver The version header of the new header.
     * @param major The main major type code of the header.
     * @param minor The minor type code of the header.
     *
     * @returns A new header with these values.
     */
    public MessageHeader(byte ver, short major, short minor)
    {
        version = ver; majorType = major; minorType = minor;
    }

    /** Create a header from a byte array of data.
     * Takes the data 
     * passed in and extracts a header from it. 
     * The data should hold at least 5 bytes.
     *
     * @param data The array of byte data to construct the header from.
     *
     * @returns a new MessageHeader
     *
     * @throws KLMException if the data is too short or the version
     *         or major type is unknown
     */
    public MessageHeader(byte[] data)
        throws KLMException
    {
        // need at least the header size
        if (data.length < HEADER_SIZE) throw new KLMException(MESSAGES[6]);

        // build the header
        version = data[0];

        // check that it is a valid version
        if (version != FIRST_VERSION) throw new KLMException(MESSAGES[5]);

        majorType = (short)(((data[1]&0x0ff)<<8)|((data[2])&0x0ff));

        if ((majorType != TAPE_DRIVE_MAJOR_TYPE) && (majorType != ADMIN_MAJOR_TYPE) && (majorType != CLI_MAJOR_TYPE))
            throw new KLMException(MESSAGES[5]);

        // get the minor type
        minorType = (short)(((data[3]&0x0ff)<<8)|((data[4])&0x0ff));
    }

    /** Return the version of the protocol.
     * Known values of version are:
     * byte 0x01 is the first version 
     * format.
     */
    public byte getVersion()
    { return version; }

    /** Return the Message Major Type. 
     * This defines the basic type of message
     */
    public short getMajorType() { return majorType; }

    /** Get the minor type of the message.
     * This field can be used to provide more
     * detail about the body of the message.
     * Each type of message will have it's own
     * minor types.
     * One known major type 00 01 (TAPE_DRIVE_MAJOR_TYPE)
     * has minor value 00 01 (TAPE_DRIVE_MINOR_TYPE_SPIKE) 
     * which indicates that the message body
     * is a Spike file as raw binary data.
     */
    public short getMinorType() { return minorType; }

    /** Return the MessageHeader as a byte array. 
     */
    public byte[] getHeader()
    {
        byte[] result = new byte[HEADER_SIZE];

        // build a header byte array
        result[0] = version;
        // split the major type to 2 bytes
        result[1] = (byte)((getMajorType()>>>8)&0x0ff);
        result[2] = (byte)(getMajorType()&0x0ff);
        // split the minor type to 2 bytes
        result[3] = (byte)((getMinorType()>>>8)&0x0ff);
        result[4] = (byte)(getMinorType()&0x0ff);

        return result;
    }

    public static String typeToString(short type)
    {
        switch(type)
        {
            case (ADMIN_MINOR_TYPE_CONFIG_MERGE):
                return MESSAGES[1];
            case (ADMIN_MINOR_TYPE_CONFIG_REWRITE):
                return MESSAGES[0];
            case (ADMIN_MINOR_TYPE_DRIVETABLE_MERGE):
                return MESSAGES[4];
            case (ADMIN_MINOR_TYPE_DRIVETABLE_REWRITE):
                return MESSAGES[3];
            default :
                return MESSAGES[2];
        }
    }

    // XOR each character with a five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length)
        {
            int key;
            switch (pos % 5)
            {
                case 0 : key = 77;
                         break;
                case 1 : key = 112;
                         break;
                case 2 : key = 8;
                         break;
                case 3 : key = 112;
                         break;
                default: key = 78;
                         break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }
}

package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.exception.KLMException;

/** Message wrapper for raw data.
 * The TransportMessage can be 
 * used to transport a message across various transport mediums.
 * The format of a TransportMessage starts with the header
 * defined by MessageHeader, followed by the message body.
 *
 * The classes co-ordinating the transport with KMS should
 * know how to interpret the data from and to a TransportMessage.
 */
public class TransportMessage
{
    /** Raw message data bytes.
    It's assumed if created from byte
    data, that the byte data is correct. If
    the byte data is malformed or the header
    is wrong, this may cause wierd results.
    These results need to be checked by the
    layer using it.
    */
    private byte[] message;

    /** Each transport message has a
    header that indicates it's type. */
    private MessageHeader header;

    /** Construct a TransportMessage from data.
     * The transport message takes a block of
     * byte data and interprets the header
     * on the message.
     * @param data A byte array of data.
     */
    public TransportMessage(byte[] data)
        throws KLMException
    {
        // make a copy of the message stored in data
        message = (byte[])data.clone();
        // extract the message header and leave the body, 
        // if exception thrown, allow to flow back to caller
        header = new MessageHeader(data);
    }

    /** Create a transport message from 
     * a header and body data.
     * @param headerData The header for the message.
     * @param bodyData The content of the message.
     */
    public TransportMessage(MessageHeader headerData, byte[] bodyData)
    {
        header = headerData;
        byte[] headerBytes = header.getHeader();
        // allocate a new chunk of data to fill
        message = new byte[headerBytes.length+bodyData.length];
        System.arraycopy(headerBytes, 0, message, 0, headerBytes.length);
        System.arraycopy(bodyData, 0, message, headerBytes.length, bodyData.length);
    }
    
    // A constructor for a header and two body parts.
    public TransportMessage(MessageHeader headerData, byte[] bodyData1, byte[] bodyData2)
    {
        header = headerData;
        byte[] headerBytes = header.getHeader();
        // allocate a new chunk of data to fill
        message = new byte[headerBytes.length+bodyData2.length+bodyData1.length];
        System.arraycopy(headerBytes, 0, message, 0, headerBytes.length);
        System.arraycopy(bodyData1, 0, message, headerBytes.length, bodyData1.length);
        System.arraycopy(bodyData2, 0, message, headerBytes.length+bodyData1.length, bodyData2.length);
    }    

    /** Returns the decoded header of the message.
     */
    public MessageHeader getMessageHeader() { return header; }

    /** Return the message body data. This
     does not indicate what the type is.
     */
    public byte[] getMessageBody() 
    {
        byte[] headerBytes = header.getHeader();
        byte[] result = new byte[message.length - headerBytes.length];
        System.arraycopy(message, headerBytes.length, result, 0, result.length);

        return result;
    }

    /** Returns a byte array representing the message.
     *
     * @return The byte array representation of the message.
     */
    public byte[] getMessage() { return message; }
}

package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.keyserver.ekm.SemaphoreOwner;

import java.io.IOException;

/** Worker that receives one message from a
 * transport and hands the transport to its owner.
 *
 * This class extends Thread and should 
 * be launched to execute the run method.
 */
public class TransportWorker extends Thread
{
    // The transport this worker reads from.
    private Transport transport;

    // This is the handle to debug
    private KMSDebug debug = KMSDebug.getInstance();

    // The owner notified of received messages and of the worker exit.
    private SemaphoreOwner owner;

    private static String traceSource;

    /* modes passed to the owner together with the transport,
     * chosen by the major type of the received message.
     */
    public static final int MODE_FIRST  = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD  = 2;
    
    // trace messages, decoded once when the class loads
    private static final String[] MESSAGES = {
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
    };

    static
    {
        traceSource = xorString(xorChars(""));
    }

    /** Opens the transport, receives one message and hands
     * the transport to the owner according to the message type.
     */
    @Override
    public void run()
    {
        // trace the start with the thread name.
        debug.entry(MESSAGES[10], MESSAGES[8]+getName(),MESSAGES[1]);

        try
        {
            // open the transport
            transport.open();

            debug.trace(MESSAGES[10], traceSource, MESSAGES[14], MESSAGES[13]+
                        transport.getPort());            

            // get the next transport message
            TransportMessage message = transport.receive();
            // get the header as interpretted here
            MessageHeader header = message.getMessageHeader();

            // For Tape Drive Messages 
            if (header.getMajorType()==MessageHeader.TAPE_DRIVE_MAJOR_TYPE)
            {
                // trace the data received.
                debug.trace(MESSAGES[10], MESSAGES[8], MESSAGES[1], MESSAGES[12]);
                debug.trace(MESSAGES[10], MESSAGES[8], MESSAGES[1], message.getMessage());                
                
                // print out what was received and from where
                debug.trace(MESSAGES[10], traceSource, MESSAGES[14], 
                            MESSAGES[11]+transport.getInetAddress());
                
                debug.trace(MESSAGES[10], traceSource, MESSAGES[14], 
                            MESSAGES[9]+transport.getPort());
                
                // hand the transport to the owner for servicing
                owner.dispatch(transport, owner.getDispatchTarget(), 
                        MODE_THIRD, header.getMinorType());
            }
            else if (header.getMajorType()==MessageHeader.ADMIN_MAJOR_TYPE)
            {
                debug.trace(MESSAGES[10], MESSAGES[8], MESSAGES[1], MESSAGES[7]);
                debug.trace(MESSAGES[10], MESSAGES[8], MESSAGES[1], message.getMessage());

                // this indicates that it's an admin command
                owner.dispatch(transport, owner.getDispatchTarget(), 
                        MODE_FIRST, header.getMinorType());
            }
            else if (header.getMajorType()==MessageHeader.CLI_MAJOR_TYPE)
            {
                debug.trace(MESSAGES[10], MESSAGES[8], MESSAGES[1], MESSAGES[6]);
                // get the body as a string
                String strData = new String(message.getMessageBody());
                
                // the body is only traced when it does not contain MESSAGES[5]
                if (strData.indexOf(MESSAGES[5]) == -1)
                {
                    byte[] msgData = message.getMessageBody();
                    
                    // trace the message with the body length
                    debug.trace(MESSAGES[10], MESSAGES[8], MESSAGES[1], 
                                 message.getMessage() +
                                 MESSAGES[4] + msgData.length);
                    
                    debug.trace(MESSAGES[10], MESSAGES[8], MESSAGES[1], 
                                message.getMessage() + MESSAGES[3] + strData);
                }
                
                // hand the CLI transport to the owner
                owner.dispatch(transport, owner.getDispatchTarget(), 
                        MODE_SECOND, header.getMinorType());
            }
        }
        catch (Exception e)
        {
            // log that the transport worker is exiting
            debug.trace(MESSAGES[10], MESSAGES[8]+getName(),
                        MESSAGES[1],e);
                
            // ensure the transport is closed
            try
            {
                // close the transport
                if (transport!=null) transport.close();
                debug.trace(MESSAGES[2], traceSource, MESSAGES[1],
                            MESSAGES[0]+transport.getPort());
            }
            catch (Exception sce)
            {
                debug.trace(MESSAGES[2], traceSource, MESSAGES[1],
                            MESSAGES[15]+ sce);
            }
        }
        
        // trace the exit
        debug.exit(MESSAGES[10], MESSAGES[8],MESSAGES[1]);
        // notify the owner that we are exiting
        owner.workerExited(this);
    }

    /** Set the transport for this worker.
     *
     * @param newTransport The new transport for this worker.
     */
    public void setTransport(Transport newTransport)
    {
        transport = newTransport;
    }

    /** Return the transport for this worker.
     *
     * @return The transport associated with this worker.
     */
    public Transport getTransport()
    {
        return transport;
    }

    /** Close the underlying transport */
    public void close()
        throws IOException
    {
        transport.close();
    }
    
    /** Set the owner.
     * @param newOwner The owner.
     */
    public void setOwner (SemaphoreOwner newOwner)
    {
        owner = newOwner;
    }

    /** Decodes a string by XOR-ing each character with a
     * five-value key.
     * 
     * @param baseC The characters to decode
     * @return String decoded
     */                                                                      
    private static String xorString(char[] baseC)                                
    {
        int pos = 0;
        while (pos < baseC.length)
        {    
            int key;
            // offset by the modulus
            switch (pos%5)
            {
                case 0 : key = 47;
                         break;
                case 1 : key = 122;
                         break;
                case 2 : key = 21;
                         break;
                case 3 : key = 109;
                         break;
                default: key = 82;
                         break;
            }
            baseC[pos] = (char)(baseC[pos] ^ key);
            pos++;
        }
        
        // return the string
        return new String(baseC).intern();
    }                                                                            
                                                                                 
    // prepares a string for xorString; a single character gets an extra XOR
    private static char[] xorChars(final String base)                            
    {                                                                    
        final char[] gen = base.toCharArray();                              
        int length;
        do
        {
            length = gen.length;
            if (length != 1) return gen;
        }
        while (length == 0);
        gen[0] ^= 0x52;
        return gen;                                                          
    }                                                                        
}

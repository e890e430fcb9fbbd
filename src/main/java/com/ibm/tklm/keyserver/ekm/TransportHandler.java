/*
 * Serves one transport connection as a Runnable. The constructor rejects a null transport or
 * server and traces the peer address and port. run builds a SpikeLogic over the transport and
 * server, starts it, and then always unregisters from the EkmWorker callback, even when SpikeLogic
 * fails. dispose forwards to the SpikeLogic, so it expects run to have created it first.
 */
package com.ibm.tklm.keyserver.ekm;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.spike.SpikeLogic;
import com.ibm.tklm.keyserver.ekm.transport.Transport;

public class TransportHandler implements Runnable
{
    public EkmServer2 keyServer;

    public Transport transport;

    private SpikeLogic spikeLogic = null;

	/**
	 * Not checked for null in the constructor; run calls unregister on it.
	 */
	EkmWorker callback = null;

	private KMSDebug	debug = KMSDebug.getInstance();

	private static final String strings[];

	/**
	 * Initialised before the static block below, and it uses only the helper methods, not the
	 * strings table.
	 */
	private static String className = getString(decodeChars(""));

    TransportHandler(EkmWorker callback, Transport transport, EkmServer2 keyServer)throws KLMException
    {
	if ((transport == null) || (keyServer == null)) {
	    throw new KLMException(strings[2]);
	}
	this.keyServer = keyServer;
	this.transport = transport;
    
	debug.trace(strings[1], className, strings[0], strings[4] + 
	    this.transport.getInetAddress());

	debug.trace(strings[1], className, strings[0], strings[3] + 
	    transport.getPort());

	this.callback = callback;
    }

    /**
     * Any Exception from creating or starting SpikeLogic is swallowed so that unregister is always
     * reached. Errors are not caught.
     */
    public void run()
    {
	try
	{
		spikeLogic = new SpikeLogic(transport, keyServer);
		spikeLogic.start();
	}
	catch (Exception e) {
		// continue to de-register this thread.
	}
    callback.unregister();
    }

    /**
     * spikeLogic stays null until run has executed, so this must not be called before run.
     */
    void dispose()
    {
	spikeLogic.dispose();
    }

/**
 * Only an input shorter than two characters is changed, its single char XORed with 0x3a. Longer
 * inputs are returned as they were.
 */
private static final char[] decodeChars(String xorValue) {
    char[] myCharArray = xorValue.toCharArray();
    if (myCharArray.length < 2) {
        for (int position = 0; position < myCharArray.length; position++) {
            myCharArray[position] = (char) (myCharArray[position] ^ 0x3a);
        }
    }
    return myCharArray;
}

/**
 * The mask cycles through five values by position; the initial 7 is always overwritten before use.
 * For a two-char input, position 0 uses 25 and position 1 uses 7.
 */
private static final String getString(char[] myCharArray) {
    int xorMask = 7;

    for (int counter = 0; counter < myCharArray.length; counter++) {
        switch (counter % 5) {
        case 0: // '\0'
            xorMask = 25;
            break;

        case 1: // '\001'
            xorMask = 7;
            break;

        case 2: // '\002'
            xorMask = 52;
            break;

        case 3: // '\003'
            xorMask = 60;
            break;

        default:
            xorMask = 58;
            break;
        }
        myCharArray[counter] = (char) (myCharArray[counter] ^ xorMask);
    }
    return (new String(myCharArray)).intern();
}

static {
String[] myStringData = new String[5];
String[] encoded = { "", "", "", "", "" };
for (int index = 0; index < encoded.length; index++) {
    myStringData[index] = getString(decodeChars(encoded[index]));
}
strings = myStringData;
}

}

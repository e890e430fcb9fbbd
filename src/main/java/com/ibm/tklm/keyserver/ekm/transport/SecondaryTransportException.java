/*
 * A TransportException subtype, built with or without a message, that adds no state.
 */
package com.ibm.tklm.keyserver.ekm.transport;

public class SecondaryTransportException extends TransportException
{

	public SecondaryTransportException()
	{
		super();
	}

	public SecondaryTransportException(String message)
	{
		super(message);
	}

}

/*
 * A TransportException subtype, built with or without a message, that adds no state.
 */
package com.ibm.tklm.keyserver.ekm.transport;

public class PrimaryTransportException extends TransportException
{

	public PrimaryTransportException()
	{
		super();
	}

	public PrimaryTransportException(String message)
	{
		super(message);
	}

}

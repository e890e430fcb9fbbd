/*
 * Subclass of TransportException, so catching TransportException or KLMException also catches it.
 */
package com.ibm.tklm.keyserver.ekm.transport;

public class TransportDataException extends TransportException
{

	public TransportDataException()
	{
		super();
	}

	public TransportDataException(String message)
	{
		super(message);
	}

}

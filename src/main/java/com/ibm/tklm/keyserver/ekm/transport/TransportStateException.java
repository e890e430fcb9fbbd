/*
 * Sibling of TransportDataException under TransportException; catching either sibling misses the
 * other.
 */
package com.ibm.tklm.keyserver.ekm.transport;

public class TransportStateException extends TransportException
{

	public TransportStateException()
	{
		super();
	}

	public TransportStateException(String message)
	{
		super(message);
	}

}

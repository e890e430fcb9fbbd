/*
 * Parent of TransportDataException and TransportStateException; adds only a distinct KLMException
 * subtype.
 */
package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.exception.KLMException;

public class TransportException extends KLMException
{

	public TransportException()
	{
		super();
	}

	public TransportException(String message)
	{
		super(message);
	}

}

/*
 * A KLMException subtype, built with no message or with one, that adds no state of its own.
 */
package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.exception.KLMException;

public class TransportStartException extends KLMException
{

	public TransportStartException()
	{
		super();
	}

	public TransportStartException(String message)
	{
		super(message);
	}

}

/*
 * Extends KLMException directly, not TransportException, so handlers catching TransportException
 * never see it.
 */
package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.exception.KLMException;

public class TransportConfigException extends KLMException
{

	public TransportConfigException()
	{
		super();
	}

	public TransportConfigException(String message)
	{
		super(message);
	}

}

/*
 * Extends KLMException directly, outside the TransportException hierarchy, adding only a distinct
 * type.
 */
package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.exception.KLMException;

public class TransportFault extends KLMException
{

	public TransportFault()
	{
		super();
	}

	public TransportFault(String msg)
	{
		super(msg);
	}

}

/*
 * A KLMException subtype, built with no message or with one, that adds no state.
 */
package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.exception.KLMException;

public class ListenerException extends KLMException
{

	public ListenerException()
	{
		super();
	}

	public ListenerException(String message)
	{
		super(message);
	}

}

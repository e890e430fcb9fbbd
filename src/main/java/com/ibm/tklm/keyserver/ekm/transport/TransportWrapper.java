package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.SemaphoreOwner;

import java.util.List;

/**
 * Wraps a TransportProvider as a Runnable and delegates all calls to
 * the provider.
 */
public class TransportWrapper implements Runnable
{
	private TransportProvider provider;
	// messages for the exceptions thrown, decoded once when the class loads
	private static final String[] MESSAGES = {
			decode(""), 
			decode(""), 
			decode("") };

	/**
	 * Private constructor forces usage of static create method.
	 * 
	 * @param trans
	 *            The provider to wrap.
	 */
	private TransportWrapper(TransportProvider trans)
	{
		provider = trans;
	}

	/**
	 * Creates the given transport class and checks to be sure it is a
	 * Transport Provider.
	 * 
	 * @param transClass
	 *            Name of the Transport Provider class.
	 * @return The Transport Provider wrapped in a TransportWrapper
	 *         object.
	 * @throws KLMException
	 *             if the class cannot be created or is not a Transport
	 *             Provider.
	 */
	public static TransportWrapper create(String transClass)
			throws KLMException
	{
		Class transClasz = null;
		try
		{
			transClasz = Class.forName(transClass);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw (KLMException) new KLMException().initCause(cnfe);
		}
		Object provider = null;
		try
		{
			provider = transClasz.newInstance();
		}
		catch (InstantiationException ie)
		{
			throw (KLMException) new KLMException(MESSAGES[2]).initCause(ie);
		}
		catch (IllegalAccessException iae)
		{
			throw (KLMException) new KLMException(MESSAGES[2]).initCause(iae);
		}
		// now ensure that it is a Transport Provider
		if (provider instanceof TransportProvider)
		{
			return new TransportWrapper((TransportProvider) provider);
		}
		throw new KLMException(MESSAGES[1]);
	}
	
	/**
	 * Creates a transport wrapper for the given transClass, but only if
	 * the name attribute of the transport is the same as the name
	 * parameter. 
	 * 
	 * @param transClass The transport class.
	 * @param name The name of the transport.
	 * @return A transport wrapper.
	 * @throws KLMException 
	 */
	public static TransportWrapper create(String transClass, String name) throws KLMException
	{
		Class transClasz = null;
		
		try
		{
			transClasz = Class.forName(transClass);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw (KLMException) new KLMException().initCause(cnfe);
		}
		Object provider = null;
		try
		{
			provider = transClasz.newInstance();
		}
		catch (InstantiationException ie)
		{
			throw (KLMException) new KLMException(MESSAGES[2]).initCause(ie);
		}
		catch (IllegalAccessException iae)
		{
			throw (KLMException) new KLMException(MESSAGES[2]).initCause(iae);
		}
		
		// now ensure that it is a Transport Provider
		if (provider instanceof TransportProvider)
		{
			TransportProvider tProvider = (TransportProvider)provider;
			if (name != null && !name.equalsIgnoreCase(tProvider.getName()))
			{
				throw new KLMException(MESSAGES[0]);
			}
			return new TransportWrapper(tProvider);
		}
		throw new KLMException(MESSAGES[1]);
	}
	

	/**
	 * 
	 * @see TransportProvider#init
	 */
	public void init(Config conf) throws KLMException
	{
		provider.init(conf);
	}

	/**
	 * @param string
	 * @param object
	 */
	public void setProperty(String string, Object object)
	{
		provider.setProperty(string, object);
	}

	public List getEntries()
	{
		return provider.getEntries();
	}

	/**
	 * @param string
	 */
	public Object getProperty(String string)
	{
		return provider.getProperty(string);
	}

	public int getTimeout()
	{
		return provider.getTimeout();
	}

	/**
	 * @param i
	 */
	public void setTimeout(int i)
	{
		provider.setTimeout(i);
	}

	/**
	 * Returns the SemaphoreOwner that was registered with the
	 * TransportProvider.
	 * 
	 * @return SempahoreOwner associated with the TransportProvider.
	 */
	public SemaphoreOwner getOwner()
	{
		return provider.getOwner();
	}

	public void open() throws KLMException
	{
		provider.open();
	}

	/**
	 * @param engine
	 */
	public void setOwner(SemaphoreOwner engine)
	{
		provider.setOwner(engine);
	}
	
	/**
	 * 
	 * @see TransportProvider#execute
	 */
	@Override
	public void run()
	{
		provider.execute();
	}

	public String getName()
	{
		return provider.getName();
	}

	/**
	 * Returns the port number of the wrapped provider.
	 * 
	 * @return An integer indicating the port number.
	 */
	public int getPortNumber()
	{
		return provider.getPortNumber();
	}

	// XOR each character with a five-value key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int pos = 0;
		while (pos < chars.length)
		{
			int key;
			switch (pos % 5)
			{
				case 0 : key = 15;
						 break;
				case 1 : key = 1;
						 break;
				case 2 : key = 45;
						 break;
				case 3 : key = 7;
						 break;
				default: key = 112;
						 break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		}
		return new String(chars).intern();
	}
}

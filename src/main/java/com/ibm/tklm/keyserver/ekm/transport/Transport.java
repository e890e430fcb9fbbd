package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;

import java.io.IOException;

/**
 * A transport represents some entity that allows for data messages to
 * be collected and delivered to KMS. A Transport must provide
 * TransportMessage objects that represent requests coming to the KMS
 * from different clients. These requests must be processed by KMS and
 * respones provided. 
 */
public class Transport
{
	private CertificateInfo spi;

	/**
	 * Package-private constructor taking the SPI to delegate to.
	 */
	Transport(CertificateInfo spi)
	{
		this.spi = spi;
	}

	public static Transport getInstance(String classType)
			throws KLMException
	{
		Class spiClass = null;
		try
		{
			spiClass = Class.forName(classType);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw (KLMException) new KLMException().initCause(cnfe);
		}
		Object spi = null;
		try
		{
			spi = spiClass.newInstance();
		}
		catch (InstantiationException ie)
		{
			throw (KLMException) new KLMException().initCause(ie);
		}
		catch (IllegalAccessException iae)
		{
			throw (KLMException) new KLMException().initCause(iae);
		}
		return new Transport((CertificateInfo) spi);
	}
	
	public static Transport getInstance(CertificateInfo certInfo)
	{
		return new Transport(certInfo);
	}

	/**
	 * Initializes this object using the given params.
	 */
	public void init(Config params) throws KLMException
	{
		spi.init(params);
	}

	/**
	 * Opens a session with the client. Also performs all necessary
	 * preparation work for receiving data from the client.
	 */
	public void open() throws KLMException
	{
		spi.open();
	}

	/**
	 * Returns the number of bytes remaining in the stream which can be
	 * read.
	 */
	public int available()
	{
		return spi.available();
	}

	/**
	 * Synchronously blocks on receiving request data from the client.
	 * Returns a TransportMessage constructed from the intercepted
	 * message.
	 */
	public TransportMessage receive() throws KLMException, IOException
	{
		return spi.receive();
	}

	/**
	 * Sends the message to the client.
	 */
	public void send(TransportMessage msg) throws IOException
	{
		spi.send(msg);
	}

	/**
	 * Closes this transport.
	 */
	public void close() throws IOException
	{
		spi.close();
	}

	/**
	 * Determines if the transport is closed.
	 */
	public boolean isClosed()
	{
		return spi.isClosed();
	}

	/**
	 * Returns this transport type.
	 */
	public String getType()
	{
		return spi.getType();
	}

	/**
	 * Returns the port number on which this transport has the
	 * connection open.
	 */
	public int getPort()
	{
		return spi.getPort();
	}

	/**
	 * Returns the address of the client connected to this
	 * transport.
	 */
	public String getInetAddress()
	{
		return spi.getInetAddress().toString();
	}
}

package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;

import java.io.IOException;

/**
 * Service provider behind a Transport.
 */
public abstract class CertificateInfo
{
	/**
	 * Initializes this object using the given params.
	 * 
	 * @param params
	 *            Params.
	 * @throws KLMException
	 */
	public abstract void init(Config params) throws KLMException;

	/**
	 * Opens a session with the client. Also performs all necessary
	 * preparation work for receiving data from the client.
	 * 
	 * @throws KLMException
	 */
	public abstract void open() throws KLMException;

	/**
	 * Synchronously blocks on receiving request data from the client.
	 * Returns a TransportMessage constructed from the intercepted
	 * message.
	 * 
	 * @return TransportMessage from the client.
	 * @throws KLMException
	 * @throws IOException
	 */
	public abstract TransportMessage receive() throws KLMException, IOException;

	/**
	 * Returns the number of bytes remaining in the stream which can be
	 * read.
	 * 
	 * @return Number of bytes remaining in the stream.
	 */
	public abstract int available();

	/**
	 * Sends the message to the client.
	 * 
	 * @param message
	 *            Message to client.
	 * @throws IOException
	 */
	public abstract void send(TransportMessage message) throws IOException;

	/**
	 * Closes this transport.
	 */
	public abstract void close() throws IOException;

	/**
	 * Determines if the transport is closed.
	 * 
	 * @return true if this transport is closed; false otherwise.
	 */
	public abstract boolean isClosed();

	/**
	 * Returns this transport type.
	 * 
	 * @return The name of this transport.
	 */
	public abstract String getType();

	/**
	 * Returns the port number on which this transport has the
	 * connection open.
	 * 
	 * @return The port number.
	 */
	public abstract int getPort();

	/**
	 * Returns the address of the client connected to this
	 * transport.
	 * 
	 * @return The address.
	 */
	public abstract String getInetAddress();
}

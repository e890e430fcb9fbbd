package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.SemaphoreOwner;

import java.util.List;

/**
 * All Transport SPIs are required to accept and process Secure Key
 * Management requests. They are required to send an appropriate
 * response for each request accepted.
 */
public abstract class TransportProvider
{
	/**
	 * Initializes this Transport. Any properties needed for proper
	 * function of this transport which are stored in the configuration
	 * file are retrieved from the Config and used.
	 * 
	 * @param conf
	 *            Configuration object that stores the configuration
	 *            properties.
	 * @throws KLMException
	 */
	public abstract void init(Config conf) throws KLMException;

	/**
	 * Gets the timeout of this transport.
	 * 
	 * @return The timeout.
	 */
	public abstract int getTimeout();

	/**
	 * Sets the timeout of this transport.
	 * 
	 * @param timeout
	 *            The timeout.
	 */
	public abstract void setTimeout(int timeout);

	/**
	 * Gets the owner registered with this Transport.
	 * 
	 * @return The owner of this transport.
	 */
	public abstract SemaphoreOwner getOwner();

	/**
	 * Prepares the Transport for operation.
	 */
	public abstract void open();

	/**
	 * Sets the owner of this Transport.
	 * 
	 * @param engine
	 *            The owner of this transport.
	 */
	public abstract void setOwner(SemaphoreOwner engine);

	/**
	 * Invoked when the wrapping TransportWrapper runs.
	 */
	public abstract void execute();

	/**
	 * Sets the given property with the given value.
	 * 
	 * @param property
	 *            Name of the property being set.
	 * @param value
	 *            Value of the property being set.
	 */
	public abstract void setProperty(String property, Object value);

	/**
	 * Gets the list of the properties set on this provider.
	 * 
	 * @return List of properties set on this provider.
	 */
	public abstract List getEntries();

	/**
	 * Gets the value of the property associated with the given name.
	 * 
	 * @param property
	 *            Name of the property whose value is to be retrieved.
	 * 
	 * @return Value of the property.
	 */
	public abstract Object getProperty(String property);

	/**
	 * Gets the name of this provider.
	 * 
	 * @return A string representing the name of this transport.
	 */
	public abstract String getName();

	/**
	 * Gets the primary port number this transport is listening on.
	 * 
	 * @return The primary port number.
	 */
	public abstract int getPortNumber();
}

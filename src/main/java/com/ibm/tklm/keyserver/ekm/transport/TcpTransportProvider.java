/*
 * Binds a server socket in init and serves it in execute, where each connection gets its own
 * worker with this provider's owner and read timeout. SslTransportProvider overrides portSetting
 * and createServerSocket, so the same init binds with the subclass's setting and socket kind. init
 * must run before execute and getPortNumber, since both use the bound socket.
 */
package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.SemaphoreOwner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The primary EKM listener: a server socket on the host and port of the settings. Each accepted
 * connection becomes a Transport that a TransportWorker opens and routes to the owner. The accept
 * loop ends when its thread is interrupted, and the server socket is then closed.
 */
public class TcpTransportProvider extends TransportProvider
{
	public static final String NAME = "TCP";

	public static final String HOST_SETTING = "ekm.host";

	public static final String PORT_SETTING = "ekm.port";

	/**
	 * Accept timeout in milliseconds, so an idle loop rechecks for interruption about every 200
	 * ms.
	 */
	private static final int ACCEPT_POLL = 200;

	private static final String COMPONENT = "EKM";

	private final Properties properties = new Properties();

	private final KMSDebug debug = KMSDebug.getInstance();

	private SemaphoreOwner owner;

	/**
	 * Read timeout in milliseconds for each accepted socket; the default 0 lets reads wait without
	 * limit, and a change affects only connections accepted after it.
	 */
	private int timeout = 0;

	private ServerSocket serverSocket;

	@Override
	public void init(Config conf) throws KLMException
	{
		// A missing host gives a null address, which binds on all local addresses; a missing or
		// non-numeric port fails the parse and is reported with the provider name, host and port.
		Object host = conf.get(HOST_SETTING);
		Object port = conf.get(portSetting());
		try
		{
			serverSocket = createServerSocket(Integer.parseInt(String.valueOf(port).trim()),
					host == null ? null : InetAddress.getByName(host.toString().trim()));
		}
		catch (Exception e)
		{
			throw (KLMException) new KLMException(getName() + " " + host + ":" + port + " " + e.getMessage()).initCause(e);
		}
		debug.trace(COMPONENT, getClass().getName(), "init", getName() + " " + serverSocket.getLocalSocketAddress());
	}

	String portSetting()
	{
		return PORT_SETTING;
	}

	ServerSocket createServerSocket(int port, InetAddress host) throws Exception
	{
		return new ServerSocket(port, 50, host);
	}

	@Override
	public int getTimeout()
	{
		return timeout;
	}

	@Override
	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	@Override
	public SemaphoreOwner getOwner()
	{
		return owner;
	}

	@Override
	public void open()
	{
	}

	@Override
	public void setOwner(SemaphoreOwner engine)
	{
		owner = engine;
	}

	@Override
	public void execute()
	{
		try
		{
			serverSocket.setSoTimeout(ACCEPT_POLL);
			while (!Thread.currentThread().isInterrupted())
			{
				Socket socket;
				try
				{
					socket = serverSocket.accept();
				}
				catch (SocketTimeoutException e)
				{
					// The timeout only wakes the loop to recheck the interrupt flag.
					continue;
				}
				socket.setSoTimeout(timeout);
				TransportWorker worker = new TransportWorker();
				worker.setTransport(Transport.getInstance(new SocketTransport(socket)));
				worker.setOwner(owner);
				worker.start();
			}
		}
		catch (IOException e)
		{
			// Any other IOException, from accept or a socket setting, ends the loop; the finally
			// block still closes the server socket.
			debug.trace(COMPONENT, getClass().getName(), "execute", e);
		}
		finally
		{
			try
			{
				serverSocket.close();
			}
			catch (IOException e)
			{
				debug.trace(COMPONENT, getClass().getName(), "execute", e);
			}
		}
	}

	@Override
	public void setProperty(String property, Object value)
	{
		// These settings are kept apart from the Config that init reads; Properties rejects a null
		// key or value.
		properties.put(property, value);
	}

	@Override
	public List getEntries()
	{
		// Returns a new list of the keys, so callers may change it without touching the settings.
		return new ArrayList(properties.keySet());
	}

	@Override
	public Object getProperty(String property)
	{
		return properties.get(property);
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	@Override
	public int getPortNumber()
	{
		// Reports the port actually bound, which differs from the setting when that setting is 0.
		return serverSocket.getLocalPort();
	}
}

/*
 * Reuses the TCP listener's init and accept loop, but binds through a TLS server socket factory
 * and reads its port from its own setting.
 */
package com.ibm.tklm.keyserver.ekm.transport;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.keyserver.ekm.keystore.KeyStoreLoader;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ssl.SSLContext;

/**
 * The secondary EKM listener: the TCP listener over TLS, with the key and trust managers that
 * KeyStoreLoader makes for the listener keystore.
 */
public class SslTransportProvider extends TcpTransportProvider
{
	public static final String NAME = "SSL";

	public static final String PORT_SETTING = "ekm.ssl.port";

	@Override
	String portSetting()
	{
		return PORT_SETTING;
	}

	@Override
	ServerSocket createServerSocket(int port, InetAddress host) throws Exception
	{
		EkmServer2 session = EkmServer2.getInstance();
		KeyStoreLoader loader = KeyStoreLoader.getInstance(session.getConfig(), KMSDebug.getInstance());
		// Key managers come from the listener keystore opened with the server password, and trust
		// managers from the same keystore; the null lets the platform pick its default random
		// source.
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(loader.loadKeyManagers(KeyStoreLoader.LISTENER_KEYSTORE, session.getPassword()),
				loader.loadTrustManagers(KeyStoreLoader.LISTENER_KEYSTORE), null);
		return context.getServerSocketFactory().createServerSocket(port, 50, host);
	}

	@Override
	public String getName()
	{
		return NAME;
	}
}

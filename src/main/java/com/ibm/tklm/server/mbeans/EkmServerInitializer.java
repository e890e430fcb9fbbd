/*
 * On application start this listener reads the mode, keystore password, host and port from the
 * Config singleton. It hands the password to EkmServer2, starts EkmServer, and logs the TCP and
 * SSL transport states that KSStatusInterfaceImpl reports. On application stop it shuts down the
 * EkmServer2 instance. Start failures of any Exception type are logged to the servlet context
 * instead of thrown, so the web application still deploys when the listener does not start.
 */
package com.ibm.tklm.server.mbeans;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.api.KSStatusInterfaceImpl;
import com.ibm.tklm.keyserver.ekm.EkmServer;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.keyserver.ekm.transport.TcpTransportProvider;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the EKM listener that the drives connect to with the web application, on the host,
 * port and mode of the settings, and stops it with the application.
 */
public class EkmServerInitializer implements ServletContextListener
{
	public static final String MODE_SETTING = "ekm.mode";

	public static final String PASSWORD_SETTING = "ekm.keystore.password";

	public void contextInitialized(ServletContextEvent event)
	{
		try {
			Config config = Config.getInstance();
			Object mode = config.get(MODE_SETTING);
			EkmServer2.setPassword((String) config.get(PASSWORD_SETTING));
			// A missing mode becomes the empty string instead of null; host and port are cast
			// straight to String, so a setting of another type throws ClassCastException, which
			// the catch below logs.
			EkmServer.initialize((String) config.get(TcpTransportProvider.HOST_SETTING),
					(String) config.get(TcpTransportProvider.PORT_SETTING), mode == null ? "" : mode.toString());
			KSStatusInterfaceImpl status = new KSStatusInterfaceImpl();
			event.getServletContext().log("EKM transports initialised: TCP " + status.getTCPTransportsInitializedState()
					+ ", SSL " + status.getSSLTransportsInitializedState());
		} catch (Exception e) {
			event.getServletContext().log("The EKM listener did not start", e);
		}
	}

	public void contextDestroyed(ServletContextEvent event)
	{
		try {
			// Only KLMException is caught here, and it is logged as the listener not having run.
			EkmServer2.getInstance().shutdown();
		} catch (KLMException e) {
			event.getServletContext().log("The EKM listener was not running", e);
		}
	}
}

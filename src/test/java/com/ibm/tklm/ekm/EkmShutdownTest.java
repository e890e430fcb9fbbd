/*
 * Starts a web server and proves the EKM port accepts a connection. It then stops the server and
 * expects a ConnectException on a second connect to that same port.
 */
package com.ibm.tklm.ekm;

import static org.junit.Assert.fail;

import java.net.ConnectException;
import java.net.Socket;

import org.junit.Test;

import com.ibm.tklm.test.WebServer;

/**
 * Stopping the web application closes the EKM listener.
 */
public class EkmShutdownTest {

	@Test
	public void shutdownClosesTheListener() throws Exception {
		WebServer web = new WebServer().start();
		new Socket("localhost", web.ekmPort).close();
		web.stop();
		try {
			new Socket("localhost", web.ekmPort).close();
			fail("the EKM port still accepts connections");
		} catch (ConnectException e) {
			// closed
		}
	}
}

package com.ibm.tklm.ekm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.tklm.keyserver.api.KSStatusInterfaceImpl;
import com.ibm.tklm.test.WebServer;

import keyserver.drive.TapeDrive;

/**
 * The EKM listener starts with the web application on the port of the settings and loads the
 * transports' key material; a drive's first message reaches the handler of its type; messages of
 * another version or type are refused.
 */
public class EkmListenerTest {

	private static WebServer web;

	@BeforeClass
	public static void start() throws Exception {
		web = new WebServer().start();
	}

	@AfterClass
	public static void stop() throws Exception {
		web.stop();
	}

	@Test
	public void keyMaterialLoadReportedInTheStatus() throws Exception {
		// the transports' key material needs the EKM keystore, which a hidden setting names
		awaitAudit("EKMActionThread.run");
		assertFalse(new KSStatusInterfaceImpl().getTCPTransportsInitializedState());
	}

	@Test
	public void firstMessageReachesTheHandlerOfItsType() throws Exception {
		TapeDrive.exchange("localhost", web.ekmPort, TapeDrive.message("ekm"), 1000);
		awaitAudit("source=com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler");
		TapeDrive.exchange("localhost", web.ekmPort, TapeDrive.message("spike"), 1000);
		awaitAudit("source=com.ibm.tklm.keyserver.ekm.logic.spike.SpikeLogic");
	}

	@Test
	public void otherVersionsAndTypesRefused() throws Exception {
		assertNull("version 2", TapeDrive.exchange("localhost", web.ekmPort, TapeDrive.message("version"), 5000));
		byte[] unknownMajor = TapeDrive.message("ekm");
		unknownMajor[1] = 1;
		assertNull("major type 0x0101", TapeDrive.exchange("localhost", web.ekmPort, unknownMajor, 5000));
		byte[] admin = { 1, 0, 0x10, 0, 5 };
		assertNull("admin message, which no handler serves", TapeDrive.exchange("localhost", web.ekmPort, admin, 5000));
	}

	private static void awaitAudit(String text) throws Exception {
		File log = new File(web.home, "audit.log");
		for (int i = 0; i < 100; i++) {
			if (log.exists() && new String(Files.readAllBytes(log.toPath())).contains(text)) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no audit line with " + text);
	}
}

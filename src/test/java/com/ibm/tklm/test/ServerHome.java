package com.ibm.tklm.test;

import java.io.IOException;
import java.nio.file.Files;

/**
 * Gives the test JVM a server folder of its own (a new Derby database, config, keys). Each test
 * class runs in a JVM of its own, so calling this first thing in a class gives it a fresh server.
 */
public final class ServerHome {

	private ServerHome() {
	}

	public static String fresh() {
		try {
			String home = Files.createTempDirectory("sklm-home").toString();
			System.setProperty("sklm.home", home);
			return home;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

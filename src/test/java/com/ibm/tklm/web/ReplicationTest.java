/*
 * Checks the replicate resources of the REST API between two servers. start launches the clone as
 * a child JVM through WebServer.main, reads its standard output until the "https <port>" line to
 * learn its URL, then builds the master in this JVM, writes its settings naming the clone's
 * listener port, starts it and signs in to both. Both servers live for the whole class, so a test
 * that leaves replication running or stopped changes what the next one sees. stop closes the
 * child's standard input, which ends its read loop and makes it exit.
 */
package com.ibm.tklm.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.http.HttpClient;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.tklm.test.WebServer;

/**
 * Replication between two running servers: this JVM's is the master, a second JVM runs the clone.
 */
public class ReplicationTest {

	private static WebServer master;

	private static Process clone;

	private static HttpClient client;

	private static String masterAuth;

	private static String cloneUrl;

	private static String cloneAuth;

	@BeforeClass
	public static void start() throws Exception {
		// One port serves both sides: the clone's settings listen on it and the master's clones
		// setting points at it.
		int listener = WebServer.freePort();
		clone = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				WebServer.class.getName(), "role=clone", "password=Repl1cate", "host=localhost", "port=" + listener)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(clone.getInputStream()));
		String line;
		// If the child ends before printing its port, readLine gives null and start fails with an
		// exception.
		while (!(line = out.readLine()).startsWith("https ")) {
		}
		// substring(6) drops "https ": "https 50123" yields "50123".
		cloneUrl = "https://localhost:" + line.substring(6) + "/SKLM/rest/v1/";
		master = new WebServer();
		// The settings go into the master's home after the constructor made it and before the
		// server starts.
		Files.write(new File(master.home, "replication.properties").toPath(),
				("role=master\npassword=Repl1cate\ninterval=60\nclones=localhost:" + listener).getBytes());
		master.start();
		client = WebServer.browser();
		masterAuth = master.restAuth(client, "keyadmin", "Passw0rd");
		String body = WebServer.json(client, "POST", cloneUrl + "ckms/login", "{\"userid\":\"keyadmin\",\"password\":\"Passw0rd\"}").body();
		// Same id extraction as restAuth, done by hand because restAuth always builds the master's
		// URL.
		cloneAuth = "SKLMAuth userAuthId=" + body.replaceAll(".*\":\"([^\"]+)\".*", "$1");
	}

	@AfterClass
	public static void stop() throws Exception {
		master.stop();
		// Closing the child's standard input makes its System.in.read return -1, so WebServer.main
		// stops the server and exits; waitFor blocks until then.
		clone.getOutputStream().close();
		clone.waitFor();
	}

	private static String onMaster(String method, String path, String body) throws Exception {
		return WebServer.json(client, method, master.https("/rest/v1/" + path), body, "Authorization", masterAuth).body();
	}

	private static String onClone(String method, String path, String body) throws Exception {
		return WebServer.json(client, method, cloneUrl + path, body, "Authorization", cloneAuth).body();
	}

	@Test
	public void startAndStop() throws Exception {
		// A repeated start and a repeated stop each answer with a message code different from the
		// first call's.
		assertTrue(onMaster("POST", "replicate/start", null).contains("CTGKM2205I"));
		assertTrue(onMaster("POST", "replicate/start", null).contains("CTGKM2207W"));
		assertTrue(onMaster("POST", "replicate/stop", null).contains("CTGKM2208I"));
		assertTrue(onMaster("POST", "replicate/stop", null).contains("CTGKM2210W"));
	}

	@Test
	public void statusOnBothServers() throws Exception {
		onClone("POST", "replicate/start", null);
		onMaster("POST", "replicate/start", null);
		String status = onMaster("GET", "replicate/status", null);
		assertTrue(status, status.contains("Role set to: MASTER") && status.contains("CTGKM2217I"));
		status = onClone("GET", "replicate/status", null);
		assertTrue(status, status.contains("Role set to: CLONE") && status.contains("CTGKM2221I"));
		onMaster("POST", "replicate/stop", null);
	}

	@Test
	public void replicateNow() throws Exception {
		// A key made on the master after the clone starts listening must reach the clone through
		// replicate/now with the configured targets, and pass the clone's integrity check there.
		onClone("POST", "replicate/start", null);
		onMaster("POST", "keys", "{\"alias\":\"rep\",\"numOfKeys\":\"1\",\"usage\":\"LTO\"}");
		String now = onMaster("POST", "replicate/now", "{\"replicationTargetFromConfig\":\"yes\"}");
		assertTrue(now, now.contains("CTGKM2200I"));
		String keys = onClone("GET", "keys/integrityCheck?reportFailure=false", null);
		assertTrue(keys, keys.contains("\"Match Result\":true"));
		assertTrue(onClone("GET", "keys", null).contains("rep000000000000000000"));

		// The clone refuses to replicate; a hostname without port is 400; a fresh free port, where
		// nothing listens, gives 500.
		assertTrue(onClone("POST", "replicate/now", "{\"replicationTargetFromConfig\":\"yes\"}").contains("CTGKM2243E"));
		assertEquals(400, WebServer.json(client, "POST", master.https("/rest/v1/replicate/now"), "{\"hostname\":\"localhost\"}",
				"Authorization", masterAuth).statusCode());
		onMaster("POST", "keys", "{\"alias\":\"rpx\",\"numOfKeys\":\"1\",\"usage\":\"LTO\"}");
		assertEquals("no target reached", 500, WebServer.json(client, "POST", master.https("/rest/v1/replicate/now"),
				"{\"hostname\":\"localhost\",\"port\":" + WebServer.freePort() + "}", "Authorization", masterAuth).statusCode());
	}

	@Test
	public void withoutSettingsFile() throws Exception {
		File settings = new File(master.home, "replication.properties");
		File aside = new File(master.home, "replication.aside");
		// The settings file is moved aside and restored in finally, so the other tests, in
		// whatever order they run, still find it.
		assertTrue(settings.renameTo(aside));
		try {
			assertTrue(onMaster("POST", "replicate/start", null).contains("CTGKM2222E"));
			String stop = onMaster("POST", "replicate/stop", null);
			// The stop reply is an array holding either stop code, since earlier tests may have
			// left replication running or not, followed by the settings error.
			assertTrue(stop, stop.matches("\\[\\{.*\"code\":\"CTGKM22(08I|10W)\".*CTGKM2222E.*\\]"));
		} finally {
			aside.renameTo(settings);
		}
	}
}

/*
 * Drives the config-property and key resources of the REST API over HTTPS against one in-process
 * server that the whole class shares. start brings the server up once, opens a cookie-keeping
 * client and signs in through the REST login; call then adds that Authorization header to every
 * request under /rest/v1/. Keys and properties made by one test stay in the shared database for
 * the others, so the key tests use separate alias prefixes (abc, exp, devpriv). Some checks reach
 * past HTTP into the same JVM's singletons and JDBC utilities, which works because the server runs
 * in this process.
 */
package com.ibm.tklm.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.PreparedStatement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.json.java.JSONObject;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.keyserver.api.KSConfigInterfaceImpl;
import com.ibm.tklm.server.db.dao.jdbc.Utils;
import com.ibm.tklm.test.WebServer;

/**
 * The config property and key jobs of the REST API, through the running web stack.
 */
public class ConfigKeysTest {

	private static WebServer web;

	private static HttpClient client;

	/**
	 * Holds the header value "SKLMAuth userAuthId=<id>" from the REST login, sent with every call.
	 */
	private static String auth;

	@BeforeClass
	public static void start() throws Exception {
		// The server must be started before restAuth, since the login is a real HTTPS request to
		// it.
		web = new WebServer().start();
		client = WebServer.browser();
		auth = web.restAuth(client, "keyadmin", "Passw0rd");
	}

	@AfterClass
	public static void stop() throws Exception {
		web.stop();
	}

	private static HttpResponse<String> call(String method, String path, String body) throws Exception {
		return WebServer.json(client, method, web.https("/rest/v1/" + path), body, "Authorization", auth);
	}

	@Test
	public void configProperties() throws Exception {
		// One named property comes back as a single object, an unknown name as 404, and a
		// comma-separated list as an array in the order asked.
		assertEquals("{\"property\":\"debug\",\"value\":\"none\"}", call("GET", "configProperties/debug", null).body());
		assertEquals(404, call("GET", "configProperties/no.such", null).statusCode());
		assertEquals("[{\"property\":\"debug\",\"value\":\"none\"},{\"property\":\"audit.file\",\"value\":\"audit.log\"}]",
				call("GET", "configProperties?properties=debug,audit.file", null).body());
		assertTrue(call("GET", "configProperties", null).body().contains("\"ekm.port\":"));

		// PUT takes an object of name/value pairs and answers with one message per property; the
		// KMSDebug check shows the new value reaches the running server's tracing, not only the
		// stored config.
		HttpResponse<String> updated = call("PUT", "configProperties", "{\"debug\":\"all\"}");
		assertEquals("[{\"property\":\"debug\",\"message\":\"The property was updated.\"}]", updated.body());
		assertTrue("the running server traces", KMSDebug.getInstance().isOn("server"));

		// A property added by PUT can be removed by DELETE, after which a GET for it gives 404
		// like any unknown name.
		call("PUT", "configProperties", "{\"my.setting\":\"x\"}");
		assertEquals("[{\"property\":\"my.setting\",\"message\":\"The property was updated.\"}]",
				call("DELETE", "configProperties", "{\"propertyName\":\"my.setting\"}").body());
		assertEquals(404, call("GET", "configProperties/my.setting", null).statusCode());

		// The keystore password property's name is read from a static field by reflection, so
		// get(null) needs no instance.
		Field password = KSConfigInterfaceImpl.class.getDeclaredField("ENC_KS_PASSWORD");
		password.setAccessible(true);
		JSONObject property = new JSONObject();
		property.put((String) password.get(null), "x");
		assertEquals("the keystore password is refused", 500, call("PUT", "configProperties", property.toString()).statusCode());
	}

	@Test
	public void keys() throws Exception {
		// Two keys under the prefix abc get the aliases abc000000000000000000 and
		// abc000000000000000001, which the later checks rely on.
		assertEquals(200, call("POST", "keys", "{\"alias\":\"abc\",\"numOfKeys\":\"2\",\"usage\":\"LTO\"}").statusCode());
		String list = call("GET", "keys", null).body();
		assertTrue(list.contains("abc000000000000000001"));
		assertTrue("no key is pending", call("GET", "keys?attributes=state%3Dpending", null).body().contains("No key was found."));
		// (?s) lets .* span line breaks; the group picks the uuid of the record whose aliases
		// begin with abc000000000000000000. With no such record, replaceAll leaves the whole body
		// and the later checks fail.
		String uuid = list.replaceAll("(?s).*\"uuid\":\"(KEY-[-0-9a-f]+)\",\"description\":\"\",\"aliases\":\"abc000000000000000000.*",
				"$1");

		String all = call("GET", "keys/integrityCheck?reportFailure=false", null).body();
		// Counting by split: a body with two "\"Match Result\":true" entries splits into three
		// pieces, so length - 1 is 2.
		assertEquals(all, 2, all.split("\"Match Result\":true").length - 1);
		assertTrue(call("GET", "keys/integrityCheck", null).body().contains("No entry was found"));
		// The stored digest of the abc key is overwritten through JDBC on the in-process database,
		// so its next integrity check can no longer match.
		try (PreparedStatement ps = Utils.createPreparedStatement("UPDATE KMT_KMIP_ATTR_DIGEST SET DIGEST_VALUE = ? WHERE MANAGED_OBJECT_UUID = ?")) {
			ps.setString(1, "00");
			ps.setString(2, uuid);
			ps.executeUpdate();
		}
		String failed = call("GET", "keys/integrityCheck", null).body();
		assertTrue(failed, failed.contains(uuid) && failed.contains("\"Match Result\":false"));
		// Asked for one uuid, the check answers in plain text ("Match Result: false") rather than
		// JSON.
		assertTrue(call("GET", "keys/integrityCheck?uuid=" + uuid, null).body().contains("Match Result: false"));

		assertTrue(call("GET", "keys/getKeysUsingUUID?keyString=" + uuid, null).body().contains("\"uuid\":\"" + uuid));
		assertEquals(200, call("PUT", "keys", "{\"uuid\":\"" + uuid + "\",\"usage\":\"3592\"}").statusCode());
		assertEquals(200, call("DELETE", "keys/abc000000000000000001", null).statusCode());
		assertFalse(call("GET", "keys", null).body().contains("abc000000000000000001"));
	}

	@Test
	public void exportAndImport() throws Exception {
		File p12 = new File(web.home, "device.p12");
		// keytool writes a PKCS12 keystore with one RSA key pair into the server home; exit code 0
		// is required before importing it.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "dev",
				"-keyalg", "RSA", "-dname", "CN=dev", "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass",
				"Secret1").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		assertEquals(200, call("POST", "keys/import", "{\"type\":\"privatekey\",\"fileName\":\"" + p12
				+ "\",\"password\":\"Secret1\",\"newAlias\":\"devpriv\",\"usage\":\"LTO\"}").statusCode());

		// Round trip: a secret key is exported wrapped by the imported private key devpriv,
		// deleted, then imported from the file, and must come back under its old alias.
		call("POST", "keys", "{\"alias\":\"exp\",\"numOfKeys\":\"1\",\"usage\":\"LTO\"}");
		File wrapped = new File(web.home, "secret.exp");
		assertEquals(200, call("PUT", "keys/export", "{\"type\":\"secretkey\",\"alias\":\"exp000000000000000000\","
				+ "\"keyAlias\":\"devpriv\",\"fileName\":\"" + wrapped + "\"}").statusCode());
		call("DELETE", "keys/exp000000000000000000", null);
		String imported = call("POST", "keys/import", "{\"type\":\"secretkey\",\"fileName\":\"" + wrapped
				+ "\",\"keyAlias\":\"devpriv\",\"usage\":\"LTO\"}").body();
		assertTrue(imported, imported.contains("\"importedKeys\":[{\"alias\":\"exp000000000000000000\"}]"));

		// The body is left open so each export below appends only its password and the closing
		// characters.
		String export = "{\"type\":\"privatekey\",\"alias\":\"devpriv\",\"fileName\":\"" + new File(web.home, "priv.p12")
				+ "\",\"password\":\"";
		// A five-character password is refused with 400; six characters succeed and write a
		// non-empty file.
		assertEquals("a password under 6 bytes", 400, call("PUT", "keys/export", export + "abc12\"}").statusCode());
		assertEquals(200, call("PUT", "keys/export", export + "abc123\"}").statusCode());
		assertTrue(new File(web.home, "priv.p12").length() > 0);
	}
}

/*
 * Checks the REST login, the filter in front of the REST paths and the password change against one
 * server shared by the class. start adds two users to the realm file after the constructor has
 * made the fresh home and before the server starts; lockout and password changes touch only those
 * users, so the built-in user stays usable by every test. Each test opens its own browser, so no
 * cookies or sessions carry from one test to another.
 */
package com.ibm.tklm.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.test.WebServer;
import com.ibm.websphere.management.RealmFile;

/**
 * The REST sign-in, the REST filter and the password change, through the running web stack.
 */
public class RestTest {

	private static WebServer web;

	@BeforeClass
	public static void start() throws Exception {
		web = new WebServer();
		RealmFile.getInstance().setUser("locky", "L0ckyPass", "admin");
		RealmFile.getInstance().setUser("changer", "Old0ne", "admin");
		web.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		web.stop();
	}

	/**
	 * Values go into the JSON unescaped, so the user names and passwords used here contain no
	 * quotes.
	 */
	private static String login(String user, String password) {
		return "{\"userid\":\"" + user + "\",\"password\":\"" + password + "\"}";
	}

	@Test
	public void restLogin() throws Exception {
		HttpClient client = WebServer.browser();
		String url = web.https("/rest/v1/ckms/login");
		HttpResponse<String> good = WebServer.json(client, "POST", url, login("keyadmin", "Passw0rd"));
		assertEquals(200, good.statusCode());
		// The reply is exactly one UserAuthId of 36 hexadecimal digits and hyphens.
		assertTrue(good.body().matches("\\{\"UserAuthId\":\"[-0-9a-f]{36}\"\\}"));
		assertEquals(401, WebServer.json(client, "POST", url, login("locky", "wrong")).statusCode());
		// A blank password and a body without a password field are rejected as bad requests (400),
		// unlike a wrong password (401).
		assertEquals(400, WebServer.json(client, "POST", url, login("locky", " ")).statusCode());
		assertEquals(400, WebServer.json(client, "POST", url, "{\"userid\":\"locky\",\"pw\":\"x\"}").statusCode());
		WebServer.json(client, "POST", url, login("locky", "wrong"));
		// The last wrong-password attempt uses the user name in upper case; the right password is
		// then refused, as the message says, after three failures.
		WebServer.json(client, "POST", url, login("LOCKY", "wrong"));
		assertEquals("locked out after three failures", 401,
				WebServer.json(client, "POST", url, login("locky", "L0ckyPass")).statusCode());
	}

	@Test
	public void restFilter() throws Exception {
		HttpClient client = WebServer.browser();
		HttpResponse<String> response = WebServer.json(client, "POST", web.https("/rest/v1/ckms/login"), login("keyadmin", "Passw0rd"));
		assertEquals("nosniff", response.headers().firstValue("X-Content-Type-Options").get());
		assertEquals("max-age=31536000", response.headers().firstValue("Strict-Transport-Security").get());
		// The plain HTTP port gets 403 for the same login that succeeds over HTTPS.
		assertEquals(403, WebServer.send(client, "POST", "http://localhost:" + web.httpPort + "/SKLM/rest/v1/ckms/login",
				"application/json", login("keyadmin", "Passw0rd")).statusCode());
		assertEquals(405, WebServer.send(client, "OPTIONS", web.https("/rest/v1/ckms/login"), null, null).statusCode());
		// A header naming a user is not enough without a session; after the form sign-in the same
		// header passes the filter and reaches the application, where /rest/v2/keys gives 404.
		assertEquals("no signed-in session", 401, WebServer.send(client, "GET", web.https("/rest/v2/keys"), null, null,
				"Authorization", "SKLMAuth userAuthId=keyadmin").statusCode());

		web.signIn(client, "keyadmin", "Passw0rd");
		assertEquals("signed in: on to the application, which has no v2 resource", 404, WebServer.send(client, "GET",
				web.https("/rest/v2/keys"), null, null, "Authorization", "SKLMAuth userAuthId=keyadmin").statusCode());
		assertEquals("another user in the header", 401, WebServer.send(client, "GET", web.https("/rest/v2/keys"), null,
				null, "Authorization", "SKLMAuth userAuthId=someoneelse").statusCode());
		assertEquals("a header too short for its prefix", 401, WebServer.send(client, "GET", web.https("/rest/v2/keys"), null,
				null, "Authorization", "SKLMAuth").statusCode());

		// Read-only mode is switched through the in-process Config and reset in finally, so the
		// later tests can write again.
		Config.getInstance().add("tklm.system.readonly", "true");
		try {
			HttpResponse<String> blocked = WebServer.json(client, "POST", web.https("/rest/v1/keys"), "{}");
			assertEquals(401, blocked.statusCode());
			assertTrue(blocked.body().contains("CTGKM2935E"));
			assertEquals(401, WebServer.send(client, "DELETE", web.https("/rest/v1/keys/abc001"), null, null).statusCode());
		} finally {
			Config.getInstance().add("tklm.system.readonly", "false");
		}
	}

	@Test
	public void passwordChange() throws Exception {
		HttpClient client = WebServer.browser();
		// The client holds both a form-signed-in session and a REST auth id for the same user.
		web.signIn(client, "changer", "Old0ne");
		String auth = web.restAuth(client, "changer", "Old0ne");
		String url = web.https("/rest/v1/ckms/userpassword");
		String change = "{\"currentUserPassword\":\"Old0ne\",\"newUserPassword\":\"New0ne\",\"confirmNewUserPassword\":\"New0ne\"}";
		assertEquals(401, WebServer.json(client, "PUT", url, change).statusCode());
		HttpResponse<String> changed = WebServer.json(client, "PUT", url, change, "Authorization", auth);
		assertEquals(200, changed.statusCode());
		assertEquals("{\"code\":0,\"status\":\"Succeeded\"}", changed.body());
		String login = web.https("/rest/v1/ckms/login");
		assertEquals(401, WebServer.json(client, "POST", login, login("changer", "Old0ne")).statusCode());
		assertEquals(200, WebServer.json(client, "POST", login, login("changer", "New0ne")).statusCode());

		String internal = "{\"currentUserPassword\":\"New0ne\",\"newUserPassword\":\"Third0ne\",\"confirmNewUserPassword\":\"Other\"}";
		// The /internal change is sent with no Authorization header; a confirmation that differs
		// gives 500, a matching one 200.
		assertEquals("confirmation differs", 500, WebServer.json(client, "PUT", url + "/internal", internal).statusCode());
		internal = internal.replace("Other", "Third0ne");
		assertEquals(200, WebServer.json(client, "PUT", url + "/internal", internal).statusCode());
		assertEquals(200, WebServer.json(client, "POST", login, login("changer", "Third0ne")).statusCode());
		// Replacing New0ne makes the current password equal to the new one, both now correct,
		// which gives 400.
		assertEquals("a new password equal to the old one", 400, WebServer.json(client, "PUT", url + "/internal",
				internal.replace("New0ne", "Third0ne")).statusCode());
	}
}

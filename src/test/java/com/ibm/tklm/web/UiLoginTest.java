/*
 * Walks the UI form sign-in as a browser would, following each redirect by hand through the
 * Location header because the client follows none. The server is shared by the class, with a
 * second user added before start for the lockout test. formSignIn uses three clients, each with
 * its own cookies, as three browsers of one user: the first signs in, the second meets the
 * conflict page and forces its way in, ending the first's session, and the third, after the second
 * signs out, signs in with no conflict.
 */
package com.ibm.tklm.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.tklm.test.WebServer;
import com.ibm.websphere.management.RealmFile;

/**
 * The form sign-in of the UI through ServletFilter and LoginServlet, as a browser goes through it.
 */
public class UiLoginTest {

	private static WebServer web;

	@BeforeClass
	public static void start() throws Exception {
		web = new WebServer();
		RealmFile.getInstance().setUser("uilocky", "Ui0Pass", "admin");
		web.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		web.stop();
	}

	private static String location(HttpResponse<String> response) {
		// An empty string when there is no Location, so the contains and endsWith checks simply
		// fail.
		return response.headers().firstValue("Location").orElse("");
	}

	private static HttpResponse<String> get(HttpClient client, String url, String referer) throws Exception {
		// Pages are fetched with a Referer, since a request without one is sent back to the login
		// page.
		return WebServer.send(client, "GET", url, null, null, "Referer", referer);
	}

	@Test
	public void formSignIn() throws Exception {
		HttpClient first = WebServer.browser();
		assertTrue(location(get(first, web.https("/jsp/Main.jsp"), web.https("/login.jsp"))).contains("/login.jsp"));
		HttpResponse<String> signedIn = web.signIn(first, "keyadmin", "Passw0rd");
		// A successful sign-in redirects to /SKLM/login, which in turn redirects to Main.jsp.
		assertTrue(location(signedIn).endsWith("/SKLM/login"));
		assertTrue(location(get(first, web.https("/login"), web.https("/login.jsp"))).endsWith("/jsp/Main.jsp"));
		HttpResponse<String> main = get(first, web.https("/jsp/Main.jsp"), web.https("/login"));
		assertEquals(200, main.statusCode());
		assertTrue(main.body().contains("Signed in as keyadmin"));
		assertTrue("an XSRF token for the session", main.headers().firstValue("XSRF_TOKEN").isPresent());
		assertTrue("no referer: back to the login page",
				location(WebServer.send(first, "GET", web.https("/jsp/Main.jsp"), null, null)).contains("/login.jsp"));

		HttpClient second = WebServer.browser();
		web.signIn(second, "keyadmin", "Passw0rd");
		// The same user signed in from a second browser is sent to the conflict page from /login
		// and from Main.jsp until it posts action=force.
		assertTrue("the user has a session already", location(get(second, web.https("/login"), web.https("/login.jsp")))
				.endsWith("/login_conflict.jsp"));
		assertTrue(location(get(second, web.https("/jsp/Main.jsp"), web.https("/login"))).endsWith("/login_conflict.jsp"));
		HttpResponse<String> forced = WebServer.send(second, "POST", web.https("/login"), "application/x-www-form-urlencoded",
				"action=force", "Referer", web.https("/login_conflict.jsp"));
		assertTrue(location(forced).endsWith("/jsp/Main.jsp"));
		assertEquals(200, get(second, web.https("/jsp/Main.jsp"), web.https("/login")).statusCode());
		assertTrue("the other session was ended",
				location(get(first, web.https("/jsp/Main.jsp"), web.https("/login"))).contains("/login.jsp"));

		get(second, web.https("/ibm_security_logout?logoutExitPage=/login.jsp"), web.https("/jsp/Main.jsp"));
		// The second browser has signed out above, so a third sign-in finds no session of this
		// user and goes straight to Main.jsp.
		HttpClient third = WebServer.browser();
		web.signIn(third, "keyadmin", "Passw0rd");
		assertTrue("signed out sessions leave the registry",
				location(get(third, web.https("/login"), web.https("/login.jsp"))).endsWith("/jsp/Main.jsp"));
	}

	@Test
	public void signInWithoutRefererGetsTheLoginPage() throws Exception {
		HttpResponse<String> refused = WebServer.send(WebServer.browser(), "POST", web.https("/login_check"),
				"application/x-www-form-urlencoded", "j_username=keyadmin&j_password=Passw0rd");
		// A sign-in posted without Referer is answered by the filter's 302 to the login page, not
		// an error status.
		assertEquals("the filter's redirect, not the host's error", 302, refused.statusCode());
		assertTrue(location(refused).endsWith("/SKLM/login.jsp"));
	}

	@Test
	public void formLockout() throws Exception {
		HttpClient client = WebServer.browser();
		// Three wrong passwords each lead to the error page, and so does the right one afterwards.
		for (int i = 0; i < 3; i++) {
			assertTrue(location(web.signIn(client, "uilocky", "wrong")).endsWith("/login_error.jsp"));
		}
		assertTrue("locked out", location(web.signIn(client, "uilocky", "Ui0Pass")).endsWith("login_error.jsp"));
	}
}

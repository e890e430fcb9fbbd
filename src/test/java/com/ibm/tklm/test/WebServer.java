package com.ibm.tklm.test;

import java.io.File;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.xml.XmlConfiguration;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.keyserver.ekm.transport.TcpTransportProvider;

import keyserver.host.HostSetup;

/**
 * The program as its start brings it up (src/main/jetty/jetty.xml, the web application of
 * src/main/webapp), in process on free ports, over a fresh server folder; and a browser-like
 * client with its own cookies.
 */
public class WebServer {

	public final String home = ServerHome.fresh();
	public final int httpPort = freePort();
	public final int httpsPort = freePort();
	public final int ekmPort = freePort();
	private final Server server;

	public WebServer() throws Exception {
		System.setProperty("keyserver.http.port", String.valueOf(httpPort));
		System.setProperty("keyserver.https.port", String.valueOf(httpsPort));
		HostSetup.main(new String[0]);
		Config.getInstance().add(TcpTransportProvider.PORT_SETTING, String.valueOf(ekmPort));
		Config.getInstance().write();
		server = (Server) new XmlConfiguration(Resource.newResource(new File("src/main/jetty/jetty.xml"))).configure();
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/SKLM");
		webapp.setParentLoaderPriority(true);
		// the JSP engine, as the host's start has it
		webapp.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
		server.setHandler(webapp);
	}

	/**
	 * Runs a server in a JVM of its own, with the replication settings of the arguments (name=value),
	 * prints its HTTPS port and stops when its standard input ends.
	 */
	public static void main(String[] args) throws Exception {
		WebServer web = new WebServer();
		java.nio.file.Files.write(new File(web.home, "replication.properties").toPath(), String.join("\n", args).getBytes());
		web.start();
		System.out.println("https " + web.httpsPort);
		System.out.flush();
		while (System.in.read() >= 0) {
		}
		web.stop();
		System.exit(0);
	}

	public WebServer start() throws Exception {
		server.start();
		return this;
	}

	public void stop() throws Exception {
		server.stop();
	}

	public static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String https(String path) {
		return "https://localhost:" + httpsPort + "/SKLM" + path;
	}

	/**
	 * A client that keeps its cookies, follows no redirects and trusts the host's own certificate.
	 */
	public static HttpClient browser() throws Exception {
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String type) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String type) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, new SecureRandom());
		return HttpClient.newBuilder().sslContext(ssl).cookieHandler(new CookieManager())
				.followRedirects(HttpClient.Redirect.NEVER).build();
	}

	/**
	 * Sends the request with the body of the content type (none where it is null) and the header
	 * names and values given in pairs.
	 */
	public static HttpResponse<String> send(HttpClient client, String method, String url, String contentType,
			String body, String... headers) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).method(method,
				body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		if (contentType != null) {
			request.header("Content-Type", contentType);
		}
		for (int i = 0; i + 1 < headers.length; i += 2) {
			request.header(headers[i], headers[i + 1]);
		}
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	public static HttpResponse<String> json(HttpClient client, String method, String url, String body,
			String... headers) throws Exception {
		return send(client, method, url, "application/json", body, headers);
	}

	/**
	 * The sign-in form of login.jsp, posted as a browser does, with the login page as referer.
	 */
	public HttpResponse<String> signIn(HttpClient client, String user, String password) throws Exception {
		return send(client, "POST", https("/login_check"), "application/x-www-form-urlencoded",
				"j_username=" + user + "&j_password=" + password, "Referer", https("/login.jsp"));
	}

	/**
	 * Signs in to the REST API and gives the Authorization header value of the auth id.
	 */
	public String restAuth(HttpClient client, String user, String password) throws Exception {
		String body = json(client, "POST", https("/rest/v1/ckms/login"),
				"{\"userid\":\"" + user + "\",\"password\":\"" + password + "\"}").body();
		return "SKLMAuth userAuthId=" + body.replaceAll(".*\":\"([^\"]+)\".*", "$1");
	}
}

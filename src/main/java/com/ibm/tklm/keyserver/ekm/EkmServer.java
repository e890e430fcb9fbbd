/*
 * Keeps one process-wide server whose static state is shared by all callers: settings, session and
 * transport status flags. initialize stores host, port and mode, then obtains the instance, which
 * also recreates the EkmServer2 session from the configuration file. It then calls start. start
 * creates the SemaphoreOwner for the session and starts the primary listener, the secondary
 * listener or both, depending on mode. It also launches an EKMActionThread that loads key material
 * into the instance through the static setters. refreshAll reloads the session and restarts the
 * listeners; shutdown stops them and clears the instance.
 */
package com.ibm.tklm.keyserver.ekm;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.keyserver.ekm.keystore.KeyStoreLoader;
import com.ibm.tklm.keyserver.ekm.transport.TransportConfigException;
import com.ibm.tklm.keyserver.ekm.transport.TransportStartException;

import java.security.cert.Certificate;

public class EkmServer {
	// Host name and port number
	private static String host;
	private static String port;

	// Selects which listeners are started
	private static String mode;

	private static EkmServer2 session;

	private static EkmServer instance;

	private static PropertyResource resources;

	private SemaphoreOwner connector;

	private KMSDebug debugger = KMSDebug.getInstance();

	private static PropertyResource messages;

	private static String keyAlias;

	// State of the primary (TCP) and secondary (SSL) transports: 1 started, -1 failed, 0 stopped
	private static int primaryStatus;

	private static int secondaryStatus;

	// Key material of the transports, as EKMActionThread loads it
	private KeyBlob keyBlob;

	private byte[] keyData;

	private Certificate[] header;

	private char[] secret;

	private static final String[] strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };
	static {
		resources = new PropertyResource(strings[8]);
		messages = new PropertyResource(strings[7]);
		keyAlias = decode("");
	}

	public static synchronized EkmServer getInstance() throws KLMException {

		if (instance == null) {
			instance = new EkmServer();
		}
		// This runs on every call, not only when the instance is first created, so each
		// getInstance and lookup call re-initializes the session from the configuration file.
		session = EkmServer2.initialize(instance, TKLMUtil.getConfigFile(), null);

		return instance;

	}

	public static EkmServer2 getSession() {

		if (session != null) {
			return session;
		} else {
			return null;
		}
	}

	void start() throws Exception {
		connector = SemaphoreOwner.create(session,
				resources.getString(strings[1]));

		// mode must already have been set by storeSettings, or equals throws NullPointerException.
		// A mode matching none of the three constants starts no listener, but the key thread is
		// still launched.
		if (mode.equals(strings[0])) {
			connector.startPrimary();
		} else if (mode.equals(strings[3])) {
			connector.startSecondary();
		} else if (mode.equals(strings[2])) {
			connector.startPrimary();
			connector.startSecondary();
		}
		// the transports' key material (EKMActionThread)
		new EKMActionThread(this, keyAlias, KeyStoreLoader.LISTENER_KEYSTORE, strings[0]).start();

	}

	public static void initialize(String host, String port, String mode)
			throws TransportStartException, TransportConfigException, Exception {
		try {
			storeSettings(host, port, mode);

			EkmServer server = getInstance();

			server.start();

		} catch (Exception e) {
			throw e;
		}

	}

	static int lookup(String certificate) throws Exception {

		return getInstance().lookupInternal(certificate);

	}

	int lookupInternal(String certificate) {

		try {
			// Any failure is traced and reported as -1, including a null connector before start
			// has run.
			return connector.lookup(certificate);
		} catch (Exception e) {
			debugger.trace(strings[5], strings[4], strings[6], e);
		}
		return -1;

	}

	private static void storeSettings(String host, String port, String mode)
			throws KLMException {

		// Save the settings used when the session is created
		EkmServer.port = port;
		EkmServer.host = host;
		EkmServer.mode = mode;

		return;

	}

	/**
	 * Re-reads the settings and restarts the transports, so that changed ports take effect.
	 */
	public void refreshAll() throws KLMException {
		// The session is reloaded before start so that the new SemaphoreOwner is built from the
		// refreshed settings. The old connector is shut down before a new one replaces it.
		session.reload();
		if (connector != null) {
			connector.shutdown();
		}
		try {
			start();
		} catch (Exception e) {
			// The original exception is kept as the cause, so callers of refreshAll see only
			// KLMException.
			throw (KLMException) new KLMException(e.getMessage()).initCause(e);
		}
	}

	public int getEKMKeyStoresInitd() {
		return getState();
	}

	public int getTcpTransportStarted() {
		return primaryStatus;
	}

	public int getSslTransportStarted() {
		return secondaryStatus;
	}

	/**
	 * 1 once the session holds the EKM keystore, else 0.
	 */
	static int getState() {
		return session != null && session.getKeyStore() != null ? 1 : 0;
	}

	static void setPrimaryStatus(int status) {
		primaryStatus = status;
	}

	static void setSecondaryStatus(int status) {
		secondaryStatus = status;
	}

	void handleError(Throwable throwable, String message) {
		session.recordThrowable(throwable, message);
	}

	void writeAuditSuccessEvent(String message) {
		session.recordEvent(message);
	}

	static PropertyResource getMessages(EkmServer server) {
		return messages;
	}

	static KMSDebug getTracer(EkmServer server) {
		return server.debugger;
	}

	static KeyBlob getSession(EkmServer server) {
		return server.keyBlob;
	}

	static void setSession(EkmServer server, KeyBlob keyBlob) {
		server.keyBlob = keyBlob;
	}

	static void setKeyData(EkmServer server, byte[] keyData) {
		server.keyData = keyData;
	}

	static void setHeader(EkmServer server, Certificate[] header) {
		server.header = header;
	}

	static void setSecret(EkmServer server, char[] secret) {
		server.secret = secret;
	}

	public void shutdown() {

		if (connector != null) {
			connector.shutdown();
		}

		// Clearing the instance makes the next getInstance build a new EkmServer; the static
		// session and status fields keep their values.
		instance = null;

	}

	// Decodes the obfuscated string constants
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x22;
		}
		// A single-character string gets an extra XOR before the five-key cycle below.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 15;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
